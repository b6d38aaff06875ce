/*
 * Reuses the whole thermostat screen and overrides only the two factory hooks, so the pager shows
 * the add-capable control and schedule pages. Push merging, the title and the back result are
 * inherited unchanged.
 */
package cn.com.ralvonix.homes.activity.heat.add;

import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;
import cn.com.ralvonix.homes.fragment.heat.add.ControlAddFragment;
import cn.com.ralvonix.homes.fragment.heat.add.ScheduleAddFragment;

/**
 * Screen of a "22" thermostat: the EU screen with the pages whose schedule can add segments.
 */
public class HeatAddFragmentActivity extends HeatFragmentActivity {

    @Override
    protected ControlFragment createControlFragment() {
        // Receives the bean and a new subclass instance, and returns the page the pager will show.
        return ControlAddFragment.newInstance(thermostatBean, new ControlAddFragment());
    }

    @Override
    protected ScheduleFragment createScheduleFragment() {
        return ScheduleAddFragment.newInstance(thermostatBean, new ScheduleAddFragment());
    }
}
