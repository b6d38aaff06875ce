/*
 * Tests USNewHeatFragmentActivity and its settings screen against the HEAT_PUMP thermostat. One
 * test shows sensor and humidity status values, one edits a schedule period, one sets humidity and
 * one checks the °F set point display. One more checks how often the host asks for a reply after
 * the thermostat goes offline. Each test signs in first and closes everything after; the schedule
 * tests wait for the list to load before they touch it.
 */
package cn.com.ralvonix.homes.activity.us;

import static cn.com.ralvonix.homes.activity.us.US.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.StandInCloud;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import okhttp3.OkHttpClient;

/** The type-41 family: status with the external sensor (c002 key 52), schedule by command 53, humidity setting. */
@RunWith(RobolectricTestRunner.class)
public class USNewHeatTest {
    /**
     * Activity under test, assigned by open(...) in the tests that use it.
     */
    USNewHeatFragmentActivity host;

    @Before
    public void setUp() {
        signIn();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void statusShowsSensorAndHumidityFromTheThermostat() {
        // Sensor type and humidity are zeroed in the bean so the shown 22°C and 45% can only come
        // from the thermostat's status.
        ThermostatBean stale = bean(HEAT_PUMP);
        stale.setSensorType(0);
        stale.setHumidityRommTemp(0);
        host = open(USNewHeatFragmentActivity.class, stale);
        until("sensor shown", () -> "22°C".equals(text(host.getWindow().getDecorView(), R.id.sensor_temp_tv)));
        assertEquals("45%", text(host.getWindow().getDecorView(), R.id.humidity_temp_tv));
        assertEquals("22°C", text(host.getWindow().getDecorView(), R.id.inside_temp_tv));
    }

    @Test
    public void scheduleEditSentAsCommand53() {
        host = open(USNewHeatFragmentActivity.class, HEAT_PUMP);
        ((TabLayout) host.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListView list = host.fragments[1].getView().findViewById(R.id.rules_listView);
        // Five adapter items stand for four periods plus one extra item.
        until("4 periods", () -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0's time, heat set point and fan label are joined with spaces into one string for
        // the check.
        assertEquals("06:00 21℃ AUTO", text(row, R.id.schedule_time_tv) + " " + text(row, R.id.schedule_icon_tv) + " " + text(row, R.id.schedule_icon_tv_fan));
        // Clicking position 0 with no view opens the period editor dialog in the activity's
        // content.
        list.performItemClick(null, 0, 0);
        idle();
        View content = host.findViewById(android.R.id.content);
        WheelView heat = content.findViewById(R.id.pick_heat_temp);
        // One wheel step up moves the period from 21℃ to the 22℃ the last wait expects.
        heat.setCurrentItem(heat.getCurrentItem() + 1);
        click(content.findViewById(R.id.btn_yes));
        waitToast(host.getString(R.string.modify_schedule_success));
        until("edited period", () -> "22℃".equals(text(list.getAdapter().getView(0, null, list), R.id.schedule_icon_tv)));
    }

    @Test
    public void humiditySetPointConfirmedByCommonReply() {
        DeviceUSSettingActivity settings = open(DeviceUSSettingActivity.class, HEAT_PUMP);
        RecyclerView rows = settings.findViewById(R.id.device_us_setting_rc);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Position 0 of the settings list must be the humidity entry before it is clicked.
        assertEquals(settings.getString(R.string.humidity_set), text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.device_us_setting_title));
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        WheelView wheel = settings.findViewById(android.R.id.content).findViewById(R.id.pick_temp_wheel);
        // Five wheel steps up must leave humidityAddTemp at 450 in the cloud.
        wheel.setCurrentItem(wheel.getCurrentItem() + 5);
        click(settings.findViewById(android.R.id.content).findViewById(R.id.btn_yes));
        waitToast("Change success");
        assertEquals(450, cloud(HEAT_PUMP).get("humidityAddTemp").getAsInt());
    }

    @Test
    public void fahrenheitSetPointsAreShownAsTheThermostatSendsThem() {
        host = open(USNewHeatFragmentActivity.class, HEAT_PUMP);
        click(host.findViewById(R.id.us_more_mode));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.temperature_display));
        waitToast(host.getString(R.string.change_success));
        int heat = cloud(HEAT_PUMP).get("current_temprature").getAsInt();
        // The cloud's set point is divided by 10 with integer division, e.g. 700 → "70", and the
        // screen must show that number once the unit is switched.
        until("set point in °F", () -> String.valueOf(heat / 10).equals(text(host.getWindow().getDecorView(), R.id.heat_temp).trim()));
    }

    @Test
    public void failedScheduleAskIsNotSentAgainAtOnce() throws Exception {
        host = open(USNewHeatFragmentActivity.class, HEAT_PUMP);
        ((TabLayout) host.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        ListView list = host.fragments[1].getView().findViewById(R.id.rules_listView);
        until("4 periods", () -> list.getAdapter().getCount() == 5);
        AtomicInteger asks = new AtomicInteger();
        // OkHttpUtil's static client is replaced through reflection by a copy from newBuilder with
        // one more interceptor. The interceptor counts each getCommonMessage request and passes it
        // on unchanged.
        Class<?> http = Class.forName("com.okhttplib.OkHttpUtil");
        ReflectionHelpers.setStaticField(http, "client", ((OkHttpClient) ReflectionHelpers.getStaticField(http, "client")).newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("getCommonMessage")) asks.incrementAndGet();
            return chain.proceed(chain.request());
        }).build());
        StandInCloud.post("/stand-in/device", "id", HEAT_PUMP, "online", "0");
        // Pausing and resuming the first opened activity makes the host start asking again while
        // the thermostat is offline.
        opened.get(0).pause().resume();
        // Forty rounds of later(100) plus a 50 ms sleep give the host time to retry; fewer than 10
        // asks must be counted.
        for (int i = 0; i < 40; i++) {
            later(100);
            Thread.sleep(50);
        }
        assertTrue("asks: " + asks, asks.get() < 10);
    }
}
