/*
 * Drives the settings screen and the screens it opens under Robolectric against StandInCloud,
 * whose state StandInCloud.reset clears before each test. Most tests sign in through open(), which
 * stores a session for a fixed account and then builds SettingActivity, so the screen shows that
 * account as soon as setup returns. Actions that reach the cloud finish later, so the tests poll
 * with StandInCloud.waitUntil for the resulting toast before they check preferences, started
 * intents or a fresh login call. Checks that the screen decides locally read the latest toast
 * right after the click.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static cn.com.ralvonix.homes.StandInCloud.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.HomeActivity;
import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.activity.user.ModifyPwdActivity;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The application context is shared with the app, so PreferencesUtil reads here see what the
     * screens wrote.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInCloud.reset();
    }

    /**
     * isDemo is a static field, so a value left by one test would carry into the next; resetting
     * it after each test stops the flag from leaking.
     */
    @After
    public void tearDown() {
        MyApplication.isDemo = false;
    }

    /**
     * Signing in must come before the build, because the tests read the account from the screen
     * right after setup; the same credentials serve later loginWorks checks.
     */
    private SettingActivity open() {
        StandInCloud.signIn(context, "user@mail.example", "123456");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Finds, through StandInCloud.row, the view below the activity's content root that shows the
     * text of the given string resource, then clicks it; the tests use it for dialog buttons.
     */
    private static void clickRow(SettingActivity a, int text) {
        click(row(a.findViewById(android.R.id.content), a.getString(text)));
    }

    /**
     * Asks the cloud for a fresh login and returns its status flag, so a test can tell which
     * password the account holds now without going through the screen.
     */
    private static boolean loginWorks(String email, String password) {
        return StandInCloud.post("/app/login", "email", email, "password", password).get("status").getAsBoolean();
    }

    /**
     * The string is resolved once so the poll compares against a fixed text, which also names the
     * wait.
     */
    private void waitToast(SettingActivity a, int text) {
        String expected = a.getString(text);
        StandInCloud.waitUntil(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The toolbar's back button closes the screen; Home, whose navigation does nothing, shows none. */
    @Test
    public void toolbarBackButtonClosesTheScreen() {
        // Home is built only to check that its toolbar carries no navigation icon.
        SettingActivity a = open();
        assertNull(((Toolbar) Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.zj_toolbar)).getNavigationIcon());
        Toolbar bar = a.findViewById(R.id.zj_toolbar);
        // The navigation button has no id of its own, so each ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) click(bar.getChildAt(i));
        assertTrue(a.isFinishing());
    }

    @Test
    public void showsTheAccountAndRenamesIt() {
        SettingActivity a = open();
        assertEquals("user@mail.example", ((TextView) a.findViewById(R.id.setting_account_tv)).getText().toString());
        TextView name = a.findViewById(R.id.setting_username_tv);
        assertEquals("user", name.getText().toString());

        // Tapping the name row opens an edit field prefilled with the current name.
        click(a.findViewById(R.id.setting_username_rl));
        EditText field = a.findViewById(R.id.etName);
        assertEquals("user", field.getText().toString());
        field.setText("Bob");
        // Confirming sends the name to the cloud; the label, the stored username preference and a
        // new login reply must all carry it, so the change is both local and remote.
        clickRow(a, R.string.zj_confirm);
        waitToast(a, R.string.modify_nickname_success);
        assertEquals("Bob", name.getText().toString());
        assertEquals("Bob", PreferencesUtil.getPreferences(context, "username", ""));
        assertEquals("Bob", StandInCloud.post("/app/login", "email", "user@mail.example", "password", "123456")
                .get("username").getAsString());
    }

    /**
     * Validation runs in order: length first, then the match with the confirmation, and only then
     * the cloud; the first two checks fail locally with an immediate toast and leave the cloud
     * password unchanged.
     */
    @Test
    public void changesThePasswordAfterItsChecks() {
        SettingActivity a = open();
        click(a.findViewById(R.id.setting_changePwd_rl));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class, next).setup().get();
        EditText current = m.findViewById(R.id.current_password);
        EditText nw = m.findViewById(R.id.change_password_new_password);
        EditText confirm = m.findViewById(R.id.change_password_confirm_new_password);
        // The eye button toggles the new-password field between visible text and a masked
        // password, checked through the exact input type flags.
        click(m.findViewById(R.id.eye_new));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, nw.getInputType());
        click(m.findViewById(R.id.eye_new));
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, nw.getInputType());

        current.setText("123456");
        // Five characters trip the length check even though the new value and the confirmation
        // agree.
        nw.setText("abc12");
        confirm.setText("abc12");
        click(m.findViewById(R.id.change_password_ok));
        assertEquals(m.getString(R.string.password_less_six), ShadowToast.getTextOfLatestToast());
        // Six characters pass the length check, but the confirmation still holds the
        // five-character value, so the mismatch toast follows.
        nw.setText("abcdef");
        click(m.findViewById(R.id.change_password_ok));
        assertEquals(m.getString(R.string.compwd_password_same), ShadowToast.getTextOfLatestToast());
        assertTrue(loginWorks("user@mail.example", "123456"));

        // With matching new values, the wrong current password reaches the cloud, whose refusal
        // arrives asynchronously.
        current.setText("wrong1");
        confirm.setText("abcdef");
        click(m.findViewById(R.id.change_password_ok));
        String fail = m.getString(R.string.modify_pwd_fail);
        StandInCloud.waitUntil("refusal", () -> fail.equals(ShadowToast.getTextOfLatestToast()));

        // After success the session ends: the next screen is login and the stored token is empty.
        current.setText("123456");
        click(m.findViewById(R.id.change_password_ok));
        String done = m.getString(R.string.modify_pwd_success);
        StandInCloud.waitUntil("change", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(loginWorks("user@mail.example", "abcdef"));
        Intent login = shadowOf(m).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", PreferencesUtil.getPreferences(context, "token", ""));
    }

    @Test
    public void demoAccountMayNotChangePasswordNorDelete() {
        // Signs in through the login screen's demo button instead of open(), then waits for that
        // screen to finish and start Home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.login_demo));
        StandInCloud.waitUntil("demo login", login::isFinishing);
        assertTrue(shadowOf(login).getNextStartedActivity().getComponent().getClassName().endsWith("HomeActivity"));
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // For the demo account the delete row is hidden, and the password row only shows a toast
        // without starting ModifyPwdActivity.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.setting_upgrade_rl).getVisibility());
        click(a.findViewById(R.id.setting_changePwd_rl));
        assertEquals(a.getString(R.string.test_chage_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void helpFeedbackAndAboutOpenTheirScreens() {
        SettingActivity a = open();
        // Help opens the support site in a browser as a VIEW intent.
        click(a.findViewById(R.id.setting_help_rl));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.support.example", browser.getDataString());

        click(a.findViewById(R.id.setting_about_rl));
        // About is built from the intent the settings screen started; it shows the app name and
        // the version text formatted from about_version.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals(about.getString(R.string.about_version, "1.0"), ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        click(a.findViewById(R.id.setting_feedback_rl));
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        EditText subject = f.findViewById(R.id.feedback_subject_et);
        EditText content = f.findViewById(R.id.feedback_content_et);
        // Feedback checks for an empty subject first and then for content that is too short;
        // neither case starts an activity.
        click(f.findViewById(R.id.feedback_send_btn));
        assertEquals(f.getString(R.string.subject_not_empty), ShadowToast.getTextOfLatestToast());
        subject.setText("Heating");
        content.setText("too short");
        click(f.findViewById(R.id.feedback_send_btn));
        assertEquals(f.getString(R.string.subject_10), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f).getNextStartedActivity());
        content.setText("The room stays cold.");
        click(f.findViewById(R.id.feedback_send_btn));
        // A valid form starts an intent that wraps the mail intent in EXTRA_INTENT; the inner
        // SENDTO intent carries the address, the subject and the text.
        Intent mail = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("Heating", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The room stays cold.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deletingTheAccountClearsItAndOpensANewLoginTask() {
        SettingActivity a = open();
        // A remembered login is stored first, so the test can see that deletion clears it too.
        PreferencesUtil.setPreferences(context, "LoginRemember", "123456");
        click(a.findViewById(R.id.setting_upgrade_rl));
        // Deletion asks twice, so yes is clicked twice before the cloud is called.
        clickRow(a, R.string.zj_yes);
        clickRow(a, R.string.zj_yes);
        waitToast(a, R.string.setting_delete_user_sucess);
        assertFalse(loginWorks("user@mail.example", "123456"));
        // Each listed key must be empty; the key is the assertion message, so a failure names it.
        for (String key : new String[]{"userid", "token", "email", "LoginRemember"}) {
            assertEquals(key, "", PreferencesUtil.getPreferences(context, key, ""));
        }
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags are compared whole, so exactly NEW_TASK and CLEAR_TASK must be set and nothing
        // else, which drops the old back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void loggingOutDropsTheSessionAndOpensANewLoginTask() {
        SettingActivity a = open();
        click(a.findViewById(R.id.setting_logout_rl));
        clickRow(a, R.string.zj_confirm);
        // Logout clears the token and the user id but keeps the email, and it opens login with
        // login_type 2; no cloud call is awaited, so the checks run right after the confirm click.
        assertEquals("", PreferencesUtil.getPreferences(context, "token", ""));
        assertEquals("", PreferencesUtil.getPreferences(context, "userid", ""));
        assertEquals("user@mail.example", PreferencesUtil.getPreferences(context, "email", ""));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(2, login.getIntExtra("login_type", 0));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }
}
