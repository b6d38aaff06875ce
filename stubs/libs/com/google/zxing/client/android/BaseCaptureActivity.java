// Stand-in for the scanner library's capture screen base (com.google.zxing.client.android
// .BaseCaptureActivity). While the screen is in front it decodes a frame every half second
// through the camera manager and hands the first code it finds to dealDecode on the main thread.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class BaseCaptureActivity extends Activity {

    private static final long FRAME_INTERVAL = 500L;

    protected CameraManager cameraManager;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Nothing in this stub calls this method, so the surface never shows a camera preview, unlike
     * the library, which runs the camera preview on it.
     */
    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        cameraManager.startPreview();
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        decodeHandler.post(decodeFrame);
    }

    @Override
    protected void onPause() {
        cameraManager.stopPreview();
        if (decodeThread != null) {
            decodeHandler.removeCallbacks(decodeFrame);
            decodeThread.quit();
            decodeThread = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private final Runnable decodeFrame = new Runnable() {
        @Override
        public void run() {
            final CameraManager manager = cameraManager;
            if (!manager.isPreviewing()) {
                return;
            }
            final Bitmap frame = manager.takeFrame();
            final Result result = frame == null ? null : manager.decode(frame);
            if (result == null) {
                Handler h = decodeHandler;
                if (h != null) {
                    h.postDelayed(this, FRAME_INTERVAL);
                }
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (manager.isPreviewing() && !isFinishing()) {
                        manager.stopPreview();
                        dealDecode(result, frame, 1f);
                    }
                }
            });
        }
    };

    public void playBeepSoundAndVibrate(boolean beep, boolean vibrate) {
        if (beep) {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 300);
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }
}
