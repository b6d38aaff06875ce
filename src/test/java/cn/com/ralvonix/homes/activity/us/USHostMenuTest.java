/*
 * Checks where each entry of USHeatFragmentActivity's title-bar menu leads and what the opened
 * screen then changes on the HALL thermostat. menu(title) opens the host, switches to the schedule
 * tab and waits for the day's list to load. It then fires the popup item whose title matches and
 * returns the intent that item started. Each test starts the target activity from that intent and
 * confirms the result through the cloud's state or through day(key), which reads a day's schedule
 * block.
 */
package cn.com.ralvonix.homes.activity.us;

import static cn.com.ralvonix.homes.activity.us.US.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import cn.com.ralvonix.homes.fragment.us.USScheduleFragment;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.heat.CopyUSScheduleActivity;

/** What the US host's menu opens: settings, copy of a day, the day's rules list. */
@RunWith(RobolectricTestRunner.class)
public class USHostMenuTest {
    /**
     * Set by menu(...); fullScreenEditOfAPeriod also reads its fragments and mapSb.
     */
    USHeatFragmentActivity host;

    @Before
    public void setUp() {
        signIn();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /** Opens the host on its schedule tab (today's day loaded) and picks a menu entry. */
    Intent menu(int title) {
        host = open(USHeatFragmentActivity.class, HALL);
        ((TabLayout) host.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListView list = host.fragments[1].getView().findViewById(R.id.rules_listView);
        // Five adapter items means the day is loaded; USScheduleTest's rows() counts one item
        // fewer as periods.
        until("day loaded", () -> list.getAdapter().getCount() == 5);
        click(host.findViewById(R.id.zj_title_right));
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Each popup item is compared by title and its listener is called directly through the
        // shadow; if no title matches, nothing starts and next is null, so the line after fails.
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (host.getString(title).contentEquals(popup.getMenu().getItem(i).getTitle()))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HALL, next.<cn.com.ralvonix.homes.bean.ThermostatBean>getParcelableExtra("ThermostatBean").getDevice_id());
        return next;
    }

    /** The day's block (times and temperatures) as the thermostat reports it. */
    static String day(String key) {
        // Asks the cloud for one day's schedule with the signed-in session's token and user id. It
        // keeps characters 22 to 130 of the data string, 108 hex characters in all, so two days
        // can be compared as plain strings.
        return StandInCloud.post("/api/getUSSchudelTcpNew", "token", session.get("token").getAsString(),
                "user_id", session.get("userid").getAsString(), "device_id", HALL, "week", key).get("data").getAsString().substring(22, 130);
    }

    @Test
    public void settingsChangeTheTemperatureOffset() {
        DeviceUSSettingActivity settings = start(menu(R.string.us_menu_settings), DeviceUSSettingActivity.class);
        RecyclerView rows = settings.findViewById(R.id.device_us_setting_rc);
        // Measuring and laying out the RecyclerView by hand makes it create view holders; without
        // this, findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        click(rows.findViewHolderForAdapterPosition(2).itemView);
        View content = settings.findViewById(android.R.id.content);
        ((SeekBar) content.findViewById(R.id.temp_off_sb)).setProgress(5);
        click(content.findViewById(R.id.btn_yes));
        waitToast("Change success");
        // After a seek bar progress of 5, the hex pair at positions 2 to 4 of command_type2 must
        // read "14".
        assertEquals("14", cloud(HALL).get("command_type2").getAsString().substring(2, 4));
    }

    @Test
    public void copyDayToAnother() {
        Intent intent = menu(R.string.schedule_copy);
        int week = intent.getIntExtra("day", 0);
        // Picks the next day and wraps 7 back to 1, e.g. day 3 → 4 and day 7 → 1, so the target
        // always differs from the source.
        int to = week % 7 + 1;
        // The source day gets one period first so the assertNotEquals proves the two days differ
        // before the copy.
        command("setProgrammeByDayUS", HALL, "day", String.format("%02x", week), "celsius", "0", "programme", "[[[360,750]]]");
        assertNotEquals(day(String.format("%02x", week)), day(String.format("%02x", to)));
        CopyUSScheduleActivity copy = start(intent, CopyUSScheduleActivity.class);
        // The target day's view id is looked up by name, week_ll_ followed by the day number.
        click(copy.findViewById(copy.getResources().getIdentifier("week_ll_" + to, "id", copy.getPackageName())));
        click(copy.findViewById(R.id.schedule_confirm_btn));
        waitToast(copy.getString(R.string.copy_schedule_success));
        assertEquals(day(String.format("%02x", week)), day(String.format("%02x", to)));
    }

    @Test
    public void rulesListOfTheDayExpandsOneRow() {
        EditScheduleUSActivity rules = start(menu(R.string.edit_schedule), EditScheduleUSActivity.class);
        ListView list = rules.findViewById(R.id.rules_listView);
        // This screen's list has 4 items for the day, one fewer than the schedule tab's adapter.
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("18:00", ((TextView) row.findViewById(R.id.schedule_time_tv)).getText().toString());
        click(row.findViewById(R.id.item_head_ll));
        // Rows are rebuilt with a null convertView after the click, so the expanded state must be
        // kept outside the row view; only row 2 may be expanded.
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.expand_ll).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.expand_ll).getVisibility());
    }

    @Test
    public void fullScreenEditOfAPeriod() {
        menu(R.string.edit_schedule);
        USScheduleFragment schedule = (USScheduleFragment) host.fragments[1];
        String key = String.format("%02x", schedule.getDay());
        // A copy of the day's period list is passed with index 0, which makes the fragment start
        // the full-screen editor read on the next line.
        schedule.modifyTimePeriod(new java.util.ArrayList<>(host.mapSb.get(key)), 0, false, false);
        USEditAddScheduleActivity edit = start(shadowOf(host).getNextStartedActivity(), USEditAddScheduleActivity.class);
        assertEquals("06:00", ((TextView) edit.findViewById(R.id.start_time_tv)).getText().toString());
        click(edit.findViewById(R.id.plus));
        click(edit.findViewById(R.id.zj_title_right));
        waitToast(edit.getString(R.string.modify_schedule_success));
        assertEquals(1, shadowOf(edit).getResultCode());
        // One plus press must leave the byte at characters 54 to 56 at 0x8e (142), since 142 × 5 =
        // 710.
        assertEquals(710, 5 * Integer.parseInt(day(key).substring(54, 56), 16));
    }
}
