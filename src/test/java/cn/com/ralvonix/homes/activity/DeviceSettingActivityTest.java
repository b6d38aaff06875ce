/*
 * Tests the device settings screen against StandInCloud. Each test resets the server, signs in as
 * the demo account, and then open builds the screen with a ThermostatBean made from the server's
 * raw device record, as a row menu would pass it. Assertions read the screen's TextViews and also
 * the server's record through cloud, so every change is checked on both sides. The main looper is
 * driven by hand: later moves its clock for the screen's timers, while waitUntil and Thread.sleep
 * give network replies real time to arrive.
 */
package cn.com.ralvonix.homes.activity;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.app_setting.EditTimeActivity;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The device settings screen on the stand-in cloud (demo account: Study 02 firmware 12 of 13, Hall in the 39 family). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {
    /**
     * STUDY is used where the reset buttons must stay hidden, HALL where they show.
     */
    private static final String STUDY = "A0C010000900", HALL = "A0C010000500";
    /**
     * The login reply; its token and userid sign the direct server calls.
     */
    private JsonObject session;
    private ActivityController<DeviceSettingActivity> controller;
    private DeviceSettingActivity activity;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    private static JsonObject cloud(String id) {
        // The server's record for the device; Gson maps it straight into a ThermostatBean in open.
        return StandInCloud.post("/stand-in/device", "id", id).getAsJsonObject("device");
    }

    /** Opens the screen as the list's row menu does, with the row's bean, and waits for the device info. */
    private void open(String id) {
        ThermostatBean bean = new Gson().fromJson(cloud(id), ThermostatBean.class);
        controller = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class).putExtra("ThermostatBean", bean)).setup();
        activity = controller.get();
        // Lets work the screen posted with a short delay run before waiting on the network.
        later(200);
        // The serial number text becomes the id only once the device info reply has been shown.
        StandInCloud.waitUntil("device info", () -> id.equals(text(R.id.device_setting_sn_tv)));
        try {
            Thread.sleep(500); // the refresh asked on resume comes back as well
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Delivers that second reply so no late update changes the texts during the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /**
     * Depth-first, first match wins, and invisible subtrees are skipped, so hidden views with the
     * same text are never clicked.
     */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private static void waitToast(String text) {
        // The latest toast text is null until some toast has shown.
        StandInCloud.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static long minutes(String shown) throws Exception {
        // Parses the screen's format with full month names, such as "15 January 2030 10:30";
        // dividing milliseconds by 60000 gives whole minutes, so seconds never matter.
        return new SimpleDateFormat("dd MMMM yyyy HH:mm").parse(shown).getTime() / 60000;
    }

    @Test
    public void showsTheDeviceInfoAndNoResetOutsideThe39Family() throws Exception {
        open(STUDY);
        assertEquals("Study", text(R.id.device_setting_name));
        assertEquals("A0-C0-10-00-09-AA", text(R.id.device_setting_mac_tv));
        assertEquals("12", text(R.id.device_setting_version_tv));
        assertEquals(cloud(STUDY).get("device_ipAddress").getAsString(), text(R.id.device_setting_ip_tv));
        assertEquals(activity.getString(R.string.firmware_find_new_version) + ":13", text(R.id.device_setting_new_version));
        // The server's device_Time uses its own format; a difference of one minute is allowed
        // because a minute boundary may pass between the server's reading and the screen's.
        long now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(cloud(STUDY).get("device_Time").getAsString()).getTime() / 60000;
        assertTrue(text(R.id.device_setting_time), Math.abs(minutes(text(R.id.device_setting_time)) - now) <= 1);
        // No reset buttons for this device.
        assertEquals(View.GONE, activity.findViewById(R.id.button_ll).getVisibility());
    }

    @Test
    public void theDeviceClockTicksEachMinute() throws Exception {
        open(STUDY);
        long shown = minutes(text(R.id.device_setting_time));
        // One tick broadcast must move the shown time forward by exactly one minute.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, minutes(text(R.id.device_setting_time)));
    }

    @Test
    public void renameIsKeptByTheCloudAndByTheScreenWhenRecreated() throws Exception {
        open(STUDY);
        click(activity.findViewById(R.id.device_setting_name_rl));
        ((EditText) content().findViewById(R.id.etName)).setText("Reading room");
        click(withText(content(), activity.getString(R.string.zj_confirm)));
        waitToast(activity.getString(R.string.modify_devicename_success));
        assertEquals("Reading room", text(R.id.device_setting_name));
        // The server's record holds the new name too, not only the screen.
        assertEquals("Reading room", cloud(STUDY).get("device_name").getAsString());

        // turned while the cloud can no longer tell (the device was unbound elsewhere), it keeps the new name
        StandInCloud.post("/cloud/unbindingDevice", "token", session.get("token").getAsString(),
                "user_id", session.get("userid").getAsString(), "device_id", STUDY);
        // recreate builds a new activity instance, so activity must be reassigned; the old views
        // are gone.
        activity = controller.recreate().get();
        later(200);
        // Gives the recreated screen's requests real time to be answered before idling.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reading room", text(R.id.device_setting_name));
    }

    @Test
    public void firmwareUpgradeShowsItsProgressUntilDone() {
        open(STUDY);
        click(activity.findViewById(R.id.firmware_version_rl));
        // The row offers the upgrade because the installed version is 12 and 13 is available.
        assertTrue(withText(content(), activity.getString(R.string.Found_device)) != null);
        click(withText(content(), activity.getString(R.string.zj_confirm)));
        waitToast(activity.getString(R.string.send_upgrade_success));

        // Moves the looper clock 18 s so timed work the screen scheduled after the send can run;
        // the progress text is then awaited in real time.
        later(18000);
        String updating = activity.getString(R.string.device_being_updated);
        StandInCloud.waitUntil("progress", () -> text(R.id.device_setting_new_version).startsWith(updating));
        // While updating, the row cannot be tapped, so no second upgrade can be started.
        assertFalse(activity.findViewById(R.id.firmware_version_rl).isClickable());
        // the screen asks again every 5 s until the thermostat runs the new firmware
        StandInCloud.waitUntil("upgrade done", () -> {
            // Each check moves the clock 5 s so the next query is due, and waitUntil's real-time
            // pause lets its reply arrive; it gives up after 30 s of real time.
            later(5000);
            return "13".equals(text(R.id.device_setting_version_tv));
        });
        assertEquals(activity.getString(R.string.firmware_new_version), text(R.id.device_setting_new_version));
    }

    @Test
    public void setClockOpensEditTimeWhichSetsTheDeviceTime() {
        open(STUDY);
        click(activity.findViewById(R.id.device_setting_time_rl));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditTimeActivity.class.getName(), started.getComponent().getClassName());
        // The screen passes type 3; only the value is checked here.
        assertEquals(3, started.getIntExtra("type", 0));

        EditTimeActivity edit = Robolectric.buildActivity(EditTimeActivity.class, started).setup().get();
        ((DatePicker) edit.findViewById(R.id.edit_time_date)).updateDate(2030, 0, 15);
        click(edit.findViewById(R.id.edit_time_save));
        waitToast(edit.getString(R.string.edit_time_set_success));
        assertTrue(edit.isFinishing());

        // Pause then resume runs the screen's resume path again, which asks the device info anew.
        controller.pause().resume();
        later(200);
        StandInCloud.waitUntil("new device time", () -> text(R.id.device_setting_time).startsWith("15 January 2030"));
    }

    @Test
    public void factoryResetSucceedsOnTheThermostatsReply() {
        open(HALL);
        String uid = session.get("userid").getAsString(), token = session.get("token").getAsString();
        // The thermostat's reply comes over the push channel, so the push session must be logged
        // in before the reset.
        StandInCloud.waitUntil("push login", () -> StandInCloud.pushLoggedIn(uid, token));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_ll).getVisibility());
        click(activity.findViewById(R.id.device_setting_reset));
        click(withText(content(), activity.getString(R.string.zj_ok)));
        waitToast("Reset successful");
    }

    @Test
    public void factoryResetFailsAfterFiveSecondsWithoutTheReply() throws Exception {
        open(HALL);
        // the thermostat drops off after the screen loaded: the cloud refuses, no "O" frame comes
        StandInCloud.post("/stand-in/device", "id", HALL, "online", "0");
        click(activity.findViewById(R.id.device_setting_reset));
        click(withText(content(), activity.getString(R.string.zj_ok)));
        // A real second for the refused request to be answered, then 3 s of looper time without
        // any toast, and 2 s more until "Reset failed": the screen's timeout lies between 3 and 5
        // s.
        Thread.sleep(1000);
        later(3000);
        assertNull(ShadowToast.getTextOfLatestToast());
        later(2000);
        assertEquals("Reset failed", ShadowToast.getTextOfLatestToast());
    }
}
