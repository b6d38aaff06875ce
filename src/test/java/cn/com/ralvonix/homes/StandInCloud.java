package cn.com.ralvonix.homes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.ConnectException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import cn.com.ralvonix.homes.push.PushManager;
import cn.com.ralvonix.homes.utils.PreferencesUtil;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test access to the stand-in cloud that `mvn test` starts (setting homes.http), and the main
 * looper helpers the screen tests share.
 */
public final class StandInCloud {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StandInCloud() {
    }

    /** POSTs a form to the stand-in under the given path and returns its JSON reply; waits while it starts. */
    public static JsonObject post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(System.getProperty("homes.http") + path).post(form.build()).build();
        for (int attempt = 0; ; attempt++) {
            try (Response response = CLIENT.newCall(request).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            } catch (ConnectException e) {
                if (attempt == 120) throw new AssertionError("stand-in cloud not reached", e);
                pause(500);
            } catch (IOException e) {
                throw new AssertionError("stand-in cloud not reached", e);
            }
        }
    }

    /**
     * Ends a push session a previous test left open, leaves the screens of previous tests deaf to
     * new broadcasts, and puts the stand-in back to its fixtures.
     */
    public static void reset() {
        MyApplication.isFront = false;
        PushManager.getInstance().disConnect();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        post("/stand-in/reset");
    }

    /** Signs in at the stand-in and stores the session as the login screen does. */
    public static JsonObject signIn(Context context, String email, String password) {
        JsonObject reply = post("/app/login", "email", email, "password", password);
        PreferencesUtil.setPreferences(context, "userid", reply.get("userid").getAsString());
        PreferencesUtil.setPreferences(context, "token", reply.get("token").getAsString());
        PreferencesUtil.setPreferences(context, "username", reply.get("username").getAsString());
        PreferencesUtil.setPreferences(context, "email", email);
        PreferencesUtil.setPreferences(context, "server_time", reply.get("server_time").getAsString());
        PreferencesUtil.setPreferences(context, "elapsedRealtime", String.valueOf(SystemClock.elapsedRealtime()));
        return reply;
    }

    /** True once the stand-in has taken a push login frame with this user id and token. */
    public static boolean pushLoggedIn(String userId, String token) {
        for (JsonElement login : post("/stand-in/pushlog").getAsJsonArray("logins")) {
            JsonObject l = login.getAsJsonObject();
            if (l.get("ok").getAsBoolean() && l.get("user_id").getAsString().equals(userId) && l.get("token").getAsString().equals(token)) return true;
        }
        return false;
    }

    /** The stand-in's record of one thermostat of the signed-in session (ThermostatBean field names). */
    public static JsonObject thermostat(JsonObject session, String deviceId) {
        return post("/app/getDeviceByDid", "token", session.get("token").getAsString(), "user_id",
                session.get("userid").getAsString(), "device_id", deviceId).getAsJsonArray("devices").get(0).getAsJsonObject();
    }

    /**
     * Moves the main looper's clock on by ms once no request of the app is under way (the app's
     * timers, e.g. a command's timeout, must not overtake the stand-in's replies on a slow machine).
     */
    public static void advance(long ms) {
        if (busy()) {
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /**
     * Waits until the app's requests under way have been answered, then lets the frames the
     * stand-in pushes 150 ms after a request go out, and runs what both bring.
     */
    public static void settle() {
        waitUntil("the app's requests", () -> !busy());
        pause(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        try {
            java.lang.reflect.Field f = Class.forName("com.okhttplib.OkHttpUtil").getDeclaredField("client");
            f.setAccessible(true);
            OkHttpClient app = (OkHttpClient) f.get(null);
            return app != null && app.dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; network replies arrive there. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            pause(20);
        }
    }

    /** Clicks and runs the main looper, so ButterKnife's debouncing lets the next click through. */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The topmost clickable text with this text below v, such as an alert's row; null if none. */
    public static TextView row(View v, String text) {
        if (v instanceof TextView && v.isClickable() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            TextView found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Lets the main looper's clock pass one frame, so that views waiting for a layout are laid out. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
