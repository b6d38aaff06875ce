/*
 * Builds a bottom-sheet style alert that lets the user pick one value and hands it to a
 * SchueldListener. The alert is drawn straight into the host Activity's content view. The
 * constructor stores the inputs, inflates the layout, loads gravity-based animations and then
 * wires events, in that order. show() attaches the root view and plays the in animation. dismiss()
 * plays the out animation, and its listener then calls dismissImmediately() to detach the view and
 * notify the dismiss listener. Depending on type, the sheet shows either a PickerCommonView or a
 * seek bar for a temperature offset.
 */
package cn.com.ralvonix.homes.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.SchueldListener;
import cn.com.ralvonix.homes.utils.LogUtil;

import com.bigkoo.alertview.AlertAnimateUtil;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.lang.ref.WeakReference;

public class CommonAlertView {
    public static final int CANCELPOSITION = -1;
    public static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;

    private OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private Animation outAnim;
    private Animation inAnim;
    private boolean isShowing;
    private boolean clickIsDismiss = true;
    private boolean hasOutAnim = true;
    /**
     * Target of the in and out animations, and the bound that the cancel-on-touch check measures
     * against.
     */
    private ViewGroup contentContainer;//真正的Alert内容
    private ViewGroup rootView;
    private ViewGroup decorView;

    private Style style;
    /**
     * Passed to AlertAnimateUtil to pick the animation resources; the ActionSheet branch switches
     * it to BOTTOM before init() loads them.
     */
    private int gravity = Gravity.CENTER;
    /**
     * Shared layout params: only the ActionSheet branch applies them to contentContainer, while
     * the Alert branch just changes their gravity.
     */
    private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    /**
     * Held weakly, so initViews and the animation getters check it for null and skip their work
     * once it has been collected.
     */
    private WeakReference<Context> contextWeak;
    private String cancel;
    private TextView titleTv;

    /**
     * The order matters: initData must run before initViews because initContentViews reads isF,
     * type and temp, and initViews must run before init because the ActionSheet branch sets
     * gravity, which decides which animations init loads. A null style falls back to Alert.
     */
    public CommonAlertView(Context context, Style style, int temp, boolean isF, int type, ThermostatBean bean, final SchueldListener schueldListener) {
        contextWeak = new WeakReference<>(context);
        if (style != null) {
            this.style = style;
        } else {
            this.style = Style.Alert;
        }
        this.schueldListener = schueldListener;
        this.type = type;
        this.isF = isF;

        initData(temp, isF, type, bean);
        initViews();
        init();
        initEvents();
    }

    public enum Style {ActionSheet, Alert}

    protected void initData(int temp, boolean isF, int type, ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;
        this.isF = isF;
        this.type = type;
        this.temp = temp;


    }

    boolean isF;
    int type;
    int temp;
    ThermostatBean thermostatBean;


