package cn.com.ralvonix.homes.activity.heatnew;

import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;

/**
 * Screen of a "53" thermostat: the EU screen with the heat/cool control page.
 */
public class HeatFragmentNewActivity extends HeatFragmentActivity {

    @Override
    protected ControlFragment createControlFragment() {
        return ControlFragment.newInstance(thermostatBean, new ControlNewFragment());
    }

    @Override
    protected ScheduleFragment createScheduleFragment() {
        return ScheduleFragment.newInstance(thermostatBean, new ScheduleNewFragment());
    }
}
