/*
 * Covers how the app starts, under Robolectric, with StandInCloud reset before each test. It
 * checks that the launcher picks login or home, that sign-in through the login form works, and
 * that the push session that follows ends when the home screen stops. It also covers the login
 * form's prefill and links, a wrong password, and a screen shown without a session. launcherNext
 * and signInThroughScreen are the shared steps; signInThroughScreen always ticks "remember", which
 * the later prefill check relies on.
 */
package cn.com.ralvonix.homes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.app_setting.AboutActivity;
import cn.com.ralvonix.homes.activity.user.ForgetPasswordActivity;
import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.activity.user.RegisterActivity;
import cn.com.ralvonix.homes.push.PushManager;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

/** The start: launcher, login, home and the push session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInCloud.reset();
    }

    private static Intent launcherNext() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second of virtual time lets the welcome screen's delayed step run; the assert and
        // the returned intent both need that step to have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LoginActivity signInThroughScreen(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.login_remember)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // Runs the work the click posted; network replies come later, so callers still wait for
        // their result.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void launcherOpensLoginWithoutSessionAndHomeWithOne() {
        assertEquals(LoginActivity.class.getName(), launcherNext().getComponent().getClassName());
        // Signing in through StandInCloud stores a session, so the second launcher run goes to
        // HomeActivity instead of LoginActivity.
        StandInCloud.signIn(context, "user@mail.example", "123456");
        assertEquals(HomeActivity.class.getName(), launcherNext().getComponent().getClassName());
    }

    @Test
    public void goodCredentialsOpenHomeAndThePushSessionUntilTheAppGoesBack() {
        final LoginActivity login = signInThroughScreen("user@mail.example", "123456");
        StandInCloud.waitUntil("home to open", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        final List<Bundle> pushed = new ArrayList<>();
        // The receiver is registered before HomeActivity is set up so that no broadcast on this
        // action is missed; each intent's pushKey bundle is collected in order.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                pushed.add(intent.getBundleExtra("pushKey"));
            }
        }, new IntentFilter("cn.com.ralvonix.home.tcp.updata"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        assertEquals("user", text(home.get(), R.id.display_account_tv));

        final String userId = (String) PreferencesUtil.getPreferences(context, "userid", "");
        final String token = (String) PreferencesUtil.getPreferences(context, "token", "");
        // The stored token has 32 characters; the same user id and token must then show up as the
        // push login at StandInCloud.
        assertEquals(32, token.length());
        StandInCloud.waitUntil("push login " + userId, () -> StandInCloud.pushLoggedIn(userId, token));

        // a frame the stand-in pushes goes through DispatchPushMessage to the screens' receivers
        StandInCloud.post("/stand-in/device", "id", "B0C020000101", "online", "0");
        StandInCloud.waitUntil("offline frame", () -> pushed.size() > 0);
        assertEquals("6", pushed.get(0).getString("message_type"));

        // Pausing and stopping the only home screen puts the app in the background, where the push
        // connection has to drop.
        home.pause().stop();
        StandInCloud.waitUntil("disconnect in the back", () -> !PushManager.getInstance().isConnect());

        // "remember" fills the form in next time
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("user@mail.example", text(again, R.id.login_email));
        assertEquals("123456", text(again, R.id.login_password));
    }

    @Test
    public void loginScreenTakesRegisteredAccountAndLinksToRegisterAndForgetPassword() {
        // LOGIN_TYPE 1 with email and pwd extras is the hand-over from registration, and it fills
        // both fields.
        Intent fromRegister = new Intent(context, LoginActivity.class).putExtra(ConstantsAPI.LOGIN_TYPE, 1)
                .putExtra("email", "new@mail.example").putExtra("pwd", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromRegister).setup().get();
        assertEquals("new@mail.example", text(login, R.id.login_email));
        assertEquals("secret1", text(login, R.id.login_password));

        login.findViewById(R.id.login_register).performClick();
        // Each idle runs the click so its start is recorded; getNextStartedActivity also removes
        // that start, so the second check sees only the forget-password screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.login_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheError() {
        final LoginActivity login = signInThroughScreen("user@mail.example", "wrong1");
        StandInCloud.waitUntil("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(context.getString(R.string.login_email_pwd_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Nothing was stored, so the token preference still returns the given empty default.
        assertEquals("", PreferencesUtil.getPreferences(context, "token", ""));
    }

    @Test
    public void aScreenComingToTheFrontWithoutASessionOpensTheLogin() {
        // AboutActivity comes to the front with no session; the login it causes to start is read
        // from the application's shadow, not the activity's.
        Robolectric.buildActivity(AboutActivity.class).setup();
        StandInCloud.waitUntil("login opened", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("login_type", 0));
    }
}
