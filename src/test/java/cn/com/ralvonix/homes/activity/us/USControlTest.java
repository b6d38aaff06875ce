/*
 * Drives the control tab of USHeatFragmentActivity under Robolectric and checks each change twice:
 * in the screen and its toast, and in the thermostat state that cloud(...) reads back. Each test
 * signs in before it runs and calls closeAll after it. openHall opens the HALL thermostat with a
 * stale bean and waits for a reply that replaces it. The tests that change a set point advance
 * time with later(1200) before they wait for the result toast. The tests that use a sheet or
 * dialog open it from a bottom-bar view, then pick an entry by its visible text.
 */
package cn.com.ralvonix.homes.activity.us;

import static cn.com.ralvonix.homes.activity.us.US.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.bean.ThermostatBean;

/** Control tab of a US thermostat (types 39/50/60) against the stand-in's simulated thermostat. */
@RunWith(RobolectricTestRunner.class)
public class USControlTest {
    /**
     * Activity under test, assigned by openHall or by open(...) at the start of each test.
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

    TextView text(int id) {
        return host.findViewById(id);
    }

    View content() {
        return host.findViewById(android.R.id.content);
    }

    /** Opens the host with a stale bean and waits for the thermostat's status to replace it. */
    void openHall() {
        // The inside temperature is zeroed so the wait below can only pass once a status reply has
        // redrawn the view as 70°F, not when the intent's bean is drawn.
        ThermostatBean stale = bean(HALL);
        stale.setInside_temparature(0);
        host = open(USHeatFragmentActivity.class, stale);
        StandInCloud.waitUntil("status shown", () -> "70°F".equals(text(R.id.inside_temp_tv).getText().toString()));
    }

    @Test
    public void autoModeKeepsGapAndLimits() {
        // The thermostat is put in system_mode "3" before the host opens, so its first status
        // already shows the auto row that the wait checks for.
        command("systemModeAndFanMode", OFFICE, "system_mode", "3");
        host = open(USHeatFragmentActivity.class, OFFICE);
        StandInCloud.waitUntil("auto row", () -> host.findViewById(R.id.auto_plus_minus).getVisibility() == View.VISIBLE);
        // Heat is stepped up until it is 3 below cool, then one more press pushes cool along; for
        // cool 25, heat walks to 22, the extra press makes heat 23 and cool 26.
        int cool = Integer.parseInt(text(R.id.cool_temp).getText().toString().trim());
        while (Integer.parseInt(text(R.id.heat_temp).getText().toString().trim()) < cool - 3) click(host.findViewById(R.id.plus));
        click(host.findViewById(R.id.plus));
        assertEquals(cool + 1, Integer.parseInt(text(R.id.cool_temp).getText().toString().trim()));
        later(1200);
        waitToast(host.getString(R.string.change_success));
        // The cloud stores tenths, so cool 26 reads 260 as autoTemp and heat 23 reads 230 as
        // current_temprature.
        assertEquals((cool + 1) * 10, cloud(OFFICE).get("autoTemp").getAsInt());
        assertEquals((cool - 2) * 10, cloud(OFFICE).get("current_temprature").getAsInt());
        // Forty presses go past the upper limit, so the last toast must be the maximum message and
        // cool must stop at 32.
        for (int i = 0; i < 40; i++) click(host.findViewById(R.id.plus_auto));
        assertEquals(host.getString(R.string.maximum_temperature_is) + " 32°", ShadowToast.getTextOfLatestToast());
        assertEquals("32", text(R.id.cool_temp).getText().toString().trim());
    }

    @Test
    public void changeRefusedByOfflineThermostatIsReportedFailed() {
        openHall();
        // The set point is recorded before the thermostat goes offline, so the final assert shows
        // the refused change never reached it.
        int cloudBefore = cloud(HALL).get("current_temprature").getAsInt();
        StandInCloud.post("/stand-in/device", "id", HALL, "online", "0");
        click(host.findViewById(R.id.plus));
        later(1200);
        waitToast(host.getString(R.string.change_failed));
        assertEquals(cloudBefore, cloud(HALL).get("current_temprature").getAsInt());
    }

