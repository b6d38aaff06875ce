package cn.com.ralvonix.homes.activity.us;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** Shared steps of the US thermostat tests: the demo account's thermostats of the stand-in cloud. */
final class US {
    static final String HALL = "A0C010000500", OFFICE = "A0C010000600", HEAT_PUMP = "A0C010000300";

    static JsonObject session;

    static void signIn() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    /** A command to the thermostat as another phone of the account would send it. */
    static void command(String call, String id, String... keyValues) {
        String[] kv = new String[keyValues.length + 6];
        System.arraycopy(new String[]{"token", session.get("token").getAsString(), "user_id", session.get("userid").getAsString(),
                "device_id", id}, 0, kv, 0, 6);
        System.arraycopy(keyValues, 0, kv, 6, keyValues.length);
        StandInCloud.post("/api/" + call, kv);
    }

    /** The thermostat as the cloud now holds it (ThermostatBean field names). */
    static JsonObject cloud(String id) {
        return StandInCloud.post("/stand-in/device", "id", id).getAsJsonObject("device");
    }

    static ThermostatBean bean(String id) {
        return new Gson().fromJson(cloud(id), ThermostatBean.class);
    }

    static <T extends Activity> T open(Class<T> cls, String id) {
        return open(cls, bean(id));
    }

    static <T extends Activity> T open(Class<T> cls, ThermostatBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ThermostatBean", bean);
        return start(intent, cls);
    }

    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Starts the screen as the app does; closeAll() ends it (its receivers stay registered otherwise). */
    static <T extends Activity> T start(Intent intent, Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    static void closeAll() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
        idle();
    }

    /** Clicks as a user does; toasts shown before are forgotten. */
    static void click(View v) {
        ShadowToast.reset();
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks the shown view with this text below root (rows of the bigkoo sheets and dialogs). */
    static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Waits for the toast while the screen's clock runs on: a command is settled by the pushed frame,
     * by the status reply asked 2.5 s after the cloud accepted it, or by the 6 s timeout.
     */
    static void waitToast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void until(String what, java.util.function.BooleanSupplier condition) {
        StandInCloud.waitUntil(what, () -> {
            later(100);
            return condition.getAsBoolean();
        });
    }

    private US() {
    }
}
