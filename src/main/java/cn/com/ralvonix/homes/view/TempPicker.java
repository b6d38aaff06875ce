/*
 * Horizontal temperature picker: a minus button, a value text and a plus button, where each click
 * moves the value half a degree, snaps and bounds it through clamp, redraws the text and tells the
 * registered listener. The value is held as a double and leaves the widget only as the one-decimal
 * text from getSelectedText, which setData parses back. On every click the listener hears
 * wheelPlusOrMinus, even when the value is pinned at a bound, and it hears selectValue only when
 * the value actually changed.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Picks a temperature from 5.0 to 35.0 degrees in half-degree steps with a minus and a plus
 * button either side of the value. Values are texts such as "20.0".
 */
public class TempPicker extends LinearLayout {
    public static final double MIN_TEMP = 5.0;
    public static final double MAX_TEMP = 35.0;
    /**
     * STEP is also the grid that clamp snaps to, so every value the picker holds is a multiple of
     * 0.5 between the two bounds.
     */
    public static final double STEP = 0.5;
    /** wheelPlusOrMinus type of the minus and the plus button. */
    public static final int TYPE_MINUS = 0;
    public static final int TYPE_PLUS = 1;

    private final TextView valueTv;
    /**
     * Shown until setData or a click changes it.
     */
    private double value = 20.0;
    /**
     * Null until OnSelectCurrentListener is called; step checks for null before notifying.
     */
    private OnSelectCurrentListener onSelectCurrentListener;

    public TempPicker(Context context) {
        this(context, null);
    }

    public TempPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Button minus = new Button(context);
        minus.setText("-");
        valueTv = new TextView(context);
        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        valueTv.setGravity(Gravity.CENTER);
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the text all the width left between the two wrap-content
        // buttons.
        addView(valueTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(plus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(TYPE_MINUS);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(TYPE_PLUS);
            }
        });
        // Draws the default 20.0 so the text is never empty before setData.
        showValue();
    }

    /**
     * Example at the top bound: plus gives 35.5, clamp returns 35.0, old equals value, so only
     * wheelPlusOrMinus("35.0", TYPE_PLUS) fires.
     */
    private void step(int type) {
        double old = value;
        value = clamp(type == TYPE_PLUS ? value + STEP : value - STEP);
        showValue();
        if (onSelectCurrentListener != null) {
            onSelectCurrentListener.wheelPlusOrMinus(getSelectedText(), type);
            // Exact comparison holds because both values come from the same half-degree grid.
            if (old != value) {
                onSelectCurrentListener.selectValue(getSelectedText());
            }
        }
    }

    private static double clamp(double v) {
        // Snap to the half-degree grid, then keep within range.
        double snapped = Math.round(v / STEP) * STEP;
        return Math.max(MIN_TEMP, Math.min(MAX_TEMP, snapped));
    }

    private void showValue() {
        valueTv.setText(getSelectedText());
    }

    /** Shows the value of a text such as "20.0"; an unreadable text leaves the value as it was. */
    public void setData(String data) {
        try {
            // A null or unparsable text throws, the value stays as it was, and it is still redrawn
            // below.
            value = clamp(Double.parseDouble(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showValue();
    }

    /** The value shown, e.g. "20.0". */
    public String getSelectedText() {
        // Locale.ENGLISH keeps the dot as decimal separator on any device locale, so setData can
        // parse the text back.
        return String.format(Locale.ENGLISH, "%.1f", value);
    }

    /**
     * The only way to register; a later call replaces the earlier listener.
     */
    public void OnSelectCurrentListener(OnSelectCurrentListener listener) {
        this.onSelectCurrentListener = listener;
    }

    public interface OnSelectCurrentListener {
        void selectValue(String value);

        void wheelPlusOrMinus(String value, int type);
    }
}
