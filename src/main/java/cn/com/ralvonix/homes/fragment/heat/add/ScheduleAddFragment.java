package cn.com.ralvonix.homes.fragment.heat.add;

import android.view.View;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.heat.add.EditAddScheduleActivity;
import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;

import java.util.ArrayList;

/**
 * Schedule page of a "22" thermostat: "fab" adds a segment (up to six a day) after the last one
 * and opens it in the editor.
 */
public class ScheduleAddFragment extends ScheduleFragment {
    public static final int MAX_SEGMENTS = 6;

    @Override
    protected Class<?> getEditorClass() {
        return EditAddScheduleActivity.class;
    }

    @Override
    public void resetFragments() {
        super.resetFragments();
        if (fab == null)
            return;
        fab.setText(R.string.schedule_add_segment);
        fab.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFabClick() {
        if (scheduleBeans.size() >= MAX_SEGMENTS) {
            heatFragmentActivity.showToast(R.string.schedule_max_segments);
            return;
        }
        ArrayList<ScheduleBean> list = new ArrayList<>(scheduleBeans);
        ScheduleBean bean = new ScheduleBean();
        if (list.isEmpty()) {
            bean.setStartTime(0);
            bean.setEndTime(0);
            bean.setTargetTemperature(200);
        } else {
            ScheduleBean last = list.get(list.size() - 1);
            int start = Math.min(last.getStartTime() + 60, 1430);
            bean.setStartTime(start);
            bean.setEndTime(list.get(0).getStartTime());
            bean.setTargetTemperature(last.getTargetTemperature());
            last.setEndTime(start);
        }
        list.add(bean);
        openEditor(list, list.size() - 1, true);
    }
}
