/*
 * Screen where the user enters a ten-character device code, typed or filled in from a camera scan,
 * before moving on to Wi-Fi setup. Tapping the scan icon goes through
 * StripeCodeInputActivityPermissionsDispatcher, which opens StripeCodeScanActivity at once, shows
 * this activity's rationale dialog, or asks for the camera permission and opens the scanner when
 * it is granted. The scanner's result is written back into the code field in onActivityResult.
 * Tapping next checks the length and forwards the code plus the incoming in_SearchDeviceActivity
 * value to WlanConnectInputActivity. An alert built in onCreate offers a shortcut to the app's
 * system settings page.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.utils.LogUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class StripeCodeInputActivity extends BaseToolBarActivity implements OnItemClickListener {
    static final int REQUEST_CODE = 1;
    /**
     * Alert that sends the user to the app's system settings; onItemClick and onKeyDown compare
     * against this field and check whether it is showing.
     */
    AlertView cameraAlerView;
    @BindView(R.id.scan_network_prompt)
    TextView scanNetworkPrompt;
    @BindView(R.id.scan_wifi_rl)
    LinearLayout scanWifiRl;
    @BindView(R.id.scan_code_iv)
    ImageView scanCodeIv;
    @BindView(R.id.scan_code_et)
    EditText scanCodeEt;
    @BindView(R.id.device_add_network_bg_rl)
    RelativeLayout deviceAddNetworkBgRl;
    @BindView(R.id.scan_wifi_network_bg)
    ImageView scanWifiNetworkBg;
    @BindView(R.id.scan_wifi_next_btn)
    Button scanWifiNextBtn;
    @BindView(R.id.how_wifi)
    TextView mHowwifi;
    /**
     * Request code for the scanner launch, matched again in onActivityResult.
     */
    private int REQUESTCODE = 1;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutResource() {
        // Layout whose ids the matching view binding looks up.
        return R.layout.activity_scan_wifi;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getString(R.string.prompt);
        String message = getString(R.string.opened_camer);
        // One non-cancel button with this activity as the item listener, so a press on that button
        // reaches onItemClick with a position other than CANCELPOSITION.
        cameraAlerView = new AlertView(title, message, null, null, new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);
        getIntent().getIntExtra("device_type_index", 0);
        // The binding drawable is shown as a placeholder until the animated image loads;
        // DiskCacheStrategy.RESOURCE keeps the decoded resource on disk for later loads.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.binding).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(R.drawable.stn2501_01gif).apply(requestOptions).into(scanWifiNetworkBg);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher opens the scanner when the camera request it issued is granted. The check
        // below then shows a toast whenever the results are not all grants, whatever the request
        // code.
        StripeCodeInputActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            showToast(R.string.opened_camer);
        }
    }

    /**
     * The dispatcher calls this only once the camera permission is held; the scan result comes
     * back through onActivityResult under REQUESTCODE.
     */
    public void pickFromCamera() {
        Intent intent = new Intent(this, StripeCodeScanActivity.class);
        startActivityForResult(intent, REQUESTCODE);
    }

    /**
     * On proceed, the request passed in asks for the permission again, so the allow button brings
     * back the system permission prompt.
     */
    public void showRationaleForCamera(final PermissionRequest request) {
        showRationaleDialog(getString(R.string.operation_requires_camera), request);
    }

    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * Not cancelable, so the user must choose: allow calls proceed on the request, refuse calls
     * cancel.
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    @OnClick({R.id.scan_code_iv, R.id.scan_wifi_next_btn, R.id.how_wifi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_code_iv:
                // The permission check comes first; the scanner opens only once the camera
                // permission is granted, possibly after a rationale dialog and the system prompt.
                StripeCodeInputActivityPermissionsDispatcher.pickFromCameraWithPermissionCheck(this);
                break;
            case R.id.scan_wifi_next_btn:
                String code = scanCodeEt.getText().toString();
                // Exactly ten characters are required: a nine- or eleven-character entry shows a
                // hint toast and stays on this screen.
                if (code.length() != 10) {
                    showToast(R.string.scan_wifi_input_enter_code);
                    return;
                }
                Bundle bundle = new Bundle();
                LogUtil.i("zj_type", getIntent().getIntExtra("in_SearchDeviceActivity", 0) + "");
                // Forwards the value this screen was started with, or 0 if the extra is absent, so
                // the next screen receives the same flag.
                bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                bundle.putString("QR_Code", code);
                openActivity(WlanConnectInputActivity.class, bundle);
                break;

        }
    }

    /**
     * 跳转系统设置页面的权限
     */
    public static void showInstalledAppDetails(Context context, String packageName) {
        // FLAG_ACTIVITY_NEW_TASK is needed because onItemClick passes the application context,
        // which is not an activity, and starting an activity from such a context requires a new
        // task.
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI selects which app's details page the settings screen opens.
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner launch is handled here; a null data intent leaves the field unchanged.
        if (requestCode == REQUESTCODE) {
            if (data != null) {
                Bundle b = data.getExtras();
                // The scanned text arrives under the Result extra and replaces whatever the user
                // had typed.
                String qrcode = b.getString("Result");
                scanCodeEt.setText(qrcode);
            }
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == cameraAlerView) {
            // A press on the alert's button opens the app's settings page and closes the alert.
            if (position != AlertView.CANCELPOSITION) {
                showInstalledAppDetails(getApplicationContext(), getPackageName());
                if (cameraAlerView.isShowing()) {
                    cameraAlerView.dismiss();
                }
            }
        }
        /*如果没点按钮默认点返回的是-1*/
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not the auto-repeats of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cameraAlerView != null && cameraAlerView.isShowing()) {
                cameraAlerView.dismiss();
                // Returning without calling super keeps the default back handling from running, so
                // this press only closes the alert.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    public void showConfigure() {

    }

}
