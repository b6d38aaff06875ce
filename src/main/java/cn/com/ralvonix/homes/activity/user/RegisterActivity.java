/*
 * Runs the sign-up screen: it checks the entered email and passwords, posts them to the
 * registration endpoint, and on success shows a dialog whose confirm button opens the login screen
 * with the new credentials. A sign-up click runs checkoutInput, which either shows the first
 * failing rule in the shared error hint and returns null, or returns a UserBean that registerUser
 * sends asynchronously. The response callback either reports an error through a toast or calls
 * registSuccess, which stores the user in a field and shows sccusseAlert. onItemClick later reads
 * that field, and onKeyDown swallows the back key while that dialog is visible.
 */
package cn.com.ralvonix.homes.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.UserBean;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.MatchString;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.CallbackOk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseToolBarActivity implements OnItemClickListener {

    @BindView(R.id.register_username)
    EditText registerUsername;
    @BindView(R.id.register_email)
    EditText registerEmail;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.register_confirm_password)
    EditText registerConfirmPassword;
    @BindView(R.id.register_error_hint)
    TextView  registerErrorHint;
    @BindView(R.id.register_sign_up)
    Button registerSignUp;
    @BindView(R.id.return_login)
    TextView return_login;



    /**
     * Success dialog; onItemClick matches clicks against it by identity, and onKeyDown checks
     * whether it is showing.
     */
    AlertView sccusseAlert;
    /**
     * The user who registered successfully, set by registSuccess before the dialog appears and
     * read by onItemClick when its button is pressed.
     */
    UserBean userBean;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.register_title);
    }

    /**
     * Toolbar navigation simply closes this screen.
     */
    @Override
    protected void clickNavigation(View view) {
        finish();
    }
    /**
     * Only losing focus on the email field does anything. A valid address clears the hint, and an
     * invalid one leaves the hint that checkoutEmail has just set. The password ids reach the
     * empty default branch.
     */
    @OnFocusChange(value = {R.id.register_email,R.id.register_password,R.id.register_confirm_password})
    public void onFocusChange(View view, boolean focused){
        if (!focused){
            switch (view.getId()){
                case R.id.register_email:
                    String email = registerEmail.getText().toString();
                    if (checkoutEmail(email)){
                        hideRegisterErrorHint();
                    }
                    break;
                default:
            }
        }
    }

    @OnClick(value = {R.id.register_sign_up,R.id.return_login})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.register_sign_up:
                // A null result means a hint is already showing, so nothing is sent.
                UserBean mUserBean = checkoutInput();
                if (mUserBean!=null){
                    registerUser(mUserBean);
                }
                break;
            case R.id.return_login:
                openActivity(LoginActivity.class,null);
                break;
            default:
        }

    }

    /**
     * 注册
     */
    public void registerUser(final UserBean userBean1){
        Map<String, String> params = new HashMap<>();
        params.put("email", userBean1.getEmail());
        params.put("username", userBean1.getUsername());
        params.put("password", userBean1.getPwd());
        params.put("type", "1");
        OkHttpUtil.getDefault(this).doPostAsync(
                HttpInfo.Builder().setUrl("https://www.homes-cloud.example/app/register")
                        .addParams(params).build(), new CallbackOk() {
                    @Override
                    public void onResponse(HttpInfo info) throws IOException {
                        // The progress HUD is dismissed first, so it goes away on every path
                        // below.
                        dismissKProgressHUD();
                        String src = info.getRetDetail();
                        if (info.isSuccessful()) {
                            BaseMessage baseMessage = fromJson(src, BaseMessage.class);
                            // A response body that fromJson cannot turn into a BaseMessage counts
                            // as a failed registration.
                            if (baseMessage == null) {
                                showToast(R.string.register_failed);
                                return;
                            }
                            if (baseMessage.isStatus()) {

                                registSuccess(userBean1);

                            } else {
                                // Only the account-exists code gets its own message; any other
                                // code falls back to the generic failure text.
                                int errorCode = baseMessage.getError_code();
                                if(errorCode == ConstantsAPI.ErrorCode.REGIST_ACCOUNT_EXIST){
                                    showToast(getString(R.string.account_already_exists));
                                } else {
                                    showToast(getString(R.string.register_failed));
                                }
                            }
                        } else {
                            // An unsuccessful HTTP result shows the raw detail; the empty-string
                            // concatenation turns a null detail into the text "null" instead of
                            // passing null.
                            showToast("" + src);
                        }
                    }
                });
        // Shown after the async post is queued; the callback above is what dismisses it.
        showKProgressHUD(true,getString(R.string.please_wait));
    }

    /**
     * Passes this twice, once as the context and once as the OnItemClickListener, so the dialog's
     * single OK button reports to onItemClick; userBean is stored first so it is set by then.
     */
    private void registSuccess(UserBean userBean1) {
        userBean = userBean1;
        sccusseAlert = new AlertView(null, getString(R.string.register_successful),
                null,null, new String[]{getString(R.string.zj_ok)}, this, AlertView.Style.Alert, this,20,20,20,18);
        sccusseAlert.show();

    }

    /**
     * 校验输入的信息
     */
    public UserBean checkoutInput(){
        String username = registerUsername.getText().toString();
        String email = registerEmail.getText().toString();
        String password = registerPassword.getText().toString();
        String confirmPwd = registerConfirmPassword.getText().toString();

        UserBean userBean = new UserBean(username,password,email,confirmPwd);

        // Rules are checked in order and the first failure wins: email format, then a password of
        // at least six characters, then a match with the confirmation. For example, "abc12" stops
        // at the length rule, and "abcdef" with confirmation "abcdeg" stops at the match rule. The
        // username is not checked here.
        if (!checkoutEmail(email)){

            return null;
        }

        if (password.length()<6){
            showRegisterErrorHint(R.string.password_less_six);
            return null;
        }

        if (!password.equals(confirmPwd)) {
            showRegisterErrorHint(R.string.compwd_password_same);
            return null;
        }


        // Reaching this point means every check passed, so any earlier hint is cleared.
        hideRegisterErrorHint();
        return userBean;
    }

    public boolean checkoutEmail(String email) {
        // isEmail is consulted first, so the empty-field message appears only when isEmail rejects
        // the empty string; any other rejected text gets the format message.
        if (!MatchString.isEmail(email)){
            if (email.length() == 0){
                showRegisterErrorHint(R.string.mail_empty);
                return false;
            }
            showRegisterErrorHint(R.string.email_error);
            return false;
        }
        return true;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is considered; while the success dialog is visible that
        // event is consumed, so the way off this screen is the dialog's button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if(sccusseAlert!=null&&sccusseAlert.isShowing()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 失败时的错误提示
     */
    public void showRegisterErrorHint(int msg){
        // Takes a string resource id, not literal text.
        registerErrorHint.setVisibility(View.VISIBLE);
        registerErrorHint.setText(msg);
    }

    public void hideRegisterErrorHint(){
        // INVISIBLE rather than GONE keeps the hint's space in the layout, so the views around it
        // do not shift when it appears or disappears.
        registerErrorHint.setVisibility(View.INVISIBLE);
        registerErrorHint.setText("");
    }

    @Override
    public void onItemClick(Object o,int position){
        // Clicks from any other AlertView, and the cancel position, are ignored.
        if (sccusseAlert == o){
            if (position==AlertView.CANCELPOSITION){
                return ;
            }
            // Hands the new email and password to the login screen with login_type 1, then
            // finishes this screen.
            Bundle mBundle = new Bundle();
            mBundle.putString("email",userBean.getEmail());
            mBundle.putString("pwd",userBean.getPwd());
            mBundle.putInt("login_type", 1);
            openActivity(LoginActivity.class, mBundle, Intent.FLAG_ACTIVITY_NEW_TASK);
            finish();
        }
    }
    @OnCheckedChanged(value = {R.id.eye_password,R.id.eye_confirm})
    public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked){
        // Each eye toggle switches only its own field between visible and masked password input.
        switch (compoundButton.getId()){
            case R.id.eye_password:
                String password = registerPassword.getText().toString();
                if (isChecked){
                    registerPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else{
                    registerPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                            |InputType.TYPE_CLASS_TEXT);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                registerPassword.setSelection(password.length());
                break;
            case R.id.eye_confirm:
                String confirm = registerConfirmPassword.getText().toString();
                if (isChecked){
                    registerConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else{
                    registerConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|
                            InputType.TYPE_CLASS_TEXT);
                }
                registerConfirmPassword.setSelection(confirm.length());
                break;
        }
    }
}