    @Test
    public void hostShowsStatusClosesPopupOnBackThenReturnsBean() {
        openHall();
        assertEquals(2, ((TabLayout) host.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.VISIBLE, host.findViewById(R.id.us_bottom_ll).getVisibility());
        // Opening the system-mode sheet puts the emergency-heat entry on screen, which is how the
        // test tells that the popup is open.
        click(host.findViewById(R.id.us_system_mode));
        assertTrue(find(content(), host.getString(R.string.system_switch_em_heat)) != null);
        // The first back press only closes the popup; the activity must still be running.
        host.onBackPressed();
        assertNull(find(content(), host.getString(R.string.system_switch_em_heat)));
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
        // The second back press finishes the host with result code 33 and hands back a bean for
        // the same device.
        assertEquals(33, shadowOf(host).getResultCode());
        ThermostatBean back = shadowOf(host).getResultIntent().getParcelableExtra("ThermostatBean");
        assertEquals(HALL, back.getDevice_id());
    }

    @Test
    public void heatSetPointConfirmedByThermostat() {
        openHall();
        int before = Integer.parseInt(text(R.id.heat_temp).getText().toString().trim());
        click(host.findViewById(R.id.plus));
        later(1200);
        waitToast(host.getString(R.string.change_success));
        // One press raises the set point by one degree, stored in tenths; for 70 the cloud must
        // read 710.
        assertEquals((before + 1) * 10, cloud(HALL).get("current_temprature").getAsInt());
        // The change also sets work_mode to "1", which the screen labels as the temporary mode.
        assertEquals("1", cloud(HALL).get("work_mode").getAsString());
        assertEquals(host.getString(R.string.control_temporary_mode), text(R.id.show_work_mode).getText().toString());
    }

    @Test
    public void systemAndFanModeFromSheets() {
        openHall();
        click(host.findViewById(R.id.us_system_mode));
        clickText(content(), host.getString(R.string.system_switch_cool));
        waitToast(host.getString(R.string.change_success));
        assertEquals("02", cloud(HALL).get("disOnOff").getAsString());
        assertEquals(host.getString(R.string.system_switch_cool), text(R.id.us_system_mode).getText().toString());
        click(host.findViewById(R.id.us_fan_mode));
        clickText(content(), host.getString(R.string.system_fan_on));
        // The fan reply is waited for in the cloud state, because the cloud's disOnOff must move
        // from "02" to "12".
        StandInCloud.waitUntil("fan on", () -> "12".equals(cloud(HALL).get("disOnOff").getAsString()));
        waitToast(host.getString(R.string.change_success));
    }

    @Test
    public void runModeHoldFromSheet() {
        openHall();
        click(host.findViewById(R.id.us_run_mode));
        clickText(content(), host.getString(R.string.system_runmode_manual));
        waitToast(host.getString(R.string.change_success));
        // Picking the manual run mode must set work_mode "5", which the screen shows as the hold
        // mode.
        assertEquals("5", cloud(HALL).get("work_mode").getAsString());
        assertEquals(host.getString(R.string.control_Hold_mode), text(R.id.show_work_mode).getText().toString());
    }

    @Test
    public void moreSettingsSwitchTheUnit() {
        openHall();
        click(host.findViewById(R.id.us_more_mode));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.temperature_display));
        waitToast(host.getString(R.string.change_success));
        // The first two hex characters of command_type2 are read as a byte; its top two bits (mask
        // 0xc0) must be clear, e.g. "3f" gives 0x3f & 0xc0 = 0.
        assertEquals(0, Integer.parseInt(cloud(HALL).get("command_type2").getAsString().substring(0, 2), 16) & 0xc0);
        assertTrue(text(R.id.inside_temp_tv).getText().toString().endsWith("°C"));
    }
}
