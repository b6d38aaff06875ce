package cn.com.ralvonix.homes.activity.add_devices;

import android.app.Activity;

/**
 * Marks a failed search. The search screens pass this class to tell failure from success and
 * show the result in place; it is never started.
 */
public class ConnectFailureActivity extends Activity {
}
