package cn.com.ralvonix.homes.listener;

import android.view.View;

/**
 * Value entered in an AirDialog, with the tag of the setting it belongs to (-1 = closed).
 */
public interface DialogListener {
    void onItemClick(View v, String data, int tag);
}
