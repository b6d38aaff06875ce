package cn.com.ralvonix.homes.fragment.heat;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The control page of a default-type EU thermostat against the stand-in's simulated one. */
@RunWith(RobolectricTestRunner.class)
public class ControlFragmentTest {
    /**
     * STUDY shows no screen-lock row, while NURSERY does; the lock test switches NURSERY.
     */
    static final String STUDY = "A0C010000900", NURSERY = "A0C010000A00";
    JsonObject session;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    ControlFragment open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeatFragmentActivity.class);
        intent.putExtra("ThermostatBean", new Gson().fromJson(StandInCloud.thermostat(session, id), ThermostatBean.class));
        HeatFragmentActivity host = Robolectric.buildActivity(HeatFragmentActivity.class, intent).setup().get();
        return (ControlFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    JsonObject cloud(String id) {
        return StandInCloud.thermostat(session, id);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /** Lets the clock run until the page tells the thermostat's answer (or that none came). */
    static String answer() {
        // Cleared first, so a toast left from opening the page or from a previous command is not
        // taken as this command's answer.
        ShadowToast.reset();
        StandInCloud.waitUntil("the page's answer", () -> {
            StandInCloud.advance(100);
            return ShadowToast.getTextOfLatestToast() != null;
        });
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    @Test
    public void showsRoomTemperatureHeatingAndTheNextSchedulePoint() {
        ControlFragment page = open(STUDY);
        StandInCloud.waitUntil("the day's schedule", () -> page.nextTempRl.getVisibility() == View.VISIBLE);
        assertEquals("20.1℃", text(page.mInsideTempTv));
        // The study's fixture day as pairs of minute of day and tenths of a degree; {360, 210} is
        // 06:00 at 21.0℃.
        int[][] day = {{360, 210}, {480, 160}, {720, 200}, {840, 160}, {1020, 210}, {1320, 160}};
        Calendar now = Calendar.getInstance();
        // next ends on the first point later than now, and running on the segment in force. At
        // 09:30 (minute 570), next is 2 and running is 1, so the page shows 12:00 at 20.0℃ as next
        // and a set point of 16.0℃. Before 06:00, running stays 5, the 22:00 segment; after 22:00,
        // next reaches 6 and wraps to 06:00.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), next = 0, running = 5;
        while (next < 6 && day[next][0] <= minute) running = next++;
        int[] point = day[next % 6];
        assertEquals(String.format("%02d:%02d", point[0] / 60, point[0] % 60), text(page.nextScheduleTv));
        assertEquals(String.format("%.1f℃", point[1] / 10f), text(page.nextScheduleTempTv));
        assertEquals(String.format("%.1f℃", day[running][1] / 10f), text(page.mTemp));
        // Heating shows only while the set point is above the 20.1℃ room temperature, compared in
        // tenths: 160 is off and 210 is on.
        assertEquals(201 < day[running][1], page.checkableImageView.isChecked());
    }

    @Test
    public void dialSetPointIsSentOnceAfterTheTapsAndConfirmed() {
        ControlFragment page = open(STUDY);
        float before = Float.parseFloat(text(page.mTemp).replace("℃", ""));
        click(page.plus);
        click(page.plus);
        assertEquals(String.format("%.1f℃", before + 1), text(page.mTemp));
        assertEquals("Change success", answer());
        JsonObject d = cloud(STUDY);
        // The cloud keeps tenths, so a dial at 21.0℃ becomes 220 after the two taps, and the
        // thermostat moves to temporary manual.
        assertEquals(Math.round(before * 10) + 10, d.get("current_temprature").getAsInt());
        assertEquals(ConstantsAPI.TH_TEMP_MANUAL, d.get("work_mode").getAsString());
    }

    @Test
    public void workModeRadiosSwitchTheThermostat() {
        ControlFragment page = open(STUDY);
        click(page.mOffRb);
        assertEquals("Change success", answer());
        assertEquals(ConstantsAPI.TH_OFF, cloud(STUDY).get("work_mode").getAsString());
        assertEquals("Off", text(page.heatScheduleTv));
        // In off mode the plus button is disabled; manual enables it again.
        assertFalse(page.plus.isEnabled());
        click(page.mManualRb);
        assertEquals("Change success", answer());
        assertEquals(ConstantsAPI.TH_MANUAL, cloud(STUDY).get("work_mode").getAsString());
        assertEquals("Manual", text(page.heatScheduleTv));
        assertTrue(page.plus.isEnabled());
        click(page.mScheduleRb);
        assertEquals("Change success", answer());
        assertEquals(ConstantsAPI.TH_SCHEDUL, cloud(STUDY).get("work_mode").getAsString());
        assertTrue(page.mScheduleRb.isChecked());
    }

    @Test
    public void boostRunsWithItsCountdownAndStops() {
        ControlFragment page = open(STUDY);
        click(page.mBoostRl);
        assertEquals("Change success", answer());
        assertEquals(ConstantsAPI.TH_SCHEDULE_BOOST, cloud(STUDY).get("work_mode").getAsString());
        assertEquals("Stop boost", text(page.mBoostTitleTv));
        // Either value passes, since a minute can turn between the command and the read.
        assertTrue(text(page.mBoostTv), text(page.mBoostTv).matches("(59|60) min left"));
        assertTrue(page.checkableImageView.isChecked());
        click(page.mBoostRl);
        assertEquals("Change success", answer());
        assertEquals(ConstantsAPI.TH_SCHEDUL, cloud(STUDY).get("work_mode").getAsString());
        assertEquals("", text(page.mBoostTv));
        // After the stop, the countdown text is emptied and its animation hidden.
        assertEquals(View.INVISIBLE, page.boostAnim.getVisibility());
    }

    @Test
    public void lockSwitchOnlyOnType08LocksItsScreen() {
        assertEquals(View.GONE, open(STUDY).lock_screen_ll.getVisibility());
        ControlFragment page = open(NURSERY);
        assertEquals(View.VISIBLE, page.lock_screen_ll.getVisibility());
        click(page.lock_screen_switch);
        assertEquals("Change success", answer());
        assertTrue(cloud(NURSERY).get("lockScreen").getAsBoolean());
        assertTrue(page.lock_screen_switch.isChecked());
    }

    @Test
    public void holidayLabelShowsTheRestAndCancelsTheHoliday() {
        // The return time is sent in UTC as five two-digit hex fields: year less 2000, month, day,
        // hour and minute, so month 12 becomes 0c. Being 2 days 3 hours ahead, the label should
        // read 2 d 3 h.
        LocalDateTime back = LocalDateTime.now(ZoneOffset.UTC).plusDays(2).plusHours(3);
        String hex = String.format("%02x%02x%02x%02x%02x", back.getYear() - 2000, back.getMonthValue(), back.getDayOfMonth(),
                back.getHour(), back.getMinute());
        StandInCloud.post("/app/setholiday", "token", session.get("token").getAsString(), "user_id", session.get("userid").getAsString(),
                "device_id", STUDY, "enable", "1", "return_time", hex, "temperature", "100");
        ControlFragment page = open(STUDY);
        assertEquals(View.VISIBLE, page.mHolidayTv.getVisibility());
        assertTrue(text(page.mHolidayTv), text(page.mHolidayTv).contains("2 d 3 h"));
        // Tapping the label cancels the holiday: the cloud goes back to schedule mode and clears
        // its holiday flag.
        click(page.mHolidayTv);
        assertEquals("Change success", answer());
        JsonObject d = cloud(STUDY);
        assertEquals(ConstantsAPI.TH_SCHEDUL, d.get("work_mode").getAsString());
        assertFalse(d.get("holidayRecord").getAsBoolean());
        assertEquals(View.GONE, page.mHolidayTv.getVisibility());
    }

    @Test
    public void commandFailsAfterTheTimeoutWhenTheThermostatDoesNotAnswer() {
        ControlFragment page = open(STUDY);
        // Muted, the simulated thermostat takes commands without answering, so only the page's
        // timeout settles the command.
        StandInCloud.post("/stand-in/device", "id", STUDY, "mute", "1");
        click(page.mManualRb);
        assertEquals("Switch to manual failed", answer());
        // The failure leaves the cloud in schedule mode and puts the page's radios back on
        // schedule.
        assertEquals(ConstantsAPI.TH_SCHEDUL, cloud(STUDY).get("work_mode").getAsString());
        assertTrue(page.mScheduleRb.isChecked());
    }
}
