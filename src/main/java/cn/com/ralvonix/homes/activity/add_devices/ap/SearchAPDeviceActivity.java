/*
 * Pushes the user's home Wi-Fi name and password to a device reached through its own access point,
 * then polls a cloud binding request until the device is bound, failed or timed out. onCreate
 * reads the intent extras and starts a two-minute countdown that drives the progress arc. onResume
 * calls startSmartLink, which runs LinkTask in the background to probe the device's status page
 * and post the credentials. On success, step2 schedules WHAT_BINDINGDEVICE, and the handler and
 * network callbacks then call bindingDevice again and again until a final outcome.
 * rippleAnimationIsFinish, count and statu are shared across these paths and decide whether a
 * retry turns into failure and which failure text is shown.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.HeatDevicesListActivity;
import cn.com.ralvonix.homes.activity.add_devices.ConnectFailureActivity;
import cn.com.ralvonix.homes.activity.add_devices.ConnectSuccessActivity;
import cn.com.ralvonix.homes.activity.add_devices.WlanConnectInputActivity;
import cn.com.ralvonix.homes.activity.add_devices.device855.WlanConnectInput855Activity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.utils.NetUtils;
import cn.com.ralvonix.homes.utils.SystemUtil;
import cn.com.ralvonix.homes.utils.WifiUtils;
import cn.com.ralvonix.homes.view.SeekArc;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the network callbacks, which react only to request code 501, and the AlertView item
 * listener used by locationAlertView.
 */
public class SearchAPDeviceActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener {
    @BindView(R.id.binding_step_1)
    RadioButton rbStep1;
    @BindView(R.id.binding_step_2)
    RadioButton rbStep2;
    @BindView(R.id.binding_step_3)
    RadioButton rbStep3;
    @BindView(R.id.binding_pb_1)
    ProgressBar pbStep1;
    @BindView(R.id.binding_pb_2)
    ProgressBar pbStep2;
    @BindView(R.id.binding_pb_3)
    ProgressBar pbStep3;
    @BindView(R.id.seekArc)
    SeekArc mSearchView;
    @BindView(R.id.seekArcProgress)
    TextView tvProgress;
    @BindView(R.id.centerImage)
    ImageView mCenterImage;
    @BindView(R.id.cancel_config)
    Button mCancel;
    AlertView locationAlertView;
    private MyCount myCount;
    /**
     * Set true only by MyCount.onFinish; once true, the next handler tick or binding response ends
     * in the failure layout instead of retrying.
     */
    boolean rippleAnimationIsFinish;
    private AnimationDrawable animDrawable;
    @BindView(R.id.failure_prompt_range)
    TextView failurePromptRange;
    @BindView(R.id.failure_prompt_pwd)
    TextView failurePromptPwd;
    @BindView(R.id.failure_no)
    Button failureNo;
    @BindView(R.id.failure_yes)
    Button failureYes;
    @BindView(R.id.search_fail_btn_ll)
    LinearLayout llSearchFail;
    @BindView(R.id.search_fail_title_rl)
    RelativeLayout rlSearchFail;
    @BindView(R.id.search_start_title_rl)
    RelativeLayout rlSearchStart;
    @BindView(R.id.bottom_pic_bt)
    Button bottomPicBt;
    @BindView(R.id.connect_message)
    TextView connect_message;
    @BindView(R.id.connect_failure_tv)
    TextView connectFailureTv;
    private NetworkHelp networkHelp;
    /**
     * 120000 ms; the countdown length and the divisor that turns the remaining time into the arc
     * angle.
     */
    private static final long TWO_MINUTES = 2 * 60 * 1000;
    /**
     * Moves from "notBound" (onResume) to "onLinked" (step1) to "onCompleted" (step2); it is sent
     * inside the phoneInfo request parameter, and reSetView uses "onLinked" to pick the Wi-Fi
     * failure texts.
     */
    String statu = "notBound";
    /**
     * Read from the AP_SSID extra and passed to removeWiFi once LinkTask finishes.
     */
    private String apSsidPrefix = "";
    private static final int WHAT_BINDINGDEVICE = 101;
    private static final int WHAT_TCP_FAIL = 102;
    boolean isSuccess = false;
    float time = 0;
    /**
     * Set only when the current SSID is exactly 18 characters, to its last 12; sent as "towMac"
     * when non-null.
     */
    String twoMac;
    /**
     * Static, so every instance shares it; onError and step2 reset it to 2000 ms before scheduling
     * a retry.
     */
    public static int DELAYMILLIS = 2000;

