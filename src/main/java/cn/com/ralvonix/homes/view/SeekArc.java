/*
 * Keeps the temperature scale as integers in tenths of a degree, so half-degree steps add up
 * exactly. setData turns text into a notch; touch and change move it; onDraw draws it as a share
 * of a 270-degree arc; getCurrentTemp turns a notch back into tenths. setAngle switches to ring
 * mode, where touch is ignored and the full circle is drawn with progress starting at the top.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round dial. As a temperature dial (after setData) it has notches from a start value in fixed
 * steps (default 5.0 to 35.0 in 0.5 steps); dragging or change(±1) moves the selected notch and
 * onProgressChanged gets the notch index. As a progress ring (setAngle) the listener gets the
 * progress as 0..360.
 */
public class SeekArc extends View {

    /**
     * drawArc angles grow clockwise from three o'clock, so 135 is lower left and the 270 sweep
     * ends at 45, lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    /**
     * Defaults are start 50 (5.0), step 5 (0.5) and 60 steps, so notches 0..60 cover 5.0..35.0.
     */
    private int mStartTenths = 50;
    private int mStepTenths = 5;
    private int mNotchCount = 60;
    /**
     * The selected notch, kept within 0..mNotchCount by clamp.
     */
    private int mNotch = 0;
    /**
     * Ring progress in degrees, 0..360, drawn only while mIsAngleMode is true.
     */
    private int mProgress = 0;
    private boolean mIsAngleMode = false;

    private OnSeekArcChangeListener mOnSeekArcChangeListener;

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 6dp converted to pixels.
        float density = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(6 * density);
        mArcPaint.setColor(Color.LTGRAY);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(6 * density);
        mProgressPaint.setColor(Color.rgb(255, 128, 0));
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(Color.rgb(255, 128, 0));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener l) {
        mOnSeekArcChangeListener = l;
    }

    /**
     * Selects the notch nearest to degrees ("21.5") on the default 5.0..35.0 / 0.5 scale.
     */
    public void setData(String degrees) {
        setScale(50, 5, 60);
        setDegrees(degrees);
    }

    /**
     * Scale of count whole steps of step degrees from start, e.g. 7, 1, 25 = 7..32.
     */
    public void setData(String degrees, int start, int step, int count) {
        // Here start and step are whole degrees turned into tenths, so this overload cannot give a
        // 0.5 step.
        setScale(start * 10, step * 10, count);
        setDegrees(degrees);
    }

    private void setScale(int startTenths, int stepTenths, int count) {
        // Any setData call leaves ring mode.
        mIsAngleMode = false;
        mStartTenths = startTenths;
        mStepTenths = stepTenths;
        mNotchCount = count;
    }

    private void setDegrees(String degrees) {
        int notch = 0;
        try {
            // With the defaults, "21.5" is 215 tenths and (215-50)/5 = 33 notches.
            int tenths = (int) Math.round(Double.parseDouble(degrees) * 10);
            notch = Math.round((tenths - mStartTenths) / (float) mStepTenths);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Values out of range pin to an end: "40" gives 70, clamped to 60.
        mNotch = clamp(notch);
        invalidate();
    }

    private int clamp(int notch) {
        // Both ends are reachable, so the scale has mNotchCount+1 positions.
        return notch < 0 ? 0 : notch > mNotchCount ? mNotchCount : notch;
    }

    /**
     * @return the selected temperature in tenths of a degree
     */
    public int getCurrentTemp() {
        return getCurrentTemp(mNotch);
    }

    public int getCurrentTemp(int notchProgress) {
        // Not clamped: notch 33 gives 50 + 33*5 = 215, that is, 21.5 degrees.
        return mStartTenths + notchProgress * mStepTenths;
    }

    /**
     * Moves the selection by delta notches (clamped) and reports it like a drag.
     */
    public void change(int delta) {
        int notch = clamp(mNotch + delta);
        // No callback fires when the clamped notch is unchanged, such as change(+1) at the top
        // end.
        if (notch != mNotch) {
            mNotch = notch;
            invalidate();
            if (mOnSeekArcChangeListener != null)
                mOnSeekArcChangeListener.onProgressChanged(this, mNotch, true);
        }
    }

    /**
     * Progress-ring use: percentRemaining 100 → progress 0, 0 → 360.
     */
    public void setAngle(float percentRemaining) {
        mIsAngleMode = true;
        // 25 percent remaining gives 360 - 90 = 270; the cast truncates, and the next line clamps
        // inputs outside 0..100.
        mProgress = (int) (360 - 3.6f * percentRemaining);
        mProgress = mProgress < 0 ? 0 : mProgress > 360 ? 360 : mProgress;
        invalidate();
        if (mOnSeekArcChangeListener != null)
            mOnSeekArcChangeListener.onProgressChanged(this, mProgress, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mArcPaint.getStrokeWidth();
        // The square's side is the smaller padded dimension minus two stroke widths, leaving room
        // for the stroke.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * stroke;
        if (size <= 0)
            return;
        // The square is centred on the whole view, not on the padded area.
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mArcRect.set(left, top, left + size, top + size);
        if (mIsAngleMode) {
            canvas.drawArc(mArcRect, 0, 360, false, mArcPaint);
            // -90 starts the progress at twelve o'clock and draws it clockwise.
            canvas.drawArc(mArcRect, -90, mProgress, false, mProgressPaint);
            return;
        }
        // Share of the sweep: notch 33 of 60 gives 270*33/60 = 148.5 degrees.
        float sweep = mNotchCount == 0 ? 0 : SWEEP_ANGLE * mNotch / mNotchCount;
        canvas.drawArc(mArcRect, START_ANGLE, SWEEP_ANGLE, false, mArcPaint);
        canvas.drawArc(mArcRect, START_ANGLE, sweep, false, mProgressPaint);
        // The thumb sits at the end of the progress arc, on the circle of radius size/2.
        double angle = Math.toRadians(START_ANGLE + sweep);
        float cx = mArcRect.centerX() + (float) (size / 2 * Math.cos(angle));
        float cy = mArcRect.centerY() + (float) (size / 2 * Math.sin(angle));
        canvas.drawCircle(cx, cy, stroke * 1.5f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in ring mode or when disabled lets the touch go to other views.
        if (mIsAngleMode || !isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnSeekArcChangeListener != null)
                    mOnSeekArcChangeListener.onStartTrackingTouch(this);
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mOnSeekArcChangeListener != null)
                    mOnSeekArcChangeListener.onStopTrackingTouch(this);
                break;
        }
        // Consuming the gesture keeps MOVE and UP events arriving here.
        return true;
    }

    private void updateOnTouch(MotionEvent event) {
        // The touch angle around the view centre, -180..180, in the same clockwise frame as
        // drawArc.
        double degrees = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        // Adding 720 keeps the remainder non-negative: straight down, 90, gives (90-135+720)%360 =
        // 315.
        double fromStart = (degrees - START_ANGLE + 720) % 360;
        // 315 is 45 past the end, which is not under 45, so the midpoint of the gap snaps to the
        // start.
        if (fromStart > SWEEP_ANGLE) {
            // in the gap at the bottom: snap to the nearer end
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        // Turns the arc share into a notch and moves by the difference, so change clamps and fires
        // the callback: 148.5 degrees on 60 notches gives 33.
        change((int) Math.round(fromStart / SWEEP_ANGLE * mNotchCount) - mNotch);
    }
}
