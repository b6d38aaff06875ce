/*
 * Tests the schedule tab of USHeatFragmentActivity: showing, editing, adding and deleting one
 * day's periods on the HALL and OFFICE thermostats. openSchedule opens the host, switches to tab 1
 * and waits until the list holds the expected number of periods. row(i) turns one list row into a
 * "time heat [cool]" string that the tests compare with the values the thermostat keeps. Every
 * edit waits for the result toast and then for the list to redraw from the thermostat.
 */
package cn.com.ralvonix.homes.activity.us;

import static cn.com.ralvonix.homes.activity.us.US.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.view.PickerScheduleView;

/** Schedule tab of a US thermostat (types 39/50/60): one day's periods, edited on the stand-in's thermostat. */
@RunWith(RobolectricTestRunner.class)
public class USScheduleTest {
    USHeatFragmentActivity host;
    /**
     * Schedule list of the open fragment; it is set by openSchedule and read by rows() and row(i).
     */
    ListView list;

    @Before
    public void setUp() {
        signIn();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    void openSchedule(String id, int periods) {
        host = open(USHeatFragmentActivity.class, id);
        ((TabLayout) host.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        list = host.fragments[1].getView().findViewById(R.id.rules_listView);
        // The wait ends only when rows() matches the given period count, so a partly loaded day is
        // never read.
        until(periods + " periods", () -> rows() == periods);
    }

    int rows() {
        // The adapter has one item more than there are periods, e.g. 5 items → 4 periods.
        return list.getAdapter().getCount() - 1;
    }

    /** Row i as the list draws it: time, heat (and in auto, cool). */
    String row(int i) {
        View v = list.getAdapter().getView(i, null, list);
        String auto = ((TextView) v.findViewById(R.id.schedule_icon_tv_auto)).getText().toString();
        return ((TextView) v.findViewById(R.id.schedule_time_tv)).getText() + " " + ((TextView) v.findViewById(R.id.schedule_icon_tv)).getText()
                + (v.findViewById(R.id.schedule_temp_rl_auto).getVisibility() == View.VISIBLE ? " " + auto : "");
    }

    View content() {
        return host.findViewById(android.R.id.content);
    }

    @Test
    public void dayShowsItsPeriods() {
        openSchedule(HALL, 4);
        assertEquals("06:00 70°", row(0));
        assertEquals("22:00 62°", row(3));
    }

    @Test
    public void oneDayProgramShowsItsDay() {
        command("setProgrammeModeUS", HALL, "program_mode", "2");
        openSchedule(HALL, 4);
        // Day keys are two-digit hex, so "0a" is the key for 10, which must be present in one-day
        // program mode.
        assertTrue(host.mapSb.containsKey("0a"));
    }

    @Test
    public void autoModeShowsTheAutoSchedule() {
        command("systemModeAndFanMode", OFFICE, "system_mode", "3");
        openSchedule(OFFICE, 4);
        assertEquals("06:00 21° 25°", row(0));
    }

    @Test
    public void editPeriodInDialog() {
        openSchedule(HALL, 4);
        list.performItemClick(null, 0, 0);
        idle();
        WheelView heat = content().findViewById(R.id.pick_heat_temp);
        // Two wheel steps up take the first period from 70° to 72°.
        heat.setCurrentItem(heat.getCurrentItem() + 2);
        click(content().findViewById(R.id.btn_yes));
        waitToast(host.getString(R.string.modify_schedule_success));
        until("edited period", () -> "06:00 72°".equals(row(0)));
    }

    @Test
    public void addPeriodsUntilTheDayIsFull() {
        openSchedule(HALL, 4);
        // Adds periods 5 to 9, each at hour wheel item n + 4 (9 through 13), and waits for the
        // count to reach n after every add.
        for (int n = 5; n <= 9; n++) {
            click(list.findViewById(R.id.fab));
            WheelView hour = content().findViewById(R.id.edit_time_hour);
            hour.setCurrentItem(n + 4);
            click(content().findViewById(R.id.btn_yes));
            waitToast(host.getString(R.string.modify_schedule_success));
            final int rows = n;
            until(n + " periods", () -> rows() == rows);
        }
        assertTrue(row(6).startsWith("13:"));
        // With nine periods the day is full, so a further press of the add button only brings an
        // "Up to" toast.
        click(list.findViewById(R.id.fab));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Up to"));
    }

    @Test
    public void deletePeriodAfterConfirm() {
        openSchedule(HALL, 4);
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.schedule_delete_iv));
        clickText(content(), host.getString(R.string.schedule_delete_item));
        waitToast(host.getString(R.string.modify_schedule_success));
        until("3 periods", () -> rows() == 3);
        // After row 1 is deleted and the delete is confirmed, what was row 2 (18:00, 70°) moves up
        // to row 1.
        assertEquals("18:00 70°", row(1));
    }

    @Test
    public void unansweredEditTimesOutAndReloadsTheDay() {
        openSchedule(HALL, 4);
        // The muted thermostat never answers, so the edit must time out with the fail toast and
        // the list must return to 70°.
        StandInCloud.post("/stand-in/device", "id", HALL, "mute", "1");
        list.performItemClick(null, 0, 0);
        idle();
        WheelView heat = content().findViewById(R.id.pick_heat_temp);
        heat.setCurrentItem(heat.getCurrentItem() + 2);
        click(content().findViewById(R.id.btn_yes));
        waitToast(host.getString(R.string.modify_schedule_fail));
        until("device's period", () -> "06:00 70°".equals(row(0)));
    }

    @Test
    public void autoEditorStartsAHighHeatPeriodAtTheTopOfItsWheel() {
        command("systemModeAndFanMode", OFFICE, "system_mode", "3");
        openSchedule(OFFICE, 4);
        // Writes a Celsius period straight to the thermostat, then waits until the list shows 31°
        // before opening the editor.
        command("setProgrammeByDayUS", OFFICE, "day", String.format("%02x", host.schedule().getDay()), "celsius", "1", "programme", "[[360,310,320]]");
        until("thermostat's period", () -> row(0).startsWith("06:00 31°"));
        list.performItemClick(null, 0, 0);
        idle();
        View picker = content().findViewById(R.id.pick_heat_temp);
        while (!(picker instanceof PickerScheduleView)) picker = (View) picker.getParent();
        assertEquals("29", ((PickerScheduleView) picker).getHeatTemp());
    }
}
