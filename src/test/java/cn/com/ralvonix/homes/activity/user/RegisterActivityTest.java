/*
 * Tests RegisterActivity, reached from LoginActivity's register link. Each case fills the four
 * fields and presses sign up, then checks the result. A new account brings a success dialog whose
 * OK opens a prefilled login. An email that is already registered is refused with a toast. Bad
 * input stops on the device with a hint. StandInCloud is reset before each test, and its login
 * endpoint shows whether an account was created.
 */
package cn.com.ralvonix.homes.activity.user;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static cn.com.ralvonix.homes.StandInCloud.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        StandInCloud.reset();
    }

    private RegisterActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Goes through the login screen's register link and checks that it targets
        // RegisterActivity before building it from that intent.
        click(login.findViewById(R.id.login_register));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    /**
     * Sets all four fields and presses sign up in one call, so each call is a full new attempt.
     */
    private static void fill(RegisterActivity a, String name, String email, String pwd, String confirm) {
        ((EditText) a.findViewById(R.id.register_username)).setText(name);
        ((EditText) a.findViewById(R.id.register_email)).setText(email);
        ((EditText) a.findViewById(R.id.register_password)).setText(pwd);
        ((EditText) a.findViewById(R.id.register_confirm_password)).setText(confirm);
        click(a.findViewById(R.id.register_sign_up));
    }

    @Test
    public void newAccountIsCreatedAndLoginOpensWithIt() {
        RegisterActivity a = open();
        fill(a, "Ann", "ann@mail.example", "secret1", "secret1");
        View content = a.findViewById(android.R.id.content);
        String ok = a.getString(R.string.zj_ok);
        // Waits for the success dialog by looking for a row carrying the OK text, then presses
        // that row.
        StandInCloud.waitUntil("success dialog", () -> row(content, ok) != null);
        click(row(content, ok));

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ann@mail.example", next.getStringExtra("email"));
        assertEquals("secret1", next.getStringExtra("pwd"));
        // LoginActivity is started with the new email and password and login_type 1, and the cloud
        // then accepts the new credentials.
        assertEquals(1, next.getIntExtra("login_type", 0));
        assertTrue(a.isFinishing());
        assertTrue(StandInCloud.post("/app/login", "email", "ann@mail.example", "password", "secret1").get("status").getAsBoolean());

        // A login built from that intent must show the same email and password already filled in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("ann@mail.example", ((EditText) login.findViewById(R.id.login_email)).getText().toString());
        assertEquals("secret1", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void existingAccountIsRefused() {
        RegisterActivity a = open();
        fill(a, "U", "user@mail.example", "abcdef", "abcdef");
        String exists = a.getString(R.string.account_already_exists);
        StandInCloud.waitUntil("refusal", () -> exists.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void badInputIsHintedAndNothingIsSent() {
        RegisterActivity a = open();
        TextView hint = a.findViewById(R.id.register_error_hint);
        // Four bad forms in a row, each needing its own hint: empty email, no @ in the email, a
        // five-character password, and a confirmation that differs.
        fill(a, "B", "", "abcdef", "abcdef");
        assertEquals(a.getString(R.string.mail_empty), hint.getText().toString());
        fill(a, "B", "bob.mail.example", "abcdef", "abcdef");
        assertEquals(a.getString(R.string.email_error), hint.getText().toString());
        fill(a, "B", "bob@mail.example", "abc12", "abc12");
        assertEquals(a.getString(R.string.password_less_six), hint.getText().toString());
        fill(a, "B", "bob@mail.example", "abcdef", "abcdeg");
        assertEquals(a.getString(R.string.compwd_password_same), hint.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The cloud refuses bob's login, so none of the four bad forms created an account.
        assertFalse(StandInCloud.post("/app/login", "email", "bob@mail.example", "password", "abcdef").get("status").getAsBoolean());
    }
}
