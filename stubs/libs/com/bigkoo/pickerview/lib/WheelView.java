/*
 * Stand-in for the com.bigkoo.pickerview library (the copy the app used, with getSeleceedIndex):
 * a vertical wheel of text items that is dragged, flung or tapped and settles on one item.
 */
package com.bigkoo.pickerview.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {

    /** Rows shown at once; the middle one is the selection. */
    private static final int VISIBLE_ITEMS = 5;
    /** Row height as a multiple of the text size. */
    private static final float LINE_SPACING = 2.0f;

    private static final int COLOR_CENTER = 0xFF2A2A2A;
    private static final int COLOR_OUTER = 0xFFAFAFAF;
    private static final int COLOR_DIVIDER = 0xFFD5D5D5;

    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;

    /** The selected item once the wheel is at rest. */
    private int selectedItem;
    /** Item at the centre line, fractional while the wheel moves. */
    private float position;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ValueAnimator animator;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintCenter.setColor(COLOR_CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(COLOR_OUTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintDivider.setColor(COLOR_DIVIDER);
        paintDivider.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                position = clamp(position + distanceY / itemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // About a third of a second of travel at the fling speed, then it snaps.
                smoothScrollTo(clamp(Math.round(position - velocityY * 0.3f / itemHeight())));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int offset = Math.round((e.getY() - getHeight() / 2f) / itemHeight());
                smoothScrollTo(clamp(Math.round(position) + offset));
                return true;
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        stopScroll();
        selectedItem = normalize(selectedItem);
        position = selectedItem;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        stopScroll();
        selectedItem = normalize(currentItem);
        position = selectedItem;
        invalidate();
    }

    /**
     * Index of the item at the centre line.
     */
    public int getCurrentItem() {
        return normalize(Math.round(position));
    }

    /**
     * Same as getCurrentItem().
     */
    public int getSeleceedIndex() {
        return getCurrentItem();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(float size) {
        if (size > 0) {
            float px = getResources().getDisplayMetrics().density * size;
            paintCenter.setTextSize(px);
            paintOuter.setTextSize(px);
            requestLayout();
            invalidate();
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paintCenter.getTextSize() * LINE_SPACING;
    }

    private int normalize(int index) {
        int n = count();
        if (n == 0) {
            return index;
        }
        if (cyclic) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    private float clamp(float pos) {
        int n = count();
        if (cyclic || n == 0) {
            return pos;
        }
        return Math.max(0, Math.min(n - 1, pos));
    }

    private void stopScroll() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void smoothScrollTo(float target) {
        stopScroll();
        final ValueAnimator scroll = ValueAnimator.ofFloat(position, target);
        scroll.setDuration((long) Math.min(800, 200 + 60 * Math.abs(target - position)));
        scroll.setInterpolator(new DecelerateInterpolator());
        scroll.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animator == animation) {
                    position = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            }
        });
        scroll.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                    onSettled();
                }
            }
        });
        animator = scroll;
        scroll.start();
    }

    /**
     * The wheel came to rest: the centre item becomes the selection and the listener hears it.
     */
    private void onSettled() {
        selectedItem = getCurrentItem();
        position = selectedItem;
        invalidate();
        if (onItemSelectedListener != null) {
            final int index = selectedItem;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onItemSelectedListener.onItemSelected(index);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0 || !isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopScroll();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && animator == null) {
            smoothScrollTo(clamp(Math.round(position)));
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (int i = 0; i < count(); i++) {
            maxWidth = Math.max(maxWidth, paintCenter.measureText(String.valueOf(adapter.getItem(i))));
        }
        int width = (int) (maxWidth + paintCenter.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat, one under another, fading with their distance from the centre line. The
     * library's WheelView instead projects its items onto a curved cylinder, squashing each row
     * vertically by the sine of its angle. So item spacing and shape here do not match the
     * library's on-screen look.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float itemH = itemHeight();
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paintDivider);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paintDivider);
        int n = count();
        if (n == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        int first = (int) Math.floor(position) - half;
        int last = (int) Math.ceil(position) + half;
        for (int k = first; k <= last; k++) {
            if (!cyclic && (k < 0 || k >= n)) {
                continue;
            }
            float distance = Math.abs(k - position);
            if (distance > VISIBLE_ITEMS / 2f + 0.5f) {
                continue;
            }
            Paint paint = distance < 0.5f ? paintCenter : paintOuter;
            paint.setAlpha((int) (255 * Math.max(0.3f, 1 - distance / (VISIBLE_ITEMS / 2f + 1))));
            float y = centerY + (k - position) * itemH;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(normalize(k))), getWidth() / 2f, baseline, paint);
        }
    }
}
