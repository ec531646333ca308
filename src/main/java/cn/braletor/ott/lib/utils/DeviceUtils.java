/*
 * Returns the device model string the platform reports in Build.MODEL.
 */
package cn.braletor.ott.lib.utils;

import android.os.Build;

public class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
