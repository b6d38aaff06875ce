/*
 * Tests the screen of a second thermostat kind, whose control page has heat and cool radios and
 * whose schedule page lists six points a day with temperatures. open() builds the screen from the
 * device's current cloud record, so calling it again after a change shows what the cloud kept;
 * control() and schedule() pick the pages by fragment position. Commands go either through the
 * screen's controls, whose outcome answer() reads from the toast while the StandInCloud clock
 * runs, or straight to the cloud through auth() key-value lists. The last test calls the schedule
 * parser directly on hand-built frames.
 */
package cn.com.ralvonix.homes.activity.heatnew;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.bean.ScheduleNewBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The screen of a type 53 thermostat (heat/cool control, calendar-table schedule) against the stand-in's one. */
@RunWith(RobolectricTestRunner.class)
public class HeatFragmentNewActivityTest {
    static final String KITCHEN = "A0C010000200";
    JsonObject session;
    HeatFragmentNewActivity host;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    /**
     * Prepends the token, user and device pairs to the extra strings; callers pass the extras as
     * key-value pairs.
     */
    String[] auth(String... more) {
        String[] kv = new String[6 + more.length];
        kv[0] = "token"; kv[1] = session.get("token").getAsString(); kv[2] = "user_id"; kv[3] = session.get("userid").getAsString();
        kv[4] = "device_id"; kv[5] = KITCHEN;
        System.arraycopy(more, 0, kv, 6, more.length);
        return kv;
    }

    /**
     * Reads the device record afresh on each call, so the checks see the cloud's present state
     * rather than the screen's.
     */
    ThermostatBean cloud() {
        return new Gson().fromJson(StandInCloud.thermostat(session, KITCHEN), ThermostatBean.class);
    }

