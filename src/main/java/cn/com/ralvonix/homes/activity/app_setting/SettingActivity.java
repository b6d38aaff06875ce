/*
 * Runs the settings screen. initData fills the account and username rows from stored preferences
 * and builds the rename dialog, and onClick sends each row tap to another activity, a browser
 * intent or an AlertView. Every dialog reports its button taps to onItemClick, which tells the
 * dialogs apart by comparing the callback object with the dialog fields, so a dialog must stay in
 * its field while it is shown. Renaming and account deletion send requests through NetworkHelp
 * under a request code, and onSuccessful, onNotData and onError switch on that code after hiding
 * the progress HUD. Logout and successful deletion clear stored credentials and restart at
 * LoginActivity in a new task.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.add_devices.WlanConnectInputActivity;
import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.activity.user.ModifyPwdActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.PreferencesUtil;
import cn.com.ralvonix.homes.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseToolBarActivity
        implements OnItemClickListener, OnDismissListener, NetworkReturnDataListener {

    /**
     * These fields are null until SettingActivity_ViewBinding sets them, and they are null again
     * after its unbind.
     */
    @BindView(R.id.setting_account_iv) ImageView settingAccountIv;
    @BindView(R.id.setting_account_tv) TextView settingAccountTv;
    @BindView(R.id.setting_username_tv) TextView settingUsernameTv;
    @BindView(R.id.setting_username_rl) RelativeLayout settingUsernameRl;
    @BindView(R.id.setting_changePwd_rl) RelativeLayout settingChangePwdRl;
    @BindView(R.id.setting_help_rl) RelativeLayout settingHelpRl;
    @BindView(R.id.setting_feedback_rl) RelativeLayout settingFeedbackRl;
    @BindView(R.id.setting_holiday_rl) RelativeLayout settingHoliday_rl;
    @BindView(R.id.setting_configwifi_rl) RelativeLayout settingConfigwifiRl;
    @BindView(R.id.setting_about_rl) RelativeLayout settingAboutRl;
    @BindView(R.id.setting_upgrade_rl) RelativeLayout settingUpgradeRl;
    @BindView(R.id.setting_logout_rl) RelativeLayout settingLogoutRl;

    /**
     * This is the text field inside the rename dialog's extra view. It is filled with the stored
     * username each time the dialog opens, and read when the dialog is confirmed.
     */
    private EditText etName;
    /**
     * The rename dialog is built once and reused. The logout, delete and delete-sheet dialogs are
     * rebuilt each time, and each rebuild replaces the previous instance in its field.
     */
    private AlertView mAlertViewExt;
    AlertView mAlertViewLogOut;
    AlertView mAlertViewDeleteUser;
    AlertView mAlertViewDeleteSheet;

    private InputMethodManager imm;
    private String nickname = "";
    /**
     * Holds the name from the latest rename request until its reply comes back, so the success
     * branch stores and shows exactly the name that was sent.
     */
    private String t_username;
    private NetworkHelp networkHelp;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        networkHelp = new NetworkHelp();
        String email = (String) PreferencesUtil.getPreferences(this, "email", "someone@mail.example");
        settingAccountTv.setText(email);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The confirm label is the only entry in the other-buttons array. Both listener arguments
        // are this activity, so taps reach onItemClick and dismissal reaches onDismiss.
        mAlertViewExt = new AlertView(getString(R.string.setting_name_modify), getString(R.string.setting_please_input_name), getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)},
                this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        mAlertViewExt.addExtView(extView);
        String username = (String) PreferencesUtil.getPreferences(this, "username", "");
        settingUsernameTv.setText(username);
        // INVISIBLE keeps the row's space in the layout, so in demo mode the rows below the
        // upgrade row do not shift.
        if(MyApplication.isDemo){
            settingUpgradeRl.setVisibility(View.INVISIBLE);
        }
        else{
            settingUpgradeRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.setting_title);
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    /**
     * Builds a new logout dialog on every call and stores it in mAlertViewLogOut, the field that
     * onItemClick and onKeyDown compare against.
     */
    private void logOut() {
        mAlertViewLogOut = new AlertView(null, getString(R.string.zj_logout), getString(R.string.zj_cancel), null, new String[]{getString(R.string.zj_confirm)},
                this, AlertView.Style.Alert, this, 20, 20, 20, 18);

        mAlertViewLogOut.show();
    }

    @OnClick({R.id.setting_username_rl, R.id.setting_changePwd_rl, R.id.setting_help_rl, R.id.setting_feedback_rl, R.id.setting_holiday_rl, R.id.setting_configwifi_rl, R.id.setting_about_rl, R.id.setting_upgrade_rl
            , R.id.setting_logout_rl, R.id.setting_account_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            // The account row is bound for clicks but does nothing.
            case R.id.setting_account_rl:
                break;
            case R.id.setting_username_rl:
                // The field is reset to the stored username on every open, so text that was typed
                // and then cancelled does not carry over to the next open.
                mAlertViewExt.show();
                String username = (String) PreferencesUtil.getPreferences(this, "username", "demo_user");
                etName.setText(username);
                break;
            case R.id.setting_changePwd_rl:
                if(MyApplication.isDemo){
                    showToast(R.string.test_chage_password);
                    return;
                }
                Utils.openActivity(this, ModifyPwdActivity.class);
                break;
            case R.id.setting_configwifi_rl:
                openActivity(WlanConnectInputActivity.class);
                break;
            case R.id.setting_help_rl:
                // startActivity throws when no app can handle the VIEW intent. The catch only
                // prints the trace, so the settings screen stays open.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    Uri uri = Uri.parse("http://www.support.example");
                    intent.setData(uri);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_feedback_rl:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.setting_holiday_rl:
                openActivity(HolidayActivity.class);
                break;
            case R.id.setting_about_rl:
                openActivity(AboutActivity.class);
                break;
            // The upgrade row starts a two-step deletion: confirming this alert opens an action
            // sheet, and only confirming that sheet calls deleteUser.
            case R.id.setting_upgrade_rl:
                mAlertViewDeleteUser = new AlertView(null, getString(R.string.setting_delete_user_1), getString(R.string.cancel), null, new String[]{getString(R.string.zj_yes)},
                        this, AlertView.Style.Alert, this, 20, 20, 20, 18);
                mAlertViewDeleteUser.setHasOutAnim(false);
                mAlertViewDeleteUser.show();
                break;
            case R.id.setting_logout_rl:
                logOut();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the rename request with the inherited token and user_id. The reply reaches the three
     * callbacks under MODIFYUSERNAME, and each callback hides the HUD shown here.
     */
    private void modifyUserName(String name) {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("new_username", name);
        t_username = name;
        NetworkHelp networkHelp = new NetworkHelp();
        networkHelp.requestNet("https://www.service.example/api/modifyusername", map, this, BaseMessage.class, ConstantsAPI.RequestCode.MODIFYUSERNAME, true);
    }

    /**
     * Any dialog dismissal tries to hide the keyboard, but closeKeyboard acts only while the
     * rename dialog reports that it is showing.
     */
    @Override
    public void onDismiss(Object o) {
        /**
         * 键盘关闭
         */
        closeKeyboard();
    }

    private void closeKeyboard() {
        /**
         * 关闭键盘
         */
        if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
            // The focused view supplies the window token. With nothing focused, no keyboard is
            // hidden.
            View v = getCurrentFocus();
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * A cancel tap matches no branch below, so for any dialog it only closes the keyboard.
     */
    @Override
    public void onItemClick(Object o, int position) {
        /**
         * 关闭键盘
         */
        closeKeyboard();
        //判断是否是拓展窗口View，而且点击的是非取消按钮
        if (o == mAlertViewExt && position != AlertView.CANCELPOSITION) {
            String name = etName.getText().toString();
            // Only an empty string is rejected. For example, " " has length 1, so it is sent
            // unchanged.
            if (name.isEmpty()) {
                showToast(R.string.setting_input_prompt);

            } else {
                modifyUserName(name);
            }
        } else if (o == mAlertViewLogOut && position != AlertView.CANCELPOSITION) {
            //退出登录
            PreferencesUtil.removeParam(this, "userid");
            PreferencesUtil.removeParam(this, "token");
            Bundle bundle = new Bundle();
            bundle.putInt("login_type", 2);
            MyApplication.isDemo = false;
            openActivity(LoginActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        } else if (o == mAlertViewDeleteUser && position != AlertView.CANCELPOSITION) {
            // The confirm label is passed both as a destructive button and as an other button. Any
            // position other than cancel from this sheet leads to deleteUser.
            mAlertViewDeleteSheet = new AlertView(null, getString(R.string.setting_delete_user_2), getString(R.string.cancel), new String[]{getString(R.string.zj_yes)}, new String[]{getString(R.string.zj_yes)},
                    this, AlertView.Style.ActionSheet, this, 20, 20, 20, 16, R.color.ios_dark_text);
            mAlertViewDeleteSheet.show();
        } else if (o == mAlertViewDeleteSheet && position != AlertView.CANCELPOSITION) {
            deleteUser();
        }
    }

    /**
     * Uses the literal request code 1301, which the three callbacks match by the same literal.
     */
    private void deleteUser() {
        showKProgressHUD(true);
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        NetworkHelp networkHelp = new NetworkHelp();
        networkHelp.requestNet("https://www.service.example/api/deleteUser", map, this, BaseMessage.class, 1301, true, "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first key-down of a back press is handled. The dialogs are checked in a fixed
        // order, and the first one showing is dismissed and the press consumed, so back closes a
        // dialog before it closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
                mAlertViewExt.dismiss();
                return true;
            } else if (mAlertViewLogOut != null && mAlertViewLogOut.isShowing()) {
                mAlertViewLogOut.dismiss();
                return true;
            } else if (mAlertViewDeleteUser != null && mAlertViewDeleteUser.isShowing()) {
                mAlertViewDeleteUser.dismiss();
                return true;
            } else if (mAlertViewDeleteSheet != null && mAlertViewDeleteSheet.isShowing()) {
                mAlertViewDeleteSheet.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onSuccessful(Object jsonObject, int requestCode, boolean progress, String msg) {
        // The HUD is dismissed before the switch, so it closes for every request code, including
        // unknown ones.
        dismissKProgressHUD();
        BaseMessage baseMessage;
        switch (requestCode) {
            case ConstantsAPI.RequestCode.MODIFYUSERNAME:
                baseMessage = (BaseMessage) jsonObject;
                if (baseMessage.isStatus()) {

                    showToast(R.string.modify_nickname_success);
                    // The new name is stored and displayed only when isStatus is true. On failure
                    // the old stored name stays.
                    PreferencesUtil.setPreferences(this, "username", t_username);
                    settingUsernameTv.setText(t_username);
                } else {
                    showToast(R.string.modify_nickname_fail);
                }
                break;
            case 1301:
                baseMessage = (BaseMessage) jsonObject;
                if (baseMessage.isStatus()) {
                    showToast(R.string.setting_delete_user_sucess);

                    // Deletion clears more than logout does: email and LoginRemember are also
                    // removed, and LoginActivity gets no bundle.
                    PreferencesUtil.removeParam(this, "userid");
                    PreferencesUtil.removeParam(this, "token");
                    PreferencesUtil.removeParam(this, "email");
                    PreferencesUtil.removeParam(this, "LoginRemember");
                    MyApplication.isDemo = false;
                    openActivity(LoginActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                } else {
                    showToast(R.string.setting_delete_user_faild);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNotData(int requestCode, boolean progress, String msg) {
        dismissKProgressHUD();
        switch (requestCode) {
            case ConstantsAPI.RequestCode.MODIFYUSERNAME:
                showToast(R.string.modify_nickname_fail);
                break;
            case 1301:
                showToast(R.string.setting_delete_user_faild);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean progress, String msg) {
        dismissKProgressHUD();
        switch (requestCode) {
            case ConstantsAPI.RequestCode.MODIFYUSERNAME:
                showToast(R.string.modify_nickname_fail);
                break;
            case 1301:
                showToast(R.string.setting_delete_user_faild);
                break;
            default:
                break;
        }

    }
}
