/*
 * Exercises the segment editor of a thermostat's schedule. setUp signs in and opens the thermostat
 * screen, whose second page lists the day's six segments. edit() taps a row and builds the editor
 * from the intent the host started, spin() moves the time wheels with synthetic touches, and
 * save() confirms, runs the StandInCloud clock until the editor finishes and hands its result back
 * to the host as the system would. The tests then compare the edited times, the returned segment
 * list and the page rows; reopening the page shows what the cloud kept.
 */
package cn.com.ralvonix.homes.activity.heat;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import java.util.ArrayList;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** Editing one segment of a default-type EU thermostat's day, opened from its schedule page. */
@RunWith(RobolectricTestRunner.class)
public class EditScheduleActivityTest {
    /**
     * The thermostat id as StandInCloud knows it; the page is built from its cloud record.
     */
    static final String STUDY = "A0C010000900";
    JsonObject session;
    HeatFragmentActivity host;
    ScheduleFragment page;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
        openPage();
    }

    void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeatFragmentActivity.class);
        intent.putExtra("ThermostatBean", new Gson().fromJson(StandInCloud.thermostat(session, STUDY), ThermostatBean.class));
        host = Robolectric.buildActivity(HeatFragmentActivity.class, intent).setup().get();
        // The schedule page is taken to be the host's second fragment, and the wait for six rows
        // covers its asynchronous load.
        page = (ScheduleFragment) host.getSupportFragmentManager().getFragments().get(1);
        StandInCloud.waitUntil("the day's schedule", () -> page.mRulesListView.getAdapter().getCount() == 6);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    /** Drags a wheel of the time picker by the given number of rows and lets it settle. */
    static void spin(View wheel, int rows) {
        // One wheel row is taken as 24 × 2 dp, so three rows at density 1 make a 144-pixel upward
        // drag.
        float row = wheel.getResources().getDisplayMetrics().density * 24 * 2;
        long t = SystemClock.uptimeMillis();
        // The last move and the up event stay at the same point, so the release carries no speed
        // and the wheel settles on the dragged row; idle(1000) gives it time to settle.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 5000 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 10, 5000 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 5000 - rows * row, 0));
        idle(1000);
    }

    EditScheduleActivity edit(int row) {
        // A null view is enough for performItemClick to reach the list's listener with the
        // position and the id.
        page.mRulesListView.performItemClick(null, row, row);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EditScheduleActivity.class, started).setup().get();
    }

    /** Saves, waits for the thermostat's answer and hands the result to the schedule page. */
    ArrayList<ScheduleBean> save(EditScheduleActivity editor) {
        click(editor.findViewById(R.id.zj_title_right));
        // The StandInCloud clock advances 100 ms on each poll so the thermostat's delayed answer
        // can arrive.
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return editor.isFinishing(); });
        // The editor's own intent serves as the request; delivering the result updates the
        // schedule page's rows.
        shadowOf(host).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return (ArrayList<ScheduleBean>) shadowOf(editor).getResultIntent().getSerializableExtra("ScheduleBean");
    }

    static String text(EditScheduleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String row(int i) {
        return ((TextView) page.mRulesListView.getAdapter().getView(i, null, page.mRulesListView)
                .findViewById(R.id.schedule_item_time_tv)).getText().toString();
    }

    @Test
    public void editedSegmentIsSentAndShownOnTheDay() {
        EditScheduleActivity editor = edit(1);
        assertEquals("08:00", text(editor, R.id.start_time_tv));
        assertEquals("12:00", text(editor, R.id.end_time_tv));
        // Three rows of the minute wheel move the start from 08:00 to 08:30, so each row is ten
        // minutes here; plus raises the set point to 16.5℃.
        spin(editor.findViewById(R.id.edit_time_second), 3);
        click(editor.findViewById(R.id.plus));
        assertEquals("08:30", text(editor, R.id.start_time_tv));
        assertEquals("16.5℃", text(editor, R.id.seekArcProgress));
        save(editor);
        assertEquals("Schedule changed", ShadowToast.getTextOfLatestToast());
        // The previous segment's end follows the new start, so segment 0 now ends at 08:30.
        assertEquals("06:00 - 08:30", row(0));
        assertEquals("08:30 - 12:00", row(1));
        openPage();
        assertEquals("08:30 - 12:00", row(1));
    }

    @Test
    public void segmentMovedNearMidnightKeepsTheDayInOrder() {
        EditScheduleActivity editor = edit(2);
        View hour = editor.findViewById(R.id.edit_time_hour), minute = editor.findViewById(R.id.edit_time_second);
        spin(hour, 11);
        spin(minute, 4);
        click(editor.findViewById(R.id.end_schedule_btn));
        spin(hour, 9);
        spin(minute, 5);
        assertEquals("23:40", text(editor, R.id.start_time_tv));
        assertEquals("23:50", text(editor, R.id.end_time_tv));
        ArrayList<ScheduleBean> day = save(editor);
        // Times are minutes from midnight: 1400 is 23:20, 1420 is 23:40 and 1430 is 23:50. The
        // expected starts place the chosen 23:40–23:50 at 1420–1430, and the day must stay
        // contiguous, each segment ending where the next starts and the last ending at 1440, which
        // the row shows as 00:00.
        int[] starts = {360, 480, 1400, 1410, 1420, 1430};
        for (int i = 0; i < 6; i++) {
            assertEquals(starts[i], day.get(i).getStartTime());
            assertEquals("segment " + i + " ends where the next starts", i < 5 ? starts[i + 1] : 1440, day.get(i).getEndTime());
        }
        assertEquals("08:00 - 23:20", row(1));
        assertEquals("23:50 - 00:00", row(5));
    }

    @Test
    public void laterStartOfTheLastSegmentEndsTheOneBefore() {
        EditScheduleActivity editor = edit(5);
        spin(editor.findViewById(R.id.edit_time_second), 3);
        assertEquals("22:30", text(editor, R.id.start_time_tv));
        ArrayList<ScheduleBean> day = save(editor);
        // 22:30 is 22 × 60 + 30 = 1350 minutes, which becomes the end of segment 4.
        assertEquals(1350, day.get(4).getEndTime());
        assertEquals("17:00 - 22:30", row(4));
    }
}
