/*
 * Builds a plain Dialog whose rows are the destructive beans followed by the others, each row
 * bound to a checkbox. A null title, message or row text hides its view. Taps on a row and taps on
 * its checkbox both go through onRowSwitched. That method writes the new state back into the bean,
 * so the caller's USMoreBean objects hold the current choices. Style only sets the window gravity.
 * The whole sheet is built in the constructor, and show, dismiss and setCancelable all act on that
 * one dialog.
 */
package cn.com.ralvonix.homes.activity.us.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.USMoreBean;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of on/off rows (USMoreBean) for the US "more settings". Switching a row sets flag to the
 * row's new state and reports the row's code to the listener, not its position. The temperature
 * display row (code 7) reports 101 when switched to Celsius and 100 when switched to Fahrenheit.
 * The cancel row reports -1.
 */
public class AlertViewUS {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;
    public static final int CODE_TEMPERATURE_DISPLAY = 7;
    public static final int CODE_FAHRENHEIT = 100;
    public static final int CODE_CELSIUS = 101;

    /**
     * The new state of the row switched last.
     */
    public boolean flag;

    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;
    /**
     * The rows in display order: destructive beans first, then the others. The cancel bean is not
     * a row.
     */
    private final List<USMoreBean> mDatas = new ArrayList<>();

    public AlertViewUS(String title, String msg, USMoreBean cancel, USMoreBean[] destructive, List<USMoreBean> others,
                       Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (destructive != null) {
            for (USMoreBean bean : destructive) {
                mDatas.add(bean);
            }
        }
        if (others != null) {
            mDatas.addAll(others);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.layout_alertview_us, null);
        TextView tvTitle = root.findViewById(R.id.alert_us_title);
        TextView tvMsg = root.findViewById(R.id.alert_us_msg);
        setTextOrHide(tvTitle, title);
        setTextOrHide(tvMsg, msg);
        LinearLayout container = root.findViewById(R.id.alert_us_items);
        for (final USMoreBean bean : mDatas) {
            // Inflated with attachToRoot false, so the addView below attaches each row exactly
            // once.
            View row = inflater.inflate(R.layout.item_alertview_us, container, false);
            setTextOrHide(row.findViewById(R.id.item_us_title), bean.getTitle());
            setTextOrHide(row.findViewById(R.id.item_us_des), bean.getDescription());
            final CheckBox checkBox = row.findViewById(R.id.item_us_check);
            checkBox.setChecked(bean.isChecked());
            // A click on the checkbox has already toggled it, so its current state is passed on as
            // it is.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowSwitched(bean, checkBox.isChecked());
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click elsewhere on the row toggles the box by hand first, then reports the
                    // same way a checkbox click does.
                    checkBox.setChecked(!checkBox.isChecked());
                    onRowSwitched(bean, checkBox.isChecked());
                }
            });
            container.addView(row);
        }
        Button btnCancel = root.findViewById(R.id.alert_us_cancel);
        // Without a cancel bean the button keeps the layout's text, but it still dismisses the
        // sheet and reports -1.
        if (cancel != null) {
            btnCancel.setText(cancel.getTitle());
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (AlertViewUS.this.onItemClickListener != null) {
                    AlertViewUS.this.onItemClickListener.onItemClick(AlertViewUS.this, CANCELPOSITION);
                }
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The sheet spans the full width, and its height follows its rows. ActionSheet pins it
            // to the bottom, and Alert centres it.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    private static void setTextOrHide(TextView textView, String text) {
        // Only null hides the view; an empty string is still shown. This method never makes a view
        // visible again, and each view is set only once.
        if (text == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void onRowSwitched(USMoreBean bean, boolean checked) {
        bean.setChecked(checked);
        flag = checked;
        int code = bean.getCode();
        // Example: switching the display row on reports 101 and switching it off reports 100,
        // while a row with code 3 reports 3 either way.
        if (code == CODE_TEMPERATURE_DISPLAY) {
            code = checked ? CODE_CELSIUS : CODE_FAHRENHEIT;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, code);
        }
    }

    public AlertViewUS setCancelable(boolean isCancelable) {
        // One flag covers both the back key and a touch outside the sheet.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
