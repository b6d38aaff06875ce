/*
 * Tests the forgotten-password flow, reached from LoginActivity's link. The flow asks the cloud
 * for a mailed code, reads that code back, then sends it with a new password. The cloud's toast
 * answer is checked, and so is the login that follows or does not follow. StandInCloud is reset
 * before each test, so every case starts from the same accounts.
 */
package cn.com.ralvonix.homes.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Before
    public void setUp() {
        // Resets StandInCloud so that a code or password set in one test cannot leak into the
        // next.
        StandInCloud.reset();
    }

    private ForgetPasswordActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen is reached through the login link, and the test checks the started intent
        // before building the activity from that intent.
        login.findViewById(R.id.login_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
    }

    /** Clicks the button and waits for the toast the cloud's answer brings. */
    private static void press(ForgetPasswordActivity a, int button, int toast) {
        // The toast record is reset first, so an earlier toast with the same text cannot end the
        // wait at once.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String expected = a.getString(toast);
        StandInCloud.waitUntil(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void set(ForgetPasswordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String mailedCode() {
        // Reads back the code the cloud last mailed to this address.
        return StandInCloud.post("/stand-in/mail", "email", "user@mail.example").get("code").getAsString();
    }

    @Test
    public void codeFromTheMailSetsTheNewPasswordAndLoginOpens() {
        ForgetPasswordActivity a = open();
        set(a, R.id.forget_email, "user@mail.example");
        press(a, R.id.forget_get_code, R.string.forget_code_sent);
        set(a, R.id.forget_code, mailedCode());
        set(a, R.id.forget_new_password, "newpass");
        set(a, R.id.forget_confirm_password, "newpass");
        press(a, R.id.forget_ok, R.string.forget_reset_success);

        // On success the screen starts LoginActivity with the email, new password and login_type
        // 1, finishes itself, and the cloud then accepts the new password.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user@mail.example", next.getStringExtra("email"));
        assertEquals("newpass", next.getStringExtra("pwd"));
        assertEquals(1, next.getIntExtra("login_type", 0));
        assertTrue(a.isFinishing());
        assertTrue(StandInCloud.post("/app/login", "email", "user@mail.example", "password", "newpass").get("status").getAsBoolean());
    }

    @Test
    public void unknownEmailWrongAndExpiredCodesAreRefused() {
        ForgetPasswordActivity a = open();
        set(a, R.id.forget_email, "nobody@mail.example");
        press(a, R.id.forget_get_code, R.string.forget_email_not_exist);

        set(a, R.id.forget_email, "user@mail.example");
        press(a, R.id.forget_get_code, R.string.forget_code_sent);
        String code = mailedCode();
        set(a, R.id.forget_code, code.equals("000000") ? "111111" : "000000");
        set(a, R.id.forget_new_password, "newpass");
        set(a, R.id.forget_confirm_password, "newpass");
        press(a, R.id.forget_ok, R.string.forget_code_error);

        // The mailed code is marked expired, then the right code is sent, so the refusal must name
        // expiry.
        StandInCloud.post("/stand-in/mail", "email", "user@mail.example", "expire", "1");
        set(a, R.id.forget_code, code);
        press(a, R.id.forget_ok, R.string.forget_code_expired);

        assertNull(shadowOf(a).getNextStartedActivity());
        // No screen was opened and the old password "123456" still logs in, so none of the refused
        // attempts changed it.
        assertTrue(StandInCloud.post("/app/login", "email", "user@mail.example", "password", "123456").get("status").getAsBoolean());
    }

    @Test
    public void shortOrUnconfirmedPasswordIsNotSent() {
        ForgetPasswordActivity a = open();
        set(a, R.id.forget_email, "user@mail.example");
        set(a, R.id.forget_code, "123456");
        set(a, R.id.forget_new_password, "short");
        set(a, R.id.forget_confirm_password, "short");
        // Five characters are rejected on the device; the toast is read straight after idling,
        // with no wait for the cloud.
        a.findViewById(R.id.forget_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.password_less_six), ShadowToast.getTextOfLatestToast());
        set(a, R.id.forget_new_password, "newpass");
        a.findViewById(R.id.forget_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the new password changes, so the fields no longer match and the mismatch toast
        // replaces the short-password one.
        assertEquals(a.getString(R.string.compwd_password_same), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
