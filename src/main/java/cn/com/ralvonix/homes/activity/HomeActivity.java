/*
 * Runs the home screen, which shows the signed-in account name, a one-entry menu leading to the
 * heating device list, a settings button and a profile picture. The user can replace the picture
 * by taking or picking a photo and cropping it. initData fills the list and wires the refresh
 * layout and the photo action sheet, while onResume reloads the name and picture from preferences
 * each time the screen comes back to the foreground. Choosing a sheet entry goes through
 * HomeActivityPermissionsDispatcher, which calls pickFromCamera or pickFromGallery either at once
 * or after permission is granted. The result returns through onActivityResult to the cropper
 * manager, and the crop outcome arrives in onCropped or onCropFailed. A handler, shared by
 * onResume and the refresh listener, stops the spinner after a delay.
 */
package cn.com.ralvonix.homes.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.app_setting.SettingActivity;
import cn.com.ralvonix.homes.adapter.HomeAdapter;
import cn.com.ralvonix.homes.adapter.RecycleViewDivider;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.crop.MyCropperManager;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.listener.OnItemActionListener;
import cn.com.ralvonix.homes.utils.DensityUtil;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.jeanboy.cropview.cropper.CropperHandler;
import com.jeanboy.cropview.cropper.CropperParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

public class HomeActivity extends BaseToolBarActivity implements OnItemActionListener, NetworkReturnDataListener, OnItemClickListener, OnDismissListener, CropperHandler {
    public final static String TAG = "HomeActivity";
    public final static String GOOGLE_REFRESH_TYPE = "google_refresh_type";


