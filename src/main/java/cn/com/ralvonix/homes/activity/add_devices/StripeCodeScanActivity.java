/*
 * Runs a zxing-based camera scan screen on top of BaseCaptureActivity. onCreate caches the preview
 * surface and overlay view. onResume hands the base class's cameraManager to the overlay and wires
 * the flash toggle, and onPause turns the flash off through the same manager. When the base class
 * calls dealDecode with a result, the screen calls the base beep/vibrate helper. It then returns
 * the decoded text to its caller and closes.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import cn.com.ralvonix.homes.R;

import com.google.zxing.Result;
import com.google.zxing.client.android.AutoScannerView;
import com.google.zxing.client.android.BaseCaptureActivity;

public class StripeCodeScanActivity extends BaseCaptureActivity {

    private static final String TAG = StripeCodeScanActivity.class.getSimpleName();
    private SurfaceView surfaceView;
    private AutoScannerView autoScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_capture);
        surfaceView = findViewById(R.id.preview_view);
        autoScannerView = findViewById(R.id.autoscanner_view);
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, after super.onResume() has run, so the overlay gets whatever
        // cameraManager the base class holds at that point.
        autoScannerView.setCameraManager(cameraManager);
        TextView flash = findViewById(R.id.switch_flash_tv);
        flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraManager.flashHandler();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraManager.closeCamereFash();
    }

    @Override
    public SurfaceView getSurfaceView() {
        // super.onCreate runs before onCreate stores the field, so a call that arrives earlier
        // still finds the view by looking it up directly.
        return surfaceView == null ? (SurfaceView) findViewById(R.id.preview_view) : surfaceView;
    }

    @Override
    public void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        Log.i(TAG, "dealDecode ~~~~~ " + rawResult.getText() + " " + barcode + " " + scaleFactor);
        playBeepSoundAndVibrate(true, false);
        Intent in = new Intent();
        in.putExtra("Result", rawResult.getText());
        // The caller must check result code 2 and read the text from the "Result" extra; no other
        // code or key is sent.
        setResult(2, in);
        finish();
    }
}
