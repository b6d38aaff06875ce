/*
 * Stand-in for the com.bigkoo.alertview library (customised fork): an iOS-style alert or action
 * sheet, drawn as views over the activity content (android.R.id.content), built in code.
 */
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    /** An Alert puts up to this many buttons side by side, more go one under the other. */
    private static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;

    private static final int COLOR_TITLE = 0xFF000000;
    private static final int COLOR_MSG = 0xFF555555;
    private static final int COLOR_BUTTON = 0xFF007AFF;
    private static final int COLOR_DESTRUCTIVE = 0xFFFF3B30;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;
    private static final int COLOR_PRESSED = 0xFFE8E8E8;
    private static final int COLOR_DIM = 0x66000000;

    protected final Context context;
    private final Style style;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> mDestructive = new ArrayList<>();
    private final List<String> mOthers = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;

    /** Message padding in dp (top, left/right, bottom) and message text size in sp; -1 = default. */
    private final int msgTopDp;
    private final int msgSideDp;
    private final int msgBottomDp;
    private final int msgTextSizeSp;
    private final int msgColorRes;

    private final int gravity;
    private boolean hasOutAnim = true;
    private boolean cancelable;
    private int marginBottom;

    private View dimView;
    private LinearLayout contentContainer;
    private FrameLayout extContainer;
    private boolean showing;
    /** Parent still drawing the alert's out animation after removal (see dismiss()). */
    private ViewGroup outAnimParent;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener,
                -1, -1, -1, -1, 0);
    }

    /**
     * @param msgTopDp space above the message, in dp
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int msgTopDp) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener,
                msgTopDp, -1, -1, -1, 0);
    }

    /**
     * @param msgTopDp      space above the message, in dp
     * @param msgSideDp     space left and right of the message, in dp
     * @param msgBottomDp   space below the message, in dp
     * @param msgTextSizeSp message text size, in sp
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int msgTopDp, int msgSideDp, int msgBottomDp, int msgTextSizeSp) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener,
                msgTopDp, msgSideDp, msgBottomDp, msgTextSizeSp, 0);
    }

    /**
     * As the 12-argument form, plus the message text colour (a colour resource).
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener,
                     int msgTopDp, int msgSideDp, int msgBottomDp, int msgTextSizeSp, int msgColorRes) {
        this.context = context;
        this.style = style;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            mDestructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            mOthers.addAll(Arrays.asList(others));
        }
        this.onItemClickListener = onItemClickListener;
        this.msgTopDp = msgTopDp;
        this.msgSideDp = msgSideDp;
        this.msgBottomDp = msgBottomDp;
        this.msgTextSizeSp = msgTextSizeSp;
        this.msgColorRes = msgColorRes;
        this.gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
    }

    /**
     * Adds a view (e.g. a text field) under the title and message.
     */
    public AlertView addExtView(View extView) {
        initViews();
        extContainer.addView(extView);
        return this;
    }

    /**
     * Lifts the alert by this many pixels (e.g. above the soft keyboard).
     */
    public AlertView setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        if (contentContainer != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
            params.bottomMargin = baseMarginBottom() + marginBottom;
            contentContainer.setLayoutParams(params);
        }
        return this;
    }

    /**
     * When true, a tap outside the alert closes it (without a click callback).
     */
    public AlertView setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
        return this;
    }

    /**
     * When false, dismiss() removes the alert at once instead of animating it out.
     */
    public AlertView setHasOutAnim(boolean hasOutAnim) {
        this.hasOutAnim = hasOutAnim;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        initViews();
        endOutAnimation();
        ViewGroup decorView = findContentView(context);
        if (decorView == null) {
            return;
        }
        decorView.addView(dimView);
        decorView.addView(contentContainer);
        showing = true;
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                AlertAnimateUtil.getAnimationResource(gravity, true)));
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Closes the alert. The views leave the view tree at once; with the out animation the alert
     * is still drawn until the animation ends.
     */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        if (hasOutAnim) {
            final ViewGroup parent = (ViewGroup) contentContainer.getParent();
            Animation outAnim = AnimationUtils.loadAnimation(context,
                    AlertAnimateUtil.getAnimationResource(gravity, false));
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            endOutAnimation();
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The parent keeps drawing the removed alert until endViewTransition.
            parent.startViewTransition(contentContainer);
            outAnimParent = parent;
            contentContainer.startAnimation(outAnim);
        }
        // This stub removes the views and calls the dismiss listener at once, so isShowing() is
        // false while the out animation still plays. The library removes the views and calls
        // onDismiss only after the animation ends, and reports it as showing until then.
        removeViews();
    }

    private void endOutAnimation() {
        if (outAnimParent != null) {
            ViewGroup parent = outAnimParent;
            outAnimParent = null;
            contentContainer.clearAnimation();
            parent.endViewTransition(contentContainer);
        }
    }

    public void dismissImmediately() {
        if (!isShowing()) {
            return;
        }
        contentContainer.clearAnimation();
        removeViews();
    }

    private void removeViews() {
        showing = false;
        ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        if (dimView.getParent() != null) {
            ((ViewGroup) dimView.getParent()).removeView(dimView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * Row tapped: the listener hears it first (the alert still shows), then the alert closes.
     */
    protected void onItemClick(int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
        dismiss();
    }

    /**
     * The view of one button/row; subclasses may decorate it (AlertViewNew adds icons).
     */
    protected TextView createRow(int position, String text, boolean destructive) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setTextColor(destructive ? COLOR_DESTRUCTIVE : COLOR_BUTTON);
        if (position == CANCELPOSITION) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        }
        row.setMinHeight(dp(48));
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        return row;
    }

    private void initViews() {
        if (contentContainer != null) {
            return;
        }
        dimView = new View(context);
        dimView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimView.setBackgroundColor(COLOR_DIM);
        dimView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        extContainer = new FrameLayout(context);

        List<String> datas = new ArrayList<>(mDestructive);
        datas.addAll(mOthers);
        FrameLayout.LayoutParams params;
        if (style == Style.ActionSheet) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = dp(10);
            params.rightMargin = dp(10);
            LinearLayout sheet = newCard();
            boolean hasHeader = addHeader(sheet);
            sheet.addView(extContainer);
            for (int i = 0; i < datas.size(); i++) {
                if (hasHeader || i > 0) {
                    sheet.addView(divider(true));
                }
                sheet.addView(button(i, datas.get(i), i < mDestructive.size()), rowParams(true));
            }
            contentContainer.addView(sheet);
            if (cancel != null) {
                LinearLayout cancelCard = newCard();
                cancelCard.addView(button(CANCELPOSITION, cancel, false), rowParams(true));
                LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cancelParams.topMargin = dp(8);
                contentContainer.addView(cancelCard, cancelParams);
            }
        } else {
            int width = Math.min(context.getResources().getDisplayMetrics().widthPixels - dp(60), dp(320));
            params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            contentContainer.setBackground(roundRect(Color.WHITE));
            addHeader(contentContainer);
            contentContainer.addView(extContainer);
            int count = datas.size() + (cancel != null ? 1 : 0);
            if (count <= HORIZONTAL_BUTTONS_MAXCOUNT) {
                contentContainer.addView(divider(true));
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                if (cancel != null) {
                    row.addView(button(CANCELPOSITION, cancel, false), rowParams(false));
                }
                for (int i = 0; i < datas.size(); i++) {
                    if (row.getChildCount() > 0) {
                        row.addView(divider(false));
                    }
                    row.addView(button(i, datas.get(i), i < mDestructive.size()), rowParams(false));
                }
                contentContainer.addView(row);
            } else {
                for (int i = 0; i < datas.size(); i++) {
                    contentContainer.addView(divider(true));
                    contentContainer.addView(button(i, datas.get(i), i < mDestructive.size()), rowParams(true));
                }
                if (cancel != null) {
                    contentContainer.addView(divider(true));
                    contentContainer.addView(button(CANCELPOSITION, cancel, false), rowParams(true));
                }
            }
        }
        params.bottomMargin = baseMarginBottom() + marginBottom;
        contentContainer.setLayoutParams(params);
    }

    private int baseMarginBottom() {
        return style == Style.ActionSheet ? dp(10) : 0;
    }

    /**
     * Title and message; returns whether there was any.
     */
    private boolean addHeader(LinearLayout parent) {
        if (title == null && msg == null) {
            return false;
        }
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(dp(msgSideDp >= 0 ? msgSideDp : 16), dp(msgTopDp >= 0 ? msgTopDp : 16),
                dp(msgSideDp >= 0 ? msgSideDp : 16), dp(msgBottomDp >= 0 ? msgBottomDp : 16));
        if (title != null) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(COLOR_TITLE);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == Style.ActionSheet ? 15 : 18);
            header.addView(tvTitle);
        }
        if (msg != null) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(msgColorRes != 0 ? context.getResources().getColor(msgColorRes) : COLOR_MSG);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, msgTextSizeSp > 0 ? msgTextSizeSp : 15);
            if (title != null) {
                tvMsg.setPadding(0, dp(8), 0, 0);
            }
            header.addView(tvMsg);
        }
        parent.addView(header);
        return true;
    }

    private View button(final int position, String text, boolean destructive) {
        TextView row = createRow(position, text, destructive);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(COLOR_PRESSED));
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        row.setBackground(background);
        row.setClickable(true);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(position);
            }
        });
        return row;
    }

    private LinearLayout.LayoutParams rowParams(boolean vertical) {
        if (vertical) {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private View divider(boolean horizontal) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_DIVIDER);
        line.setLayoutParams(horizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return line;
    }

    private LinearLayout newCard() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(roundRect(Color.WHITE));
        return card;
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(12));
        return drawable;
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static ViewGroup findContentView(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // With a context that is not an Activity, show() silently does nothing in this stub. The
        // library casts the context to Activity instead.
        if (!(c instanceof Activity)) {
            return null;
        }
        View content = ((Activity) c).findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            return (ViewGroup) content;
        }
        return (ViewGroup) ((Activity) c).getWindow().getDecorView();
    }
}
