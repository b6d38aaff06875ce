/*
 * Walks the app from the welcome screen through the demo login and the home screen to the heating
 * device list against StandInCloud, driving the main looper by hand and printing what each screen
 * shows. Each screen is built from the Intent its predecessor started, taken through next, which
 * asserts the target class, so the steps only work in this order. show idles the looper and lets
 * collect walk the view tree for visible texts and list rows. The final wait confirms that the
 * app's push session logged in with the user id and token the login stored.
 */
package cn.com.ralvonix.homes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.com.ralvonix.homes.activity.HeatDevicesListActivity;
import cn.com.ralvonix.homes.activity.HomeActivity;
import cn.com.ralvonix.homes.activity.WelcomeActivity;
import cn.com.ralvonix.homes.activity.user.LoginActivity;
import cn.com.ralvonix.homes.utils.PreferencesUtil;

/**
 * The app's start on the stand-in cloud, run alone by the README's start command: it does the
 * host's part (the splash's clock, the taps) and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StartExample {

    @Test
    public void start() {
        // Ends a push session and broadcast receivers a previous test may have left, and restores
        // the server's fixtures.
        StandInCloud.reset();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show("Welcome", welcome);
        // Advancing the looper clock a second lets the welcome screen start the login screen,
        // which next then checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(welcome, LoginActivity.class)).setup().get();
        show("Login", login);

        login.findViewById(R.id.login_demo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login reply arrives over the network in real time; waitUntil keeps idling the main
        // looper where it is delivered.
        StandInCloud.waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(MyApplication.isDemo);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(login, HomeActivity.class)).setup().get();
        assertEquals("demo", ((TextView) home.findViewById(R.id.display_account_tv)).getText().toString());
        // The home list must hold exactly one row, the heating control entry.
        assertEquals(Collections.singletonList(home.getString(R.string.heanting_control)), show("Home", home));

        ((RecyclerView) home.findViewById(R.id.swipe_target)).getChildAt(0).performClick();
        // Runs the click's posted work so the started list activity is recorded for next.
        shadowOf(Looper.getMainLooper()).idle();
        HeatDevicesListActivity devices = Robolectric.buildActivity(HeatDevicesListActivity.class, next(home, HeatDevicesListActivity.class)).setup().get();
        final RecyclerView deviceRows = devices.findViewById(R.id.recyclerView);
        // Waits in real time until the adapter reports more than 12 items, so the printout shows a
        // loaded list.
        StandInCloud.waitUntil("the device rows", () -> deviceRows.getAdapter().getItemCount() > 12);
        assertTrue(show("Devices", devices).get(0).contains("Living room"));

        // The same keys StandInCloud.signIn writes; here they come from the demo login.
        final String userId = (String) PreferencesUtil.getPreferences(home, "userid", "");
        final String token = (String) PreferencesUtil.getPreferences(home, "token", "");
        StandInCloud.waitUntil("the push login", () -> StandInCloud.pushLoggedIn(userId, token));
        System.out.println("[Stand-in] push login of user " + userId + " with token " + token + " accepted");
    }

    private static Intent next(Activity from, Class<?> expected) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Prints the texts the screen shows, then one line for each row of its list; returns the rows. */
    private static List<String> show(String screen, Activity activity) {
        // Runs pending posts first so the texts reflect the finished layout.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, rows);
        System.out.println("[" + screen + "] " + String.join(" | ", texts));
        for (String row : rows) {
            System.out.println("    " + row);
        }
        return rows;
    }

    /**
     * Invisible views are skipped together with their subtrees. A TextView (buttons and edit
     * fields included) adds its text, or its hint in parentheses when empty. Each child of a
     * RecyclerView becomes one row, its texts joined with " | "; only children already laid out
     * are seen.
     */
    private static void collect(View view, List<String> texts, List<String> rows) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (text.getHint() != null) {
                texts.add("(" + text.getHint() + ")");
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> row = new ArrayList<>();
                collect(list.getChildAt(i), row, rows);
                if (!row.isEmpty()) {
                    rows.add(String.join(" | ", row));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, rows);
            }
        }
    }
}
