/*
 * Stand-in for the com.bigkoo.alertview library (customised fork): an AlertView whose rows are
 * SystemMode entries, each with its icon; the selected one is drawn highlighted.
 */
package com.bigkoo.alertview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class AlertViewNew extends AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    private static final int COLOR_SELECTED = 0xFF007AFF;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final SystemMode cancelMode;
    private final ArrayList<SystemMode> mDatas = new ArrayList<>();

    /**
     * Positions reported to the listener index getmDatas() (destructive then others); cancel is
     * AlertView.CANCELPOSITION.
     */
    public AlertViewNew(String title, String msg, SystemMode cancel, SystemMode[] destructive,
                        SystemMode[] others, Context context, Style style,
                        OnItemClickListener onItemClickListener) {
        super(title, msg, cancel == null ? null : cancel.name, names(destructive), names(others), context,
                style == Style.Alert ? AlertView.Style.Alert : AlertView.Style.ActionSheet,
                onItemClickListener);
        this.cancelMode = cancel;
        if (destructive != null) {
            mDatas.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            mDatas.addAll(Arrays.asList(others));
        }
    }

    public ArrayList<SystemMode> getmDatas() {
        return mDatas;
    }

    @Override
    protected TextView createRow(int position, String text, boolean destructive) {
        TextView row = super.createRow(position, text, destructive);
        SystemMode mode = position == CANCELPOSITION ? cancelMode : mDatas.get(position);
        if (position != CANCELPOSITION) {
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(20), dp(8), dp(20), dp(8));
            row.setTextColor(mode.selected ? COLOR_SELECTED : COLOR_NORMAL);
            row.setTypeface(mode.selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            row.setSelected(mode.selected);
        }
        if (mode != null && mode.iconRes != 0) {
            Drawable icon = context.getResources().getDrawable(mode.iconRes);
            icon.setBounds(0, 0, dp(28), dp(28));
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(dp(16));
        }
        return row;
    }

    private static String[] names(SystemMode[] modes) {
        if (modes == null) {
            return null;
        }
        String[] names = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            names[i] = modes[i].name;
        }
        return names;
    }
}
