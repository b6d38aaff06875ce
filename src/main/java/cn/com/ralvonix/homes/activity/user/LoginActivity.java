/*
 * At start the form is filled from the stored email and remembered password, unless the stored
 * account is the demo one, and extras with login_type 1 then override it. Both the form button and
 * the demo link go through login. That method records whether the demo account is used before it
 * sends the request. onSuccessful reads that flag to decide whether to keep the password and what
 * to set in MyApplication.isDemo. A successful reply writes the session to the preferences and to
 * MyApplication's static fields, then replaces this screen with HomeActivity.
 */
package cn.com.ralvonix.homes.activity.user;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.HomeActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.UserBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login with email and password, or with the demo account. On success the account is stored in
 * the preferences and the home screen opens. "Remember" keeps the password (pref LoginRemember)
 * to fill in next time. login_type 1 fills in the email and pwd extras (after registering).
 */
public class LoginActivity extends BaseToolBarActivity implements View.OnClickListener, NetworkReturnDataListener {
    /**
     * Tags the login request. It is the only request this screen sends, so the callbacks do not
     * check the request code.
     */
    private static final int REQUEST_LOGIN = 101;

    EditText loginEmail;
    EditText loginPassword;
    CheckBox loginRemember;
    Button loginBtn;
    TextView loginDemo;
    TextView loginRegister;
    TextView loginForget;
    /**
     * Set in login and read in onSuccessful when the reply arrives.
     */
    private boolean demoLogin;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        loginEmail = (EditText) findViewById(R.id.login_email);
        loginPassword = (EditText) findViewById(R.id.login_password);
        loginRemember = (CheckBox) findViewById(R.id.login_remember);
        loginBtn = (Button) findViewById(R.id.login_btn);
        loginDemo = (TextView) findViewById(R.id.login_demo);
        loginRegister = (TextView) findViewById(R.id.login_register);
        loginForget = (TextView) findViewById(R.id.login_forget_password);
        loginBtn.setOnClickListener(this);
        loginDemo.setOnClickListener(this);
        loginRegister.setOnClickListener(this);
        loginForget.setOnClickListener(this);

        String email = (String) PreferencesUtil.getPreferences(this, "email", "");
        String remembered = (String) PreferencesUtil.getPreferences(this, "LoginRemember", "");
        // The demo account's email and password are never put into the form, but the Remember box
        // below still follows whether a password is stored.
        if (!ConstantsAPI.testUsername.equals(email)) {
            loginEmail.setText(email);
            loginPassword.setText(remembered);
        }
        // Example: an empty LoginRemember leaves the box unchecked. Any stored password checks it,
        // even when the fields stay empty because the stored email is the demo one.
        loginRemember.setChecked(remembered.length() > 0);

        Bundle bundle = getIntent().getExtras();
        // The extras are applied last, so they win over the stored values. Any other login_type,
        // or no extras, keeps the stored values.
        if (bundle != null && bundle.getInt(ConstantsAPI.LOGIN_TYPE, 0) == 1) {
            loginEmail.setText(bundle.getString("email", ""));
            loginPassword.setText(bundle.getString("pwd", ""));
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.login_title);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                String email = loginEmail.getText().toString().trim();
                // The password is not trimmed, and only an empty one is refused here; no minimum
                // length is checked.
                String password = loginPassword.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    showToast(R.string.mail_empty);
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(R.string.login_password_empty);
                    return;
                }
                login(email, password);
                break;
            case R.id.login_demo:
                // The demo login skips the form fields and their checks and sends the fixed demo
                // credentials.
                login(ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
                break;
            case R.id.login_register:
                openActivity(RegisterActivity.class);
                break;
            case R.id.login_forget_password:
                openActivity(ForgetPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    private void login(String email, String password) {
        // The demo is detected by email alone, so typing the demo address into the form also
        // counts as a demo login.
        demoLogin = ConstantsAPI.testUsername.equals(email);
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        showKProgressHUD(true, getString(R.string.please_wait));
        new NetworkHelp().requestNet("https://www.homes-cloud.example/app/login", map, this, UserBean.class, REQUEST_LOGIN, true);
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        UserBean userBean = (UserBean) data;
        // A reply with status false stops here, so nothing is stored and the screen stays open. A
        // wrong email or password gets its own message, and other codes go through retDetail.
        if (!userBean.isStatus()) {
            if (userBean.getError_code() == ConstantsAPI.ErrorCode.LOGIN_USERNAME_PWD_ERROR) {
                showToast(R.string.login_email_pwd_error);
            } else {
                showToast(retDetail(userBean.getError_code()));
            }
            return;
        }
        // Falls back to the email in the form when the reply carries none.
        String email = userBean.getEmail() != null ? userBean.getEmail() : loginEmail.getText().toString().trim();
        PreferencesUtil.setPreferences(this, "userid", userBean.getUserid());
        PreferencesUtil.setPreferences(this, "token", userBean.getToken());
        PreferencesUtil.setPreferences(this, "username", userBean.getUsername() == null ? "" : userBean.getUsername());
        PreferencesUtil.setPreferences(this, "email", email);
        // The typed password is kept only for non-demo logins with Remember checked. Otherwise any
        // stored password is removed, so unchecking Remember forgets it at the next successful
        // login.
        if (!demoLogin && loginRemember.isChecked()) {
            PreferencesUtil.setPreferences(this, "LoginRemember", loginPassword.getText().toString());
        } else {
            PreferencesUtil.removeParam(this, "LoginRemember");
        }
        if (userBean.getHeadPic() != null) {
            PreferencesUtil.setPreferences(this, "headPic", userBean.getHeadPic());
        }
        // Stores the server's time together with the device's elapsed-since-boot clock read at the
        // same moment, pairing the two readings. elapsedRealtime does not change when the wall
        // clock is changed.
        if (userBean.getServer_time() != null) {
            PreferencesUtil.setPreferences(this, "server_time", userBean.getServer_time());
            PreferencesUtil.setPreferences(this, "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime()));
        }
        // The same session is also kept in static fields on MyApplication, all set before
        // HomeActivity opens.
        MyApplication.isDemo = demoLogin;
        MyApplication.userId = userBean.getUserid();
        MyApplication.email = email;
        MyApplication.nickName = userBean.getUsername();
        openActivity(HomeActivity.class);
        finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // Transport failures turn the error code into text through retDetail.
        showToast(retDetail(errorCode));
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // A reply with no body counts as a failed login, and the screen stays open.
        showToast(R.string.login_failed);
    }
}
