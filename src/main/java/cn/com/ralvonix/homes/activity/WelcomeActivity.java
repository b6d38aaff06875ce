/*
 * Waits SPLASH_TIME on the main thread, then reads the saved login from preferences, copies it
 * into MyApplication's static fields and starts the next screen. initData posts the runnable and
 * onDestroy removes it, so a splash that closes early never starts another screen.
 */
package cn.com.ralvonix.homes.activity;

import android.os.Handler;
import android.view.View;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

/**
 * Launcher splash. After a second it opens the home screen when a user id and token are stored,
 * else the login screen, and closes.
 */
public class WelcomeActivity extends BaseToolBarActivity {
    private static final long SPLASH_TIME = 1000;
    /**
     * Created while the activity is being built on the main thread, so the posted runnable runs on
     * the main looper and may touch the UI.
     */
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            // Missing keys default to the empty string, so the length checks below treat an absent
            // login and an empty one alike.
            String userId = (String) PreferencesUtil.getPreferences(WelcomeActivity.this, "userid", "");
            String userToken = (String) PreferencesUtil.getPreferences(WelcomeActivity.this, "token", "");
            if (userId.length() > 0 && userToken.length() > 0) {
                String email = (String) PreferencesUtil.getPreferences(WelcomeActivity.this, "email", "");
                MyApplication.userId = userId;
                MyApplication.email = email;
                MyApplication.nickName = (String) PreferencesUtil.getPreferences(WelcomeActivity.this, "username", "");
                // Demo mode is on only when the stored email equals ConstantsAPI.testUsername.
                MyApplication.isDemo = ConstantsAPI.testUsername.equals(email);
                openActivity(HomeActivity.class);
            } else {
                openActivity(LoginActivity.class);
            }
            // Finishing here keeps the splash out of the back stack, so Back from the next screen
            // does not return to it.
            finish();
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        handler.postDelayed(next, SPLASH_TIME);
    }

    @Override
    protected void setTitleText() {
        zjToolbar.setVisibility(View.GONE);
    }

    @Override
    protected void clickNavigation(View v) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
