/*
 * Stores and reads values in one private shared-preferences file under a fixed name. Each value is
 * saved as its toString text, so reads return a String whatever type was passed in.
 */
package cn.com.ralvonix.homes.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file. Every value the app keeps there is text.
 */
public class PreferencesUtil {
    private static final String FILE_NAME = "homes_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferences(Context context, String key, Object value) {
        // apply writes in the background; a null value stores null, which removes the key.
        prefs(context).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static Object getPreferences(Context context, String key, Object defaultValue) {
        // After setPreferences(ctx, "k", 3), getPreferences(ctx, "k", 0) returns the String "3",
        // not an Integer.
        return prefs(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void removeParam(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
