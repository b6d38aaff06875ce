/*
 * Collects the Wi-Fi SSID and password a device should join during add-device setup, then forwards
 * both to a setup step chosen by MyApplication.device_index and the selected mode button. The SSID
 * field is filled from the phone's current connection on resume, on a mode change, and from a
 * NETWORK_STATE_CHANGED_ACTION receiver that is registered in onResume and unregistered in
 * onPause. When the SSID can't be read, location permission and location services are requested
 * through the generated permissions dispatcher. Remembered SSID/password pairs are kept as one
 * Base64 string of a Java-serialized list in SharedPreferences. checkRecordIdentical uses that
 * list to pre-fill the password, and nextStep updates and saves it before navigating.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.add_devices.ap.DeviceConfiStep04Activity;
import cn.com.ralvonix.homes.activity.add_devices.ap.DeviceConfiStepApActivity;
import cn.com.ralvonix.homes.activity.add_devices.ap.Rtp6DeviceConfiStep05Activity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.WifiInfo;
import cn.com.ralvonix.homes.utils.NetUtils;
import cn.com.ralvonix.homes.utils.WifiUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class WlanConnectInputActivity extends BaseToolBarActivity implements OnItemClickListener {

    @BindView(R.id.wifi_name_tv)
    EditText wifiNameTv;
    @BindView(R.id.select_wifi_ib)
    ImageButton selectWifiIb;
    @BindView(R.id.wifi_pwd_et)
    EditText wifiPwdEt;
    @BindView(R.id.content_next_btn)
    Button contentNextBtn;
    @BindView(R.id.config_network_desc)
    TextView configNetworkDesc;
    /**
     * Show-password toggle handled in onCheckedChanged; checked switches the field to
     * visible-password input.
     */
    @BindView(R.id.cbLaws)
    CheckBox switchPwd;
    @BindView(R.id.quick_config)
    RadioButton mConfigQuickBtn;
    @BindView(R.id.hotspot_config)
    RadioButton mConfigHotspot;
    @BindView(R.id.mode_rl)
    RadioGroup radioGroup;
    @BindView(R.id.scan_wifi_network_bg)
    ImageView scanWifiNetworkBg;
    @BindView(R.id.ap_tip)
    TextView ap_tip;
    /**
     * "Remember password" box: resetRecord reads it to decide whether to store, update or drop the
     * record for the SSID, and checkRecordIdentical checks or unchecks it.
     */
    @BindView(R.id.next_record_pwd_rb)
    CheckBox recordPwdRb;
    @BindView(R.id.wifi_top_rl)
    RelativeLayout wifiTopRl;
    @BindView(R.id.wifi_name_rl)
    RelativeLayout wifiNameRl;
    private IntentFilter mFilter;
    private BroadcastReceiver mReceiver;
    /**
     * Last SSID read from NetUtils; null, empty and "<unknown ssid>" are each treated as "could
     * not read the SSID".
     */
    private String workSSID;
    private String workSSIDPsw;
    /**
     * Remembered records in memory, replaced by each readWifiInfo call, changed by resetRecord and
     * written back by SaveWifiInfo. It is first loaded in onResume before any lookup runs.
     */
    public List<WifiInfo> wifiInfos;
    public ArrayList<WifiConfiguration> wifiList;
    /**
     * Assigned only in show5GWiFi; onItemClick and onKeyDown compare against it, so both do
     * nothing for this alert until it has been created.
     */
    AlertView mAlertViewLogOut;
    private AlertDialog create;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_content_wlan;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onResume's readWifiInfo call, which clears it.
        wifiList = new ArrayList<>();
        initView();
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.choose_network);// wlan 联网编辑页面
    }

    @Override
    protected void clickNavigation(View v) {
        WlanConnectInputActivity.this.finish();
    }

    @OnCheckedChanged({R.id.cbLaws, R.id.hotspot_config, R.id.next_record_pwd_rb, R.id.quick_config})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String pwd;
        switch (compoundButton.getId()) {
            case R.id.cbLaws://显示密码
                // Changing the input type can move the cursor, so the text is captured first and
                // the cursor is put back at its end.
                pwd = wifiPwdEt.getText().toString();
                if (isChecked)
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    wifiPwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                wifiPwdEt.setSelection(pwd.length());
                break;

            case R.id.hotspot_config://ap模式
                // In hotspot mode the SSID is auto-filled only when the field is empty, so a name
                // the user typed is kept. Quick mode below always overwrites it with the current
                // SSID.
                if (isChecked) {
                    scanWifiNetworkBg.setImageResource(R.drawable.device_02_bind_ap);
                    // The AP tip is shown only for device_index 0, which matches the rule in
                    // onResume.
                    if (MyApplication.device_index == 0) {
                        ap_tip.setVisibility(View.VISIBLE);
                    }
                    if (wifiNameTv.getText().toString().trim().length() == 0) {
                        workSSID = NetUtils.getCurentWifiSSID(this);
                        wifiInfos = readWifiInfo();
                        // Android reports "<unknown ssid>" when the SSID can't be read, which
                        // typically happens without location access, so that value is never put
                        // into the field.
                        if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                            wifiNameTv.setText(workSSID);
                            checkRecordIdentical(workSSID);//判断是否在已有记录中
                        }
                    }
                }
                break;

            case R.id.quick_config://smartConfig模式
                if (isChecked) {
                    scanWifiNetworkBg.setImageResource(R.drawable.device_02_bind);//读取当前wifi的ssid
                    ap_tip.setVisibility(View.INVISIBLE);
                    workSSID = NetUtils.getCurentWifiSSID(this);
                    wifiInfos = readWifiInfo();
                    if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                        wifiNameTv.setText(workSSID);
                        checkRecordIdentical(workSSID);//判断是否在已有记录中
                    }
                }
                break;
        }
    }

    @OnClick({R.id.select_wifi_ib, R.id.content_next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_wifi_ib:
                //选择路有其他wifi
                WifiUtils.userOtherWifi(this);
                break;
            case R.id.content_next_btn:
                //下一步获得wifi名称和密码
                if (!NetUtils.isWifiConnected(this) && mConfigQuickBtn.isChecked()) {
                    showToast("Wireless network not connected");
                    return;
                }
                String SSId = wifiNameTv.getText().toString();
                // An empty SSID usually means it could not be read, so the permission and location
                // flow is retried before the user tries again.
                if (TextUtils.isEmpty(SSId)) {
                    Toast.makeText(this, "ssid is not", Toast.LENGTH_SHORT).show();
                    getPermission();
                    return;
                }
                nextStep(SSId);
                break;
        }
    }

    /**
     * 保存wilan的名字和密码
     */
    public void nextStep(String SSId) {
        // Order matters: resetRecord edits wifiInfos, SaveWifiInfo stores the whole list, then
        // navigation runs. The stored password is untrimmed while the forwarded one is trimmed: "
        // abc " is saved as " abc " but sent as "abc".
        WifiInfo info = new WifiInfo(SSId, wifiPwdEt.getText().toString());
        resetRecord(info);
        SaveWifiInfo();
        startActivity();
    }

    private void startActivity() {
        String SSId = wifiNameTv.getText().toString();
        String wifi_pwd = wifiPwdEt.getText().toString().trim();
        // Reuses the intent this activity was started with, so its existing extras carry over;
        // setClass only changes the target and putExtras merges the new keys.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("SSId", SSId);
        bundle.putString("wifi_pwd", wifi_pwd);
        // QR_Code is copied explicitly and defaults to "" when the starting intent has extras
        // without it.
        if (getIntent().getExtras() != null) {
            bundle.putString("QR_Code", getIntent().getExtras().getString("QR_Code", ""));
        }

        // Routing: device_index 4 goes to DeviceConfiStep04Activity when the hotspot button is
        // checked, otherwise to Rtp6DeviceConfiStep05Activity. Every other index goes to
        // DeviceConfiStepApActivity or SearchDeviceActivity. For index 4 onResume relabels the two
        // buttons.
        if (MyApplication.device_index == 4) {
            if (mConfigHotspot.isChecked()) {
                intent.setClass(this, DeviceConfiStep04Activity.class);
            } else {
                intent.setClass(this, Rtp6DeviceConfiStep05Activity.class);
            }
        } else {
            if (mConfigHotspot.isChecked()) {
                intent.setClass(this, DeviceConfiStepApActivity.class);
            } else {
                intent.setClass(this, SearchDeviceActivity.class);//smartConfig 搜索设备
            }
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //配置模式
        mConfigQuickBtn.setText(R.string.hosopt_quick_config);
        mConfigHotspot.setText(R.string.hosopt_hotspot_config);
        // Index values other than 0, 1, 2, 3, 4 and 6 leave these views as the layout defines
        // them.
        if (MyApplication.device_index == 0) {
            radioGroup.setVisibility(View.VISIBLE);
            scanWifiNetworkBg.setVisibility(View.VISIBLE);
            if (mConfigHotspot.isChecked()) {
                ap_tip.setVisibility(View.VISIBLE);
            } else {
                ap_tip.setVisibility(View.INVISIBLE);
            }
        } else if (MyApplication.device_index == 6) {
            radioGroup.setVisibility(View.INVISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);

        } else if (MyApplication.device_index == 1 || MyApplication.device_index == 2) {
            radioGroup.setVisibility(View.VISIBLE);
            ap_tip.setVisibility(View.INVISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);
        } else if (MyApplication.device_index == 3) {
            radioGroup.setVisibility(View.INVISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);
        } else if (MyApplication.device_index == 4) {
            radioGroup.setVisibility(View.VISIBLE);
            scanWifiNetworkBg.setVisibility(View.INVISIBLE);
            ap_tip.setVisibility(View.INVISIBLE);
            mConfigQuickBtn.setText(R.string.hosopt_hotspot_config);
            mConfigHotspot.setText(R.string.hosopt_ez_config);
        }
        // 进来初始化wifi
        workSSID = NetUtils.getCurentWifiSSID(this);
        // A new receiver is built and registered on each resume and paired with the unregister in
        // onPause, so exactly one is registered while the screen is in front.
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo mNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // On disconnect the SSID field is cleared, and checkRecordIdentical("") clears
                    // the password and unchecks remember unless a record named "" exists.
                    if (mNetworkInfo != null && mNetworkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        //update stata,if disconnect
                        wifiNameTv.setText("");
                        checkRecordIdentical("");
                    } else if (mNetworkInfo != null && mNetworkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        workSSID = NetUtils.getCurentWifiSSID(WlanConnectInputActivity.this);
                        wifiInfos = readWifiInfo();
                        // Same fill rule as onCheckedChanged: hotspot mode fills only an empty
                        // field, other modes always overwrite it.
                        if (mConfigHotspot.isChecked()) {
                            if (wifiNameTv.getText().toString().trim().length() == 0) {
                                if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                                    wifiNameTv.setText(workSSID);
                                    checkRecordIdentical(workSSID);//判断是否在已有记录中
                                }
                            }
                        } else {
                            if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                                wifiNameTv.setText(workSSID);
                                checkRecordIdentical(workSSID);//判断是否在已有记录中
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(mReceiver, mFilter);//注册广播

        // The records must be loaded before checkRecordIdentical walks them; if the SSID is
        // unreadable, the permission flow runs instead.
        wifiInfos = readWifiInfo();
        if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
            wifiNameTv.setText(workSSID);
            checkRecordIdentical(workSSID);//判断是否在已有记录中
        } else {
            getPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registerReceiver in onResume; without it, a second resume would leave an
        // extra receiver registered.
        unregisterReceiver(mReceiver);//取消响应 广播
    }

    /**
     * 读取WIFI
     */
    public List<WifiInfo> readWifiInfo() {
        // Only resets wifiList; the returned records come from preferences, not from this list.
        wifiList.clear();
        SharedPreferences sharedPreferences = getSharedPreferences("wifiInfos", Activity.MODE_PRIVATE);
        String infos = sharedPreferences.getString("wifiList", "");
        // String2SceneList gives null for missing, empty or undecodable data, and an empty
        // ArrayList is returned instead so callers can always iterate and add.
        List storedList = String2SceneList(infos);
        if (storedList == null) {
            return new ArrayList();
        } else {
            return storedList;
        }
    }

    /**
     * 提取数据
     */
    public List String2SceneList(String str) {
        // Null or empty input returns null at once. Deserialization errors in the caught types are
        // printed and also give null.
        List list = null;
        if (str != null) {
            if (str.length() == 0) {
                return null;
            }
        } else {
            return null;
        }
        try {
            byte[] mobileBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // Unchecked cast; the elements are used as WifiInfo by resetRecord and
            // checkRecordIdentical, which read their name field.
            list = (List) ois.readObject();
            ois.close();
        } catch (StreamCorruptedException e) {

            e.printStackTrace();
        } catch (OptionalDataException e) {

            e.printStackTrace();
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return list;
    }


    /**
     * 用于保存WIFI
     */
    public void SaveWifiInfo() {
        SharedPreferences sharedPreferences = getSharedPreferences("wifiInfos",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() wipes every key in the "wifiInfos" file before the single "wifiList" key is
        // written.
        editor.clear();
        // If serialization fails this stores "", which readWifiInfo later reads back as an empty
        // list, so every record is lost.
        editor.putString("wifiList", SceneList2String(wifiInfos));
        // commit() writes synchronously, so the records are saved before nextStep starts the next
        // activity.
        editor.commit();
    }

    /**
     * 将列表序列化为Base64字符串
     */
    public String SceneList2String(List mobileScenes) {

        // Stays "" when writeObject throws; any element that is not Serializable causes a
        // NotSerializableException, which is an IOException.
        String encoded = "";
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            oos = new ObjectOutputStream(baos);

            oos.writeObject(mobileScenes);

            encoded = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return encoded;
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Handles only the 5G alert. The non-cancel button opens Wi-Fi selection. Cancel continues
        // with the current SSID like the Next button, but without the Wi-Fi-connected check.
        if (o == mAlertViewLogOut) {
            if (position != AlertView.CANCELPOSITION) {
                WifiUtils.userOtherWifi(this);
            } else if (position == AlertView.CANCELPOSITION) {
                String SSId = wifiNameTv.getText().toString();
                if (TextUtils.isEmpty(SSId)) {
                    Toast.makeText(this, "ssid is not", Toast.LENGTH_SHORT).show();
                    getPermission();
                    return;
                }
                nextStep(SSId);
            }
        }
    }

    /**
     * 重置wifi记录
     */
    public void resetRecord(WifiInfo info) {
        // Matches by exact name and acts only on the first match. With remember checked the
        // password is updated, otherwise the record is removed. An unmatched name is appended only
        // when remember is checked. Example: records [A], saving B unchecked leaves [A], saving A
        // unchecked leaves [].
        for (int i = 0; i < wifiInfos.size(); i++) {
            if (info.name.equals(wifiInfos.get(i).name)) {
                if (recordPwdRb.isChecked()) {
                    wifiInfos.get(i).setPwd(info.pwd);
                } else {
                    wifiInfos.remove(i);
                }
                return;
            }
        }
        if (recordPwdRb.isChecked()) {
            wifiInfos.add(info);
        }
    }

    /**
     * 查询是否已经存在 点开图标是否已选中
     */
    public boolean checkRecordIdentical(String name) {
        //查询所有连过wifi
        for (int i = 0; i < wifiInfos.size(); i++) {
            //如果链接wifi一样
            if (name.equals(wifiInfos.get(i).name)) {
                // On the first exact name match the saved password is filled in, remember is
                // checked and focus moves to Next. Callers in this file ignore the returned
                // boolean.
                wifiPwdEt.setText(wifiInfos.get(i).getPwd());
                recordPwdRb.setChecked(true);
                contentNextBtn.requestFocus();
                return true;
            }
        }
        // With no match the password and remember box are reset and focus goes to the password
        // field for typing.
        wifiPwdEt.setText("");
        recordPwdRb.setChecked(false);
        wifiPwdEt.requestFocus();
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores auto-repeated key events. Back first dismisses the 5G alert
        // if it is showing and falls through to the default handling otherwise.
        int repeatCount = event.getRepeatCount();
        if (keyCode == KeyEvent.KEYCODE_BACK && repeatCount == 0) {
            if (mAlertViewLogOut != null && mAlertViewLogOut.isShowing()) {
                mAlertViewLogOut.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 有些手机获取不了ssid  必须授权gps权限  才能获取SSID
     */
    public void getPermission() {
        // Below Android N nothing happens here. With both location permissions granted, only the
        // location-services check runs. Otherwise the generated dispatcher requests both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // 进来初始化wifi
                openGPS();
                return;
            } else {
                //如果 进来 没有授权 并没有gps mReceiver 方法内workSSID会取不到 不能初始化wifi
                WlanConnectInputActivityPermissionsDispatcher.getPermissionSuccessfulWithPermissionCheck(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the generated dispatcher call getPermissionSuccessful or one
        // of the failure handlers below.
        WlanConnectInputActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionSuccessful() {
        // Re-reads the SSID now that permission is held; if it is still unreadable, location
        // services are probably off, so openGPS prompts for them. The field is then filled with
        // the same mode rule as elsewhere.
        workSSID = NetUtils.getCurentWifiSSID(this);
        if (workSSID == null || workSSID.equals("<unknown ssid>") || workSSID.length() <= 0) {
            openGPS();
        }
        wifiInfos = readWifiInfo();
        if (mConfigHotspot.isChecked()) {
            if (wifiNameTv.getText().toString().trim().length() == 0) {
                if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                    wifiNameTv.setText(workSSID);
                    checkRecordIdentical(workSSID);//判断是否在已有记录中
                }
            }
        } else {
            if (workSSID != null && !workSSID.equals("<unknown ssid>") && workSSID.length() > 0) {
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);//判断是否在已有记录中
            }
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionFail(PermissionRequest request) {
        // Rationale, denial and never-ask-again each show the same dialog leading to the app's
        // settings page.
        openPermision();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionFailAsk() {
        openPermision();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void getPermissionFailNotAsk() {
        openPermision();
    }

    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        // NEW_TASK is added because the intent opens a Settings screen. On GINGERBREAD and later
        // it opens the app-details screen for the URI "package:<this app's package>". The
        // FROYO-and-older branch targets the legacy InstalledAppDetails component by name.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return intent;
    }


    public void openGPS() {
        // The dialog appears only when WifiUtils reports location services off. OK opens the
        // system location settings and Cancel only closes the dialog.
        boolean gpsIsOPen = WifiUtils.checkGPSIsOpen(null, this);
        if (!gpsIsOPen) {
            new AlertDialog.Builder(this).setTitle("Enable Location")
                    .setMessage("Need a location service to configure the thermostat network,Please enable in settings Then return to the SmartTherm app")
                    .setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).setNegativeButton(R.string.zj_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }


    public void openPermision() {
        // Shown on every call; OK opens this app's settings page built by
        // getAppDetailSettingIntent.
        new AlertDialog.Builder(this).setTitle("Enable Location Permissions")
                .setMessage("Location service is required to configure the thermostat network, you need to turn on location permissions, and then return to the SmartTherm app")
                .setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 转到应用详情设置界面，用户开启权限
                        Intent intent = getAppDetailSettingIntent();
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.zj_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    public void initView() {
        //用户说明
        if (MyApplication.device_index == 2 || MyApplication.device_index == 4) {
            configNetworkDesc.setText(R.string.wifi_prompt_24_5g);
        }
    }

    private void show5GWiFi() {
        // Builds the alert that onItemClick and onKeyDown compare against. Its single extra button
        // is a non-cancel position, which leads to Wi-Fi selection, while the cancel button
        // continues with the current SSID.
        mAlertViewLogOut = new AlertView(null, getString(R.string.config_wifi_5g_warn), getString(R.string.ez_notSupport_5G_continue), null, new String[]{getString(R.string.config_wifi_switch)}, this, AlertView.Style.Alert, this, 20, 20, 20, 18);
        mAlertViewLogOut.show();
    }

}
