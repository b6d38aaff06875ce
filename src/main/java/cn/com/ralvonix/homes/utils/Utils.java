/*
 * Starts an activity of the given class from the caller, copying a bundle's extras into the intent
 * when one is given.
 */
package cn.com.ralvonix.homes.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Utils {

    public static void openActivity(Activity activity, Class<?> cls) {
        openActivity(activity, cls, null);
    }

    public static void openActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle means the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