    protected void initViews() {
        Context context = contextWeak.get();
        if (context == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The cast requires the context to be an Activity; the alert is added to its
        // android.R.id.content frame rather than shown in a separate window.
        decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflating against decorView with attachToRoot false resolves the layout against that
        // parent without adding it; show() adds it later.
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_schedule_alertview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentContainer = rootView.findViewById(R.id.content_container);
        // Only ActionSheet fills contentContainer with the content views; Alert leaves it as
        // inflated.
        switch (style) {
            case ActionSheet:
                params.gravity = Gravity.BOTTOM;
                params.setMargins(0, 0, 0, 0);
                contentContainer.setLayoutParams(params);
                gravity = Gravity.BOTTOM;
                initActionSheetViews(inflater);
                break;
            case Alert:
                params.gravity = Gravity.CENTER;
                break;
        }

    }

    protected void initContentViews(ViewGroup content) {
        titleTv = content.findViewById(R.id.connect_title);

        final TextView unit = content.findViewById(R.id.pick_temp_units_tv);

        final TextView textViewTemp = content.findViewById(R.id.temp_off_tv);
        final SeekBar temp_off_sb = content.findViewById(R.id.temp_off_sb);

        // Unit label: isF picks Fahrenheit or Celsius, then type 1 overrides it to percent and
        // types 11 and 12 clear it.
        if (isF) {
            unit.setText("℉");
        } else {
            unit.setText("℃");
        }
        if (type == 1) {
            unit.setText("%");
        } else if (type == 11 || type == 12) {
            unit.setText("");
        }


        Button btnYes = content.findViewById(R.id.btn_yes);
        Button btnNo = content.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


        pickerCommonView = content.findViewById(R.id.pick_schedule_view);
        pickerCommonView.setPicker(temp, isF, type);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 reports the raw seek bar progress 0..6, not the shown offset; for example
                // a displayed -2° sends "1". Other types report the picker's value. Both pass type
                // as a string.
                if (type == 2) {
                    schueldListener.operate(null, null, temp_off_sb.getProgress() + "", type + "", null);
                } else {
                    schueldListener.operate(null, null, pickerCommonView.getTemp(), type + "", null);
                }

                dismiss();
            }
        });

        if (type == 2) {//temp offset
            content.findViewById(R.id.content_container_pick_schedule).setVisibility(View.GONE);
            content.findViewById(R.id.temp_offset).setVisibility(View.VISIBLE);

            // The offset range -3..3 maps onto progress 0..6: temp 2 gives progress 5, and the
            // label shows progress - 3.
            temp_off_sb.setMax(6);
            textViewTemp.setText(temp + "°");
            temp_off_sb.setProgress(temp + 3);
            temp_off_sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtil.i("SeekBarActivity", "onProgressChanged" + (progress - 5));
                    textViewTemp.setText((progress - 3) + "°");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtil.i("SeekBarActivity", "开始拖动");
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtil.i("SeekBarActivity", "拖动停止");
                }
            });
        } else {
            content.findViewById(R.id.content_container_pick_schedule).setVisibility(View.VISIBLE);
            content.findViewById(R.id.temp_offset).setVisibility(View.GONE);
        }
    }

    private SchueldListener schueldListener;
    private PickerCommonView pickerCommonView;

    protected void initActionSheetViews(LayoutInflater inflater) {
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.include_common_alertheader, contentContainer);
        initContentViews(content);
    }


    protected void initEvents() {

    }

    protected void init() {
        inAnim = getInAnimation();
        outAnim = getOutAnimation();
    }

    /**
     * Sets the flag before adding, so isShowing() turns true as soon as the view has a parent.
     */
    private void onAttached(View view) {
        isShowing = true;
        decorView.addView(view);
        contentContainer.startAnimation(inAnim);
    }

    public void show() {
        // Keeps rootView from being added to decorView a second time.
        if (isShowing()) {
            return;
        }
        onAttached(rootView);
    }

    public boolean isShowing() {
        // During the out animation the view is still attached and the flag still set, so a show()
        // call in that window does nothing.
        return rootView.getParent() != null && isShowing;
    }

    /**
     * Does not remove the view itself: removal waits for the out animation to end, through
     * outAnimListener.
     */
    public void dismiss() {

        outAnim.setAnimationListener(outAnimListener);
        contentContainer.startAnimation(outAnim);

    }


    private Animation.AnimationListener outAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            dismissImmediately();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public void dismissImmediately() {
        // Removes the view without animation; runs as the end step of dismiss(), and directly from
        // item clicks when hasOutAnim is false.
        decorView.removeView(rootView);
        isShowing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);

        }
    }

    public Animation getInAnimation() {
        Context context = contextWeak.get();
        if (context == null) {
            return null;
        }
        int res = AlertAnimateUtil.getAnimationResource(this.gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation getOutAnimation() {
        Context context = contextWeak.get();
        if (context == null) {
            return null;
        }
        int res = AlertAnimateUtil.getAnimationResource(this.gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }

    public CommonAlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }



    public CommonAlertView setHasOutAnim(boolean hasOutAnim) {
        this.hasOutAnim = hasOutAnim;
        return this;
    }

    public CommonAlertView setClickIsDismiss(boolean clickIsDismiss) {
        this.clickIsDismiss = clickIsDismiss;
        return this;
    }

    /**
     * Touches are taken on the outermost container; onCancelableTouchListener decides which of
     * them close the alert.
     */
    public CommonAlertView setCancelable(boolean cancelable) {
        View view = rootView.findViewById(R.id.outmost_container);
        if (cancelable) {
            view.setOnTouchListener(onCancelableTouchListener);
        } else {
            view.setOnTouchListener(null);
        }
        return this;
    }

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only a press above the content's top edge on screen dismisses. For example, with the
            // sheet top at y=1200, a tap at rawY 800 closes it and one at 1500 does not. Returning
            // false leaves the event to other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (contentContainer != null) {
                    int[] location = new int[2];
                    contentContainer.getLocationOnScreen(location);
                    int top = location[1];
                    if (event.getRawY() < top) {
                        dismiss();
                    }
                }
            }
            return false;
        }
    };



    /**
     * titleTv is only found in ActionSheet style. In Alert style it is null and the title is not
     * shown.
     */
    public CommonAlertView setTitle(String title) {
        if (titleTv != null)
            titleTv.setText(title);
        return this;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Forwards a click at a given position to onItemClickListener. hasOutAnim decides whether the
     * callback fires before an animated dismiss or after an immediate removal, and clickIsDismiss
     * decides whether the click closes the alert at all.
     */
    class OnTextClickListener implements View.OnClickListener {
        private int position;

        public OnTextClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (hasOutAnim) {

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(CommonAlertView.this, position);
                }
                if (clickIsDismiss) {
                    dismiss();
                }
            } else {
                if (clickIsDismiss) {
                    dismissImmediately();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(CommonAlertView.this, position);
                }

            }
        }
    }


}
