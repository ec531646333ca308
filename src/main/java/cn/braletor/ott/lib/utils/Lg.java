/*
 * Thin wrappers over android.util.Log: the one-argument d logs under the fixed tag "Lg", the
 * others under the caller's tag.
 */
package cn.braletor.ott.lib.utils;

import android.util.Log;

/**
 * The program's log.
 */
public class Lg {
    private static final String TAG = "Lg";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
