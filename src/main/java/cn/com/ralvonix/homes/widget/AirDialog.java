package cn.com.ralvonix.homes.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Value-entry dialog of the device settings screen; it reports through DialogListener.
 */
public class AirDialog extends Dialog {

    public AirDialog(Context context) {
        super(context);
    }
}
