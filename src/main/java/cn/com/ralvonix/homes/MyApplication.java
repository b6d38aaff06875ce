/*
 * Sets up app-wide services at startup and keeps a TCP push connection alive only while the app is
 * in the foreground. onCreate records the screen size, installs the crash handler, configures the
 * HTTP client and registers AppFrontBackHelper. Its onFront submits startTpcThread, and its onBack
 * clears isFront and submits stopTcpThread. Both tasks run on one single-thread executor and lock
 * pushManager, so starts and stops happen one at a time, in the order they were submitted.
 * startTcp builds a login message from the stored user id and token and loops on Connect until
 * login succeeds or the app goes to the background. It also installs listeners that mark the
 * session logged in, resend the login and retry after disconnects.
 */
package cn.com.ralvonix.homes;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.exception.CrashHandler;
import cn.com.ralvonix.homes.net.HttpInterceptor;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.push.PushEventListener;
import cn.com.ralvonix.homes.push.PushManager;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.utils.NetUtils;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

import com.okhttplib.OkHttpUtil;
import com.okhttplib.cookie.PersistentCookieJar;
import com.okhttplib.cookie.cache.SetCookieCache;
import com.okhttplib.cookie.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.session.IoSession;

public class MyApplication extends Application {
    public static int awayTemp;
    public static String currentControDeId = "";
    public static int device_index;
    public static String downloadFileDir;
    public static String email;
    public static int homeTemp;
    public static boolean isDemo = false;
    /**
     * Volatile because the connect and reconnect loops on other threads read it to know when to
     * stop.
     */
    public static volatile boolean isFront;
    public static int mWinHeight;
    public static int mWinWidth;
    public static String nickName;
    private static MyApplication sContext;
    public static int sleepTemp;
    public static String userId;
    /**
     * One worker thread, so a start task queued before a stop task always finishes before the stop
     * task begins.
     */
    private ExecutorService mExecutorService;
    public static int serverURL = 2;
    /**
     * Set by the connect loops and push callbacks on other threads, and read by startTpcThread to
     * decide whether the current connection can be kept.
     */
    static volatile boolean loginSuccess = false;
    PushManager pushManager = PushManager.getInstance();