    @BindView(R.id.display_account_tv)
    TextView accountTv;
    @BindView(R.id.head_portrait_iv)
    ImageView portraitIv;
    @BindView(R.id.systemSetting_iv)
    ImageView systemSettingIv;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private AlertView moreAlert;//更多选项
    private EditText smartUsreNameEt, smartPasswordEt;
    private int mPageNum, mType;
    List<String> list = new ArrayList<>();
    @BindView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Message 1 turns off the refresh spinner; every message is ignored unless the inherited
     * isRuning flag is true, and other what values do nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isRuning) {
                switch (msg.what) {
                    case 1:
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared MyApplication.serverURL to 1 on every resume, the same value
        // OnItemClick sets before opening the device list.
        MyApplication.serverURL = 1;
        String name = (String) PreferencesUtil.getPreferences(this, "username", "");
        accountTv.setText(name);
        // The spinner is shown on each resume, and the handler clears it 1000 ms later through
        // message 1.
        mSwipeRefreshLayout.setRefreshing(true);
        handler.sendEmptyMessageDelayed(1, 1000);
        String imgUrl = (String) PreferencesUtil.getPreferences(this, "headPic", "");
        // The stored URL is used only when it contains a dot, which rules out the empty default.
        // The file name is the text after the last slash: for a/b/head.png it is head.png, and
        // with no slash lastIndexOf returns -1, so the whole string is used. A cached copy in the
        // download directory is decoded; otherwise the picture is downloaded under that name.
        if (imgUrl != null && imgUrl.contains(".")) {
            String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
            File file = new File(MyApplication.downloadFileDir + "/" + fileName);
            if (file.exists()) {
                // If decoding returns null, the portrait keeps whatever image it already had.
                Bitmap bitmap = decodeFile(file, 100, 100);
                if (bitmap != null) {
                    portraitIv.setImageBitmap(bitmap);
                }
            } else {
                downloadFile(imgUrl, fileName);
            }
        }
    }

    @Override
    public void initHeadPic(File file) {
        Bitmap bitmap = decodeFile(file, 100, 100);
        if (bitmap != null) {
            portraitIv.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinner at once on pause instead of waiting for the delayed message from the
        // handler.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void clickNavigation(View v) {
    }

    @Override
    protected void setTitleText() {
    }

    @Override
    protected void initData() {
        String heatingControl = getString(R.string.heanting_control);
        // The list holds a single entry, so position 0 is the only position OnItemClick acts on.
        list.add(heatingControl);
        homeAdapter = new HomeAdapter(list, HomeActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(homeAdapter);
        // The divider is 0.6 dp converted to pixels; on a screen density of 3 that is 1.8 before
        // DensityUtil turns it into an int.
        int height = DensityUtil.dip2px(this, 0.6f);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, height, getResources().getColor(R.color.zj_grey)));
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh only schedules message 1 after 2000 ms, so the gesture shows
                // the spinner for two seconds and then clears it.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
        String take_photo = getString(R.string.esi_camera);
        String choose_photo = getString(R.string.choose_photo);
        String choose_photo_gallery = getString(R.string.choose_photo_gallery);
        String choose_photo_file = getString(R.string.choose_photo_file);
        String cancel = getString(R.string.zj_cancel);
        // The cropper manager receives this activity twice; since the activity implements
        // CropperHandler, the crop callbacks below are where its outcomes are handled.
        MyCropperManager.getInstance().build(this, this);//选择图片、剪切框架初始化
        // The sheet has two entries, camera first and picker second, and onItemClick's positions 0
        // and 1 rely on that order; the activity serves as both the item-click and the dismiss
        // listener.
        moreAlert = new AlertView(null, null, cancel, null,
                new String[]{take_photo,choose_photo}, this, AlertView.Style.ActionSheet, this);
    }

    @OnClick({R.id.systemSetting_iv, R.id.head_portrait_iv})
    public void onClick(View view) {
        // The portrait click shows the sheet built in initData, so initData must have run before
        // this click can be handled.
        switch (view.getId()) {
            case R.id.systemSetting_iv:
                openActivity(SettingActivity.class);
                break;
            case R.id.head_portrait_iv:
                moreAlert.show();
                break;
        }
    }

    @Override
    public void OnItemClick(int position, View v) {
        // Only position 0, the heating-control entry, does anything; it sets serverURL to 1 again
        // before starting HeatDevicesListActivity.
        if (position == 0) {
            MyApplication.serverURL = 1;
            startActivity(new Intent(this, HeatDevicesListActivity.class));
        }
    }

    @Override
    public void OnItemMore(int position) {

    }

    /**
     * 启动到应用商店app详情界面
     *
     * @param appPkg    目标App的包名
     * @param marketPkg 应用商店包名
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        // The store check comes first, so a missing store gives the toast even when the target
        // package is empty; an empty or null target then returns without any message.
        if (!checkInstall(marketPkg)) {
            showToast("Did not find the Google App store");
            return;
        }
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            // Builds a market details URI for the package; a non-empty store package limits the
            // intent to that app. Any failure to start it is caught and only printed.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(Object o) {
        closeKeyboard();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only clicks from the photo sheet are handled. Each choice goes through the dispatcher,
        // which checks or requests permissions before calling pickFromCamera or pickFromGallery.
        if (o == moreAlert) {
            switch (position) {
                case 0://拍照
                    HomeActivityPermissionsDispatcher.pickFromCameraWithPermissionCheck(this);
                    break;
                case 1:
                    HomeActivityPermissionsDispatcher.pickFromGalleryWithPermissionCheck(this);
                    break;
            }
        }

    }

    @Override
    public CropperParams getCropperHandlerParams() {
        return new CropperParams(1, 1);
    }

    @Override
    public void onCropped(Uri uri) {
        try {
            // Reads the cropped image from the returned URI; on IOException the error is printed
            // and neither the picture nor a toast appears.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            portraitIv.setImageBitmap(bitmap);
            showToast(R.string.Change_avatar_success);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {
        showToast(R.string.Failed_change_Avatar);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher resumes the pick only when every permission was granted; the toast below
        // appears whenever that check fails, whatever the request code.
        HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (!PermissionUtils.verifyPermissions(grantResults)) {
            showToast(R.string.opened_camer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, so the camera and gallery results started by the
        // pick methods below reach the same cropper manager.
        MyCropperManager.getInstance().handlerResult(requestCode, resultCode, data);
    }

    // 拍照和操作相机
    public void pickFromCamera() {
        // Called by the dispatcher only once the camera and both storage permissions are held,
        // either already or just granted.
        MyCropperManager.getInstance().pickFromCamera();
    }

    // 读取存储空间
    public void pickFromGallery() {
        // Called by the dispatcher only once both storage permissions are held.
        MyCropperManager.getInstance().pickFromGallery();
    }

    /**
     * Shown by the dispatcher when the system says a rationale is due; the request object carries
     * the retry.
     */
    public void showRationaleForCamera(PermissionRequest request) {
        showRationaleDialog(getString(R.string.operation_requires_camera), request);
    }

    public void showRationaleForPick(PermissionRequest request) {
        showRationaleDialog(getString(R.string.operation_requires_memory), request);
    }

    void onCameraDenied() {
        Toast.makeText(this, R.string.permission_camera_denied, Toast.LENGTH_SHORT).show();
    }

    void onCameraNeverAskAgain() {
        Toast.makeText(this, R.string.permission_camera_never_askagain, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示拒绝再次申请权限
     *
     * @param message 对话框内容
     * @param request 许可要求
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be dismissed, so the user must pick a button: Allow calls proceed,
        // which asks the system again for the same permissions, and Refuse calls cancel, after
        // which the pick does not continue.
        new AlertDialog.Builder(getActivity()).
                setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                }).setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).setMessage(message).show();
    }

    private void closeKeyboard() {


    }

    @Override
    public Activity getActivity() {
        // Serves as the dialog context in showRationaleDialog.
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the photo sheet is showing only closes the sheet and is
        // consumed; key repeats, and presses with no sheet open, fall through to normal back
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (moreAlert != null && moreAlert.isShowing()) {
                moreAlert.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccessful(Object data, int requestType, boolean isMoreData, String requestData) {

    }

    @Override
    public void onError(int requestCode, String message, int requestType, boolean isMoreData, String requestData) {

    }

    @Override
    public void onNotData(int requestType, boolean isMoreData, String requestData) {

    }
}
