package cn.braletor.ott.lib.utils;

public class TimeUtils {

    /** A play position in milliseconds as HH:mm:ss. */
    public static String getCurTime3(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
