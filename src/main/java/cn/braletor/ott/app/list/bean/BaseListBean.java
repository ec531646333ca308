/*
 * Empty serializable base type for list beans, so that each subclass is Serializable.
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

public class BaseListBean implements Serializable{
}
