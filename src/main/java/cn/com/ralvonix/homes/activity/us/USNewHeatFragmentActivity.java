/*
 * Maps the parent thermostat screen's hooks onto a two-page pager, with the control page at index
 * 0 and the schedule page at index 1; each override forwards to the matching fragment. Pushes are
 * first filtered to this device. They are then decoded into the shared thermostatBean or handed to
 * putSchedule, and the pages are redrawn from that shared state. Every accepted push ends by
 * acknowledging its tcp message id.
 */
package cn.com.ralvonix.homes.activity.us;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.us.USNewControlFragment;
import cn.com.ralvonix.homes.fragment.us.USNewScheduleFragment;
import cn.com.ralvonix.homes.fragment.us.bean.ThermostatProgramUSA;
import cn.com.ralvonix.homes.fragment.us.bean.ThermostatProgramUSAItem;

/**
 * Host of a type-41 family US thermostat. Same screen as USHeatFragmentActivity with the pages of
 * this family; its schedule (command 53) and sensor (command 52) replies arrive as c002.
 */
public class USNewHeatFragmentActivity extends USHeatFragmentActivity {

    /**
     * The array order fixes the indices that newControl and newSchedule cast from, so swapping the
     * entries makes those casts throw ClassCastException.
     */
    @Override
    protected Fragment[] createFragments() {
        return new Fragment[]{USNewControlFragment.newInstance(thermostatBean), USNewScheduleFragment.newInstance(thermostatBean)};
    }

    USNewControlFragment newControl() {
        return (USNewControlFragment) fragments[0];
    }

    USNewScheduleFragment newSchedule() {
        return (USNewScheduleFragment) fragments[1];
    }

    @Override
    protected int copyUs() {
        return 0;
    }

    /**
     * True while either page has a popup open.
     */
    @Override
    protected boolean closePop() {
        return newControl().getIsShowPop() || newSchedule().getIsShowPop();
    }

    @Override
    protected void refreshControlPage() {
        newControl().resetPageData(thermostatBean, mapSb);
    }

    @Override
    protected void controlDeviceReply(String messageId) {
        newControl().hanldDeviceReply(messageId);
    }

    @Override
    protected void clearModifyTemp() {
        newControl().isModifyTemp = false;
    }

    /**
     * The schedule fragment has no view until it is created, so the schedule calls below do
     * nothing while it is null and never touch an unbuilt page.
     */
    @Override
    protected boolean schedulePageReady() {
        return newSchedule().getView() != null;
    }

    @Override
    protected void refreshSchedulePage() {
        if (schedulePageReady()) {
            newSchedule().freshenScheduleCurrentPage(mapSb, thermostatBean);
        }
    }

    @Override
    protected void resetSchedulePage(int programMode) {
        if (schedulePageReady()) {
            // Rebuilds the pages for the new program mode first, then resets the page now shown,
            // which comes from the rebuilt set.
            newSchedule().resetFragments(programMode);
            newSchedule().resetCurrrentFragments();
        }
    }

    @Override
    protected int scheduleDay() {
        // Falls back to day 1 while the schedule page has no view.
        return schedulePageReady() ? newSchedule().getDay() : 1;
    }

    @Override
    protected void requestSchedule(int day) {
        if (schedulePageReady()) {
            newSchedule().sendSchedule(day);
        }
    }

    /**
     * c002 key 53: one day's schedule; key 52: external sensor and humidity.
     */
    @Override
    protected void onSchedulePush(String messageType, Bundle bundle) {
        // Other message types and other devices' pushes return here, before anything is
        // acknowledged.
        if (!"c002".equals(messageType) || !device_id.equals(bundle.getString("device_id"))) {
            return;
        }
        String key = bundle.getString("device_command_id_key");
        if ("53".equals(key)) {
            ThermostatProgramUSA program = (ThermostatProgramUSA) bundle.getSerializable("ScheduleDayBean");
            // A day with no setting is not stored and the page is not refreshed, but the reply is
            // still acknowledged below.
            if (program != null && program.getSetting() != null) {
                // Byte 0 of command_type2 carries the unit in bit 6, where the slots read it.
                putSchedule(program.getThProgWeek(), ThermostatProgramUSAItem.sortUSA(program,
                        thermostatBean.getDisOnOff(), program.getCommand_type2().substring(0, 2)));
                refreshSchedulePage();
            }
        } else if ("52".equals(key)) {
            ThermostatBean sensor = bundle.getParcelable("device");
            if (sensor != null) {
                thermostatBean.setSensorType(sensor.getSensorType());
                thermostatBean.setSensorTemperature(sensor.getSensorTemperature());
                thermostatBean.setHumidityRommTemp(sensor.getHumidityRommTemp());
                thermostatBean.setHumidityAddTemp(sensor.getHumidityAddTemp());
                thermostatBean.setHumidityDivisionTemp(sensor.getHumidityDivisionTemp());
                // setHumidity_llVisibility works on the control page's views, so it is skipped
                // until that view exists; refreshControlPage still runs.
                if (newControl().getView() != null) {
                    newControl().setHumidity_llVisibility();
                }
                refreshControlPage();
            }
        }
        // Reached for every c002 push for this device, including keys other than 53 and 52 and day
        // pushes that carried no setting.
        deviceReply(bundle.getString("tcp_message_id"));
    }
}