    public void onCreate() {
        super.onCreate();

        // Assigned first so that getInstance works for everything initialised below, including the
        // preference reads in the login helpers.
        sContext = this;

        this.mExecutorService = Executors.newFixedThreadPool(1);
        setStrictMode();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        mWinWidth = dm.widthPixels;
        mWinHeight = dm.heightPixels;
        CrashHandler.getInstance().init(getApplicationContext());
        configOkhttp3();
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {

            @Override
            public void onFront() {
                LogUtil.v("AppLog", "前台");
                MyApplication.isFront = true;
                LogUtil.v("AppLog", "前台线程开始");
                MyApplication.this.startTpcThread();
            }

            @Override
            public void onBack() {
                // isFront is cleared before the stop task is queued. A running startTcp loop holds
                // the executor thread and the pushManager lock until it logs in or sees isFront
                // false, so the stop task would otherwise stay stuck behind it.
                MyApplication.isFront = false;
                MyApplication.this.mExecutorService.submit(new Runnable() {

                    public void run() {
                        synchronized (MyApplication.this.pushManager) {
                            LogUtil.d("TcpLog", "停止TCP");
                            MyApplication.this.stopTcpThread();
                            LogUtil.d("TcpLog", "停止TCP完成");
                        }
                    }
                });
            }

            @Override
            public void onResumed() {
            }
        });
    }

    public static MyApplication getInstance() {
        return sContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    public void configOkhttp3() {
        // Downloads go to the internal cache. The HTTP response cache goes to the external cache
        // directory, or to the external storage root when that directory is unavailable.
        downloadFileDir = getCacheDir().getAbsolutePath() + "/";
        String externalCacheDir = Environment.getExternalStorageDirectory().getPath();
        if (getExternalCacheDir() != null) {
            externalCacheDir = getExternalCacheDir().getPath();
        }
        OkHttpUtil.init(this).setConnectTimeout(15).setWriteTimeout(15).setReadTimeout(15).setMaxCacheSize(10485760).setCacheType(1).setHttpLogTAG("HttpLog").setIsGzip(false).setShowHttpLog(LogUtil.isDebug).setShowLifecycleLog(LogUtil.isDebug).setRetryOnConnectionFailure(false).setCachedDir(new File(externalCacheDir, "okHttp_cache")).setDownloadFileDir(downloadFileDir).setResponseEncoding("UTF-8").addResultInterceptor(HttpInterceptor.ResultInterceptor).addExceptionInterceptor(HttpInterceptor.ExceptionInterceptor).setCookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this))).build();
    }

    private void setStrictMode() {
        boolean isDebug = LogUtil.isDebug;
    }

    /**
     * Reads the display again on every call, unlike mWinHeight, which is captured once in
     * onCreate.
     */
    public static int getWinHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getWinWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private boolean getLanguage() {
        return getResources().getConfiguration().locale.getLanguage().endsWith("zh");
    }

    public void openPush() {
    }

    /**
     * Builds the login string from a fixed prefix, the user id zero-padded to seven digits, a
     * 13-character device id, "01" and the token. The device id comes from the "phoneid"
     * preference. When that value is not exactly 13 characters long (the default "1" included), a
     * new id is derived and saved, so later logins reuse it.
     */
    public static String getPushLogin(String userid, String token) {
        String id = "##3" + "b1" + autoGenericCode_x(userid, 7);
        String phoneFactory = (String) PreferencesUtil.getPreferences(getInstance(), "phoneid", "1");
        if (phoneFactory.length() != 13) {
            String phoneId = getUniquePsuedoID();
            if (phoneId.length() < 13) {
                phoneFactory = String.valueOf(System.currentTimeMillis());
            } else {
                // The pseudo id is a UUID string, so its last 13 characters are a hyphen followed
                // by the final 12 hex digits.
                phoneFactory = phoneId.substring(phoneId.length() - 13);
            }
            PreferencesUtil.setPreferences(getInstance(), "phoneid", phoneFactory);
        }
        return id + phoneFactory + "01" + token;
    }

    public static String getUniquePsuedoID() {
        // Each build field adds only its length modulo 10; for example, a 7-character MODEL adds
        // "7". The result is "35" followed by 13 digits.
        String m_szDevIDShort = ("35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10));
        try {
            // SERIAL is read by reflection. If that fails, the fixed text "serial" is hashed
            // instead, so the id then depends only on the build fields.
            return new UUID(m_szDevIDShort.hashCode(), Build.class.getField("SERIAL").get(null).toString().hashCode()).toString();
        } catch (Exception e) {
            return new UUID(m_szDevIDShort.hashCode(), "serial".hashCode()).toString();
        }
    }

    /**
     * Follows the same id and device-id rules as getPushLogin, except that a freshly derived
     * device id is not saved to preferences.
     */
    public static String getTcpUserId(String userid) {
        String id = autoGenericCode_x(userid, 7);
        String phoneFactory = (String) PreferencesUtil.getPreferences(getInstance(), "phoneid", "1");
        if (phoneFactory.length() != 13) {
            String phoneId = getUniquePsuedoID();
            if (phoneId.length() < 13) {
                phoneFactory = String.valueOf(System.currentTimeMillis());
            } else {
                phoneFactory = phoneId.substring(phoneId.length() - 13);
            }
        }
        return id + phoneFactory;
    }

    /**
     * Zero-pads a numeric id to num digits: ("42", 7) gives "0000042", ("-5", 7) gives "-000005",
     * and an id longer than num is kept whole. Null or non-numeric input makes parseInt throw, and
     * an empty string is returned.
     */
    public static String autoGenericCode_x(String code, int num) {
        try {
            int cp = 0;
            if (code != null) {
                cp = num;
            }
            return String.format("%0" + cp + "d", Integer.parseInt(code));
        } catch (Exception e) {
            return "";
        }
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.d("AppLog", "onTrimMemory" + level);
    }

    public void stopTcpThread() {
        // Cleared before disconnecting, so startTpcThread and the reconnect loop treat the link as
        // down.
        loginSuccess = false;
        LogUtil.v("TcpLog", "stopTcpThread");
        this.pushManager.disConnect();
    }

    public void startTpcThread() {
        // Runs off the main thread because startTcp can block inside its retry loop.
        this.mExecutorService.submit(new Runnable() {

            public void run() {
                synchronized (MyApplication.this.pushManager) {
                    if (MyApplication.this.pushManager.getSession() != null) {
                        try {
                            // loginSuccessTime is the elapsedRealtime value stored by
                            // onPushConnected; the default is used only when that attribute is
                            // absent.
                            long loginSuccessTime = Long.parseLong(MyApplication.this.pushManager.getSession().getAttribute("loginSuccessTime", System.currentTimeMillis() + "").toString());
                            long secondsSinceLogin = (SystemClock.elapsedRealtime() - loginSuccessTime) / 1000;
                            // The existing connection is kept only when it is connected, logged in
                            // and less than 8 seconds old. For example, a login at 100000 ms
                            // checked at 105000 ms gives 5 seconds, so the task returns. In every
                            // other case, including a parse failure, the connection is torn down
                            // and rebuilt.
                            if (!MyApplication.this.pushManager.isConnect() || !MyApplication.loginSuccess || secondsSinceLogin >= 8) {
                                LogUtil.d("TcpLog", "连接连接了，大于===" + secondsSinceLogin + "秒====" + MyApplication.this.pushManager.isConnect() + "===" + MyApplication.loginSuccess + "===" + MyApplication.isFront + "===");
                            } else {
                                LogUtil.d("TcpLog", "连接连接了，直接返回===" + secondsSinceLogin + "秒====" + MyApplication.this.pushManager.isConnect() + "===" + MyApplication.loginSuccess + "===" + MyApplication.isFront + "===");
                                return;
                            }
                        } catch (Exception e) {
                            LogUtil.d("TcpLog", e.getMessage());
                        }
                    }
                    LogUtil.d("TcpLog", "准备开启TCP" + MyApplication.this.pushManager.isConnect() + MyApplication.loginSuccess + MyApplication.isFront);
                    // The old session is closed before a new one is opened, so the new connection
                    // does not start alongside the old one.
                    MyApplication.this.stopTcpThread();
                    MyApplication.this.startTcp();
                    LogUtil.d("TcpLog", "开启TCP完成");
                }
            }
        });
    }

    public void startTcp() {
        String savedUserId = (String) PreferencesUtil.getPreferences(getInstance(), "userid", "");
        String token = (String) PreferencesUtil.getPreferences(getInstance(), "token", "");
        // Without a stored user id and token there is nothing to log in with, so the login screen
        // is opened instead. The application context needs a new task to start an activity.
        if (savedUserId.length() == 0 || token.length() == 0) {
            Bundle mBundle = new Bundle();
            mBundle.putInt("login_type", 2);
            isDemo = false;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(mBundle);
            startActivity(intent);
            return;
        }
        // Computed once and captured by the listeners below, so resends and reconnects all reuse
        // the same login text.
        final String loginMsg = getPushLogin(savedUserId, token);
        this.pushManager.openPush();
        this.pushManager.setPushEventListener(new PushEventListener() {

            @Override
            public void onPushConnected(IoSession session) {
                System.out.println("service push open" + android.os.Process.myPid() + "-" + android.os.Process.myTid());
                LogUtil.i("TcpLog", "连接成功");
                MyApplication.loginSuccess = true;
                // Read back by startTpcThread to measure how long ago this login happened.
                session.setAttribute("loginSuccessTime", SystemClock.elapsedRealtime());
            }

            @Override
            public void onPushExceptionCaught(IoSession session, Throwable e) {
                LogUtil.i("TcpLog", "异常" + e.getMessage());
            }

            @Override
            public void onPushMessageSent(IoSession session, Object message) {
                LogUtil.i("TcpLog", "发送数据" + message.toString());
            }

            @Override
            public void onPushMessageReceived(IoSession session, Object message) {
                LogUtil.i("TcpLog", "收到数据" + ((InetSocketAddress) session.getRemoteAddress()).getPort() + "--------" + message);
                // A 5501 or 5502 message on a session not yet marked as logged in triggers a
                // resend of the login. Any other message marks the session as logged in. Every
                // message is dispatched afterwards.
                if (message.toString().equals("5501") || message.toString().equals("5502")) {
                    if (session.getAttribute("logined") == null) {
                        session.write(loginMsg);
                        LogUtil.i("TcpLog", "收到数据没有登录信息重新登录" + ((InetSocketAddress) session.getRemoteAddress()).getPort() + "--------" + message);
                    }
                } else {
                    session.setAttribute("logined", "1");
                }
                DispatchPushMessage.dispatchMessage(MyApplication.getInstance(), message.toString());
            }

            @Override
            public void onPushDisConnected(IoSession session) {
                LogUtil.i("TcpLog", "onPushDisConnected 关闭连接");
            }

            @Override
            public void onReconnect(final IoSession session) {
                // Returns at once if the connection is already up or the app is in the background.
                // Otherwise it retries every 8 seconds while the network is up and every 20
                // seconds while it is down.
                MyApplication.loginSuccess = MyApplication.this.pushManager.isConnect();
                long sleepTime = 8000;
                while (true) {
                    if (MyApplication.loginSuccess || !MyApplication.isFront) {
                        return;
                    }
                    try {
                        if (NetUtils.isNetworkConnected(MyApplication.getInstance())) {
                            if (!MyApplication.loginSuccess) {
                                // The lock makes this wait for any running start or stop task.
                                // Connection state is read again inside the lock because that task
                                // may have connected in the meantime.
                                synchronized (MyApplication.this.pushManager) {
                                    MyApplication.loginSuccess = MyApplication.this.pushManager.isConnect();
                                    if (!MyApplication.loginSuccess) {
                                        MyApplication.loginSuccess = MyApplication.this.pushManager.Connect(loginMsg);
                                        sleepTime = 8000;
                                    } else {
                                        return;
                                    }
                                }
                            } else {
                                return;
                            }
                        } else {
                            sleepTime = 20000;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(sleepTime);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // An interrupt ends the reconnect loop instead of retrying.
                        return;
                    }
                }
            }
        });
        // When called from startTpcThread, this loop runs on the executor thread while holding the
        // pushManager lock. It retries every 5 seconds with a network and every 8 seconds without
        // one, until Connect reports success or isFront turns false.
        long sleepTime = 5000;
        loginSuccess = false;
        while (!loginSuccess && isFront) {
            try {
                if (NetUtils.isNetworkConnected(getInstance())) {
                    loginSuccess = this.pushManager.Connect(loginMsg);
                    sleepTime = 5000;
                } else {
                    sleepTime = 8000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Skips the sleep once the app is in the background, so the loop ends promptly.
                if (isFront) {
                    Thread.sleep(sleepTime);
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
                return;
            }
        }
    }

    public void onTerminate() {
        super.onTerminate();
        if (this.mExecutorService != null) {
            // shutdown lets tasks already queued run to completion but accepts no new ones.
            this.mExecutorService.shutdown();
        }
    }
}
