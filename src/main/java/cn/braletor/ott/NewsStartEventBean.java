package cn.braletor.ott;

/**
 * Posted when a navigation item hands off to the news app.
 */
public class NewsStartEventBean {
}
