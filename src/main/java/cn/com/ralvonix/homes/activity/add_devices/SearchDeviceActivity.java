/*
 * Runs the device-pairing wait screen: it broadcasts the entered Wi-Fi name and password to the
 * device over multicast SmartLink, and then polls a server until the device shows up as bound to
 * the user. SmartLink callbacks update three step indicators and schedule WHAT_BINDINGDEVICE
 * messages on handler; each message sends one binding request, and its answer either ends the
 * search or schedules the next poll. A two-minute MyCount timer drives the progress arc and sets
 * rippleAnimationIsFinish, after which any pending poll or answer ends in failure. Every outcome
 * goes through SearchDeviceFinish, which marks the steps, shows the success or failure panel,
 * stops SmartLink and cancels the timer and queued polls.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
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
import cn.com.ralvonix.homes.activity.add_devices.device855.WlanConnectInput855Activity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.utils.SystemUtil;
import cn.com.ralvonix.homes.utils.WifiUtils;
import cn.com.ralvonix.homes.view.SeekArc;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描    述：等待连接界面
 */
public class SearchDeviceActivity extends BaseToolBarActivity implements NetworkReturnDataListener,
        OnItemClickListener, OnSmartLinkListener {

    /**
     * Total search window in milliseconds; MyCount counts down from it and onTick scales the arc
     * against it.
     */
    private static final long TWO_MINUTES = 120000;
    private AnimationDrawable animDrawable;
    /**
     * Static, so the double-back-to-exit window is shared by every instance and survives
     * recreation; mHandler clears it 2 seconds after the first press.
     */
    private static boolean isExit = false;
    AlertView locationAlertView;
    private static final int WHAT_BINDINGDEVICE = 101;
    /**
     * Delay between binding polls; onError, onCompleted and onTimeOut all set it back to 2000
     * before scheduling.
     */
    public static int DELAYMILLIS = 2000;
    private static final int WHAT_TCP_FAIL = 102;

    @BindView(R.id.seekArc)
    SeekArc mSearchView;
    @BindView(R.id.seekArcProgress)
    TextView tvProgress;
    @BindView(R.id.search_start_title_rl)
    RelativeLayout rlSearchStart;
    @BindView(R.id.search_fail_title_rl)
    RelativeLayout rlSearchFail;
    @BindView(R.id.search_fail_btn_ll)
    LinearLayout llSearchFail;
    @BindView(R.id.connect_failure_tv)
    TextView connectFailureTv;
    @BindView(R.id.failure_prompt_range)
    TextView failurePromptRange;
    @BindView(R.id.failure_prompt_pwd)
    TextView failurePromptPwd;
    @BindView(R.id.failure_yes)
    Button failureYes;
    @BindView(R.id.failure_no)
    Button failureNo;
    @BindView(R.id.cancel_config)
    Button mCancel;
    @BindView(R.id.bottom_pic_bt)
    Button bottomPicBt;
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
    /**
     * Last SmartLink stage reached: "notBound", "onLinked", "onCompleted" or "onTimeOut". It is
     * sent with each binding request, and reSetView checks it for "onLinked" to pick the failure
     * texts.
     */
    String statu = "notBound";

    @BindView(R.id.connect_message)
    TextView connect_message;

    /**
     * onTick stops moving the arc once this is true.
     */
    boolean isSuccess = false;
    float time = 0;
    @BindView(R.id.centerImage)
    ImageView mCenterImage;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_search_device;
    }

    @Override
    protected void setTitleText() {

    }


    /**
     * Two-minute search timer that ticks once per second; started by init and cancelled by
     * cancelCountDown.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The constructor starts the centre animation, so init must assign animDrawable before
            // it creates this timer.
            animDrawable.start();
            if (ConstantsAPI.DEVICE_TYPE == 1 || ConstantsAPI.DEVICE_TYPE == 2) {
            } else if (ConstantsAPI.DEVICE_TYPE == 3) {
            } else if (ConstantsAPI.DEVICE_TYPE == 4) {
            } else {
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isSuccess) {
                return;
            }
            // Maps the remaining time onto 0..100 over TWO_MINUTES (120000 ms).
            // 120000 ms left gives 100, 60000 gives 50, and 0 gives 0.
            time = millisUntilFinished * 100.0F / TWO_MINUTES;
            mSearchView.setAngle(time);
        }

        @Override
        public void onFinish() {
            // Recorded so that later poll messages and server answers end in failure instead of
            // polling again.
            rippleAnimationIsFinish = true;
            if (isNotDestroy) {
                SearchDeviceFinish(ConnectFailureActivity.class);
            }
        }


    }

    WifiUtils mWifiUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWifiUtils = new WifiUtils(this);
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A held multicast lock lets the device receive multicast packets while SmartLink runs;
        // onDestroy releases it.
        lock = wm.createMulticastLock("localWifi");
        lock.acquire();
        mSnifferSmartLinker = MulticastSmartLinker.getInstance();
        // Device indexes 2 and 4 use SmartLink mix type 1, and every other index uses 2.
        boolean isAC = MyApplication.device_index == 2 || MyApplication.device_index == 4;
        int mixType = isAC ? 1 : 2;
        ((MulticastSmartLinker) mSnifferSmartLinker).setMixType(mixType);
        networkHelp = new NetworkHelp();
        // Extras must be read before init and onResume, because the SSID, password and QR code
        // feed startSmartLink and bindingDevice.
        initBundleData();
        init();
        collectPhoneInfo();
    }

    /**
     * Both failure buttons return to the Wi-Fi input screen (the 855 variant for device indexes 5
     * and 6), with CLEAR_TOP and SINGLE_TOP so an existing instance is reused; the bottom button
     * returns to the device list.
     */
    @OnClick({R.id.cancel_config, R.id.failure_yes, R.id.failure_no, R.id.bottom_pic_bt})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.cancel_config:
                finish();
                break;
            case R.id.failure_yes:
                intent = new Intent();
                intent.setClass(this, MyApplication.device_index == 5 || MyApplication.device_index == 6 ? WlanConnectInput855Activity.class : WlanConnectInputActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.failure_no:
                intent = new Intent();
                intent.setClass(this, MyApplication.device_index == 5 || MyApplication.device_index == 6 ? WlanConnectInput855Activity.class : WlanConnectInputActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.bottom_pic_bt:
                intent = new Intent();
                intent.setClass(this, HeatDevicesListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }


    @Override
    protected void initData() {
        String title = getString(R.string.prompt);
        String messege = getString(R.string.opened_ACCESS_COARSE_LOCATION);
        locationAlertView = new AlertView(title, messege, null, null, new String[]{getString(R.string.how_config_ok)}, this, AlertView.Style.Alert, this);
        //监听动画结束
        mSearchView.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekArc arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekArc arg0) {
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Converts arc degrees to a percentage with truncation: progress 353 gives 98.05,
                // so 98, which ends the search as a failure, while 352 gives 97.
                int percent = (int) (progress / 360.0 * 100.0);
                tvProgress.setText(percent + "%");
                if (percent >= 98) {
                    Bundle bundle = new Bundle();
                    SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        statu = "notBound";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // In AP mode no SmartLink callback has to arrive first, so binding polls start on their
        // own after 6 seconds.
        isAp = getIntent().getBooleanExtra("ap_config", false);
        if (isAp) {
            handler.removeMessages(WHAT_BINDINGDEVICE);
            handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 6000);
        }
        // Runs on every resume; the mIsConncting check inside keeps it from starting a second
        // session.
        startSmartLink();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // mSnifferSmartLinker is a shared instance, so it is stopped and its listener cleared here
        // to stop callbacks after the screen is gone.
        if (mSnifferSmartLinker.isSmartLinking()) {
            mSnifferSmartLinker.stop();
        }
        mIsConncting = false;
        mSnifferSmartLinker.setOnSmartLinkListener(null);// 在 stop 后清空回调对象
        // An answer that SmartLink posted just before the screen closed would reach unbound views.
        mViewHandler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Also removes queued poll messages, so none runs against a destroyed screen.
        cancelCountDown();
        lock.release();
        //android O 以下关闭热点
        if (isAp && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && mWifiUtils.isWifiApEnabled()) {
            mWifiUtils.closeWifiHotspot();
        }
        super.onDestroy();
    }

    private MyCount myCount;

    /**
     * Builds the start state: step 1 is shown with its spinner, steps 2 and 3 are hidden and
     * unchecked, and each step has no status icon. The timer starts here, so the two-minute window
     * begins in onCreate.
     */
    private void init() {
        setBackgroundResources(mCenterImage, R.drawable.wifi_list_slow_anim);
        // The background must be set first, because this cast reads the AnimationDrawable that
        // MyCount's constructor starts.
        animDrawable = (AnimationDrawable) mCenterImage.getBackground();
        myCount = new MyCount(TWO_MINUTES, 1000);
        myCount.start();

        setStateImage(rbStep1, normal);
        setStateImage(rbStep2, normal);
        setStateImage(rbStep3, normal);
        rbStep1.setChecked(false);
        rbStep1.setVisibility(View.VISIBLE);
        pbStep1.setVisibility(View.VISIBLE);
        String step1 = "1." + getString(R.string.search_step_11);
        rbStep1.setText(step1);

        String step2 = "2." + getString(R.string.search_step_21);
        rbStep2.setText(step2);

        String step3 = "3." + getString(R.string.search_step_31);
        rbStep3.setText(step3);

        rbStep2.setChecked(false);
        rbStep3.setChecked(false);
        rbStep2.setVisibility(View.INVISIBLE);
        rbStep3.setVisibility(View.INVISIBLE);
        pbStep2.setVisibility(View.GONE);
        pbStep3.setVisibility(View.GONE);

    }

    private String mSSId = "";
    private String mWifi_Pwd = "";
    private volatile String mQrCode = "";

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        mSSId = bundle.getString("SSId");
        mWifi_Pwd = bundle.getString("wifi_pwd");
        // Defaults to "" when the extra is missing; the success text and the "mac" field both
        // depend on its length.
        mQrCode = bundle.getString("QR_Code", "");
        LogUtil.i("appdebug", "二维码数字===" + mQrCode + "==" + mSSId);
    }

    private boolean mIsConncting = false;
    private String ISCONNECT_KEY = "connect_key";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ISCONNECT_KEY, mIsConncting);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A saved true is kept only if the shared linker is still running, so a recreation after
        // onDestroy stopped it starts a fresh session.
        mIsConncting = savedInstanceState.getBoolean(ISCONNECT_KEY, false) && mSnifferSmartLinker.isSmartLinking();
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 启动智能连接
     */
    private void startSmartLink() {
        // mIsConncting is saved and restored with the instance state, so a resume or recreation
        // does not start a second SmartLink session; a recreation whose old screen stopped the
        // session in onDestroy starts a new one.
        if (!mIsConncting) {
            rlSearchFail.setVisibility(View.GONE);
            rlSearchStart.setVisibility(View.VISIBLE);
            llSearchFail.setVisibility(View.GONE);
            mCancel.setVisibility(View.VISIBLE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            try {
                mSnifferSmartLinker.setOnSmartLinkListener(this);
                mSnifferSmartLinker.start(getApplicationContext(), mWifi_Pwd, mSSId);
                mIsConncting = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stops the animation, cancels the timer and drops queued poll and TCP-failure messages, so no
     * later message can restart the flow.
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
     * Marks the steps, swaps to the success or failure panel, and stops the timer and polls; the
     * class argument only picks between the failure and success layouts by comparison with
     * ConnectFailureActivity.class, and no activity is started.
     */
    private void SearchDeviceFinish(Class<?> activity) {
        mSearchView.setAngle(0);
        searchFinish(activity);
        reSetView(activity);
        cancelCountDown();
    }

    /**
     * Failure layout for a device that the server reports as bound to another user: the range hint
     * is hidden and the password line shows the alternate text.
     */
    public void otherUserHaveDevice(Class<?> activity, Bundle bundle) {

        mSearchView.setAngle(0);
        searchFinish(activity);
        rlSearchFail.setVisibility(View.VISIBLE);
        rlSearchStart.setVisibility(View.GONE);
        llSearchFail.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        connect_message.setVisibility(View.GONE);
        bottomPicBt.setVisibility(View.GONE);
        connectFailureTv.setText(R.string.other_user_have_device);
        failurePromptPwd.setText(R.string.wifi_fail_1);
        failurePromptRange.setVisibility(View.INVISIBLE);
        cancelCountDown();

    }

    /**
     * Set on the first call of the two-argument SearchDeviceFinish; later calls of that overload
     * return at once.
     */
    private boolean isJieShu = false;

    private void SearchDeviceFinish(Class<?> activity, Bundle bundle) {
        if (isJieShu) {
            return;
        }
        isJieShu = true;
        mSearchView.setAngle(0);
        searchFinish(activity);
        reSetView(activity);
        cancelCountDown();
    }

    /**
     * ConnectFailureActivity.class shows the retry buttons, with link-specific texts when statu is
     * "onLinked". Any other class shows the success message and the button back to the device
     * list.
     */
    public void reSetView(Class<?> activity) {
        if (activity == ConnectFailureActivity.class) {
            rlSearchFail.setVisibility(View.VISIBLE);
            rlSearchStart.setVisibility(View.GONE);
            llSearchFail.setVisibility(View.VISIBLE);
            mCancel.setVisibility(View.GONE);
            connect_message.setVisibility(View.GONE);
            bottomPicBt.setVisibility(View.GONE);
            if ("onLinked".equals(statu)) {
                connectFailureTv.setText(R.string.wifi_fail_titel);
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

            // A QR code of 9 or more characters is shown with "00" appended, matching the barcode
            // that bindingDevice sends; otherwise a 12-character MAC from onLinked is shown, and
            // failing both, only the success text.
            if (mQrCode != null && mQrCode.length() >= 9) {
                connect_message.setText(mQrCode + "00" + "\n" + getString(R.string.config_success));
            } else {
                if (deviceMac != null && deviceMac.length() == 12) {
                    connect_message.setText(deviceMac + "\n" + getString(R.string.config_success));
                } else {
                    connect_message.setText(getString(R.string.config_success));

                }
            }
        }
    }

    /**
     * Finishes the step list. On failure, a checked step 1 means linking worked, so only the last
     * step is marked failed; otherwise step 1 itself is marked failed. The last step is numbered 3
     * when step 2 is visible and 2 when it is not. SmartLink is stopped in both cases.
     */
    public void searchFinish(Class<?> activity) {
        if (activity == ConnectFailureActivity.class) {

            if (rbStep1.isChecked()) {
                rbStep3.setChecked(true);
                String step3Text = getString(R.string.search_step_31);
                step3Text = rbStep2.getVisibility() == View.VISIBLE ? "3." + step3Text : "2." + step3Text;
                rbStep3.setVisibility(View.VISIBLE);
                rbStep3.setText(step3Text);
                pbStep1.setVisibility(View.GONE);
                pbStep2.setVisibility(View.GONE);
                pbStep3.setVisibility(View.GONE);
                setStateImage(rbStep3, fail);
            } else {
                rbStep1.setChecked(true);
                rbStep1.setVisibility(View.VISIBLE);
                pbStep1.setVisibility(View.GONE);
                setStateImage(rbStep1, fail);
                String step3Text = getString(R.string.search_step_31);
                if (rbStep2.getVisibility() == View.VISIBLE) {
                    step3Text = "3." + step3Text;
                } else {
                    step3Text = "2." + step3Text;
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
            pbStep1.setVisibility(View.GONE);
            String step3Text = getString(R.string.search_step_31);
            if (rbStep2.getVisibility() == View.VISIBLE) {
                step3Text = "3." + step3Text;
            } else {
                setStateImage(rbStep1, success);
                step3Text = "2." + step3Text;
                pbStep2.setVisibility(View.GONE);
                rbStep2.setVisibility(View.GONE);
            }
            rbStep3.setText(step3Text);
            rbStep3.setChecked(true);
            rbStep3.setVisibility(View.VISIBLE);
            pbStep3.setVisibility(View.GONE);
            setStateImage(rbStep3, success);
        }

        // Stopping before clearing the listener keeps a late callback from arriving with no
        // target.
        if (mSnifferSmartLinker.isSmartLinking()) {
            mSnifferSmartLinker.stop();
        }
        mSnifferSmartLinker.setOnSmartLinkListener(null);// 在 stop 后清空回调对象
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The first back press only shows a hint and swallows the key; a second press within 2
        // seconds goes through to the default back handling.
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

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    public void setBackgroundResources(ImageView imageView, int resId) {
        imageView.setBackgroundResource(resId);
    }

    /**
     * Runs the binding poll loop. Messages after destruction are dropped, and the failure branches
     * call SearchDeviceFinish, whose cancelCountDown removes any further queued polls.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isNotDestroy) {
                return;
            }
            if (msg.what == WHAT_BINDINGDEVICE) {
                if (isNotDestroy) {
                    // count is the number of failed requests (onError). Once it exceeds 4, the poll
                    // ends in failure with a timeout toast.
                    if (count > 4) {
                        Toast.makeText(getApplicationContext(), getString(R.string.hiflying_smartlinker_timeout), Toast.LENGTH_SHORT).show();
                        SearchDeviceFinish(ConnectFailureActivity.class);
                    } else {
                        // When the two-minute window is over, the poll ends in failure instead of
                        // sending another request.
                        if (rippleAnimationIsFinish) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("error_code", 4);
                            SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                        } else {
                            bindingDevice();
                        }
                    }
                }
            } else if (msg.what == WHAT_TCP_FAIL) {
                // A TCP-failure message always ends the search as a failure.
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                return;
            }
        }
    };

    String versionName = "";
    String versionCode = "";
    public String phoneInfo = "";

    /**
     * Builds "versionName_versionCode_systemVersion_model-brand"; for example versionName "1.0"
     * and versionCode 3 give "1.0_3_" followed by the system fields. If the package lookup fails,
     * the exception is logged and the value built so far is returned.
     */
    public String collectPhoneInfo() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionName = pi.versionName == null ? "null" : pi.versionName;
                versionCode = pi.versionCode + "";
            }
            phoneInfo = versionName + "_" + versionCode;
            phoneInfo = phoneInfo + "_" + SystemUtil.getSystemVersion();
            phoneInfo = phoneInfo + "_" + SystemUtil.getSystemModel();
            phoneInfo = phoneInfo + "-" + SystemUtil.getDeviceBrand();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("appdebug", "an error occured when collect package info", e);
        }
        return phoneInfo;
    }

    boolean isAp = false;

    private NetworkHelp networkHelp;
    // 绑定
    public void bindingDevice() {
        // Sends one binding request with request code 501; its answer arrives in onSuccessful,
        // onNotData or onError, and each of them either finishes or schedules the next poll.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        // The server barcode is the scanned QR code with "00" appended.
        map.put("barcode", mQrCode + "00");
        // The MAC from onLinked is added only when the QR code is missing or is not exactly 10
        // characters long.
        if (mQrCode == null || mQrCode.length() != 10) {
            map.put("mac", deviceMac);
        }
        String localDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        // Diagnostic field: phone info, then the QR code, the current SmartLink stage and whether
        // AP mode is in use.
        map.put("phoneInfo", phoneInfo + mQrCode + ",statu:" + statu + "-AP:" + isAp);
        map.put("localDate", localDate);
        networkHelp.requestNet("https://www.vendor.example/app/bindingDevice", map, this,
                BaseMessage.class, 501, false);
    }

    /**
     * Incremented only by onError; the poll handler gives up once it passes 4, which is the fifth
     * failed request.
     */
    int count = 0;

    /**
     * A true status finishes as success. Otherwise, after the window ends, it finishes as failure;
     * before that, error code 22 gives failure, 23 gives the other-user panel, 24 gives the
     * success layout, and any other code schedules another poll.
     */
    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        if (requestCode == 501) {
            BaseMessage message = (BaseMessage) data;
            if (message.isStatus()) {
                Bundle bundle = new Bundle();
                int deviceType = getIntent().getIntExtra("in_SearchDeviceActivity", 0);
                bundle.putInt("in_SearchDeviceActivity", deviceType);
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectSuccessActivity.class, bundle);
            } else {
                if (rippleAnimationIsFinish) {
                    SearchDeviceFinish(ConnectFailureActivity.class);
                } else {
                    if (message.getError_code() == 22) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", 1);
                        SearchDeviceFinish(ConnectFailureActivity.class, bundle);
                    } else if (message.getError_code() == 23) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", 2);
                        otherUserHaveDevice(ConnectFailureActivity.class, bundle);
                    } else if (message.getError_code() == 24) {
                        // Uses ConnectSuccessActivity.class, so reSetView shows the success layout
                        // for this code.
                        SearchDeviceFinish(ConnectSuccessActivity.class);
                    } else {
                        // Removing first keeps exactly one poll queued.
                        handler.removeMessages(WHAT_BINDINGDEVICE);
                        handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
                    }
                }
            }

        }
    }

    /**
     * Set by MyCount.onFinish; once true, every poll result ends the search.
     */
    boolean rippleAnimationIsFinish;

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        // An empty answer does not count toward the error limit; it just polls again after
        // DELAYMILLIS.
        if (requestCode == 501) {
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
        if (requestCode == 501) {
            if (rippleAnimationIsFinish) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 4);
                SearchDeviceFinish(ConnectFailureActivity.class, bundle);
            } else {
                DELAYMILLIS = 2000;
                // Counts toward the limit of 4 that the poll handler checks before each request.
                count++;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, DELAYMILLIS);
            }

        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Confirming the location alert restarts SmartLink and then dismisses the alert.
        if (o == locationAlertView) {
            if (position != AlertView.CANCELPOSITION) {
                startSmartLink();
                if (locationAlertView.isShowing()) {
                    locationAlertView.dismiss();
                }
            }
        }
    }

    protected ISmartLinker mSnifferSmartLinker;
    /**
     * Created with the activity, so posted runnables run on the main thread; the SmartLink
     * callbacks post here before touching views.
     */
    protected Handler mViewHandler = new Handler();
    WifiManager.MulticastLock lock;
    private BroadcastReceiver mWifiChangedReceiver;
    private boolean isConnected = false;
    private boolean isCompleted = false;
    boolean isConfig = true;

    /**
     * The device has joined the network: step 1 is marked done, step 2 shows its spinner, and the
     * device MAC is stored for the success text and the binding request.
     */
    @Override
    public void onLinked(final SmartLinkedModule module) {
        mViewHandler.post(new Runnable() {
            public void run() {
                statu = "onLinked";
                rbStep1.setChecked(true);
                rbStep1.setVisibility(View.VISIBLE);
                pbStep1.setVisibility(View.GONE);
                setStateImage(rbStep1, success);
                deviceMac = module.getMac();
                rbStep2.setChecked(true);
                rbStep2.setVisibility(View.VISIBLE);
                pbStep2.setVisibility(View.VISIBLE);
                isCompleted = true;
            }
        });
    }

    @Override
    public void onCompleted() {
        // Configuration is finished: steps 1 and 2 are marked done, step 3 spins, and the first
        // binding poll is queued 2 seconds later.
        mViewHandler.post(new Runnable() {
            public void run() {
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

                DELAYMILLIS = 2000;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 2000);// 2秒请求一次
            }
        });
    }

    @Override
    public void onTimeOut() {
        // SmartLink gave up, but the device may still have joined, so the server is polled at once
        // instead of failing now.
        mViewHandler.post(new Runnable() {
            public void run() {
                statu = "onTimeOut";
                DELAYMILLIS = 2000;
                isCompleted = true;
                isConfig = false;
                handler.removeMessages(WHAT_BINDINGDEVICE);
                handler.sendEmptyMessageDelayed(WHAT_BINDINGDEVICE, 0);//立即检测一次
            }
        });

    }

    /**
     * Status codes for setStateImage: no icon, success icon or failure icon.
     */
    private int normal = 0;
    private int success = 1;
    private int fail = 2;

    public void setStateImage(RadioButton button, int status) {
        int hight = button.getHeight();
        // A height under 5 means the button has not been laid out yet, so 100 pixels is used; the
        // icon is placed at the right with bounds from x 10 to the height.
        if (hight < 5) {
            hight = 100;
        }
        if (status == normal) {
            button.setCompoundDrawables(null, null, null, null);
        } else if (status == success) {
            Drawable drawable = getResources().getDrawable(R.drawable.search_success);
            drawable.setBounds(10, 0, hight, hight);
            button.setCompoundDrawables(null, null, drawable, null);
        } else if (status == fail) {
            Drawable drawable = getResources().getDrawable(R.drawable.search_fail);
            drawable.setBounds(10, 0, hight, hight);
            button.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void clickNavigation(View v) {

    }
}
