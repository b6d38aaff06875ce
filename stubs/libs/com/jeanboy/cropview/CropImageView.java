/*
 * Stand-in for the com.jeanboy.cropview library: shows a picture with a crop frame of a fixed
 * aspect ratio that is moved and resized by touch; rotates the picture, crops it and saves the
 * crop as JPEG.
 */
package com.jeanboy.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jeanboy.cropview.callback.CropCallback;
import com.jeanboy.cropview.callback.LoadCallback;
import com.jeanboy.cropview.callback.SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends View {

    public enum RotateDegrees {
        ROTATE_90D(90),
        ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    /** Pictures are decoded down to at most this many pixels a side. */
    private static final int MAX_SIZE = 2048;
    private static final int JPEG_QUALITY = 90;

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap bitmap;
    private int ratioX = 1;
    private int ratioY = 1;
    /** The crop frame, in bitmap pixels. */
    private final RectF cropRect = new RectF();

    /** Bitmap-to-view transform: view = bitmap * scale + offset. */
    private float scale = 1;
    private float offsetX;
    private float offsetY;

    private int touchMode = MODE_NONE;
    /** Corner being dragged: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. */
    private int touchCorner;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(dp(2));
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(dp(1));
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * The frame keeps width:height = x:y.
     */
    public void setCustomRatio(int x, int y) {
        if (x > 0 && y > 0) {
            ratioX = x;
            ratioY = y;
            resetCropRect();
            invalidate();
        }
    }

    /**
     * Decodes the picture off the main thread; the callback runs on the main thread.
     */
    public void startLoad(final Uri sourceUri, final LoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    loaded = decode(sourceUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onError();
                            return;
                        }
                        bitmap = result;
                        resetCropRect();
                        invalidate();
                        callback.onSuccess();
                    }
                });
            }
        }).start();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        resetCropRect();
        invalidate();
    }

    /**
     * Cuts the frame out of the picture and writes it as JPEG to saveUri, off the main thread;
     * the callbacks run on the main thread (the crop's first, then the save's).
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        if (bitmap == null) {
            cropCallback.onError();
            saveCallback.onError();
            return;
        }
        final Bitmap source = bitmap;
        final Rect rect = new Rect();
        cropRect.round(rect);
        rect.intersect(0, 0, source.getWidth(), source.getHeight());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap cropped;
                try {
                    cropped = Bitmap.createBitmap(source, rect.left, rect.top,
                            Math.max(1, rect.width()), Math.max(1, rect.height()));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cropCallback.onError();
                            saveCallback.onError();
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cropCallback.onSuccess(cropped);
                    }
                });
                boolean saved = false;
                try {
                    save(cropped, saveUri);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            saveCallback.onSuccess(saveUri);
                        } else {
                            saveCallback.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void save(Bitmap cropped, Uri saveUri) throws IOException {
        OutputStream out;
        if ("file".equals(saveUri.getScheme())) {
            File file = new File(saveUri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = getContext().getContentResolver().openOutputStream(saveUri);
            if (out == null) {
                throw new IOException("cannot open " + saveUri);
            }
        }
        try {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("cannot write " + saveUri);
            }
        } finally {
            out.close();
        }
    }

    /**
     * The largest frame of the ratio, centred on the picture.
     */
    private void resetCropRect() {
        if (bitmap == null) {
            return;
        }
        float width = bitmap.getWidth();
        float height = width * ratioY / ratioX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * ratioX / ratioY;
        }
        float left = (bitmap.getWidth() - width) / 2;
        float top = (bitmap.getHeight() - height) / 2;
        cropRect.set(left, top, left + width, top + height);
    }

    private void updateTransform() {
        float padding = dp(16);
        float availableWidth = Math.max(1, getWidth() - 2 * padding);
        float availableHeight = Math.max(1, getHeight() - 2 * padding);
        scale = Math.min(availableWidth / bitmap.getWidth(), availableHeight / bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    private RectF toView(RectF rect) {
        return new RectF(rect.left * scale + offsetX, rect.top * scale + offsetY,
                rect.right * scale + offsetX, rect.bottom * scale + offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFF1A1A1A);
        if (bitmap == null) {
            return;
        }
        updateTransform();
        RectF image = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale,
                offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        RectF frame = toView(cropRect);
        canvas.drawRect(image.left, image.top, image.right, frame.top, dimPaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, dimPaint);
        for (int i = 1; i < 3; i++) {
            float x = frame.left + frame.width() * i / 3;
            float y = frame.top + frame.height() * i / 3;
            canvas.drawLine(x, frame.top, x, frame.bottom, guidePaint);
            canvas.drawLine(frame.left, y, frame.right, y, guidePaint);
        }
        canvas.drawRect(frame, framePaint);
        float handle = dp(5);
        canvas.drawCircle(frame.left, frame.top, handle, handlePaint);
        canvas.drawCircle(frame.right, frame.top, handle, handlePaint);
        canvas.drawCircle(frame.right, frame.bottom, handle, handlePaint);
        canvas.drawCircle(frame.left, frame.bottom, handle, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateTransform();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = toView(cropRect);
                touchCorner = hitCorner(frame, x, y);
                if (touchCorner >= 0) {
                    touchMode = MODE_RESIZE;
                } else if (frame.contains(x, y)) {
                    touchMode = MODE_MOVE;
                } else {
                    touchMode = MODE_NONE;
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = (x - lastX) / scale;
                float dy = (y - lastY) / scale;
                lastX = x;
                lastY = y;
                if (touchMode == MODE_MOVE) {
                    moveFrame(dx, dy);
                } else if (touchMode == MODE_RESIZE) {
                    resizeFrame(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = MODE_NONE;
                return true;
        }
        return true;
    }

    private int hitCorner(RectF frame, float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        float reach = dp(24);
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return -1;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * Drags one corner; the opposite corner stays and the ratio is kept.
     */
    private void resizeFrame(float dx, float dy) {
        boolean right = touchCorner == 1 || touchCorner == 2;
        boolean bottom = touchCorner == 2 || touchCorner == 3;
        float anchorX = right ? cropRect.left : cropRect.right;
        float anchorY = bottom ? cropRect.top : cropRect.bottom;
        float cornerX = (right ? cropRect.right : cropRect.left) + dx;
        float cornerY = (bottom ? cropRect.bottom : cropRect.top) + dy;
        float width = Math.max(Math.abs(cornerX - anchorX), Math.abs(cornerY - anchorY) * ratioX / ratioY);
        float maxWidth = Math.min(right ? bitmap.getWidth() - anchorX : anchorX,
                (bottom ? bitmap.getHeight() - anchorY : anchorY) * ratioX / ratioY);
        float minWidth = Math.min(maxWidth, Math.max(dp(48) / scale, dp(48) / scale * ratioX / ratioY));
        width = Math.max(minWidth, Math.min(maxWidth, width));
        float height = width * ratioY / ratioX;
        float left = right ? anchorX : anchorX - width;
        float top = bottom ? anchorY : anchorY - height;
        cropRect.set(left, top, left + width, top + height);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
