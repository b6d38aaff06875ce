package cn.com.ralvonix.homes.activity.heatnew;

import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;

/**
 * Schedule page of a "53" thermostat; its segments open in EditScheduleNewActivity.
 */
public class ScheduleNewFragment extends ScheduleFragment {

    @Override
    protected Class<?> getEditorClass() {
        return EditScheduleNewActivity.class;
    }
}
