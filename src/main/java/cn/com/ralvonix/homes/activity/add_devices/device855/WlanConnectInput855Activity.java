/*
 * Collects the Wi-Fi name and password that a device will be configured with, then opens the next
 * setup screen, which is chosen by MyApplication.device_index and the quick/hotspot radio buttons.
 * On each resume it registers a network-state receiver, loads the saved name/password records from
 * SharedPreferences and pre-fills the SSID from the phone's current connection; if the SSID cannot
 * be read, it goes through the location permission flow. Permission results come back through
 * WlanConnectInput855ActivityPermissionsDispatcher into getPermissionSuccessful or the failure
 * methods. The shared list wifiInfos is replaced by readWifiInfo before it is used, edited by
 * resetRecord on Next, and written back by SaveWifiInfo. A dialog listing saved network
 * configurations can also fill the name field.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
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
import cn.com.ralvonix.homes.activity.add_devices.SearchDeviceActivity;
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

import permissions.dispatcher.PermissionRequest;

/**
 * 设置wifi SSID密码
 */
public class WlanConnectInput855Activity extends BaseToolBarActivity
        implements OnItemClickListener {
    @BindView(R.id.wifi_name_tv)
    EditText wifiNameTv;
    @BindView(R.id.wifi_pwd_et)
    EditText wifiPwdEt;
    @BindView(R.id.cbLaws)
    CheckBox switchPwd;
    @BindView(R.id.wifi_name_rl)
    RelativeLayout wifiNameRl;
    @BindView(R.id.wifi_top_rl)
    RelativeLayout wifiTopRl;
    @BindView(R.id.select_wifi_ib)
    ImageButton selectWifiIb;
    @BindView(R.id.next_record_pwd_rb)
    CheckBox recordPwdRb;
    @BindView(R.id.content_next_btn)
    Button contentNextBtn;
    @BindView(R.id.scan_wifi_network_bg)
    ImageView scanWifiNetworkBg;
    @BindView(R.id.quick_config)
    RadioButton mConfigQuickBtn;
    @BindView(R.id.hotspot_config)
    RadioButton mConfigHotspot;
    @BindView(R.id.mode_rl)
    RadioGroup radioGroup;
    @BindView(R.id.ap_tip)
    TextView ap_tip;
    @BindView(R.id.config_network_desc)
    TextView configNetworkDesc;

    /**
     * Deduplicated saved network configurations shown in the selection dialog; the row click
     * handler indexes into it by list position, so it must hold the same entries, in the same
     * order, that the adapter copied.
     */
    public ArrayList<WifiConfiguration> wifiList;

    /**
     * 当前连接的wifi,可能是空，地址
     */
    private String workSSID;
    private String workSSIDPsw;

    /**
     * wifi信息
     */
    public List<WifiInfo> wifiInfos;

    /**
     * 列表弹窗
     */
    AlertView alertView;
    private AlertDialog create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because onResume, which runs after onCreate, calls readWifiInfo, and that
        // method calls clear() on this list.
        wifiList = new ArrayList<WifiConfiguration>();
    }

    /**
     * A new receiver and filter are built on every onResume, and onPause unregisters that
     * receiver, so registrations stay paired.
     */
    private BroadcastReceiver mReceiver;
    private IntentFilter mFilter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_content_wlan_us;
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.choose_network);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @OnClick({R.id.select_wifi_ib, R.id.content_next_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the system Wi-Fi settings; when the user comes back, onResume reads the
            // connected SSID again.
            case R.id.select_wifi_ib:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.content_next_btn://点击下一步
                //判断当前wifi是否连接，防御错误操作
                if (!NetUtils.isWifiConnected(this)) {
                    if (mConfigQuickBtn.isChecked()) {
                        showToast("Wireless network not connected");
                        return;
                    }
                }

                final String ssid = wifiNameTv.getText().toString();
                final String pwd = wifiPwdEt.getText().toString();
                // With no SSID, the permission flow is retried, because it may fill the field from
                // the current network.
                if (TextUtils.isEmpty(ssid)) {
                    Toast.makeText(this, "ssid is not", Toast.LENGTH_SHORT).show();
                    getPermission();
                    return;
                }
                WifiInfo info=new WifiInfo(ssid, pwd);
                // Order matters: resetRecord edits the in-memory list loaded in onResume,
                // SaveWifiInfo then persists the whole list, and only afterwards is the next
                // screen started.
                resetRecord(info);
                SaveWifiInfo();
                startActivity();

                break;
            default:
                break;
        }
    }

    private void startActivity() {
        // The forwarded password is trimmed, so " abc " is sent as "abc", while resetRecord stored
        // the text as typed.
        String pwd = wifiPwdEt.getText().toString().trim();
        String ssid = wifiNameTv.getText().toString();
        // Reuses the intent this screen was started with, so its existing extras travel on
        // together with the new ones.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("SSId", ssid);
        bundle.putString("wifi_pwd", pwd);
        if (getIntent().getExtras() != null) {
            // Copies QR_Code forward, or "" when the incoming extras lack it.
            bundle.putString("QR_Code",getIntent().getExtras().getString("QR_Code",""));
        }
        // Device indexes 5 and 6 support both modes: hotspot goes to the AP steps and quick goes
        // to device search. Every other index goes to the Rtp6 step, and for those the radio group
        // is hidden in onResume.
        if (MyApplication.device_index==5||MyApplication.device_index==6) {
            if (mConfigHotspot.isChecked()){
                intent.setClass(this, DeviceConfiStepApActivity.class);
            }else {
                intent.setClass(this, SearchDeviceActivity.class);
            }
        } else {
            intent.setClass(this, Rtp6DeviceConfiStep05Activity.class);
        }
        // putExtras merges the bundle into the reused intent, so SSId and wifi_pwd replace any
        // same-named incoming values.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The mode choice is shown only for device indexes 5 and 6; INVISIBLE keeps its layout
        // space.
        if (MyApplication.device_index==5||MyApplication.device_index==6) {
            radioGroup.setVisibility(View.VISIBLE);
        }else {
            radioGroup.setVisibility(View.INVISIBLE);
        }
        // 当前连接wifi
        this.workSSID = NetUtils.getCurentWifiSSID(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo info = intent
                            .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null) {
                        // On disconnect, the name is cleared and checkRecordIdentical("") normally
                        // clears the password and unticks "remember". onClick refuses an empty
                        // SSID, so this screen adds no record with an empty name.
                        if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                            wifiNameTv.setText("");
                            checkRecordIdentical("");
                        } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                            workSSID = NetUtils.getCurentWifiSSID(WlanConnectInput855Activity.this);
                            //读取保存数据
                            wifiInfos = readWifiInfo();
                            // In hotspot mode a name the user has already typed is kept; quick
                            // mode always overwrites it with the connected SSID.
                            if (mConfigHotspot.isChecked()) {
                                String name = wifiNameTv.getText().toString().trim();
                                if (name.length() == 0) {
                                    // "<unknown ssid>" is the placeholder the platform reports
                                    // when the SSID cannot be read, so it is treated like a
                                    // missing name.
                                    if (workSSID != null
                                            && !workSSID.equals("<unknown ssid>")
                                            && workSSID.length() > 0) {
                                        wifiNameTv.setText(workSSID);
                                        checkRecordIdentical(workSSID);
                                    }
                                }
                            } else {
                                if (workSSID != null
                                        && !workSSID.equals("<unknown ssid>")
                                        && workSSID.length() > 0) {
                                    wifiNameTv.setText(workSSID);
                                    checkRecordIdentical(workSSID);
                                }
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(mReceiver, mFilter);
        //读取保存数据
        wifiInfos = readWifiInfo();
        // With a readable SSID, the field and saved password are filled directly. Otherwise the
        // permission flow runs, which may read the SSID after a grant or prompt for location
        // services.
        if (workSSID != null
                && !workSSID.equals("<unknown ssid>")
                && workSSID.length() > 0) {
            wifiNameTv.setText(workSSID);
            checkRecordIdentical(workSSID);
        } else {
            getPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume creates a fresh receiver, so this
        // one must be released here.
        unregisterReceiver(mReceiver);
    }

    /**
     * 读取配置
     *
     * @return 返回配置信息
     */
    public List<WifiInfo> readWifiInfo() {
        // Loads the "wifiList" string from the "wifiInfos" preferences and decodes it. A missing
        // or undecodable value yields an empty, mutable list, so callers can iterate and add
        // without null checks. Each call returns a new list and discards unsaved in-memory edits.
        wifiList.clear();
        SharedPreferences sp = getSharedPreferences("wifiInfos",
                Context.MODE_PRIVATE);
        String infos = sp.getString("wifiList", "");
        List<WifiInfo> storedList = String2SceneList(infos);
        if (storedList == null) {
            storedList = new ArrayList<>();
        }
        return storedList;
    }

    /**
     * 转换
     *
     * @param str 输入字符串
     * @return 返回集合
     */
    public List String2SceneList(String str) {
        // Null or empty input returns null, which readWifiInfo turns into an empty list.
        if (str == null || str.length() == 0) {
            return null;
        }
        List list = null;
        try {
            // Reverses SceneList2String: Base64 text is decoded to bytes, then Java-deserialized.
            // Any caught exception is printed and leaves list as null.
            byte[] mobileBytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);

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
     * 保存wifi信息
     */
    public void SaveWifiInfo() {
        // editor.clear() removes every key in this preferences file, so it holds only "wifiList"
        // afterwards. commit() writes synchronously before the next screen is started.
        SharedPreferences sp = getSharedPreferences("wifiInfos",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.putString("wifiList", SceneList2String(this.wifiInfos));
        editor.commit();
    }

    /**
     * 转换方法
     *
     * @param saveList 输入
     * @return 字符串
     */
    public String SceneList2String(List saveList) {//将一个list转换成一个String
        // Java-serializes the list, whose elements must be Serializable, then Base64-encodes it.
        // On IOException it returns "", which readWifiInfo later reads as no records.
        String encoded = "";
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(saveList);

            byte[] mobileAsBytes = byteArrayOutputStream.toByteArray();
            // Base64.DEFAULT is the same flag String2SceneList decodes with.
            encoded = new String(Base64.encode(mobileAsBytes, Base64.DEFAULT));
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 更新记录
     *
     * @param wi wifiinfo类
     */
    // 重设密码记录
    public void resetRecord(WifiInfo wi) {
        // Matches records by exact name and handles only the first match, returning at once so
        // removal never shifts indexes mid-loop. Example: with [A:1], submitting A with password 2
        // and "remember" ticked gives [A:2]; unticked gives []; submitting B ticked gives [A:1,
        // B:2].
        for (int i = 0; i < this.wifiInfos.size(); i++) {
            if (wi.name.equals(this.wifiInfos.get(i).name)) {
                if (this.recordPwdRb.isChecked()) {
                    // 如果已经记录密码，更新密码
                    this.wifiInfos.get(i).setPwd(wi.pwd);
                } else {
                    // 否则，删除现在的记录
                    this.wifiInfos.remove(i);
                }
                return;
            }
        }
        // 如果没有记录
        if (this.recordPwdRb.isChecked()) {
            // 加入新的用户密码索引
            this.wifiInfos.add(wi);
        }
    }

    /**
     * 检查是否重复
     *
     * @param currSSID wifi名
     * @return 是否相同
     */
    // 检查记录列表是否有记录
    public boolean checkRecordIdentical(String currSSID) {
        // 如果SSID已经记录，显示已记录密码
        for (int i = 0; i < this.wifiInfos.size(); i++) {
            // The first exact name match fills the password, ticks "remember" and focuses Next.
            // Ticking fires onCheckedChanged, whose case for that box does nothing.
            if (currSSID.equals(this.wifiInfos.get(i).name)) {
                // 获取密码并显示
                this.wifiPwdEt.setText(this.wifiInfos.get(i).getPwd());
                // 打开记录密码选框
                this.recordPwdRb.setChecked(true);
                // 光标移动到配置按键
                this.contentNextBtn.requestFocus();
                return true;
            }
        }
        // 如果没有记录，清空密码编辑框
        this.wifiPwdEt.setText("");
        // 关闭记录密码选框
        this.recordPwdRb.setChecked(false);
        // 光标移动到密码输入框
        this.wifiPwdEt.requestFocus();
        return false;
    }


    @OnCheckedChanged({R.id.cbLaws, R.id.quick_config, R.id.hotspot_config, R.id.next_record_pwd_rb})
    public void onCheckedChanged(CompoundButton view, boolean ischecked) {
        // Handles the show-password toggle and the two mode radios.
        switch (view.getId()) {
            case R.id.cbLaws:
                //显示密码开关。
                String pwd = wifiPwdEt.getText().toString();
                if (ischecked) {
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    wifiPwdEt.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                wifiPwdEt.setSelection(pwd.length());
                break;
            case R.id.quick_config://快速配置
                // Choosing quick mode reloads the records and overwrites the name with the
                // connected SSID when it is readable.
                if (ischecked) {
                    workSSID = NetUtils.getCurentWifiSSID(WlanConnectInput855Activity.this);
                        wifiInfos = readWifiInfo();
                        if (workSSID != null
                                && !workSSID.equals("<unknown ssid>")
                                && workSSID.length() > 0) {
                            wifiNameTv.setText(workSSID);
                            checkRecordIdentical(workSSID);
                        }
                }
                break;
            case R.id.hotspot_config:
                if (ischecked) {
                    String name = wifiNameTv.getText().toString().trim();
                    // Choosing hotspot mode fills the name only when it is empty, then shows the
                    // button that opens Wi-Fi settings.
                    if (name.length() == 0) {
                        workSSID = NetUtils.getCurentWifiSSID(WlanConnectInput855Activity.this);
                        wifiInfos = readWifiInfo();
                        if (workSSID != null
                                && !workSSID.equals("<unknown ssid>")
                                && workSSID.length() > 0) {
                            wifiNameTv.setText(workSSID);
                            checkRecordIdentical(workSSID);
                        }
                    }
                    selectWifiIb.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.next_record_pwd_rb://记录密码
                break;
            default:
        }
    }

    /**
     * 显示wifi列表
     */
    private void showSelectWifi() {
        // Builds an AlertView with a single cancel button and embeds either a 600-pixel-high list
        // of saved configurations or a 400-pixel message when there are none.
        String title = getString(R.string.choose_wifi_list_title2);
        alertView = new AlertView(title, null, null, null, new String[]{
                getString(R.string.zj_cancel)
        }, this, AlertView.Style.Alert, this);
        View extView = null;
        // 设置自定义内容,完成设置SSID资料
        ListView pendingConnectionWifiIndexLv = new ListView(this);
        pendingConnectionWifiIndexLv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 600));
        // 从链表获取wifi，生成新的AP链表
        List<WifiConfiguration> wifi_list = NetUtils.getCurrentWifiConfiguration(this);
        List<String> pendingSSIDStrings = new ArrayList<>();
        pendingSSIDStrings.clear();
        this.wifiList = new ArrayList<WifiConfiguration>();
        this.wifiList.clear();
        if (wifi_list != null) {
            for (WifiConfiguration configuration : wifi_list) {
                // Skips a configuration whose SSID text already appears in the joined names kept
                // so far, so a network saved twice, such as a second "\"Home\"", is listed once.
                if (pendingSSIDStrings.toString().contains(configuration.SSID)) {
                    continue;
                }
                pendingSSIDStrings.add(configuration.SSID);
                wifiList.add(configuration);
            }
        }
        pendingConnectionWifiIndexLv
                .setAdapter(new WifiListAdapter(this.wifiList));
        pendingConnectionWifiIndexLv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Guards against a position beyond the current list.
                        if (position >= wifiList.size())
                            return;
                        String ssid = wifiList.get(position).SSID;
                        // Saved SSIDs carry surrounding double quotes, which are removed:
                        // "\"Home\"" becomes Home. A value of exactly two quote characters is left
                        // unchanged.
                        if (ssid != null && ssid.length() > 2
                                && ssid.startsWith("\"")
                                && ssid.endsWith("\"")) {
                            ssid = ssid
                                    .substring(1, ssid.length() - 1);
                        }
                        wifiNameTv.setText(ssid);
                        checkRecordIdentical(ssid);
                        alertView.dismiss();
                        // Cleared so onKeyDown no longer treats a dialog as open.
                        alertView = null;
                    }
                });
        if (this.wifiList == null || this.wifiList.size() == 0) {
            TextView tv = new TextView(this);
            tv.setText(R.string.No_available_wireless_found);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 400);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            extView = tv;
        } else
            extView = pendingConnectionWifiIndexLv;
        alertView.addExtView(extView);
        alertView.show();
    }

    /**
     * Adapter over a shallow clone of the list passed in, so rows keep the order they had when it
     * was built. getItem and getItemId return fixed values; the click handler reads wifiList by
     * position instead.
     */
    class WifiListAdapter extends BaseAdapter {

        ArrayList<WifiConfiguration> configurations;

        public WifiListAdapter(ArrayList<WifiConfiguration> configurations) {
            if (configurations != null) {
                this.configurations = (ArrayList<WifiConfiguration>) configurations.clone();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return configurations.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycles row views and keeps their Holder in the view tag, so each row is inflated
            // once.
            if (convertView == null) {
                convertView = LayoutInflater.from(
                        WlanConnectInput855Activity.this).inflate(
                        R.layout.item_gos_wifi_list, null);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            String ssid = configurations.get(position).SSID;
            // Same quote stripping as the click handler, so the shown name matches the name that
            // is filled in.
            if (ssid != null && ssid.length() > 2 && ssid.startsWith("\"")
                    && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            holder.getTextView().setText(ssid);
            return convertView;
        }
    }

    /**
     * Looks up the row's SSID_text view on first use and caches it for later binds.
     */
    class Holder {
        View view;
        TextView textView;

        public Holder(View view) {
            this.view = view;
        }

        public TextView getTextView() {
            if (textView == null) {
                textView = view.findViewById(R.id.SSID_text);
            }
            return textView;
        }
    }

    // 捕捉返回事件按钮

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open selection dialog and consumes the key; otherwise the default
        // handling applies. A repeat count of 0 ignores auto-repeat from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (alertView != null) {
                if (alertView.isShowing()) {
                    alertView.dismiss();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Receives taps on the AlertView's buttons; the only button built in showSelectWifi is cancel,
     * and nothing more is done for it.
     */
    @Override
    public void onItemClick(Object o, int position) {
    }

    /**
     * 获得位置权限
     */
    public void getPermission() {
        // Runs only on API 24 and above; below that it does nothing. When both permissions are
        // held, only the location-service check runs; otherwise the dispatcher decides whether to
        // request or show a rationale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int fineLocation = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocation = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED) {
                openGPS();
            } else {
                WlanConnectInput855ActivityPermissionsDispatcher.getPermissionSuccessfulWithPermissionCheck(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which acts only on its own request code.
        WlanConnectInput855ActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 在获得位置权限后
     */
    void getPermissionSuccessful() {
        // 当前连接wifi
        this.workSSID = NetUtils.getCurentWifiSSID(this);
        // If the SSID is still unreadable, openGPS asks the user to turn on location services when
        // they are off; the records are loaded either way.
        if (workSSID == null || workSSID.equals("<unknown ssid>") || workSSID.length() <= 0) {
            openGPS();
        }
        //读取保存数据
        this.wifiInfos = readWifiInfo();

        // Applies the same fill rules as the network receiver: hotspot mode keeps a typed name,
        // quick mode overwrites it.
        if (mConfigHotspot.isChecked()) {
            String name = wifiNameTv.getText().toString().trim();
            if (name.length() == 0) {
                if (workSSID != null
                        && !workSSID.equals("<unknown ssid>")
                        && workSSID.length() > 0) {
                    wifiNameTv.setText(workSSID);
                    checkRecordIdentical(workSSID);
                }
            }
        } else {
            if (workSSID != null
                    && !workSSID.equals("<unknown ssid>")
                    && workSSID.length() > 0) {
                wifiNameTv.setText(workSSID);
                checkRecordIdentical(workSSID);
            }
        }
    }

    /**
     * Every failure path shows the same dialog leading to app settings; the PermissionRequest
     * passed in is not used here.
     */
    void getPermissionFail(final PermissionRequest request) {
        openPermision();
    }

    void getPermissionFailAsk() {
        openPermision();
    }

    void getPermissionFailNotAsk() {
        openPermision();
    }


    /**
     * On API 9 and above it opens the app's details page by package URI; on older versions it
     * targets the settings component with a package extra. The two branches cover every level.
     */
    private Intent getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        return intent;
    }

    public void openGPS() {
        // The dialog appears only when WifiUtils reports location services off. OK opens location
        // settings, and on return onResume reads the SSID again; cancel just closes it.
        if (!WifiUtils.checkGPSIsOpen(null, this)) {
            new AlertDialog.Builder(this).setTitle("Enable Location").setMessage("Need a location service to configure the thermostat network,Please enable in settings Then return to SmartTherm app").setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent); // 此为设置完成后返回到获取界面
                }
            }).setNegativeButton(R.string.zj_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    public void openPermision() {
        // OK opens this app's settings page so location access can be granted; returning triggers
        // onResume, which retries the SSID read.
        new AlertDialog.Builder(this).setTitle("Enable Location Permissions").setMessage("Location service is required to configure the thermostat network, you need to turn on location permissions, and then return to the SmartTherm app").setPositiveButton(R.string.how_config_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = getAppDetailSettingIntent();
                startActivity(intent); // 此为设置完成后返回到获取界面
            }
        }).setNegativeButton(R.string.zj_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

}
