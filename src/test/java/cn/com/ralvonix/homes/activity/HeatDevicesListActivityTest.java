/*
 * Tests the heating device list against StandInCloud: paging, pull to refresh, re-sync on return,
 * push frames from the server, routing each row to its device family's control screen, and the row
 * menu's settings and delete entries. Each test resets the server, signs in as the demo account or
 * a second account, builds the list and waits until the first page's row count arrives. Changes by
 * another phone of the same account are made directly on the server through api, and the screen's
 * reaction is awaited in real time while the main looper is idled. tearDown puts back the static
 * app state the tests change.
 */
package cn.com.ralvonix.homes.activity;

import static cn.com.ralvonix.homes.StandInCloud.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.activity.heat.HeatFragment_S725_Activity;
import cn.com.ralvonix.homes.activity.heat.add.HeatAddFragmentActivity;
import cn.com.ralvonix.homes.activity.heatnew.HeatFragmentNewActivity;
import cn.com.ralvonix.homes.activity.us.USHeatFragmentActivity;
import cn.com.ralvonix.homes.activity.us.USNewHeatFragmentActivity;
import cn.com.ralvonix.homes.adapter.RefreshAdapter;
import cn.com.ralvonix.homes.bean.DeviceType;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The heating device list on the stand-in cloud (demo: 12 online devices on page 1, Garage offline on page 2). */
@RunWith(RobolectricTestRunner.class)
public class HeatDevicesListActivityTest {
    /**
     * Both are set by openList; session is set by signIn.
     */
    private ActivityController<HeatDevicesListActivity> controller;
    private HeatDevicesListActivity activity;
    private RecyclerView rv;
    private JsonObject session;

    @Before
    public void setUp() {
        StandInCloud.reset();
    }

    @After
    public void tearDown() {
        // static state the app keeps for the process: back to that of a fresh start
        MyApplication.isDemo = false;
        // The list changes these statics during a test (140 after routing below); restoring them
        // keeps one test from seeing another's values.
        DeviceType.USDevice.MIN_SET_TEMP_C = 50;
        DeviceType.USDevice.MIN_SET_TEMP_F = 410;
    }

