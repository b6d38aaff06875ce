/*
 * Both buttons share one click handler that checks the email first, so neither request is sent
 * with an empty or malformed address. The get-code branch sends only the email. The confirm branch
 * first checks the code and the new password on the device, then adds them to the request. Each
 * request shows a progress HUD and carries its own request code, so the callbacks can hide the HUD
 * and tell the two replies apart. A successful reset hands the email and password to LoginActivity
 * as extras with login type 1 and closes this screen.
 */
package cn.com.ralvonix.homes.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.MatchString;

import java.util.HashMap;
import java.util.Map;

/**
 * Password reset: the cloud mails a code to the email given; the code and a new password then
 * set the password, and the login screen opens with the new credentials filled in.
 */
public class ForgetPasswordActivity extends BaseToolBarActivity implements View.OnClickListener, NetworkReturnDataListener {

    EditText forgetEmail;
    EditText forgetCode;
    EditText forgetNewPassword;
    EditText forgetConfirmPassword;
    Button forgetGetCode;
    Button forgetOk;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
        // The views are bound by id, and both buttons are wired to this activity's onClick.
        forgetEmail = (EditText) findViewById(R.id.forget_email);
        forgetCode = (EditText) findViewById(R.id.forget_code);
        forgetNewPassword = (EditText) findViewById(R.id.forget_new_password);
        forgetConfirmPassword = (EditText) findViewById(R.id.forget_confirm_password);
        forgetGetCode = (Button) findViewById(R.id.forget_get_code);
        forgetOk = (Button) findViewById(R.id.forget_ok);
        forgetGetCode.setOnClickListener(this);
        forgetOk.setOnClickListener(this);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.forget_title);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    public void onClick(View view) {
        String email = forgetEmail.getText().toString().trim();
        // The check runs for both buttons. An empty field shows mail_empty, and any other address
        // that MatchString rejects shows email_error.
        if (!MatchString.isEmail(email)) {
            showToast(email.length() == 0 ? R.string.mail_empty : R.string.email_error);
            return;
        }
        // The map is built once with the email, and only the reset branch adds the code and the
        // password.
        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        switch (view.getId()) {
            case R.id.forget_get_code:
                showKProgressHUD(true);
                new NetworkHelp().requestNet("https://www.homes-cloud.example/app/resetPwdGetIdentifyingCode", map, this,
                        BaseMessage.class, ConstantsAPI.RequestCode.RESETPWDGETIDENTIFYINGCODE, true);
                break;
            case R.id.forget_ok:
                String code = forgetCode.getText().toString().trim();
                // The password is not trimmed, so spaces count toward the six-character minimum
                // and must match the confirm field exactly.
                String password = forgetNewPassword.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.forget_code_empty);
                    return;
                }
                // Example: "abc12" has five characters and is refused, while "abc123" goes on to
                // the match check.
                if (password.length() < 6) {
                    showToast(R.string.password_less_six);
                    return;
                }
                if (!password.equals(forgetConfirmPassword.getText().toString())) {
                    showToast(R.string.compwd_password_same);
                    return;
                }
                map.put("identifying_code", code);
                map.put("password", password);
                showKProgressHUD(true);
                new NetworkHelp().requestNet("https://www.homes-cloud.example/app/resetpwd", map, this,
                        BaseMessage.class, ConstantsAPI.RequestCode.RESETPWD, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // Both requests are parsed as BaseMessage, so this cast holds for either request code.
        BaseMessage baseMessage = (BaseMessage) data;
        if (requestCode == ConstantsAPI.RequestCode.RESETPWDGETIDENTIFYINGCODE) {
            if (baseMessage.isStatus()) {
                showToast(R.string.forget_code_sent);
            } else if (baseMessage.getError_code() == ConstantsAPI.ErrorCode.FORGIETPAASWORD_EMAIL_NOT_EXIST) {
                showToast(R.string.forget_email_not_exist);
            } else {
                showToast(retDetail(baseMessage.getError_code()));
            }
        } else if (requestCode == ConstantsAPI.RequestCode.RESETPWD) {
            if (baseMessage.isStatus()) {
                showToast(R.string.forget_reset_success);
                Bundle bundle = new Bundle();
                // The fields are read again when the reply arrives, so LoginActivity gets whatever
                // they hold at that moment, including edits made while the request was in flight.
                bundle.putString("email", forgetEmail.getText().toString().trim());
                bundle.putString("pwd", forgetNewPassword.getText().toString());
                bundle.putInt(ConstantsAPI.LOGIN_TYPE, 1);
                // Asks for CLEAR_TOP, so a LoginActivity already in the task is reused with the
                // screens above it closed, instead of a second one being stacked.
                openActivity(LoginActivity.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
            } else if (baseMessage.getError_code() == ConstantsAPI.ErrorCode.VERIFICATION_CODE_ERROR) {
                showToast(R.string.forget_code_error);
            } else if (baseMessage.getError_code() == ConstantsAPI.ErrorCode.VERIFICATION_CODE_EXPIRED) {
                showToast(R.string.forget_code_expired);
            } else {
                showToast(retDetail(baseMessage.getError_code()));
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // Transport failures turn the error code into text through retDetail, the same path the
        // server error codes use.
        showToast(retDetail(errorCode));
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // A reply with no body shows the reset failure message for either request, including the
        // code request.
        showToast(R.string.forget_reset_failed);
    }
}
