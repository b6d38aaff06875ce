/*
 * Draws a circular progress arc in an area sized by setScale, starting at the top and shrinking as
 * progress grows.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.com.ralvonix.homes.R;

public class SearchProgressView extends View {
    private int strokeWidth = 10;
    private Paint paintArc;
    private Paint paintCircle;
    private float angle;

    private int viewWidth;
    private int viewHeight;

    public SearchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintArc = new Paint();
        paintArc.setAntiAlias(true); // 消除锯齿
        paintArc.setColor(getResources().getColor(R.color.rippelColor)); // 绘制雷达扫描背景色
        paintArc.setStrokeWidth(strokeWidth); // 绘制雷达的圆的宽度
        paintArc.setStyle(Paint.Style.STROKE); // 线条
    }

    /**
     * Width and height come from this call, not from measurement; until it runs both are 0.
     */
    public void setScale(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width on every side so the stroke is not clipped at the edges.
        RectF rect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth
                , viewHeight - strokeWidth);
        canvas.drawArc(rect, -90.0f, angle, false, paintArc);
    }

    /**
     * Maps progress 0..100 to the remaining sweep: 0 gives 360, 25 gives 270 and 100 gives 0.
     */
    public void setAngle(float progress) {
        angle = 360.0f - progress * 360.0f / 100.0f;
        invalidate();
    }
}
