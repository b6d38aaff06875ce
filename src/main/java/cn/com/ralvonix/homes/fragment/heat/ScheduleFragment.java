/*
 * Keeps a per-day cache of schedule segments (mapSb) and shows the chosen day's segments in a list
 * under a row of up to seven radio tabs. Choosing a tab, by touch or when resetFragments picks
 * today, sets dayIndex, shows what mapSb already holds for that day, and requests the day again
 * with refreshSchedule. Schedule frames passed to onScheduleDay fill mapSb and redraw the list
 * when they cover the shown day. Tapping a row opens the editor on copies of the shown segments;
 * the editor's result is stored under the same day and that day is requested again. The host must
 * be a HeatFragmentActivity, which supplies the token, user id, device id and the thermostat bean.
 */
package cn.com.ralvonix.homes.fragment.heat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.Unbinder;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.heat.CopyScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.EditScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.adapter.CommonAdapter;
import cn.com.ralvonix.homes.adapter.ViewHolder;
import cn.com.ralvonix.homes.base.BaseFragment;
import cn.com.ralvonix.homes.bean.ScheduleBean;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.view.MySwipMenuLv;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedule page of an EU thermostat: one tab per programmed day (7 days; weekdays + weekend;
 * or one 24 h programme, after the device's program mode), the segments of the chosen day, and
 * the editor for a tapped segment. "fab" copies the day to other days.
 */
public class ScheduleFragment extends BaseFragment implements NetworkReturnDataListener {
    /**
     * Argument key for the thermostat bean; it is used only when the host activity has no bean of
     * its own.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Request code of the editor; onActivityResult handles no other code.
     */
    public static final int REQUEST_EDIT = 1;

    @BindView(R.id.fab)
    public Button fab;
    @BindView(R.id.schedule_name_tv)
    public TextView scheduleNameTv;
    @BindView(R.id.tab_rb_1)
    public RadioButton tabRb1;
    @BindView(R.id.tab_rl_1)
    public RelativeLayout tabRl1;
    @BindView(R.id.tab_rb_2)
    public RadioButton tabRb2;
    @BindView(R.id.tab_rl_2)
    public RelativeLayout tabRl2;
    @BindView(R.id.tab_rb_3)
    public RadioButton tabRb3;
    @BindView(R.id.tab_rl_3)
    public RelativeLayout tabRl3;
    @BindView(R.id.tab_rb_4)
    public RadioButton tabRb4;
    @BindView(R.id.tab_rl_4)
    public RelativeLayout tabRl4;
    @BindView(R.id.tab_rb_5)
    public RadioButton tabRb5;
    @BindView(R.id.tab_rl_5)
    public RelativeLayout tabRl5;
    @BindView(R.id.tab_rb_6)
    public RadioButton tabRb6;
    @BindView(R.id.tab_rl_6)
    public RelativeLayout tabRl6;
    @BindView(R.id.tab_rb_7)
    public RadioButton tabRb7;
    @BindView(R.id.tab_rl_7)
    public RelativeLayout tabRl7;
    @BindView(R.id.week_rl)
    public LinearLayout weekRl;
    @BindView(R.id.rules_listView)
    public MySwipMenuLv mRulesListView;
    @BindView(R.id.empty_view)
    public TextView tvEmpty;
    @BindView(R.id.activity_main_swipe_refresh_layout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.line_view)
    public View lineView;

    /**
     * Set in onAttach and read for the token, user id, device id, schedule flag, toasts and
     * loading dialog.
     */
    protected HeatFragmentActivity heatFragmentActivity;
    protected ThermostatBean thermostatBean;
    protected NetworkHelp networkHelp;
    Unbinder unbinder;
    /**
     * Index-aligned with the tabs: rbs[i] and rls[i] both belong to tab i. Both arrays stay null
     * until onViewCreated, which onCheckedChanged checks for.
     */
    RadioButton[] rbs;
    RelativeLayout[] rls;
    /** 0: seven days, 1: weekdays + weekend, 2: one programme for every day. */
    protected int current_mode = 0;
    /** The chosen tab: 0..6 Monday..Sunday in mode 0, 0 weekdays / 1 weekend in mode 1. */
    protected int dayIndex = 0;
    /** The segments of each day, by the day number the device uses (1..7, 8, 9, 10). */
    protected Map<Integer, ArrayList<ScheduleBean>> mapSb = new HashMap<>();
    /**
     * The adapter's backing list. showDay refills it in place instead of replacing it, because the
     * adapter keeps this same instance.
     */
    protected ArrayList<ScheduleBean> scheduleBeans = new ArrayList<>();
    CommonAdapter<ScheduleBean> adapter;

    public static ScheduleFragment newInstance(ThermostatBean thermostatBean) {
        return newInstance(thermostatBean, new ScheduleFragment());
    }

    /**
     * Lets subclasses reuse the argument packing, for example newInstance(bean, new
     * ScheduleAddFragment()) returns a ScheduleAddFragment.
     */
    public static <T extends ScheduleFragment> T newInstance(ThermostatBean thermostatBean, T fragment) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        heatFragmentActivity = (HeatFragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_heat_schedule, container, false);
        // The unbinder clears every bound view field in onDestroyView, so code reached after that
        // point must tolerate null views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        // The activity's bean wins, so the page follows the bean the activity currently holds
        // rather than the one given at creation.
        thermostatBean = heatFragmentActivity.thermostatBean != null ? heatFragmentActivity.thermostatBean
                : (ThermostatBean) getArguments().getParcelable(ARG_PARAM1);
        rbs = new RadioButton[]{tabRb1, tabRb2, tabRb3, tabRb4, tabRb5, tabRb6, tabRb7};
        rls = new RelativeLayout[]{tabRl1, tabRl2, tabRl3, tabRl4, tabRl5, tabRl6, tabRl7};
        adapter = new CommonAdapter<ScheduleBean>(getContext(), scheduleBeans, R.layout.item_heat_schedule) {
            @Override
            public void convert(ViewHolder holder, ScheduleBean item) {
                // For example, start 390 and end 1320 show "06:30 - 22:00"; a target temperature
                // of 215 shows "21.5" plus the unit.
                holder.setText(R.id.schedule_item_time_tv, timeStr(item.getStartTime()) + " - " + timeStr(item.getEndTime()));
                holder.setText(R.id.schedule_item_temp_tv, String.format("%.1f", item.getTargetTemperature() / 10f) + unit());
            }
        };
        mRulesListView.setAdapter(adapter);
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The editor receives a copy, so changes made while it is open do not touch the
                // shown list.
                openEditor(new ArrayList<>(scheduleBeans), position, false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshSchedule(getDay());
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabClick();
            }
        });
        // Must run after rbs, rls and the adapter exist, since selecting a tab shows the list and
        // reads both arrays.
        resetFragments();
        freshenScheduleTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Subclasses override this to open a different editor with the same bundle.
     */
    protected Class<?> getEditorClass() {
        return EditScheduleActivity.class;
    }

    /**
     * Copies the shown day to other days (only days of a seven-day programme can be copied).
     */
    protected void onFabClick() {
        Bundle bundle = new Bundle();
        // The day sent is the device day number from getDay, for example 3 for the third tab in
        // mode 0.
        bundle.putInt("day", getDay());
        bundle.putString("device_id", heatFragmentActivity.device_id);
        Intent intent = new Intent(getActivity(), CopyScheduleActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    String unit() {
        // Fahrenheit only for a device that passes isDeviceTyep07 and is not centigrade; every
        // other case shows Celsius.
        return (ConstantsAPI.isDeviceTyep07(thermostatBean) && !thermostatBean.isCentigrade()) ? "℉" : "℃";
    }

    static String timeStr(int minutes) {
        // Wraps minutes into one day, so 1440 prints "00:00" and 1500 prints "01:00".
        minutes = minutes % 1440;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * The day number the device uses for the chosen tab: 1..7, 8 weekdays, 9 weekend, 10 all days.
     */
    public int getDay() {
        // For example, in mode 1 the second tab (dayIndex 1) gives 9, and in mode 0 dayIndex 4
        // gives 5.
        if (current_mode == 1)
            return dayIndex + 8;
        if (current_mode == 2)
            return 10;
        return dayIndex + 1;
    }

    /**
     * Shows the tabs of the device's program mode and chooses today's.
     */
    public void resetFragments() {
        // Returns when the views are not bound, that is before onCreateView or after
        // onDestroyView.
        if (tabRb1 == null)
            return;
        try {
            // A null or non-numeric program mode falls back to the seven-day layout.
            current_mode = Integer.parseInt(thermostatBean.getProgram_mode());
        } catch (Exception e) {
            current_mode = 0;
        }
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so Monday maps to 0, Wednesday (4) maps
        // to 2, and Sunday maps to 6.
        today = (today == Calendar.SUNDAY) ? 6 : today - Calendar.MONDAY;
        weekRl.setVisibility(current_mode == 2 ? View.GONE : View.VISIBLE);
        lineView.setVisibility(current_mode == 2 ? View.GONE : View.VISIBLE);
        fab.setVisibility(current_mode == 0 ? View.VISIBLE : View.GONE);
        String[] names = getResources().getStringArray(R.array.heat_schedule_week_days);
        for (int i = 0; i < rls.length; i++) {
            // In modes 1 and 2 only the first two tabs stay visible; in mode 2 the whole tab row
            // is hidden as well.
            rls[i].setVisibility(current_mode == 0 || i < 2 ? View.VISIBLE : View.GONE);
            rbs[i].setText(names[i]);
        }
        if (current_mode == 1) {
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.schedule_weekEnds);
            // Monday to Friday (0..4) choose the weekdays tab, and Saturday or Sunday choose the
            // weekend tab.
            today = today < 5 ? 0 : 1;
        } else if (current_mode == 2) {
            today = 0;
        }
        // Checking a tab that is already checked fires no change event, so the day is selected
        // directly to still show and refresh it.
        if (rbs[today].isChecked())
            selectDay(today);
        else
            rbs[today].setChecked(true);
    }

    public void freshenScheduleTitle() {
        if (scheduleNameTv != null && heatFragmentActivity != null)
            scheduleNameTv.setText(heatFragmentActivity.isSchedule ? R.string.heanting_schedule_active : R.string.heanting_schedule_inactive);
    }

    @OnCheckedChanged({R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7})
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking the other tabs below calls back here with checked false; this return stops
        // that from recursing.
        if (!checked || rbs == null)
            return;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i] != compoundButton)
                rbs[i].setChecked(false);
            else
                selectDay(i);
        }
    }

    void selectDay(int index) {
        // The cached day is shown at once and stays visible while the spinner runs and the fresh
        // copy is requested.
        dayIndex = index;
        showDay();
        mSwipeRefreshLayout.setRefreshing(true);
        refreshSchedule(getDay());
    }

    void showDay() {
        scheduleBeans.clear();
        // A day with nothing cached yields an empty list, so the list's empty view is shown.
        ArrayList<ScheduleBean> list = mapSb.get(getDay());
        if (list != null)
            scheduleBeans.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the device for a day's schedule; it comes back as a push frame.
     */
    public void refreshSchedule(int day) {
        Map<String, String> map = new HashMap<>();
        map.put("token", heatFragmentActivity.token);
        map.put("user_id", heatFragmentActivity.user_id);
        map.put("week", day + "");
        map.put("device_id", heatFragmentActivity.device_id);
        networkHelp.requestNet(ConstantsAPI.getScheduleTcp, map, this, null, 666, false, null);
    }

    /**
     * A schedule push of this device with the message id it answers (null if it has none):
     * stores its day (and the next day of a "P" frame).
     */
    public void onScheduleDay(ScheduleDayBean day, String tcpMsgId) {
        // Stores the frame's own day from schedule offset 0.
        mapSb.put(day.getDay(), day.getDaySchedules(0));
        // A frame that names a next day and holds more than six schedules also fills that next day
        // from offset 6.
        if (day.getNextDay() > 0 && day.getSchedules().size() > 6)
            mapSb.put(day.getNextDay(), day.getDaySchedules(6));
        // Only a frame that names a next day and carries a mode in 0..2 can switch the layout.
        // resetFragments then selects today's tab again and requests it.
        if (thermostatBean != null && day.proMode != current_mode && day.proMode >= 0 && day.proMode <= 2 && day.getNextDay() > 0) {
            thermostatBean.setProgram_mode(day.proMode + "");
            resetFragments();
        }
        // Before the view exists the cache is still filled, but nothing is drawn.
        if (adapter == null)
            return;
        // Frames for days that are not shown only update the cache and leave the spinner running.
        if (day.getDay() == getDay() || day.getNextDay() == getDay()) {
            mSwipeRefreshLayout.setRefreshing(false);
            showDay();
        }
    }

    /**
     * Opens the editor on one segment of a copy of the day's list.
     */
    public void openEditor(ArrayList<ScheduleBean> list, int position, boolean isAdd) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAdd", isAdd);
        bundle.putInt("tag", 0);
        // The new beans carry only start, end and target temperature, so edits made to them cannot
        // reach the lists held in mapSb.
        ArrayList<ScheduleBean> copy = new ArrayList<>();
        for (ScheduleBean bean : list) {
            ScheduleBean item = new ScheduleBean();
            item.setStartTime(bean.getStartTime());
            item.setEndTime(bean.getEndTime());
            item.setTargetTemperature(bean.getTargetTemperature());
            copy.add(item);
        }
        bundle.putSerializable("ScheduleBean", copy);
        bundle.putInt("position", position);
        // The editor gets the mode and tab index so it can work out which day it is editing.
        bundle.putInt("PROGRAMME_MODE", current_mode);
        bundle.putInt("Day_index", dayIndex);
        bundle.putString("device_id", heatFragmentActivity.device_id);
        bundle.putString("device_type", thermostatBean.getDevice_type());
        bundle.putBoolean("isCentigrade", thermostatBean.isCentigrade());
        bundle.putInt("count", copy.size());
        Intent intent = new Intent(getActivity(), getEditorClass());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts as a saved edit; any other result changes nothing.
        if (requestCode == REQUEST_EDIT && resultCode == 1 && data != null)
            onResult(data);
    }

    /**
     * The editor's list is shown at once; the device's own copy is asked for again.
     */
    public void onResult(Intent data) {
        ArrayList<ScheduleBean> list = (ArrayList<ScheduleBean>) data.getSerializableExtra("ScheduleBean");
        // A missing list keeps the stored day, but the day is still redrawn and requested again.
        if (list != null)
            mapSb.put(getDay(), list);
        showDay();
        refreshSchedule(getDay());
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        // Replies longer than 18 characters go to the push dispatcher and leave the spinner to
        // onScheduleDay; shorter replies or null only stop the spinner.
        if (data != null && data.toString().length() > 18)
            DispatchPushMessage.dispatchMessage(getContext(), data.toString());
        else if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }
}
