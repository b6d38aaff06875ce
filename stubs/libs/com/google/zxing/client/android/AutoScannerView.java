// Stand-in for the scanner library's overlay (com.google.zxing.client.android.AutoScannerView):
// darkens the preview around the scan frame and sweeps a line through the frame.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.client.android.camera.CameraManager;

public class AutoScannerView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Paint linePaint = new Paint();
    private CameraManager cameraManager;
    private int lineOffset;

    public AutoScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(3);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Rect frame = cameraManager.getFramingRect(width, height);
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
        if (frame.height() > 0) {
            lineOffset = (lineOffset + 8) % frame.height();
            canvas.drawLine(frame.left, frame.top + lineOffset, frame.right, frame.top + lineOffset, linePaint);
        }
        postInvalidateDelayed(40, frame.left, frame.top, frame.right, frame.bottom);
    }
}
