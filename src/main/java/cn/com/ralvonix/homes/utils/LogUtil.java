package cn.com.ralvonix.homes.utils;

import android.util.Log;

/**
 * Log calls that are silent unless isDebug is set.
 */
public class LogUtil {
    public static boolean isDebug = false;

    /** Every call names its own tag, so there is no set tag to put back. */
    public static void defaultTag() {
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) Log.e(tag, msg, tr);
    }
}
