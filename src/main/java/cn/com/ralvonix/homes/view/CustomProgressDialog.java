/*
 * A modal loading dialog showing the activity_loading layout; outside taps never close it, and
 * whether back cancels it follows the cancelable flag, true by default.
 */
package cn.com.ralvonix.homes.view;

import android.app.Dialog;
import android.content.Context;

import cn.com.ralvonix.homes.R;

public class CustomProgressDialog extends Dialog
{
    
    public CustomProgressDialog(Context context)
    {
        this(context, true, R.style.CustomProgressDialog);
    }
    
    public CustomProgressDialog(Context context, boolean cancelable, int theme)
    {
        super(context, theme);
        setContentView(R.layout.activity_loading);
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
    }
    
}