    private void signIn(String email, String pwd) {
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), email, pwd);
        // Sets the demo flag by hand, as the login screen's demo flow would.
        MyApplication.isDemo = ConstantsAPI.testUsername.equals(email);
    }

    private void openDemoList() {
        signIn(ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
        openList(12);
    }

    private void openList(int rows) {
        controller = Robolectric.buildActivity(HeatDevicesListActivity.class).setup();
        activity = controller.get();
        rv = activity.findViewById(R.id.recyclerView);
        // rows() leaves out the adapter's one extra item after the device rows.
        StandInCloud.waitUntil("first page", () -> rows() == rows);
    }

    /** A cloud call as another phone of the same account would make it. */
    private void api(String tail, String... kv) {
        // Prepends this session's token and user_id so the server treats the call as the same
        // account; a refused call fails the test at once.
        List<String> all = new ArrayList<>(Arrays.asList("token", session.get("token").getAsString(), "user_id", session.get("userid").getAsString()));
        all.addAll(Arrays.asList(kv));
        assertTrue(tail, StandInCloud.post("/cloud/" + tail, all.toArray(new String[0])).get("status").getAsBoolean());
    }

    private RefreshAdapter adapter() {
        return (RefreshAdapter) rv.getAdapter();
    }

    private int rows() {
        return adapter().getItemCount() - 1;
    }

    private int indexOf(String name) {
        for (int i = 0; i < rows(); i++) {
            // Returns the first row whose device name matches, or -1; it matches a row named by
            // its device id as well.
            if (name.equals(adapter().getItem(i).getDevice_name())) return i;
        }
        return -1;
    }

    /** The row as drawn on screen (scrolled into view; a push may change the list until the next layout). */
    private View row(int position) {
        // scrollToPosition only requests the scroll; each frame moves the clock 20 ms so a layout
        // can run, until the holder exists.
        rv.scrollToPosition(position);
        StandInCloud.waitUntil("row " + position + " laid out", () -> {
            StandInCloud.frame();
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String shown(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }


    /** Scrolls to the end of the list; the list asks for more when the scroll comes to rest there. */
    private void scrollToEnd() {
        // 100000 px goes past any list end; 3 s of looper time lets the smooth scroll finish and
        // come to rest.
        rv.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Unlike a visibility-aware search, this also matches hidden views; the first match in
     * depth-first order wins.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Opens the row's menu and picks an entry of it. */
    private void menu(int position, String entry) {
        click(row(position).findViewById(R.id.btn_more));
        // Robolectric records the latest popup on the application's shadow, which is how the menu
        // opened by btn_more is reached.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(withText(popup.getContentView(), entry));
    }

    private void confirmAlert(String button) {
        // Alert buttons are looked up under the activity's content view.
        click(withText(activity.findViewById(android.R.id.content), button));
    }

    private void waitForPushLogin() {
        StandInCloud.waitUntil("push login", () -> StandInCloud.pushLoggedIn(session.get("userid").getAsString(), session.get("token").getAsString()));
    }

    @Test
    public void firstPageShowsOnlineRowsAndPullToRefreshReloadsIt() throws Exception {
        openDemoList();
        assertEquals("Living room", shown(0, R.id.home_item_name_tv));
        assertEquals("20.5", shown(0, R.id.home_item_temperature));
        // Garage is offline and on page 2, so it is not in the first page.
        assertEquals(-1, indexOf("Garage"));
        // Renamed on the server before the refresh, so only a real reload can show "Cooking".
        api("modifyDeviceName", "device_id", "A0C010000200", "new_device_name", "Cooking");

        // a pull ends, once the spinner has settled, in the listener the screen set (Robolectric draws no frames)
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToLoadLayout);
        // Reads the private mListener by reflection and calls onRefresh directly, since no frames
        // are drawn to drive the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandInCloud.waitUntil("reloaded names", () -> indexOf("Cooking") == 2);
        // Still 12: the refresh replaced the page instead of appending to it.
        assertEquals(12, rows());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageThenRefetchesThePartialLastPage() {
        openDemoList();
        scrollToEnd();
        StandInCloud.waitUntil("page 2", () -> rows() == 13);
        assertEquals(12, indexOf("Garage"));
        // Offline rows show N/A as temperature.
        assertEquals("N/A", shown(12, R.id.home_item_temperature));

        // at the partial last page, scrolling again re-fetches it: no row twice, changes picked up
        api("modifyDeviceName", "device_id", "A0C010000C00", "new_device_name", "Car port");
        scrollToEnd();
        StandInCloud.waitUntil("last page again", () -> indexOf("Car port") == 12);
        // Still 13: the re-fetched page replaced Garage's row and did not duplicate it.
        assertEquals(13, rows());
    }

    @Test
    public void rowsOpenTheScreenOfTheirFamilyAndOfflineRowsOnlyTellSo() {
        signIn(ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
        // Study goes offline before the list loads.
        StandInCloud.post("/stand-in/device", "id", "A0C010000900", "online", "0");
        openList(12);
        String[][] expect = {
                {"Living room", HeatFragment_S725_Activity.class.getName()},
                {"Kitchen", HeatFragmentNewActivity.class.getName()},
                {"Heat pump", USNewHeatFragmentActivity.class.getName()},
                {"Floor heating", HeatAddFragmentActivity.class.getName()},
                {"Office", USHeatFragmentActivity.class.getName()},
                {"Boiler room", HeatFragmentActivity.class.getName()},
                {"Nursery", HeatFragmentActivity.class.getName()},
                {"Bathroom floor", USHeatFragmentActivity.class.getName()},
        };
        for (String[] e : expect) {
            // Each click's intent is consumed by getNextStartedActivity, so the next check sees
            // only its own screen.
            click(row(indexOf(e[0])).findViewById(R.id.llLayout));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(e[0], e[1], started.getComponent().getClassName());
            // The row's bean travels under the "ThermostatBean" extra.
            assertEquals(e[0], ((ThermostatBean) started.getParcelableExtra("ThermostatBean")).getDevice_name());
        }
        assertEquals(140, DeviceType.USDevice.MIN_SET_TEMP_C); // 57 in the 39 family

        int study = indexOf("Study");
        assertEquals("N/A", shown(study, R.id.home_item_temperature));
        click(row(study).findViewById(R.id.llLayout));
        // An offline row starts nothing and only shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.device_not_online), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultThirtyThreeOfAControlScreenMergesIntoItsRow() {
        openDemoList();
        int study = indexOf("Study");
        click(row(study).findViewById(R.id.llLayout));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ThermostatBean changed = started.getParcelableExtra("ThermostatBean");
        // The returned bean carries changed presets; after the list merges it, the next click must
        // pass them on.
        changed.setPresetsTemp("230|170|120");
        shadowOf(activity).receiveResult(started, HeatDevicesListActivity.DEVICE_SETTING_RESULTCODE,
                new Intent().putExtra("ThermostatBean", changed));

        click(row(study).findViewById(R.id.llLayout));
        ThermostatBean again = shadowOf(activity).getNextStartedActivity().getParcelableExtra("ThermostatBean");
        assertEquals("230|170|120", again.getPresetsTemp());
    }

    @Test
    public void returningReSyncsTheVisibleRowsDroppingAdjacentStaleOnes() throws Exception {
        openDemoList();
        scrollToEnd();
        StandInCloud.waitUntil("page 2", () -> rows() == 13);
        // Back to the top, so the first rows are the visible ones when the screen returns.
        rv.scrollToPosition(0);
        StandInCloud.frame();

        // Paused so the server changes happen while the screen is in the background.
        controller.pause();
        // meanwhile another phone renames one device and unbinds the gateway of the first two rows
        api("modifyDeviceName", "device_id", "A0C010000200", "new_device_name", "Cooking");
        // Unbinding this gateway removes its two rows, Living room and Bedroom.
        api("unbindingDevice", "device_id", "A0C010000101");
        Thread.sleep(1000); // its push frame comes while the screen is in the back
        shadowOf(Looper.getMainLooper()).idle();
        controller.resume();
        StandInCloud.waitUntil("visible rows re-synced", () -> indexOf("Cooking") >= 0);
        assertEquals(-1, indexOf("Living room"));
        assertEquals(-1, indexOf("Bedroom"));
        // 13 rows minus the two of the unbound gateway gives 11.
        assertEquals(11, rows());
    }

    /**
     * On this taller screen the re-sync must keep Garage, the thirteenth row, and the count stays
     * 13.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void reSyncOnATallScreenKeepsRowsBeyondTwelve() {
        openDemoList();
        scrollToEnd();
        StandInCloud.waitUntil("page 2", () -> rows() == 13);
        controller.pause();
        api("modifyDeviceName", "device_id", "A0C010000200", "new_device_name", "Cooking");
        controller.resume();
        StandInCloud.waitUntil("visible rows re-synced", () -> indexOf("Cooking") >= 0);
        assertEquals(12, indexOf("Garage"));
        assertEquals(13, rows());
    }

    @Test
    public void pushFramesUpdateRowsAddABoundDeviceAndRemoveAnUnboundGateway() {
        // The second account has 7 rows.
        signIn("user@mail.example", "123456");
        openList(7);
        // Push frames only reach a logged-in push session.
        waitForPushLogin();
        // An inside value of 250 is shown as "25.0".
        StandInCloud.post("/stand-in/device", "id", "B0C020000200", "inside", "250");
        StandInCloud.waitUntil("temperature push", () -> "25.0".equals(shown(indexOf("Dining room"), R.id.home_item_temperature)));

        StandInCloud.post("/stand-in/device", "id", "B0C020000300", "online", "0");
        StandInCloud.waitUntil("offline push", () -> "N/A".equals(shown(indexOf("Heat pump"), R.id.home_item_temperature)));
        // Going offline moves the row to the last index, 6 of 7.
        assertEquals(6, indexOf("Heat pump")); // offline rows sort last

        // another phone of the account binds a thermostat, then unbinds one, then changes a mode
        api("bindingDevice", "barcode", "D0D040000200");
        StandInCloud.waitUntil("bound device shown", () -> indexOf("Thermostat") >= 0);
        // 7 rows plus the bound thermostat make 8; unbinding Lounge's gateway removes one row,
        // back to 7.
        api("unbindingDevice", "device_id", "B0C020000101");
        StandInCloud.waitUntil("gateway removed", () -> indexOf("Lounge") < 0);
        assertEquals(7, rows());
        api("setThermostatWorkModeNew", "device_id", "B0C020000200", "work_mode", "4");
        // The push updates the row's bean, not only its text, so the next click passes work_mode
        // 4.
        StandInCloud.waitUntil("mode push", () -> "4".equals(adapter().getItem(indexOf("Dining room")).getWork_mode()));
        click(row(indexOf("Dining room")).findViewById(R.id.llLayout));
        assertEquals("4", ((ThermostatBean) shadowOf(activity).getNextStartedActivity().getParcelableExtra("ThermostatBean")).getWork_mode());
    }

    @Test
    public void pushForAGatewayNotInTheListAddsItsDevicesOnce() {
        openDemoList();
        waitForPushLogin();
        // Garage is on page 2, not loaded; a temperature change makes the cloud push its gateway frame
        StandInCloud.post("/stand-in/device", "id", "A0C010000C00", "inside", "160");
        StandInCloud.waitUntil("new gateway shown", () -> rows() == 13);
        // A further second of looper time must not add Garage again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, rows());
        // The added row is named by its device id, as the next line shows on screen too.
        assertEquals(12, indexOf("A0C010000C00"));
        assertEquals("A0C010000C00", shown(12, R.id.home_item_name_tv));
    }

    @Test
    public void menuSettingsOpensTheDeviceSettingsOfTheRow() {
        openDemoList();
        menu(indexOf("Study"), activity.getString(R.string.heanting_control_settings));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A0C010000900", ((ThermostatBean) started.getParcelableExtra("ThermostatBean")).getDevice_id());
    }

    @Test
    public void menuDeleteConfirmedUnbindsTheGatewayAndRemovesAllItsRows() {
        signIn("user@mail.example", "123456");
        // Its two thermostats bring the second account from 7 to 9 rows.
        api("bindingDevice", "barcode", "D0D040000400"); // a gateway with two thermostats
        StandInCloud.settle(); // the bind's push goes out before this phone's push session is up
        openList(9);
        menu(indexOf("Thermostat 2"), activity.getString(R.string.delete));
        confirmAlert(activity.getString(R.string.zj_confirm));
        // Unbinding removes both thermostats of the gateway: 9 becomes 7.
        StandInCloud.waitUntil("unbound", () -> rows() == 7);
        assertEquals("Unbind successful [D0D0400004] ", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, indexOf("Thermostat 1"));
        // The server also holds no owner for the second thermostat, so the whole gateway was
        // unbound.
        assertTrue(StandInCloud.post("/stand-in/device", "id", "D0D040000401").get("owner").isJsonNull());
    }

    @Test
    public void deleteIsRefusedForTheDemoAccountAndForALockedType08() {
        openDemoList();
        menu(indexOf("Study"), activity.getString(R.string.delete));
        confirmAlert(activity.getString(R.string.zj_confirm));
        assertEquals("The test account cannot be deleted.", ShadowToast.getTextOfLatestToast());

        // Locks Nursery's device on the server; pause and resume reload the list so the row's bean
        // carries the lock flag.
        api("setDeviceLockScreen", "device_id", "A0C010000A00", "lockScreen", "1");
        controller.pause().resume();
        StandInCloud.waitUntil("lock state loaded", () -> adapter().getItem(indexOf("Nursery")).isLockScreen());
        menu(indexOf("Nursery"), activity.getString(R.string.delete));
        // The locked device is refused as soon as the menu entry is picked, before any alert
        // shows.
        assertEquals("The device is in the lock screen state and cannot be unbundled.", ShadowToast.getTextOfLatestToast());
        // Study is still owned by the demo account after the refused delete.
        assertTrue(StandInCloud.post("/stand-in/device", "id", "A0C010000900").get("owner").getAsString().startsWith("demo"));
    }
}
