package cn.com.ralvonix.homes.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.utils.PreferencesUtil;
import cn.com.ralvonix.homes.view.CustomProgressDialog;

/**
 * Base of the app's screens: the layout with its toolbar, bound views, the signed-in account,
 * toasts, loading dialogs and the receiver of push updates that a screen sets in initData.
 */
public abstract class BaseToolBarActivity extends AppCompatActivity {
    public String token;
    public String user_id;
    protected String username;
    protected TextView zjTitle;
    protected Toolbar zjToolbar;
    /** True while the screen is in front, between onResume and onPause. */
    protected boolean isRuning;
    /** True until onDestroy. */
    protected boolean isNotDestroy;
    /** MAC of the device being added, as the add-device search screens learn it. */
    protected String deviceMac;
    /** Set by a screen in initData to hear the push updates while it lives. */
    protected BroadcastReceiver mLocalBroadcastReceiver;
    /** Set by a screen in initData to hear the system's minute tick while it lives. */
    protected BroadcastReceiver mTimeTickReceiver;
    /** Line under the toolbar (R.id.divider) in layouts that have one; hidden until a screen shows it. */
    protected View divider;
    private BroadcastReceiver registeredReceiver;
    private Unbinder unbinder;
    private CustomProgressDialog progressDialog;

    protected abstract int getLayoutResource();

    protected abstract void initData();

    protected abstract void setTitleText();

    protected abstract void clickNavigation(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNotDestroy = true;
        setContentView(getLayoutResource());
        unbinder = ButterKnife.bind(this);
        token = (String) PreferencesUtil.getPreferences(this, "token", "");
        user_id = (String) PreferencesUtil.getPreferences(this, "userid", "");
        username = (String) PreferencesUtil.getPreferences(this, "username", "");
        if (zjToolbar != null) {
            zjToolbar.setTitle("");
            zjToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNavigation(v);
                }
            });
        }
        setTitleText();
        initData();
        if (mLocalBroadcastReceiver != null) {
            registeredReceiver = mLocalBroadcastReceiver;
            LocalBroadcastManager.getInstance(this).registerReceiver(registeredReceiver, new IntentFilter("cn.com.ralvonix.home.tcp.updata"));
        }
        if (mTimeTickReceiver != null) {
            registerReceiver(mTimeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRuning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRuning = false;
    }

    @Override
    protected void onDestroy() {
        isNotDestroy = false;
        isRuning = false;
        if (registeredReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(registeredReceiver);
        }
        if (mTimeTickReceiver != null) {
            unregisterReceiver(mTimeTickReceiver);
        }
        dismissKProgressHUD();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        openActivity(cls, bundle, 0);
    }

    public void openActivity(Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.addFlags(flags);
        startActivity(intent);
    }

    public void showKProgressHUD(boolean cancelable) {
        showKProgressHUD(cancelable, null);
    }

    public void showKProgressHUD(boolean cancelable, String msg) {
        if (isFinishing()) {
            return;
        }
        dismissKProgressHUD();
        progressDialog = new CustomProgressDialog(this, cancelable, R.style.CustomProgressDialog);
        if (msg != null) {
            progressDialog.setTitle(msg);
        }
        progressDialog.show();
    }

    public void dismissKProgressHUD() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void showAVLoading() {
        showKProgressHUD(true);
    }

    public void dismissAVLoading() {
        dismissKProgressHUD();
    }

    /** Decodes the file scaled down by a power of two to about reqWidth x reqHeight. */
    public Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Downloads the URL into the download directory under fileName, then calls initHeadPic. */
    public void downloadFile(String url, String fileName) {
        OkHttpUtil.getDefault(this).doDownloadFileAsync(HttpInfo.Builder().setUrl(url).build(), fileName, new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                if (info.isSuccessful() && isNotDestroy) {
                    initHeadPic(new File(filePath));
                }
            }
        });
    }

    /** Called with a downloaded picture; screens that show one override it. */
    public void initHeadPic(File file) {
    }

    public boolean checkInstall(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /** The message shown for a failed request's error code. */
    public String retDetail(int errorCode) {
        if (errorCode < 0) {
            return getString(R.string.network_error);
        }
        return getString(R.string.server_error, errorCode);
    }

    public interface OnFragmentTransactionListener {
        void onFragmentPause(BaseFragment fragment);

        void onFragmentResume(BaseFragment fragment);
    }
}