    private BroadcastReceiver mWifiChangedReceiver;
    WifiUtils mWifiUtils;
    private String mSSId = "";
    private String mWifi_Pwd = "";
    /**
     * Defaults to "" when the QR_Code extra is absent; bindingDevice appends "00" to form the
     * barcode.
     */
    private volatile String mQrCode = "";
    /**
     * Set true in LinkTask.onPostExecute; after that, startSmartLink only schedules a binding
     * attempt and never reruns the task.
     */
    private boolean isSetWifiComplete = false;
    /**
     * Guards startSmartLink so the link work starts once; kept across recreation through the
     * instance-state bundle.
     */
    private boolean mIsConncting = false;
    private String ISCONNECT_KEY = "connect_key";
    /**
     * Static double-back-press flag; set by the first back press and cleared by mHandler 2 s
     * later.
     */
    private static boolean isExit = false; // 是否退出
    String versionName = "";//版本名称
    String versionCode = "";//版本号
    /**
     * Built by collectPhoneInfo as versionName_versionCode_systemVersion_model-brand, e.g.
     * "1.2_12_9_X-Y".
     */
    public String phoneInfo = "";
    boolean isAp = false;
    private boolean isConnected = false;
    /**
     * Incremented by each onError; the handler reports a timeout once it exceeds 4.
     */
    int count = 0;
    boolean isConfig = true;


