package cn.braletor.ott.lib;

/**
 * Paths the native library is configured with.
 */
public class Constant {
    public static final String JNICACHEPATH = "/data/data/cn.braletor.ott.app.list/cache/jni";
    public static final String DATABASEPATH = "/data/data/cn.braletor.ott.app.list/databases";
}
