package cn.com.ralvonix.homes.utils;

import android.os.Build;

/**
 * Facts about the phone, sent along with a device binding.
 */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
