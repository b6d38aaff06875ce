package cn.com.ralvonix.homes.activity.add_devices;

import android.app.Activity;

/**
 * Marks a successful search. The search screens pass this class to tell success from failure
 * and show the result in place; it is never started.
 */
public class ConnectSuccessActivity extends Activity {
}