    void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeatFragmentNewActivity.class);
        intent.putExtra("ThermostatBean", cloud());
        host = Robolectric.buildActivity(HeatFragmentNewActivity.class, intent).setup().get();
    }

    ControlNewFragment control() {
        return (ControlNewFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    ScheduleNewFragment schedule() {
        ScheduleNewFragment page = (ScheduleNewFragment) host.getSupportFragmentManager().getFragments().get(1);
        // The wait covers the asynchronous load of the day's six points; taking the page before
        // that would find an empty list.
        StandInCloud.waitUntil("the day's schedule", () -> page.mRulesListView.getAdapter().getCount() == 6);
        return page;
    }


    /** Lets the clock run until the screen tells the thermostat's answer (or that none came). */
    static String answer() {
        // The reset keeps an earlier toast from being read as this answer, and advancing 100 ms
        // per poll lets the reply, or its absence, be reported.
        ShadowToast.reset();
        StandInCloud.waitUntil("the answer", () -> { StandInCloud.advance(100); return ShadowToast.getTextOfLatestToast() != null; });
        return ShadowToast.getTextOfLatestToast();
    }

    static String row(ScheduleNewFragment page, int i) {
        View v = page.mRulesListView.getAdapter().getView(i, null, page.mRulesListView);
        // Joins one row's time and temperature texts with a space, the form the assertions use.
        return ((TextView) v.findViewById(R.id.schedule_item_time_tv)).getText() + " " + ((TextView) v.findViewById(R.id.schedule_item_temp_tv)).getText();
    }

    @Test
    public void tabsHoldThe53PagesAndTheResultCarriesThePushedState() {
        open();
        assertEquals("Kitchen", ((TextView) host.findViewById(R.id.zj_title)).getText().toString());
        assertEquals(2, host.mTabLayout.getTabCount());
        assertEquals("Schedule", host.mTabLayout.getTabAt(1).getText().toString());
        assertTrue(control().mode_heat.isChecked());
        StandInCloud.settle(); // the screen's own status request, answered before the change below
        // The mode changes at the cloud only, so the screen learns of it solely from the pushed
        // status frame.
        StandInCloud.post("/app/systemModeAndFanMode", auth("system_mode", "2"));
        DispatchPushMessage.dispatchMessage(host, StandInCloud.post("/app/getDeviceStatus", auth()).get("data").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(control().mode_cool.isChecked());
        host.onBackPressed();
        assertEquals(HeatFragmentActivity.DEVICE_SETTING_RESULTCODE, shadowOf(host).getResultCode());
        ThermostatBean bean = shadowOf(host).getResultIntent().getParcelableExtra("ThermostatBean");
        assertEquals(KITCHEN, bean.getDevice_id());
        assertTrue(bean.isCool());
    }

    @Test
    public void heatCoolRadiosSwitchTheThermostatAndFallBackWhenItIsSilent() {
        open();
        ControlNewFragment page = control();
        click(page.mode_cool);
        assertEquals("Change success", answer());
        assertTrue(cloud().isCool());
        assertTrue(page.mode_cool.isChecked());

        // After the device is posted with mute 1, the heat command gets no confirming answer: the
        // toast reports failure, the cloud stays cool and the radio falls back to cool.
        StandInCloud.post("/stand-in/device", "id", KITCHEN, "mute", "1");
        click(page.mode_heat);
        assertEquals("Change failed", answer());
        assertTrue(cloud().isCool());
        assertTrue(page.mode_cool.isChecked());
    }

    @Test
    public void scheduleShowsTheCalendarTableDayAndTheNextPointInEveryProgramMode() {
        open();
        ScheduleNewFragment page = schedule();
        assertEquals("06:00 - 08:00 21.0℃", row(page, 0));
        // The last point runs from 22:00 to 06:00, past midnight.
        assertEquals("22:00 - 06:00 16.0℃", row(page, 5));
        StandInCloud.waitUntil("the next point", () -> control().nextTempRl.getVisibility() == View.VISIBLE);

        // After program_mode 2 is set at the cloud, a reopened screen shows day 10 with the week
        // row hidden and a different table for that day.
        StandInCloud.post("/app/setProgrammeMode", auth("program_mode", "2"));
        open();
        page = schedule();
        assertEquals(10, page.getDay());
        assertEquals(View.GONE, page.weekRl.getVisibility());
        assertEquals("12:00 - 14:00 20.0℃", row(page, 2));
    }

    @Test
    public void editedSegmentIsSentToTheThermostatAndShownOnceItConfirms() {
        open();
        ScheduleNewFragment page = schedule();
        page.mRulesListView.performItemClick(null, 1, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EditScheduleNewActivity.class.getName(), started.getComponent().getClassName());
        EditScheduleNewActivity editor = Robolectric.buildActivity(EditScheduleNewActivity.class, started).setup().get();
        // Plus raises the chosen point's temperature; the page row changes only after the result
        // reaches the host, and reopening shows that the cloud kept it.
        click(editor.findViewById(R.id.plus));
        click(editor.findViewById(R.id.zj_title_right));
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return editor.isFinishing(); });
        assertEquals("Schedule changed", ShadowToast.getTextOfLatestToast());
        shadowOf(host).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("08:00 - 12:00 16.5℃", row(page, 1));

        open();
        assertEquals("08:00 - 12:00 16.5℃", row(schedule(), 1));
    }

    @Test
    public void twoDayFrameParsesToSixPointsADayAndAShortOneToTheFirstDayOnly() {
        // Each frame is 40 characters, laid out by the concatenation as two two-character fields,
        // six four-character fields and six two-character fields.
        String day1 = "21" + "03" + "0600" + "0800" + "0c1e" + "0e00" + "1100" + "3000" + "2a" + "20" + "28" + "20" + "2a" + "00";
        String day2 = "21" + "0a" + "0500" + "0700" + "1100" + "1600" + "3000" + "3000" + "2b" + "21" + "2a" + "20" + "00" + "00";
        List<List<ScheduleNewBean>> days = ScheduleNewBean.getScheduleNewBeans(day1 + day2, KITCHEN);
        assertEquals(2, days.size());
        assertEquals("03", days.get(0).get(0).getThProgWeek());
        assertEquals("0a", days.get(1).get(5).getThProgWeek());
        assertEquals(6, days.get(1).size());
        assertEquals(750, days.get(0).get(2).getStartTime());
        assertEquals(200, days.get(0).get(2).getTemparatureC());
        assertEquals(2880, days.get(0).get(5).getStartTime());
        assertEquals(300, days.get(1).get(0).getStartTime());
        assertEquals(215, days.get(1).get(0).getTemparatureC());
        assertEquals(KITCHEN, days.get(1).get(3).getDevice_id());
        // Cutting the second frame to 30 of its 40 characters leaves only the first day, and null
        // input yields no days.
        assertEquals(1, ScheduleNewBean.getScheduleNewBeans(day1 + day2.substring(0, 30), KITCHEN).size());
        assertFalse(ScheduleNewBean.getScheduleNewBeans(null, KITCHEN).size() > 0);
    }
}
