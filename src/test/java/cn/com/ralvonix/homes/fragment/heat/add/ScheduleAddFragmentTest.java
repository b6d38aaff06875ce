package cn.com.ralvonix.homes.fragment.heat.add;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Calendar;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.activity.heat.add.EditAddScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.add.HeatAddFragmentActivity;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The screen of a type 22 thermostat: its control page and its day schedule with add, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAddFragmentTest {
    static final String FLOOR = "A0C010000400";
    JsonObject session;
    HeatAddFragmentActivity host;
    ScheduleAddFragment page;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    void open(int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeatAddFragmentActivity.class);
        intent.putExtra("ThermostatBean", new Gson().fromJson(StandInCloud.thermostat(session, FLOOR), ThermostatBean.class));
        host = Robolectric.buildActivity(HeatAddFragmentActivity.class, intent).setup().get();
        page = (ScheduleAddFragment) host.getSupportFragmentManager().getFragments().get(1);
        StandInCloud.waitUntil("the day's schedule", () -> page.mRulesListView.getAdapter().getCount() == rows);
    }

    /** Gives today four periods at the stand-in: 06:00 21.0, 08:00 16.0, 17:00 21.0, 20:00 16.0. */
    void fourPeriodsToday() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        StandInCloud.post("/app/setProgrammeByDay", "token", session.get("token").getAsString(), "user_id",
                session.get("userid").getAsString(), "device_id", FLOOR, "day", (d == Calendar.SUNDAY ? 7 : d - 1) + "",
                "programme", "{\"progrmme\":[[[360,210],[480,160],[1020,210],[1200,160]]]}");
    }

    String row(int i) {
        View v = page.mRulesListView.getAdapter().getView(i, null, page.mRulesListView);
        return ((TextView) v.findViewById(R.id.schedule_item_time_tv)).getText() + " " + ((TextView) v.findViewById(R.id.schedule_item_temp_tv)).getText();
    }


    /** Saves in the editor, waits for the thermostat's answer and hands the result to the page. */
    void save(EditAddScheduleActivity editor) {
        click(editor.findViewById(R.id.zj_title_right));
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return editor.isFinishing(); });
        assertEquals("Schedule changed", ShadowToast.getTextOfLatestToast());
        shadowOf(host).receiveResult(editor.getIntent(), 1, shadowOf(editor).getResultIntent());
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void controlPageCommandsTheThermostatAndTheResultCarriesTheBean() {
        open(6);
        assertEquals(2, host.mTabLayout.getTabCount());
        ControlFragment control = (ControlFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(control instanceof ControlAddFragment);
        click(control.mOffRb);
        ShadowToast.reset();
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return ShadowToast.getTextOfLatestToast() != null; });
        assertEquals("Change success", ShadowToast.getTextOfLatestToast());
        assertEquals(ConstantsAPI.TH_OFF, StandInCloud.thermostat(session, FLOOR).get("work_mode").getAsString());
        host.onBackPressed();
        assertEquals(HeatFragmentActivity.DEVICE_SETTING_RESULTCODE, shadowOf(host).getResultCode());
        assertEquals(ConstantsAPI.TH_OFF, ((ThermostatBean) shadowOf(host).getResultIntent().getParcelableExtra("ThermostatBean")).getWork_mode());
    }

    @Test
    public void fabAddsAPeriodAfterTheLastUpToSix() {
        open(6);
        click(page.fab);
        assertEquals("A day has at most six periods", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        fourPeriodsToday();
        open(4);
        click(page.fab);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertTrue(started.getBooleanExtra("isAdd", false));
        EditAddScheduleActivity editor = Robolectric.buildActivity(EditAddScheduleActivity.class, started).setup().get();
        assertEquals("21:00", ((TextView) editor.findViewById(R.id.start_time_tv)).getText().toString());
        click(editor.findViewById(R.id.plus));
        save(editor);
        assertEquals(5, page.mRulesListView.getAdapter().getCount());
        assertEquals("21:00 - 06:00 16.5℃", row(4));
        open(5);
        assertEquals("20:00 - 21:00 16.0℃", row(3));
        assertEquals("21:00 - 06:00 16.5℃", row(4));
    }

    @Test
    public void cancelledAddLeavesTheDayAsItWas() {
        fourPeriodsToday();
        open(4);
        click(page.fab);
        Robolectric.buildActivity(EditAddScheduleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().onBackPressed();
        assertEquals("20:00 - 06:00 16.0℃", row(3));
    }

    @Test
    public void tappedPeriodIsEditedOnTheThermostat() {
        open(6);
        page.mRulesListView.performItemClick(null, 0, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EditAddScheduleActivity.class.getName(), started.getComponent().getClassName());
        EditAddScheduleActivity editor = Robolectric.buildActivity(EditAddScheduleActivity.class, started).setup().get();
        click(editor.findViewById(R.id.minus));
        save(editor);
        assertEquals("06:00 - 08:00 20.5℃", row(0));
        open(6);
        assertEquals("06:00 - 08:00 20.5℃", row(0));
    }

    @Test
    public void swipedPeriodIsDeletedAfterTheConfirmation() {
        open(6);
        View list = page.mRulesListView, second = page.mRulesListView.getChildAt(1);
        float y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        click(withText(host.findViewById(android.R.id.content), "Delete"));
        ShadowToast.reset();
        StandInCloud.waitUntil("the thermostat's answer", () -> { StandInCloud.advance(100); return ShadowToast.getTextOfLatestToast() != null; });
        assertEquals("Schedule changed", ShadowToast.getTextOfLatestToast());
        assertEquals(5, page.mRulesListView.getAdapter().getCount());
        assertEquals("06:00 - 12:00 21.0℃", row(0));
        open(5);
        assertEquals("06:00 - 12:00 21.0℃", row(0));
    }
}
