/*
 * Stand-in for the com.zaaach.toprightmenu library: a drop-down menu in a PopupWindow, built in
 * code. getPopupWindow() is public (the app measures the menu before placing it).
 */
package com.zaaach.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TopRightMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    private static final float DIM_ALPHA = 0.7f;

    private final Activity mContext;
    private final List<MenuItem> menuItemList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private LinearLayout content;
    private OnMenuItemClickListener onMenuItemClickListener;
    private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    private int animationStyle;

    public TopRightMenu(Activity context) {
        this.mContext = context;
    }

    public TopRightMenu setHeight(int height) {
        this.popHeight = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.popWidth = width;
        return this;
    }

    public TopRightMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    /**
     * Whether the activity behind is dimmed while the menu shows.
     */
    public TopRightMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public TopRightMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> list) {
        menuItemList.addAll(list);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    /**
     * The menu's window, with one row per item added so far.
     */
    public PopupWindow getPopupWindow() {
        if (mPopupWindow == null) {
            content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(6));
            content.setBackground(background);
            mPopupWindow = new PopupWindow(mContext);
            mPopupWindow.setContentView(content);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
        }
        mPopupWindow.setWidth(popWidth);
        mPopupWindow.setHeight(popHeight);
        // When no style has been set, this stub leaves the window's default animation in place,
        // while the library falls back to its own drop-down animation style.
        if (needAnimationStyle && animationStyle != 0) {
            mPopupWindow.setAnimationStyle(animationStyle);
        }
        content.removeAllViews();
        for (int i = 0; i < menuItemList.size(); i++) {
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(0xFFE0E0E0);
                content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            content.addView(row(i, menuItemList.get(i)), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mPopupWindow;
    }

    private View row(final int position, MenuItem item) {
        TextView row = new TextView(mContext);
        row.setText(item.text);
        row.setTextColor(0xFF333333);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(dp(44));
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        if (showIcon && item.icon != 0) {
            Drawable icon = mContext.getResources().getDrawable(item.icon);
            icon.setBounds(0, 0, dp(20), dp(20));
            row.setCompoundDrawables(icon, null, null, null);
            row.setCompoundDrawablePadding(dp(10));
        }
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE8E8E8));
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        row.setBackground(background);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position);
                }
            }
        });
        return row;
    }

    public TopRightMenu showAsDropDown(View anchor, int xoff, int yoff) {
        PopupWindow popupWindow = getPopupWindow();
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
            if (dimBackground) {
                setBackgroundAlpha(DIM_ALPHA);
            }
        }
        return this;
    }

    private void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The library fades the window's alpha with a short animator, while this stub sets the new
     * alpha at once, both when dimming and when restoring.
     */
    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
