package cn.com.ralvonix.homes.fragment.heat;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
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

import java.time.Duration;
import java.util.Calendar;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.heat.CopyScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.EditScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.activity.heat.HeatFragment_S725_Activity;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The schedule page of EU thermostats (default types and 07) against the stand-in's simulated ones. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {
    static final String STUDY = "A0C010000900", LIVING = "A0C010000101";
    JsonObject session;
    HeatFragmentActivity host;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    String[] auth(String... more) {
        String[] kv = new String[4 + more.length];
        kv[0] = "token"; kv[1] = session.get("token").getAsString(); kv[2] = "user_id"; kv[3] = session.get("userid").getAsString();
        System.arraycopy(more, 0, kv, 4, more.length);
        return kv;
    }

    Intent intent(Class<? extends HeatFragmentActivity> cls, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        return intent.putExtra("ThermostatBean", new Gson().fromJson(StandInCloud.thermostat(session, id), ThermostatBean.class));
    }

    ScheduleFragment open(Class<? extends HeatFragmentActivity> cls, String id) {
        host = Robolectric.buildActivity(cls, intent(cls, id)).setup().get();
        return page();
    }

    /** The host's schedule page once it shows its day. */
    ScheduleFragment page() {
        ScheduleFragment page = (ScheduleFragment) host.getSupportFragmentManager().getFragments().get(1);
        StandInCloud.waitUntil("the day's schedule", () -> page.mRulesListView.getAdapter().getCount() > 0);
        return page;
    }

    static String row(ScheduleFragment page, int i) {
        // Builds the row view afresh from the adapter, so it reflects the adapter's data at call
        // time, not what is drawn.
        View v = page.mRulesListView.getAdapter().getView(i, null, page.mRulesListView);
        return ((TextView) v.findViewById(R.id.schedule_item_time_tv)).getText() + " " + ((TextView) v.findViewById(R.id.schedule_item_temp_tv)).getText();
    }

    /**
     * Maps Calendar's Sunday-first week to Monday 1 through Sunday 7: Tuesday (3) gives 2 and
     * Sunday (1) gives 7, so rbs[today() - 1] is today's tab.
     */
    static int today() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    @Test
    public void tabsAndSegmentsFollowTheProgramMode() {
        ScheduleFragment page = open(HeatFragmentActivity.class, STUDY);
        assertEquals(View.VISIBLE, page.tabRl7.getVisibility());
        assertTrue(page.rbs[today() - 1].isChecked());
        assertEquals(6, page.mRulesListView.getAdapter().getCount());
        assertEquals("06:00 - 08:00 21.0℃", row(page, 0));
        assertEquals("22:00 - 06:00 16.0℃", row(page, 5));
        assertEquals("Schedule active", page.scheduleNameTv.getText().toString());

        // Program mode is changed in the cloud, then the screen is opened again to show it.
        StandInCloud.post("/app/setProgrammeMode", auth("device_id", STUDY, "program_mode", "1"));
        page = open(HeatFragmentActivity.class, STUDY);
        assertEquals("Mon-Fri", page.tabRb1.getText().toString());
        assertEquals("Sat-Sun", page.tabRb2.getText().toString());
        assertEquals(View.GONE, page.tabRl3.getVisibility());
        // With two tabs, weekdays select the first tab and the weekend the second; the copy button
        // is hidden in this mode.
        assertTrue(page.rbs[today() <= 5 ? 0 : 1].isChecked());
        assertEquals(View.GONE, page.fab.getVisibility());

        StandInCloud.post("/app/setProgrammeMode", auth("device_id", STUDY, "program_mode", "2"));
        page = open(HeatFragmentActivity.class, STUDY);
        assertEquals(View.GONE, page.weekRl.getVisibility());
        // In mode 2 the week row is hidden and the page's day is 10, still with six segments.
        assertEquals(10, page.getDay());
        assertEquals(6, page.mRulesListView.getAdapter().getCount());
    }

    @Test
    public void wholeWeekFrameReplacesTheEveryDayList() {
        StandInCloud.post("/app/setProgrammeMode", auth("device_id", STUDY, "program_mode", "2"));
        ScheduleFragment page = open(HeatFragmentActivity.class, STUDY);
        // A whole-week frame is handed to the dispatcher as if pushed. Idling runs what it posted,
        // and the list must take the frame's segments in place of the fixture's.
        DispatchPushMessage.dispatchMessage(host, "##36A" + STUDY + "A" + "28222822" + "2A20" + "070009000C000D0012001700");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("07:00 - 09:00 20.0℃", row(page, 0));
        assertEquals("23:00 - 07:00 16.0℃", row(page, 5));
    }

    @Test
    public void scheduleFrameOfAnotherModeBeforeThePagesAreDrawnDoesNotStopTheScreen() {
        // Created only, so the pages are not drawn yet when a frame of the other program mode
        // arrives.
        org.robolectric.android.controller.ActivityController<HeatFragmentActivity> screen =
                Robolectric.buildActivity(HeatFragmentActivity.class, intent(HeatFragmentActivity.class, STUDY)).create();
        // a Mon-Fri/Sat-Sun day frame, as the screen just left may still receive
        DispatchPushMessage.dispatchMessage(screen.get(), "##62P" + STUDY + "5661" + "2c2428242a1e2a2028202a20"
                + "05000a000f00102812141528060008000c000e0011001600" + "02d3d");
        shadowOf(Looper.getMainLooper()).idle();
        // Only then is the screen brought up; it must still show the fixture's every-day layout
        // with seven tabs and six rows.
        host = screen.start().resume().visible().get();
        ScheduleFragment page = page();
        assertEquals(6, page.mRulesListView.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.tabRl7.getVisibility());
    }

    @Test
    public void type07ShowsItsFourSegmentsAndKeepsFourAfterAnEdit() {
        ScheduleFragment page = open(HeatFragment_S725_Activity.class, LIVING);
        assertEquals(4, page.mRulesListView.getAdapter().getCount());
        assertEquals("17:00 - 22:00 21.0℃", row(page, 2));
        assertEquals("22:00 - 06:00 16.0℃", row(page, 3));
        // Tapping the last row starts the editor; its intent is taken from the host and the editor
        // is built from it.
        page.mRulesListView.performItemClick(null, 3, 3);
        Intent started = shadowOf(host).getNextStartedActivity();
        EditScheduleActivity editor = Robolectric.buildActivity(EditScheduleActivity.class, started).setup().get();
        // One minus step lowers the segment from 16.0℃ to 15.0℃, and the title bar's right button
        // saves.
        click(editor.findViewById(R.id.minus));
        click(editor.findViewById(R.id.zj_title_right));
        // The editor finishes once the thermostat's answer is in.
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return editor.isFinishing(); });
        assertEquals("Schedule changed", ShadowToast.getTextOfLatestToast());
        // The editor's result goes back to the host with result code 1, and the page must update
        // the row from it.
        shadowOf(host).receiveResult(started, 1, shadowOf(editor).getResultIntent());
        assertEquals("22:00 - 06:00 15.0℃", row(page, 3));
        // Reopening reads the cloud again, so the edit must have kept four segments there.
        page = open(HeatFragment_S725_Activity.class, LIVING);
        assertEquals(4, page.mRulesListView.getAdapter().getCount());
        assertEquals("22:00 - 06:00 15.0℃", row(page, 3));
    }

    @Test
    public void fabCopiesTheShownDayToTheTickedDay() {
        // Today's schedule is first changed in the cloud, so the copied day differs from the
        // fixture.
        StandInCloud.post("/app/setProgrammeByDay", auth("device_id", STUDY, "day", today() + "",
                "programme", "{\"progrmme\":[[[300,220],[600,180],[900,200],[1000,180],[1100,210],[1300,150]]]}"));
        ScheduleFragment page = open(HeatFragmentActivity.class, STUDY);
        assertEquals("05:00 - 10:00 22.0℃", row(page, 0));
        click(page.fab);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(today(), started.getIntExtra("day", 0));
        CopyScheduleActivity copy = (CopyScheduleActivity) Robolectric.buildActivity(CopyScheduleActivity.class, started).setup().get();
        // The next day of the week, wrapping Sunday (7) to Monday (1); its row is at that number
        // less one in the array.
        int other = today() % 7 + 1;
        click(copy.findViewById(new int[]{R.id.week_ll_1, R.id.week_ll_2, R.id.week_ll_3, R.id.week_ll_4, R.id.week_ll_5,
                R.id.week_ll_6, R.id.week_ll_7}[other - 1]));
        click(copy.findViewById(R.id.schedule_confirm_btn));
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return copy.isFinishing(); });
        assertEquals("Schedule copied", ShadowToast.getTextOfLatestToast());
        // Selecting that day's tab loads its segments over the network, hence the wait for the
        // copied first row.
        click(page.rbs[other - 1]);
        StandInCloud.waitUntil("the other day", () -> row(page, 0).equals("05:00 - 10:00 22.0℃"));
    }
}
