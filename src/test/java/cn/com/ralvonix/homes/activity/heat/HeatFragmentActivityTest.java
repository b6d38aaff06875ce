/*
 * Checks the thermostat screen's tabs, how it forwards status pushes to its control page, and what
 * it returns on back. Each push is a real StandInCloud status frame: switchedOff turns a device
 * off at the cloud and reads its frame back, DispatchPushMessage hands that frame to the screen,
 * and idling the main looper lets the page update.
 */
package cn.com.ralvonix.homes.activity.heat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;

/** The screen of a default-type EU thermostat: its pages, the pushes it hands them, its result. */
@RunWith(RobolectricTestRunner.class)
public class HeatFragmentActivityTest {
    /**
     * BOILER is a second device of the account, used to show that a push for another device leaves
     * this screen alone.
     */
    static final String STUDY = "A0C010000900", BOILER = "A0C010000B00";
    JsonObject session;

    @Before
    public void setUp() {
        StandInCloud.reset();
        session = StandInCloud.signIn(RuntimeEnvironment.getApplication(), ConstantsAPI.testUsername, ConstantsAPI.testUserpwd);
    }

    /** Switches a thermostat off at the stand-in and returns the status frame it then sends. */
    String switchedOff(String id) {
        // The same token, user and device pairs serve both calls; the frame comes from the data
        // field of the status reply.
        String[] auth = {"token", session.get("token").getAsString(), "user_id", session.get("userid").getAsString(), "device_id", id};
        StandInCloud.post("/app/setThermostatWorkModeNew", auth[0], auth[1], auth[2], auth[3], auth[4], auth[5], "work_mode", "4");
        return StandInCloud.post("/app/getDeviceStatus", auth).get("data").getAsString();
    }

    @Test
    public void statusPushOfItsThermostatReachesThePagesAndTheResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeatFragmentActivity.class);
        intent.putExtra("ThermostatBean", new Gson().fromJson(StandInCloud.thermostat(session, STUDY), ThermostatBean.class));
        HeatFragmentActivity host = Robolectric.buildActivity(HeatFragmentActivity.class, intent).setup().get();
        assertEquals("Study", ((android.widget.TextView) host.findViewById(cn.com.ralvonix.homes.R.id.zj_title)).getText().toString());
        assertEquals(2, host.mTabLayout.getTabCount());
        assertEquals("Control", host.mTabLayout.getTabAt(0).getText().toString());
        assertEquals("Schedule", host.mTabLayout.getTabAt(1).getText().toString());
        ControlFragment control = (ControlFragment) host.getSupportFragmentManager().getFragments().get(0);
        StandInCloud.settle(); // the screen's own status request, answered before the changes below

        // The control page still shows Schedule after BOILER's frame, since that frame belongs to
        // another device.
        DispatchPushMessage.dispatchMessage(host, switchedOff(BOILER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Schedule", control.heatScheduleTv.getText().toString());

        DispatchPushMessage.dispatchMessage(host, switchedOff(STUDY));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Off", control.heatScheduleTv.getText().toString());

        // The back press returns the bean with the pushed work mode, not the one the screen was
        // opened with.
        host.onBackPressed();
        assertEquals(HeatFragmentActivity.DEVICE_SETTING_RESULTCODE, shadowOf(host).getResultCode());
        ThermostatBean bean = shadowOf(host).getResultIntent().getParcelableExtra("ThermostatBean");
        assertEquals(STUDY, bean.getDevice_id());
        assertEquals(ConstantsAPI.TH_OFF, bean.getWork_mode());
    }
}
