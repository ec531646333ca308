package cn.braletor.ott.lib;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Turns design pixels of a 1920x1080 screen into pixels of this one.
 */
public class DisplayUtils {

    public static int getPxOnHDpi(int designPx) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(designPx * Math.max(metrics.widthPixels, metrics.heightPixels) / 1920f);
    }

    public static int getPxAdaptValueBaseOnHDpi(int designPx) {
        return getPxOnHDpi(designPx);
    }
}
