package cn.com.ralvonix.homes.activity.us.expandList;

import android.content.Context;
import android.view.View;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.adapter.CommonAdapter;
import cn.com.ralvonix.homes.adapter.ViewHolder;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules list in which one row at a time is expanded. A row shows the start time and temperature;
 * tapping it opens its details (the cool temperature and the fan setting) and closes the row that
 * was open. Slots not in use (start at or after 24:00) are left out.
 */
public class OneExpandAdapter extends CommonAdapter<ScheduleUSABean> {

    private int expandedPosition = -1;

    public OneExpandAdapter(Context context, ArrayList<ScheduleUSABean> list) {
        super(context, usedSlots(list), R.layout.item_one_expand_us);
    }

    private static List<ScheduleUSABean> usedSlots(ArrayList<ScheduleUSABean> list) {
        List<ScheduleUSABean> used = new ArrayList<>();
        if (list != null) {
            for (ScheduleUSABean bean : list) {
                if (bean.getStartTime() < 24 * 60) {
                    used.add(bean);
                }
            }
        }
        return used;
    }

    @Override
    public void convert(final ViewHolder viewHolder, ScheduleUSABean item) {
        final int position = viewHolder.getPosition();
        String unit = item.isCentigrado() ? "\u2103" : "\u2109";
        // Fan setting per slot as the schedule list shows it: "00" AUTO, "01" ON, else IAQ.
        String fan = "00".equals(item.getSetting()) ? "AUTO" : "01".equals(item.getSetting()) ? "ON" : "IAQ";
        viewHolder.setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime(), false))
                .setText(R.id.schedule_icon_tv, item.getCurrentTemp() / 10 + unit)
                .setText(R.id.schedule_icon_tv_auto, item.getCurrentAutoTemp() / 10 + unit)
                .setText(R.id.schedule_icon_tv_fan, fan);
        viewHolder.setViewVisiblility(R.id.expand_ll, position == expandedPosition ? View.VISIBLE : View.GONE);
        viewHolder.setOnClickListener(R.id.item_head_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandedPosition = expandedPosition == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }
}
