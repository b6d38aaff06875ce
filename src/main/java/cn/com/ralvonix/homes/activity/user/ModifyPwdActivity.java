/*
 * Checks the three password fields, sends the old and new passwords with the stored token and user
 * id, and reacts through the three NetworkReturnDataListener callbacks. onClick opens a progress
 * dialog before the request, and each callback closes it again. Only onSuccessful with a true
 * status clears the saved session and leads on. The three eye toggles share one handler that
 * switches a field between masked and plain text.
 */
package cn.com.ralvonix.homes.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the account's password. After the change the stored session is dropped and the login
 * screen opens, so the user signs in with the new password.
 */
public class ModifyPwdActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Bound when the base class's onCreate binds the layout, before setTitleText and initData run,
     * and unbound again in onDestroy.
     */
    @BindView(R.id.current_password)
    EditText currentPassword;
    @BindView(R.id.change_password_new_password)
    EditText changePasswordNewPassword;
    @BindView(R.id.change_password_confirm_new_password)
    EditText changePasswordConfirmNewPassword;
    @BindView(R.id.change_password_ok)
    Button changePasswordOk;
    @BindView(R.id.setting_title_rl)
    RelativeLayout settingTitleRl;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_modify_pwd;
    }

    /**
     * Sets no push or minute-tick receiver, so the base onCreate registers neither for this
     * screen.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.modify_pwd_title);
    }

    @Override
    protected void clickNavigation(View v) {
        // Leaves without sending anything; the typed fields are simply dropped.
        finish();
    }

    @OnClick(R.id.change_password_ok)
    public void onClick() {
        String current = currentPassword.getText().toString();
        String newPwd = changePasswordNewPassword.getText().toString();
        String confirm = changePasswordConfirmNewPassword.getText().toString();
        if (current.length() == 0) {
            showToast(R.string.modify_pwd_current_empty);
            return;
        }
        // Exactly six characters passes, and nothing sets an upper limit. Text is not trimmed, so
        // spaces count toward the length.
        if (newPwd.length() < 6) {
            showToast(R.string.password_less_six);
            return;
        }
        // An exact, case-sensitive match. It is checked only after the length rule, so a short but
        // matching pair never reaches it.
        if (!newPwd.equals(confirm)) {
            showToast(R.string.compwd_password_same);
            return;
        }
        Map<String, String> map = new HashMap<>();
        // token and user_id are read from preferences by the base onCreate and are empty strings
        // when none is stored.
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("old_password", current);
        map.put("new_password", newPwd);
        // The dialog is cancelable. Every one of the three callbacks below dismisses it.
        showKProgressHUD(true);
        new NetworkHelp().requestNet("https://www.service.example/api/modifyPassword", map, this, BaseMessage.class,
                ConstantsAPI.RequestCode.MODIFYPASSWORD, true);
    }

    /**
     * The toggle's id picks the field. The default branch serves eye_new_confirm.
     */
    @OnCheckedChanged(value = {R.id.eye_current, R.id.eye_new, R.id.eye_new_confirm})
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EditText editText;
        switch (compoundButton.getId()) {
            case R.id.eye_current:
                editText = currentPassword;
                break;
            case R.id.eye_new:
                editText = changePasswordNewPassword;
                break;
            default:
                editText = changePasswordConfirmNewPassword;
                break;
        }
        // Checked shows the text in plain form; unchecked masks it again.
        if (isChecked) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor back at the end of the text after the input type is swapped.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        BaseMessage baseMessage = (BaseMessage) data;
        // A false status gets the same toast as a network failure, and the stored session is left
        // untouched.
        if (!baseMessage.isStatus()) {
            showToast(R.string.modify_pwd_fail);
            return;
        }
        showToast(R.string.modify_pwd_success);
        // Removes the same "userid" and "token" keys the base onCreate reads, plus the remember
        // flag, so the next screens start without the old session.
        PreferencesUtil.removeParam(this, "userid");
        PreferencesUtil.removeParam(this, "token");
        PreferencesUtil.removeParam(this, "LoginRemember");
        MyApplication.isDemo = false;
        Bundle bundle = new Bundle();
        bundle.putInt(ConstantsAPI.LOGIN_TYPE, 2);
        // NEW_TASK with CLEAR_TASK empties the task, so Back cannot return to screens still
        // holding the old token; the call to finish ends this one too.
        openActivity(LoginActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        // The error code and message are not shown; every failure path uses the same toast.
        dismissKProgressHUD();
        showToast(R.string.modify_pwd_fail);
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        showToast(R.string.modify_pwd_fail);
    }
}