    /**
     * app版本信息
     */
    public String collectPhoneInfo() {
        // GET_ACTIVITIES is passed only to fetch this package's PackageInfo; just versionName and
        // versionCode are read from it.
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName becomes the literal text "null", so the concatenation below
                // never contains a missing segment.
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode + "";
            }
            phoneInfo = versionName + "_" + versionCode;
            phoneInfo += "_" + SystemUtil.getSystemVersion();
            phoneInfo += "_" + SystemUtil.getSystemModel();
            phoneInfo += "-" + SystemUtil.getDeviceBrand();

        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("devtag", "an error occured when collect package info", e);
        }
        return phoneInfo;
    }

    /**
     * Handler:绑定设备及失败处理
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // isNotDestroy comes from the base class; messages that arrive after it turns false
            // are dropped.
            if (!isNotDestroy) return;
            switch (msg.what) {
                case WHAT_BINDINGDEVICE:
                    if (isNotDestroy) {
                        // The error count is checked before the countdown flag, so after five
                        // onError calls the timeout toast wins even if the countdown has also
                        // ended.
                        if (count > 4) {
                            Toast.makeText(getApplicationContext(), getString(R.string.hiflying_smartlinker_timeout), Toast.LENGTH_SHORT).show();
                            SearchDeviceFinish(ConnectFailureActivity.class);
                        } else if (rippleAnimationIsFinish) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("error_code", 4);
                            SearchDeviceFinish(ConnectFailureActivity.class, bundle);

                        } else {
                            // Otherwise another binding request is sent; the next retry is
                            // scheduled by its network callback, not here.
                            bindingDevice();
                        }
                    }
                    break;
                case WHAT_TCP_FAIL:
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 4);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    break;
            }
        }
    };


    /**
     * Any message clears isExit; onKeyDown posts one 2000 ms after the first back press.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Result codes for setStateImage: normal clears the icon, success and fail set the matching
     * drawable.
     */
    private int normal = 0, success = 1, fail = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs here and starts the countdown, so the two-minute window starts at creation,
        // not at resume; collectPhoneInfo fills phoneInfo before the first delayed binding message
        // can fire.
        mWifiUtils = new WifiUtils(this);
        networkHelp = new NetworkHelp();
        initBundleData();
        init();
        collectPhoneInfo();
    }


    @OnClick({R.id.failure_no, R.id.failure_yes, R.id.cancel_config, R.id.bottom_pic_bt})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.failure_no:
            case R.id.failure_yes:
                final Intent intent1 = new Intent();
                // device_index 3, 5 and 6 go back to the 855 input screen and every other value to
                // the generic one; both failure buttons do the same. CLEAR_TOP with SINGLE_TOP
                // reuses that screen if it is already in the task.
                if (MyApplication.device_index != 3 && MyApplication.device_index != 5 && MyApplication.device_index != 6) {
                    intent1.setClass(this, WlanConnectInputActivity.class);
                } else {
                    intent1.setClass(this, WlanConnectInput855Activity.class);
                }
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
                finish();
                break;
            case R.id.cancel_config:
                this.finish();
                break;
            case R.id.bottom_pic_bt:
                final Intent intent = new Intent();
                // CLEAR_TOP removes the activities above the device list, including this one,
                // which also finishes itself.
                intent.setClass(this, HeatDevicesListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void clickNavigation(View v) {

    }

    @Override
    protected void setTitleText() {

    }

    @Override
    protected void initData() {
        String title = getString(R.string.prompt);
        String msg = getString(R.string.opened_ACCESS_COARSE_LOCATION);

        // Passing this as both context and listener routes the single button's click to
        // onItemClick.
        locationAlertView = new AlertView(title, msg, null, null, new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);

        mSearchView.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // The arc spans 0 to 360, so progress 180 shows "50%"; the double cast avoids
                // integer division, which would give 0 for any progress below 360.
                tvProgress.setText((int) ((double) progress / 360 * 100) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void onResume() {
        super.onResume();
        statu = "notBound";
        //保持屏幕长亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When ap_config is true, a binding attempt is scheduled 6 s later; removing any pending
        // one first keeps repeated resumes from stacking messages.
        isAp = getIntent().getBooleanExtra("ap_config", false);
        if (isAp) {
            handler.removeMessages(WHAT_BINDINGDEVICE);
            handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 6000);
        }
        // Runs on every resume, but the mIsConncting guard makes every call after the first do
        // nothing.
        startSmartLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (task != null) {
            // cancel(true) interrupts the background thread so the device requests stop once the
            // activity is gone.
            task.cancel(true);
            task = null;
        }
        mIsConncting = false;
        //停止屏幕长亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stops the timer and removes pending binding messages so no callback touches views after
        // destruction.
        cancelCountDown();
        if (isAp) {
            // The hotspot is closed only below Android O and only when it is currently on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && mWifiUtils.isWifiApEnabled()) {
                mWifiUtils.closeWifiHotspot();
            }
        }
        super.onDestroy();
    }

    private void init() {
        setBackgroundResources(mCenterImage, R.drawable.wifi_list_slow_anim);
        // Must run before MyCount is constructed, because the MyCount constructor calls
        // animDrawable.start().
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        //设置倒计时为两分钟
        myCount = new MyCount(TWO_MINUTES, 1000);
        myCount.start();
        setStateImage(rbStep1, normal);
        setStateImage(rbStep2, normal);
        setStateImage(rbStep3, normal);
        rbStep1.setChecked(false);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.VISIBLE);
        String step1Text = "1." + getString(R.string.search_step_11);
        rbStep1.setText(step1Text);
        String step2Text = "2." + getString(R.string.search_step_21);
        rbStep2.setText(step2Text);
        String step3Text = "3." + getString(R.string.search_step_31);
        rbStep3.setText(step3Text);
        rbStep2.setChecked(false);
        rbStep3.setChecked(false);
        // Steps 2 and 3 stay hidden until step1, step2 or searchFinish reveals them.
        rbStep2.setVisibility(View.INVISIBLE);
        rbStep3.setVisibility(View.INVISIBLE);
        pbStep2.setVisibility(View.GONE);
        pbStep3.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(Object o, int position) {
        if (o == locationAlertView) {
            // Any button other than cancel retries startSmartLink and closes the dialog.
            if (position != AlertView.CANCELPOSITION) {
                startSmartLink();
                if (locationAlertView.isShowing()) {
                    locationAlertView.dismiss();
                }
            }
        }
    }


    /**
     * 初始化intent数据
     */
    private void initBundleData() {
        Bundle mBundle = getIntent().getExtras();
        mSSId = mBundle.getString("SSId");
        mWifi_Pwd = mBundle.getString("wifi_pwd");
        apSsidPrefix = mBundle.getString("AP_SSID");
        // SSId and wifi_pwd are read as-is; only QR_Code gets the "" default.
        mQrCode = mBundle.getString("QR_Code", "");
        LogUtil.i("devtag", "二维码数字===" + mQrCode + "==" + mSSId);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // onRestoreInstanceState runs after onStart and before onResume, so the restored flag is
        // already set when onResume calls startSmartLink.
        outState.putBoolean(ISCONNECT_KEY, mIsConncting);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mIsConncting = savedInstanceState.getBoolean(ISCONNECT_KEY, false);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void startSmartLink() {
        if (!mIsConncting) {
            // Shows the in-progress layout and hides every result view before work begins.
            rlSearchFail.setVisibility(View.GONE);
            rlSearchStart.setVisibility(View.VISIBLE);
            llSearchFail.setVisibility(View.GONE);
            mCancel.setVisibility(View.VISIBLE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            try {
                // On the first run the credentials are pushed by LinkTask; once that has finished,
                // only a binding attempt 1 s later is scheduled.
                if (!isSetWifiComplete) {
                    task = new LinkTask();
                    task.execute();
                } else {
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 1000);
                }

                // Set right after starting, so a later call returns at the guard even before
                // doInBackground sets it again.
                mIsConncting = true;

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * The shared stop for the animation, the timer and both message types; every finish path and
     * onDestroy go through it.
     */
    private void cancelCountDown() {
        if (animDrawable.isRunning()) {
            animDrawable.stop();
        }
        myCount.cancel();
        handler.removeMessages(WHAT_TCP_FAIL);
        handler.removeMessages(WHAT_BINDINGDEVICE);
    }

    /**
     * c only chooses which result layout and step icons appear; no activity is started here.
     */
    private void SearchDeviceFinish(Class c) {
        mSearchView.setAngle(0);
        searchFinish(c);
        reSetView(c);
        cancelCountDown();
    }

    /**
     * Shows the failure layout with the "other user has the device" text, prefixed by deviceMac
     * only when it has 12 characters, and hides the range prompt; the bundle is not read.
     */
    public void otherUserHaveDevice(Class c, Bundle bundle) {
        mSearchView.setAngle(0);
        searchFinish(c);
        rlSearchFail.setVisibility(View.VISIBLE);
        rlSearchStart.setVisibility(View.GONE);
        llSearchFail.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        connect_message.setVisibility(View.GONE);
        bottomPicBt.setVisibility(View.GONE);
        String otherUserText = getString(R.string.other_user_have_device);
        String failureTitle = "";
        if (deviceMac != null && deviceMac.length() == 12) {
            failureTitle = deviceMac + otherUserText;
        } else {
            failureTitle = otherUserText;
        }
        connectFailureTv.setText(failureTitle);
        failurePromptPwd.setText(R.string.wifi_fail_1);
        failurePromptRange.setVisibility(View.INVISIBLE);
        cancelCountDown();
    }

    /**
     * Runs the same sequence as the one-argument form.
     */
    private void SearchDeviceFinish(Class c, Bundle bundle) {
        mSearchView.setAngle(0);
        searchFinish(c);
        reSetView(c);
        cancelCountDown();
    }

    public void reSetView(Class c) {
        if (c == ConnectFailureActivity.class) {
            rlSearchFail.setVisibility(View.VISIBLE);
            rlSearchStart.setVisibility(View.GONE);
            llSearchFail.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            // Only when statu is "onLinked" (credentials sent but binding not yet completed) are
            // the Wi-Fi failure texts set; otherwise the layout's texts stay as they are.
            if ("onLinked".equals(statu)) {
                String wifiFailTitle = getString(R.string.wifi_fail_titel);
                String failureTitle = "";
                if (deviceMac != null && deviceMac.length() == 12) {
                    failureTitle = deviceMac + " " + wifiFailTitle;
                } else {
                    failureTitle = wifiFailTitle;
                }
                connectFailureTv.setText(failureTitle);
                failurePromptPwd.setText(R.string.wifi_fail_11);
                failurePromptRange.setText(R.string.wifi_fail_2);
            }
        } else {
            rlSearchFail.setVisibility(View.GONE);
            rlSearchStart.setVisibility(View.GONE);
            llSearchFail.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            connect_message.setVisibility(View.VISIBLE);
            bottomPicBt.setVisibility(View.VISIBLE);
            // A QR code of 9 or more characters is shown with "00" appended, e.g. "123456789"
            // becomes "12345678900"; otherwise a 12-character MAC is shown, else only the success
            // text.
            if (mQrCode != null && mQrCode.length() >= 9) {
                connect_message.setText(mQrCode + "00\n" + getString(R.string.config_success));
            } else {
                if (deviceMac != null && deviceMac.length() == 12) {
                    connect_message.setText(deviceMac + "\n" + getString(R.string.config_success));
                } else {
                    connect_message.setText(getString(R.string.config_success));
                }
            }
        }
    }

    public void searchFinish(Class c) {
        if (c == ConnectFailureActivity.class) {
            // If step 1 was already reached, only step 3 is marked failed. It is numbered "3."
            // when step 2 is showing and "2." otherwise, so the numbering has no gap.
            if (rbStep1.isChecked()) {
                rbStep3.setChecked(true);
                String step3Text = getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE) {
                    step3Text = ("3." + step3Text);
                } else {
                    step3Text = ("2." + step3Text);
                }
                rbStep3.setVisibility(View.VISIBLE);
                rbStep3.setText(step3Text);
                pbStep1.setVisibility(View.GONE);
                pbStep2.setVisibility(View.GONE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);
            } else {
                // If step 1 was never reached, it is marked failed too, and a step 2 row that
                // never appeared is removed.
                rbStep1.setChecked(true);
                rbStep1.setVisibility(View.VISIBLE);
                pbStep1.setVisibility(View.GONE);
                setStateImage(rbStep1, fail);
                String step3Text = getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE) {
                    step3Text = ("3." + step3Text);
                } else {
                    step3Text = ("2." + step3Text);
                    pbStep2.setVisibility(View.GONE);
                    rbStep2.setVisibility(View.GONE);
                }
                rbStep3.setText(step3Text);
                rbStep3.setChecked(true);
                rbStep3.setVisibility(View.VISIBLE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);
            }
        } else {
            // On success, step 3 gets the success icon; if step 2 never showed, step 1 is also
            // marked successful and the step 2 row is removed.
            pbStep1.setVisibility(View.GONE);
            String step3Text = getString(R.string.search_step_31);
            if (rbStep2.getVisibility() == View.VISIBLE) {
                step3Text = ("3." + step3Text);
            } else {
                setStateImage(rbStep1, success);
                step3Text = ("2." + step3Text);
                pbStep2.setVisibility(View.GONE);
                rbStep2.setVisibility(View.GONE);
            }
            rbStep3.setText(step3Text);
            rbStep3.setChecked(true);
            rbStep3.setVisibility(View.VISIBLE);
            pbStep3.setVisibility(View.GONE);
            setStateImage(rbStep3, success);
        }
    }


    /**
     * 判断返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press shows a prompt and consumes the event; a second press within 2 s
        // goes to super and leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                showToast(R.string.search_prompt_exit);
                mHandler.sendEmptyMessageDelayed(0, 2000);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // Starting the animation here is why init must assign animDrawable before creating the
            // timer.
            animDrawable.start();
            if (ConstantsAPI.DEVICE_TYPE == 1 || ConstantsAPI.DEVICE_TYPE == 2 || ConstantsAPI.DEVICE_TYPE == 3) {

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isSuccess) {
                // Percentage of time remaining; 90000 ms left gives 100*90000/120000 = 75. The
                // float divisor keeps the fraction.
                time = 100 * millisUntilFinished / (float) TWO_MINUTES;
                mSearchView.setAngle(time);
            }
        }

        @Override
        public void onFinish() {
            // The flag is set even after destruction, but the UI update runs only while
            // isNotDestroy holds.
            rippleAnimationIsFinish = true;
            if (isNotDestroy) {
                SearchDeviceFinish(ConnectFailureActivity.class);
            }
        }

    }

    public void setBackgroundResources(ImageView v, int resId) {
        v.setBackgroundResource(resId);
    }

    public void bindingDevice() {
        Map<String, String> params = new HashMap<String, String>();
        // token and user_id come from the base class.
        params.put("token", token);
        params.put("user_id", user_id);
        // The barcode is always the QR code plus "00"; mac is added only when the QR code is
        // missing or not exactly 10 characters long.
        params.put("barcode", mQrCode + "00");
        if (mQrCode == null || mQrCode.length() != 10) {
            params.put("mac", deviceMac);
        }
        if (twoMac != null) {
            params.put("towMac", twoMac);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String localDate = formatter.format(new Date());
        // Packs device info, the QR code, the current statu and the AP flag into one field.
        params.put("phoneInfo", phoneInfo + mQrCode + ",statu:" + statu + "-AP:" + isAp);
        params.put("localDate", localDate);
        // Request code 501 is the only code the three callbacks below act on.
        networkHelp.requestNet("https://www.device-cloud.example/api/bindingDevice", params, this, BaseMessage.class, 501, false);

    }

    @Override
    public void onSuccessful(Object object, int requestCode, boolean showDialog, String messageId) {


        if (501 == (requestCode)) {
            BaseMessage baseMessage = (BaseMessage) object;
            // A true status shows the success layout, and the bundle is built but not read there.
            if (baseMessage.isStatus()) {
                Bundle bundle = new Bundle();
                bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
            } else {
                // The order matters: an ended countdown wins over any error code. Then 22 means
                // failure, 23 means another user owns the device, 24 shows the success layout, and
                // any other code retries after DELAYMILLIS.
                if (rippleAnimationIsFinish) {
                    SearchDeviceFinish(ConnectFailureActivity.class);

                } else if (baseMessage.getError_code() == 22) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 1);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                } else if (baseMessage.getError_code() == 23) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 2);
                    otherUserHaveDevice(ConnectFailureActivity.class, bundle);
                } else if (baseMessage.getError_code() == 24) {
                    SearchDeviceFinish(ConnectSuccessActivity.class);
                } else {
                    // Removing before sending keeps at most one binding retry pending.
                    handler.removeMessages(WHAT_BINDINGDEVICE);
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);

                }
            }
        }

    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        if (501 == (requestCode)) {
            // Same as onError, except that an empty response does not add to count.
            if (rippleAnimationIsFinish) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            } else {
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        if (501 == (requestCode)) {
            if (rippleAnimationIsFinish) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);

            } else {
                SearchAPDeviceActivity.DELAYMILLIS = 2000;
                // With count starting at 0, the fifth error makes it 5, and the handler tick it
                // schedules ends the search with the timeout toast.
                count++;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }
        }


    }

    public void step2() {
        // All three rows are checked; steps 1 and 2 get success icons, and step 3 keeps its
        // spinner while binding is polled.
        statu = "onCompleted";
        rbStep1.setChecked(true);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.GONE);
        setStateImage(rbStep1, success);
        rbStep2.setChecked(true);
        rbStep2.setVisibility(View.VISIBLE);
        pbStep2.setVisibility(View.GONE);
        setStateImage(rbStep2, success);
        rbStep3.setChecked(true);
        rbStep3.setVisibility(View.VISIBLE);
        pbStep3.setVisibility(View.VISIBLE);
        SearchAPDeviceActivity.DELAYMILLIS = 2000;
        handler.removeMessages(WHAT_BINDINGDEVICE);
        handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);
    }

    public void step1() {
        // Marks step 1 done and shows the step 2 spinner while the credentials are being sent.
        statu = "onLinked";
        rbStep1.setChecked(true);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.GONE);
        setStateImage(rbStep1, success);
        rbStep2.setChecked(true);
        rbStep2.setVisibility(View.VISIBLE);
        pbStep2.setVisibility(View.VISIBLE);
    }

    public void setStateImage(RadioButton button, int result) {
        //获取button的高
        int h = button.getHeight();
        // A height below 5, e.g. 0 before layout, falls back to 100 so the icon is still visible.
        if (h < 5) h = 100;
        if (result == normal) {
            button.setCompoundDrawables(null, null, null, null);
        } else if (result == success) {
            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.search_success);
            //调整图片大小，此方法必须要有 否则不能居然drawable控件
            drawable.setBounds(10, 0, h, h);
            //设置图片在button中的位置
            button.setCompoundDrawables(null, null, drawable, null);
        } else if (result == fail) {
            Resources res = getResources();
            Drawable drawable = res.getDrawable(R.drawable.search_fail);
            //调整图片大小，此方法必须要有 否则不能居然drawable控件
            drawable.setBounds(10, 0, h, h);
            //设置图片在button中的位置
            button.setCompoundDrawables(null, null, drawable, null);
        }
    }

    LinkTask task;

    /**
     * Both progress updates and the result are LinkingState values. onProgressUpdate and
     * onPostExecute run on the UI thread, and doInBackground does the device requests.
     */
    class LinkTask extends AsyncTask<Void, LinkingState, LinkingState> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(LinkingState linkingState) {
            // Runs for every result: marks the credential push as done and removes the saved
            // network that matches apSsidPrefix.
            isSetWifiComplete = true;
            ApLinkWiFiUtil.getInstance(SearchAPDeviceActivity.this).removeWiFi(apSsidPrefix);

            switch (linkingState) {
                // On success, step2 schedules a binding attempt at 2 s and this adds another at 4
                // s; any other result shows failure with error_code 2.
                case AP_SEND_WIFI_DEVICE:
                    step2();
                    handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 4000);
                    break;
                default:
                    Bundle bundle = new Bundle();
                    bundle.putInt("error_code", 2);
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    break;
            }
        }

        @Override
        protected void onProgressUpdate(LinkingState... values) {
            // Only AP_SEND_WIFI_DEVICE updates the UI; the other published states are ignored.
            if (values != null && values.length == 1 && values[0] == LinkingState.AP_SEND_WIFI_DEVICE) {
                step1();
            }
        }

        @Override
        protected LinkingState doInBackground(Void... params) {

            mIsConncting = true;
            int device = 2;
            // The phone must already be joined to an SSID containing "therm" or "OC"; otherwise
            // AP_FOUND is returned, which onPostExecute treats as failure.
            if (NetUtils.getCurentWifiSSID(SearchAPDeviceActivity.this).contains("therm") || NetUtils.getCurentWifiSSID(SearchAPDeviceActivity.this).contains("OC")) {
                String apSsid = NetUtils.getCurentWifiSSID(SearchAPDeviceActivity.this);
                // For "therm_aabbccddeeff" (18 characters) twoMac becomes "aabbccddeeff", and the
                // split below sets deviceMac to "AABBCCDDEEFF".
                if (apSsid.length() == 18) {
                    twoMac = apSsid.substring(6);
                }
                if (apSsid != null) {
                    String[] ssidParts = apSsid.split("_");
                    // deviceMac is set only when the SSID has exactly one underscore and a
                    // 12-character tail.
                    if (ssidParts != null && ssidParts.length == 2 && ssidParts[1].length() == 12) {
                        deviceMac = ssidParts[1].toUpperCase();
                    }
                }
                publishProgress(LinkingState.AP_FOUND);
                publishProgress(LinkingState.AP_CONNECTED);
            } else {
                publishProgress(LinkingState.AP_FOUND);
                return LinkingState.AP_FOUND;
            }
            String url = "http://10.10.100.254/status.html";
            // device_index 2 and 4 start with the "_en" page set (type 2), and every other value
            // starts with the plain set (type 1).
            if (MyApplication.device_index != 2 && MyApplication.device_index != 4) {
                device = 1;
                url = "http://10.10.100.254/status.html";
            } else {
                url = "http://10.10.100.254/status_en.html";
                device = 2;
            }
            boolean flag = MyApLinkConfigLinkResponse.getApConfig(url, "http://10.10.100.254/");
            // If the first status page does not answer, the other page set is tried and the type
            // switches when it answers; if both fail, the first type is kept and sending goes
            // ahead.
            if (!flag) {
                if (device == 1) {
                    url = "http://10.10.100.254/status_en.html";
                    flag = MyApLinkConfigLinkResponse.getApConfig(url, "http://10.10.100.254/");
                    if (flag) {
                        device = 2;
                    }
                } else {
                    url = "http://10.10.100.254/status.html";
                    flag = MyApLinkConfigLinkResponse.getApConfig(url, "http://10.10.100.254/");
                    if (flag) {
                        device = 1;
                    }
                }
            }
            StringBuffer requestBuffer_1 = new StringBuffer();
            StringBuffer requestBuffer_2 = new StringBuffer();
            StringBuffer requestBuffer_3 = new StringBuffer();
            String ssidUTF8 = null, pwd = "";
            try {
                // The SSID and password are URL-encoded as form values; the same encoded pair goes
                // into the type-1 body and into requestBuffer_4.
                ssidUTF8 = URLEncoder.encode(mSSId, "utf-8");
                pwd = URLEncoder.encode(mWifi_Pwd, "utf-8");
                // The type-1 body sets the credentials, STA mode and the restart time in a single
                // post.
                requestBuffer_1.append("sta_setting_ssid").append("=").append(ssidUTF8);
                requestBuffer_1.append("&").append("sta_setting_wpakey").append("=").append(pwd);
                requestBuffer_1.append("&").append("wifi_mode").append("=").append("STA");
                requestBuffer_1.append("&").append("restart_time").append("=").append("2000");

                requestBuffer_2.append("wifi_mode").append("=").append("STA");
                requestBuffer_3.append("HF_PROCESS_CMD=RESTART");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Published before the posts, so step1's spinner shows while the device requests run.
            publishProgress(LinkingState.AP_SEND_WIFI_DEVICE);

            // Type 2 needs three posts in order: STA mode, then the credentials, then the restart
            // command. Any failed post returns AP_NOT_SEND_WIFI_DEVICE, which ends in failure code
            // 2.
            if (device == 2) {
                flag = MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd_en.html", "http://10.10.100.254/select_en.html", requestBuffer_2);
                if (!flag) {
                    publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                    return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                }
                StringBuffer requestBuffer_4 = new StringBuffer();
                requestBuffer_4.append("sta_setting_ssid").append("=").append(ssidUTF8);
                requestBuffer_4.append("&").append("sta_setting_wpakey").append("=").append(pwd);
                flag = MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd_en.html", "http://10.10.100.254/wireless_en.html", requestBuffer_4);
                if (!flag) {
                    publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                    return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                }
                flag = MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd_en.html", "http://10.10.100.254/success_en.html", requestBuffer_3);
                if (!flag) {
                    return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                }
            } else {
                // Type 1 sends everything in one post to the plain command page.
                flag = MyApLinkConfigLinkResponse.sendWifiToDevice("http://10.10.100.254/do_cmd.html", "http://10.10.100.254/status.html", requestBuffer_1);
                if (!flag) {
                    publishProgress(LinkingState.AP_NOT_SEND_WIFI_DEVICE);
                    return LinkingState.AP_NOT_SEND_WIFI_DEVICE;
                }
            }

            // Published again after the posts succeed, which calls step1 a second time before
            // onPostExecute moves on to step2.
            publishProgress(LinkingState.AP_SEND_WIFI_DEVICE);

            return LinkingState.AP_SEND_WIFI_DEVICE;
        }
    }
}
