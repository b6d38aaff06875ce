/*
 * Shows and edits a US thermostat's schedule inside its USHeatFragmentActivity host, for the
 * chosen day tab and heat, cool or auto mode. The checked day tab, the day grouping in
 * current_mode and the mode button combine into one number, written as a two-digit lowercase hex
 * key. That key indexes the host's cached map mapSb and is sent in each request. sendSchedule
 * debounces requests through the handler, which calls refreshSchedule; replies go to
 * DispatchPushMessage, and a poll two seconds after each refresh reads mapSb and fills the list
 * through freshenScheduleCurrentPage. Adding, editing and deleting a period go through
 * ScheduleAlertView or a confirm dialog, and a delete submits the whole list back through the
 * host's setProgrammeByMode.
 */
package cn.com.ralvonix.homes.fragment.us;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.us.USEditAddScheduleActivity;
import cn.com.ralvonix.homes.activity.us.USHeatFragmentActivity;
import cn.com.ralvonix.homes.adapter.USACommonAdapter;
import cn.com.ralvonix.homes.adapter.ViewHolder;
import cn.com.ralvonix.homes.base.BaseFragment;
import cn.com.ralvonix.homes.bean.DeviceType;
import cn.com.ralvonix.homes.bean.ProgrammeBean;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.listener.SchueldListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.push.PushManager;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DateUtil;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.view.ScheduleAlertView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USScheduleFragment extends BaseFragment implements OnItemClickListener, NetworkReturnDataListener, SchueldListener {
    /**
     * Kept so that getIsShowPop can close the delete confirmation; deleteIndex holds the adapter
     * position captured in showDeleteDeviceAlert and is read when the dialog's button fires.
     */
    private AlertView deleteAlert;
    int deleteIndex;
    /**
     * Bundle keys for the edit screen; modifyTimePeriod fills POSITION, SCHEDULE, IS_ADD,
     * DAY_INDEX, PROGRAMME_MODE and DEVICE_ID under these names.
     */
    public static final String POSITION = "position";
    public static final String CURRENT_TAG = "tag";
    public static final String SCHEDULE = "schedule";
    public static final String IS_ADD = "isAdd";
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";
    public static final String DEVICE_ID = "device_id";
    /**
     * 请求的当前日程
     */
    public int what_get_schudel = 1111;
    /**
     * Holds the day tab strip; resetFragments hides it in one-day mode and shows shedule_0_day_txt
     * instead.
     */
    @BindView(R.id.schedule_rl_page)
    RelativeLayout schedule_rl_page;
    @BindView(R.id.shedule_0_day_txt)
    TextView shedule_0_day_txt;
    @BindView(R.id.rules_listView)
    ListView mRulesListView;
    @BindView(R.id.tab_rb_1)
    RadioButton tabRb1;
    @BindView(R.id.tab_rb_2)
    RadioButton tabRb2;
    @BindView(R.id.tab_rb_3)
    RadioButton tabRb3;
    @BindView(R.id.tab_rb_4)
    RadioButton tabRb4;
    @BindView(R.id.tab_rb_5)
    RadioButton tabRb5;
    @BindView(R.id.tab_rb_6)
    RadioButton tabRb6;
    @BindView(R.id.tab_rb_7)
    RadioButton tabRb7;
    @BindView(R.id.tab_rl_6)
    RelativeLayout tabRl6;
    @BindView(R.id.tab_rl_7)
    RelativeLayout tabRl7;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.line_view_2)
    View lineView2;
    @BindView(R.id.tab_rl_1)
    RelativeLayout tabRl1;
    @BindView(R.id.tab_rl_2)
    RelativeLayout tabRl2;
    @BindView(R.id.tab_rl_3)
    RelativeLayout tabRl3;
    @BindView(R.id.tab_rl_4)
    RelativeLayout tabRl4;
    @BindView(R.id.tab_rl_5)
    RelativeLayout tabRl5;
    @BindView(R.id.empty_view)
    TextView tvEmpty;
    @BindView(R.id.week_rl)
    LinearLayout weekRl;
    //时间段的图标颜色
    String[] mTempColorArray;
    @BindView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Message id for the delayed poll that stops the refresh spinner and fills the page from the
     * host's cached map once data for the current key has arrived.
     */
    public int what_pull_to_refresh = 2222;
    /**
     * The seven day tabs in display order, filled in onViewCreated; tab i adds i + 1 to the key
     * number, and the slots stay null until then, which refurbishCurPageDate checks.
     */
    RadioButton rbs[] = new RadioButton[7];
    USACommonAdapter adapter;
    ArrayList<ScheduleUSABean> scheduleBeens;
    /**
     * The add or edit sheet that is open now; each new open dismisses the previous one first, and
     * getIsShowPop closes it.
     */
    ScheduleAlertView alertView;
    ThermostatBean thermostatBean;
    @BindView(R.id.auto_rb)
    RadioButton mAutoRb;
    @BindView(R.id.cool_rb)
    RadioButton mCoolRb;
    @BindView(R.id.heat_rb)
    RadioButton mHeatRb;
    @BindView(R.id.schedule_name_tv)
    TextView scheduleNameTv;

    // 0 一周七天 1 工作日+周六+周日 2 一天
    public int current_mode = -1;
    @BindView(R.id.system_mode_rl)
    RadioGroup system_mode_rl;
    /**
     * Created in onViewCreated; refreshSchedule uses it, so a fetch cannot run before the view
     * exists.
     */
    NetworkHelp networkHelp;
    /**
     * Three message kinds drive the page: what_get_schudel performs the debounced fetch, 0 is the
     * delayed re-request that onResume posts, and what_pull_to_refresh is the poll that reads the
     * cached result.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while paused are consumed and dropped, so the repeating poll
            // below stops on pause instead of touching hidden views.
            if (!isResume) {
                return;
            }
            if (msg.what == what_get_schudel) {//请求当前日程
                // msg.obj is the hex key that sendSchedule built, so refreshSchedule sends it as
                // the week value unchanged.
                refreshSchedule(null, msg.obj.toString());
            } else if (msg.what == 0) {
                // Re-reads the selection at delivery time rather than at posting time, so a tab
                // changed during the three-second delay is the one requested.
                int day = getDay();
                sendSchedule(day);
            } else if (msg.what == what_pull_to_refresh) {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (heatFragmentActivity != null) {
                    int day = getDay();
                    // Same key format as everywhere else, e.g. day 13 gives "0d".
                    String key = String.format("%02x", day).toLowerCase();
                    List<ScheduleUSABean> schedule_remote = heatFragmentActivity.mapSb.get(key);
                    // While the host has no entry for the key, this branch asks again and re-posts
                    // itself every two seconds, until data arrives or the fragment pauses.
                    if (schedule_remote == null) {
                        //如果当前第一次加载数据
                        sendSchedule(day);
                        handler.removeMessages(what_pull_to_refresh);
                        handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                    } else {
                        freshenScheduleCurrentPage(heatFragmentActivity.mapSb, thermostatBean);
                    }
                }
            }
        }
    };
    /**
     * Set to true once initAdapter has attached the add-button footer to the list.
     */
    public boolean footerViewEd = false;

    /**
     * Passes the thermostat through the arguments Bundle so that onViewCreated can read it back,
     * even after the fragment is recreated.
     */
    public static USScheduleFragment newInstance(ThermostatBean thermostatBean) {
        USScheduleFragment fragment = new USScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String ARG_PARAM1 = "ThermostatBean";

    public USScheduleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_schedule_us, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Set in onAttach and read by nearly every request path; sendSchedule returns false while it
     * is null.
     */
    USHeatFragmentActivity heatFragmentActivity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        //解析气温状态有好色值
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        // The array must be filled before anything below reads it: resetCurrrentFragments, getDay
        // and getCurrentIndex all index rbs.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        // Stays 0 if the bean is missing or its program mode fails to parse, so the page then
        // falls back to the seven-day layout.
        int is_program = 0;
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean != null) {
                // Integer.parseInt throws on a non-numeric value; the catch below swallows it, and
                // in that case the mode buttons below are never set.
                is_program = Integer.parseInt(thermostatBean.getProgram_mode());
                int mode = thermostatBean.getUsSystemMode();
                if (thermostatBean.usIsHasAuto()) {//支持自动模式

                    mAutoRb.setVisibility(View.VISIBLE);
                } else {//不支持自动模式
                    mAutoRb.setVisibility(View.GONE);
                }
                // Device type 59 hides auto even when the bean reports auto support, so this check
                // must come after the usIsHasAuto branch.
                if (ConstantsAPI.isDeviceTyep59(thermostatBean)) {//59不支持自动模式
                    mAutoRb.setVisibility(View.GONE);
                }
                // System modes 0, 1 and 5 map to heat and 2 to cool. Mode 3 selects auto unless
                // the device is type 59 or lacks auto, and then falls back to heat; mode 4 falls
                // back to heat only for type 59.
                switch (mode) {
                    case 0:
                    case 1:
                    case 5: {
                        mHeatRb.setChecked(true);
                    }
                    break;
                    case 2: {
                        mCoolRb.setChecked(true);
                    }
                    break;
                    case 3: {
                        mAutoRb.setChecked(true);
                        if (ConstantsAPI.isDeviceTyep59(thermostatBean)) {
                            mHeatRb.setChecked(true);
                        } else if (!thermostatBean.usIsHasAuto()) {
                            mHeatRb.setChecked(true);
                        }
                    }
                    break;
                    case 4: {
                        mAutoRb.setChecked(true);
                        if (ConstantsAPI.isDeviceTyep59(thermostatBean)) {
                            mHeatRb.setChecked(true);
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Order matters: the adapter and footer exist first, resetFragments then sets current_mode
        // and the tab labels, and only then does resetCurrrentFragments check today's tab and
        // request data for it.
        initAdapter();//中间的加载控件
        resetFragments(is_program);
        resetCurrrentFragments();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be hosted by USHeatFragmentActivity; any other host makes this cast
        // throw a ClassCastException.
        heatFragmentActivity = (USHeatFragmentActivity) getActivity();
    }

    @OnCheckedChanged({R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4, R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7
            , R.id.cool_rb, R.id.heat_rb, R.id.auto_rb})
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // One handler serves both the day tabs and the heat, cool and auto buttons; checkTabRb
        // tells them apart by view id.
        checkTabRb(compoundButton, checked);
    }

    /**
     * setOnCheckedChangeListener 点击监听
     */
    public void checkTabRb(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == R.id.heat_rb || compoundButton.getId() == R.id.cool_rb
                || compoundButton.getId() == R.id.auto_rb) {
            // Only the newly checked mode button reacts: it requests the current key, shows the
            // spinner and schedules the poll that fills the list two seconds later.
            if (checked) {
                sendSchedule(getDay());
                mSwipeRefreshLayout.setRefreshing(true);
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
            }
            return;
        }
        if (checked) {
            for (int i = 0; i < rbs.length; i++) {
                // The tabs are unchecked by hand here, and each uncheck re-enters this method with
                // checked false, which does nothing.
                if (rbs[i].getId() != compoundButton.getId()) {
                    rbs[i].setChecked(false);
                } else {
                    // Builds the same number that getDay returns, but from the tab just clicked,
                    // e.g. two-group mode, third tab, auto gives 3 + 7 + 20 = 30.
                    int index = i + 1;
                    if (current_mode == 1) {
                        index = index + 7;
                    } else if (current_mode == 2) {
                        index = index + 9;
                    }
                    if (!mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                    if (mCoolRb.isChecked()) {
                        index += 10;
                    } else if (mAutoRb.isChecked()) {
                        index += 20;
                    }
                    sendSchedule(index);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every pending fetch and poll so that no delayed message touches the views after
        // they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置界面一周 双休 5+2
     */
    public synchronized void resetCurrrentFragments() {
        // Returns quietly if the views are not bound yet.
        if (tabRb1 == null) {//初始化没完成封住
            return;
        }
        int day = 0;
        // Uses the thermostat's own clock when the host has a bean, so "today" follows the device
        // rather than the phone.
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            day = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
        } else {
            day = DateUtil.getWeek(new Date());
        }
        //1==星期天 2==星期一
        if (day == 1) { //day 为星期日时候
            day = 6;
        } else {
            day -= 2;
        }
        // sendSchedule(-1) resolves the key through getDay after the tab is checked, so the
        // request matches the tab just selected.
        if (current_mode == 0) {//7天一周 原来的星期的自动给选中
            rbs[day].setChecked(true);
            sendSchedule(-1);
        } else if (current_mode == 1) {//双休
            // In two-group mode, indices 0 to 4 (Monday to Friday) share the first tab, Saturday
            // is the second tab and Sunday the third.
            if (day < 5) {//工作日
                rbs[0].setChecked(true);
                sendSchedule(-1);
            } else if (day == 5) {//周六
                rbs[1].setChecked(true);
                sendSchedule(-1);
            } else {//周日
                rbs[2].setChecked(true);
                sendSchedule(-1);
            }
        } else if (current_mode == 2) {
            // One-day mode always uses the first tab, even though the tab strip is hidden.
            rbs[0].setChecked(true);
            sendSchedule(-1);
        }
    }


    /**
     * 重置界面一周 双休 5+2
     *
     * @param is_program 周期数
     */
    public synchronized void resetFragments(int is_program) {
        // Returns quietly if the views are not bound yet; current_mode is then left unchanged.
        if (tabRl2 == null) {//初始化没完成封住
            return;
        }
        if (ConstantsAPI.isDeviceTyep50(thermostatBean)) {
        } else if (ConstantsAPI.isDeviceTyep48(thermostatBean)) {
        }
        // current_mode is set only here, and every key calculation depends on it, so this must run
        // before any tab is checked.
        current_mode = is_program;
        if (current_mode == 0) {//7天一周
            tabRl1.setVisibility(View.VISIBLE);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            schedule_rl_page.setVisibility(View.VISIBLE);
            shedule_0_day_txt.setVisibility(View.GONE);
            tabRb1.setText(R.string.heathome_schedule_mon);
            tabRb2.setText(R.string.heathome_schedule_tue);
            tabRb3.setText(R.string.heathome_schedule_wed);
        } else if (current_mode == 1) {//双周
            tabRb1.setText(R.string.schedule_weeddays);
            tabRb2.setText(R.string.heathome_schedule_sat);
            tabRb3.setText(R.string.heathome_schedule_sun);
            tabRl1.setVisibility(View.VISIBLE);
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.GONE);
            tabRl5.setVisibility(View.GONE);
            tabRl6.setVisibility(View.GONE);
            tabRl7.setVisibility(View.GONE);
            schedule_rl_page.setVisibility(View.VISIBLE);
            shedule_0_day_txt.setVisibility(View.GONE);
        } else if (current_mode == 2) {//一天
            schedule_rl_page.setVisibility(View.GONE);
            shedule_0_day_txt.setVisibility(View.VISIBLE);
        }
    }

    public void freshenscheduleTitle() {
        if (heatFragmentActivity != null && scheduleNameTv != null) {
            // The title follows the host's isSchedule flag, whether or not this page has any data.
            if (heatFragmentActivity.isSchedule) {
                scheduleNameTv.setText(R.string.heanting_schedule_active);
            } else {
                scheduleNameTv.setText(R.string.heanting_schedule_inactive);
            }
        }
    }

    /**
     * 刷新模式
     */
    public void freshenWork(int mode) {
        system_mode_rl.getCheckedRadioButtonId();
    }

    /**
     * Called with the host's cached map. It syncs the auto button to the latest bean, then shows
     * the list for the current key, asking the device again when the list is missing or in the
     * wrong unit.
     */
    public synchronized void freshenScheduleCurrentPage(Map<String, List<ScheduleUSABean>> map, ThermostatBean thermostatBean) {
        // Replaces the stored bean, so later calls to getLimitHeatCoolTemp, modifyTimePeriod and
        // the adapter all use the newest device state.
        this.thermostatBean = thermostatBean;
        freshenscheduleTitle();
        int mode = thermostatBean.getUsSystemMode();
        if (thermostatBean.usIsHasAuto()) {//支持自动模式
            mAutoRb.setVisibility(View.VISIBLE);
        } else {//不支持自动模式
            mAutoRb.setVisibility(View.GONE);
            // If auto is no longer supported but still checked, selection moves to cool when the
            // system mode is 2 and to heat otherwise; that check change itself triggers a new
            // request through checkTabRb.
            if (mAutoRb.isChecked()) {
                if (mode != 2) {
                    mHeatRb.setChecked(true);
                } else {
                    mCoolRb.setChecked(true);
                }
            }
        }
        // Returns before the list is touched when no tab is checked.
        if (getCurrentIndex() == -1) {//没有界面选中

            return;
        }
        int day = getDay();

        String key = String.format("%02x", day).toLowerCase();
        List<ScheduleUSABean> schedule_remote = map.get(key);
        // A missing entry starts a debounced fetch, but the adapter below is still given the null
        // result.
        if (schedule_remote == null) {//页面没有数据从远端去取
            sendSchedule(day);
        }
        // The first item's unit flag is compared with the device's current unit, so a Celsius to
        // Fahrenheit switch forces a fresh fetch while the old list is still shown.
        if (schedule_remote != null && schedule_remote.size() > 0
                && thermostatBean.isUSCelsius() != schedule_remote.get(0).isCentigrado()) {//摄氏华氏不一样了
            sendSchedule(day);
        }
        adapter.setData(schedule_remote, thermostatBean);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Debounced fetch: each call cancels the pending fetch and posts a new one one second later,
     * so several quick taps send one request with the last key. Passing -1 means use the current
     * selection.
     */
    public boolean sendSchedule(int day) {
        if (heatFragmentActivity == null) {
            return false;
        }
        if (day == -1) {
            day = getDay();
        }
        // %02x gives two lowercase hex digits, e.g. 10 becomes "0a" and 29 becomes "1d".
        String key = String.format("%02x", day).toLowerCase();
        handler.removeMessages(what_get_schudel);
        Message msg = Message.obtain();
        msg.what = what_get_schudel;
        msg.obj = key;
        handler.sendMessageDelayed(msg, 1000);
        return true;
    }

    /**
     * Re-requests the checked tab using only the tab and day-grouping offsets, without the cool or
     * auto offset that getDay adds.
     */
    public void refurbishCurPageDate() {
        if (rbs[6] == null) {
            return;
        }
        int day;
        for (int i = 0; i < 7; i++) {
            if (rbs[i].isChecked()) {
                day = i + 1;
                if (current_mode == 1) {
                    day += 7;
                } else if (current_mode == 2) {
                    day += 9;
                }
                // Only numbers 1 to 10 are sent: seven-day tabs give 1 to 7, the first three
                // two-group tabs give 8 to 10, and one-day mode gives 10.
                if (day > 0 && day < 11) {
                    sendSchedule(day);
                }
                break;
            }
        }
    }

    /**
     * 获取当前选中的值
     */
    public int getDay() {
        // Builds the schedule key number. Tab index i gives i + 1, two-group mode adds 7, one-day
        // mode adds 9, then cool adds 10 and auto adds 20. For example, seven-day mode with the
        // third tab and cool gives 3 + 10 = 13, sent as the hex key "0d". Two-group mode with the
        // Saturday tab and auto gives 2 + 7 + 20 = 29, key "1d". One-day mode checks the first tab,
        // so with heat it gives 1 + 9 = 10.
        int day = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                day = i + 1;
                break;
            }
        }
        if (current_mode == 1) {
            day += 7;
        } else if (current_mode == 2) {
            day += 9;
        }
        if (mCoolRb.isChecked()) {
            day += 10;
        } else if (mAutoRb.isChecked()) {
            day += 20;
        }
        return day;
    }

    /**
     * True between onResume and onPause; the handler drops all messages while it is false.
     */
    private boolean isResume;

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Posts a second request three seconds after resuming, on top of the immediate one below,
        // so two fetches normally go out after each resume.
        handler.sendEmptyMessageDelayed(0, 3000);
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {//刷新界面需求刷新
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Leaves any leftover spinner stopped and starts the debounced fetch for the selected key.
        sendSchedule(getDay());
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * 获取选择的时间段
     */
    public int getCurrentIndex() {
        // Returns the 0-based index of the checked tab, or -1 when none is checked, which
        // freshenScheduleCurrentPage treats as "no page shown yet".
        if (rbs == null) {
            return -1;
        }
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Builds the list: a footer with the add button, an adapter whose rows show start time and
     * temperatures, tap-to-edit, a delete button on each row, and pull-to-refresh. All of them
     * open sheets or dialogs that report back through this fragment.
     */
    private void initAdapter() {
        RelativeLayout rl = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_foot, null);
        final Button fab = rl.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button works only after a fetch has filled the adapter.
                if (adapter == null || adapter.getAllData() == null) {
                    Toast.makeText(getContext(), "Failed to get data, please first pull down to refresh data", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<ScheduleUSABean> bean = adapter.getAllData();
                // Adding is refused once the adapter reports nine or more entries.
                if (adapter.getCount() >= 9) {
                    Toast.makeText(getContext(), "Up to six periods of time, you can first delete the left slide", Toast.LENGTH_SHORT).show();
                    return;
                }
                //复制一份
                ArrayList<ScheduleUSABean> mlist = new ArrayList<>();
                // The sheet receives clones, so edits made in it do not change the rows the
                // adapter is showing.
                for (ScheduleUSABean schedule : bean) {
                    mlist.add((ScheduleUSABean) schedule.clone());
                }
                // Sorted by start time before being handed to the sheet.
                Collections.sort(mlist, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
                String key = String.format("%02x", getDay()).toLowerCase();
                if (alertView != null && alertView.isShowing()) {
                    alertView.dismissImmediately();
                }
                // An empty list opens no sheet.
                if (mlist.size() == 0) {//查询不出来不给弹
                    return;
                }
                // Item index 8 is passed for a new period, in place of an existing item's
                // getItemIndex as in the tap-to-edit path below.
                alertView = new ScheduleAlertView(mlist, 8, key,
                        !thermostatBean.is24Hour(), getIntMode(), thermostatBean, heatFragmentActivity, ScheduleAlertView.Style.ActionSheet, USScheduleFragment.this, false);
                alertView.setCancelable(true);
                alertView.setBtn_yes(getString(R.string.add_schedule));
                alertView.show();
            }
        });
        // ListView needs the footer added before setAdapter on older platforms, so this comes
        // first.
        mRulesListView.addFooterView(rl);
        footerViewEd = true;
        adapter = new USACommonAdapter(getActivity(), scheduleBeens, R.layout.item_schedule_middle_us, rl) {
            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public void convert(ViewHolder holder, ScheduleUSABean item) {

            }

            @Override
            public View getView(final int i, View convertView, ViewGroup parent) {
                // convert is left empty because getView builds each row itself through the
                // ViewHolder.
                ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, i);
                final ScheduleUSABean item = getItem(i);
                boolean is24H = thermostatBean.is24Hour();
                getIntMode();
                // Integer division drops the last digit of the stored value, e.g. 215 shows as
                // 21°.
                int value = item.getCurrentTemp() / 10;
                int value_auto = item.getCurrentAutoTemp() / 10;
                //设置时间
                holder.setText(R.id.schedule_time_tv, DateUtil.intToTime(item.getStartTime(), !is24H))
                        .setText(R.id.schedule_icon_tv, value + "°");
                // The second temperature column is shown only while auto is checked; the setpoints
                // are read again on every redraw.
                if (mAutoRb.isChecked()) {
                    //自动模式显示
                    holder.setViewVisiblility(R.id.schedule_temp_rl_auto, View.VISIBLE);
                    holder.setText(R.id.schedule_icon_tv_auto, value_auto + "°");
                } else {
                    holder.setViewVisiblility(R.id.schedule_temp_rl_auto, View.GONE);
                }

                //只剩一条时不显示删除按钮
                if (getCount() != 1) {
                    // The delete icon is hidden when one row is left, and the click handler checks
                    // the count again in case the list changed after the row was drawn.
                    holder.setViewVisiblility(R.id.schedule_delete_iv, View.VISIBLE);
                } else {
                    holder.setViewVisiblility(R.id.schedule_delete_iv, View.GONE);
                }
                //删除时间段
                holder.setOnClickListener(R.id.schedule_delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCount() == 1) {
                            Toast.makeText(getContext(), "The last item cannot be deleted!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // i is the adapter position; deleteItem later looks up that item's own
                        // getItemIndex to find the entry to mark.
                        showDeleteDeviceAlert(i);
                    }
                });
                return holder.getConvertView();
            }
        };
        // The empty view shows whenever the adapter has no rows.
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The sheet is opened at the tapped item's own getItemIndex, not at its list
                // position, and works on a cloned copy of the whole list.
                ScheduleUSABean b1 = adapter.getItem(position);
                int index_original = b1.getItemIndex();
                List<ScheduleUSABean> mlist = adapter.getAllData();
                ArrayList<ScheduleUSABean> mlist2 = new ArrayList<>();
                for (ScheduleUSABean schedule : mlist) {
                    mlist2.add((ScheduleUSABean) schedule.clone());
                }
                String key = String.format("%02x", getDay()).toLowerCase();
                if (alertView != null && alertView.isShowing()) {
                    alertView.dismissImmediately();
                    // The reference is cleared here, unlike in the add path, so a failed open
                    // leaves no stale sheet behind.
                    alertView = null;
                }
                if (mlist2.size() == 0) {//查询不出来不给弹
                    return;
                }
                alertView = new ScheduleAlertView(mlist2, index_original, key,
                        !thermostatBean.is24Hour(), getIntMode(), thermostatBean, heatFragmentActivity, ScheduleAlertView.Style.ActionSheet, USScheduleFragment.this, false);
                alertView.setCancelable(true);
                alertView.setBtn_yes(getString(R.string.boost_comfirm));
                alertView.show();


            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        //设置刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull schedules the two-second poll and asks the host to reload, and the poll
                // then reads the host's map.
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 2000);
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof USHeatFragmentActivity) {
                    ((USHeatFragmentActivity) activity).onRefreshScheduleMiddleFragment();
                }
            }
        });
    }

    // 返回 {最高, 最低} 设定温度，按设备的制热/制冷范围限制
    public int[] getLimitHeatCoolTemp(boolean isFahrenheit, int type) {
        // Starts from the device-type limits for the chosen unit, divided by 10 with integer
        // division, then narrows them using the thermostat's own heat maximum and cool minimum.
        int minTemp = DeviceType.USDevice.MIN_SET_TEMP_C / 10;
        int maxTemp = DeviceType.USDevice.MAX_SET_TEMP_C / 10;
        if (isFahrenheit) {
            minTemp = DeviceType.USDevice.MIN_SET_TEMP_F / 10;
            maxTemp = DeviceType.USDevice.MAX_SET_TEMP_F / 10;
        }
        // Type 1 (heat) lowers only the maximum, e.g. a device maximum of 900 lowers a higher type
        // limit to 90.
        if (type == 1) {  // 制热档位时
            if (isFahrenheit) {//华氏
                if (maxTemp > thermostatBean.getUsMaxHeatF() / 10) {
                    maxTemp = thermostatBean.getUsMaxHeatF() / 10;
                }
            } else {
                if (maxTemp > thermostatBean.getUsMaxHeatC() / 10) {
                    maxTemp = thermostatBean.getUsMaxHeatC() / 10;
                }
            }

        } else if (type == 2) { // 制冷档位时
            if (isFahrenheit) {//华氏
                if (minTemp < thermostatBean.getUsMinCoolF() / 10) {
                    minTemp = thermostatBean.getUsMinCoolF() / 10;
                }
            } else {
                if (minTemp < thermostatBean.getUsMinCoolC() / 10) {
                    minTemp = thermostatBean.getUsMinCoolC() / 10;
                }
            }
        } else {
            if (isFahrenheit) {//华氏
                if (maxTemp > thermostatBean.getUsMaxHeatF() / 10) {
                    maxTemp = thermostatBean.getUsMaxHeatF() / 10;
                }
                if (minTemp < thermostatBean.getUsMinCoolF() / 10) {
                    minTemp = thermostatBean.getUsMinCoolF() / 10;
                }
            } else {
                if (maxTemp > thermostatBean.getUsMaxHeatC() / 10) {
                    maxTemp = thermostatBean.getUsMaxHeatC() / 10;
                }
                if (minTemp < thermostatBean.getUsMinCoolC() / 10) {
                    minTemp = thermostatBean.getUsMinCoolC() / 10;
                }
            }
        }
        // Maximum first, minimum second.
        return new int[]{maxTemp,minTemp};
    }
    /**
     * Builds the starting bean for a new period from a cloned list: the first entry whose start
     * time is 2880 or more, the same offset deleteItem applies, or the first entry if none is. The
     * chosen time is reduced by getLegalTime, and the bean carries only start time and the four
     * setpoints. An empty list makes mBeens.get throw.
     */
    public ScheduleUSABean getScheduleBean(ArrayList<ScheduleUSABean> beens) {
        ArrayList<ScheduleUSABean> mBeens = new ArrayList<>();
        for (ScheduleUSABean scheduleUSABean : beens) {
            ScheduleUSABean beanClone=(ScheduleUSABean)scheduleUSABean.clone();
            mBeens.add(beanClone);
        }
        int index = 0;
        for (int i = 0; i < mBeens.size(); i++) {
            ScheduleUSABean b = mBeens.get(i);
            if (b.getStartTime() >= 2880) {
                int startTime = getLegalTime(b.getStartTime());
                mBeens.get(i).setStartTime(startTime);
                index = i;
                break;
            }
        }
        // getLegalTime runs a second time here, which leaves an already reduced value unchanged,
        // e.g. 120 stays 120.
        ScheduleUSABean temp = new ScheduleUSABean();
        temp.setStartTime(getLegalTime(mBeens.get(index).getStartTime()));
        temp.setTemparatureCAuto(mBeens.get(index).getTemparatureCAuto());
        temp.setTemparatureC(mBeens.get(index).getTemparatureC());
        temp.setTemparatureF(mBeens.get(index).getTemparatureF());
        temp.setTemparatureFAuto(mBeens.get(index).getTemparatureFAuto());
        return temp;
    }

    public void modifyTimePeriod(ArrayList<ScheduleUSABean> beans, int position, boolean is_add, final boolean is_last) {
        // A position past the list size, or at it when editing, re-requests the day instead of
        // opening the editor.
        if (is_add ? beans.size() < position : beans.size() <= position) {
            sendSchedule(getDay());
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ADD, is_add);
        // IS_AUTO carries getIntMode's 1, 2 or 3, not a boolean.
        bundle.putInt("IS_AUTO", getIntMode());
        bundle.putBoolean("is12", !thermostatBean.is24Hour());
        bundle.putBoolean("IS_LAST", is_last);
        bundle.putInt(POSITION, position);
        if (is_add) {
            // An add sends a bean built by getScheduleBean, while an edit sends the existing entry
            // at position.
            bundle.putSerializable(SCHEDULE, getScheduleBean(beans));
        } else {
            bundle.putSerializable(SCHEDULE, beans.get(position));
        }
        String key = String.format("%02x", getDay()).toLowerCase();
        bundle.putString("modeday", key);
        // The edit screen gets a clone of the bean, so its changes do not reach this fragment's
        // copy.
        bundle.putParcelable("ThermostatBean", (ThermostatBean) thermostatBean.clone());
        bundle.putInt(DAY_INDEX, getCurrentIndex());
        bundle.putInt(PROGRAMME_MODE, current_mode);
        if (thermostatBean != null) {
            bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        bundle.putSerializable("ScheduleBean", beans);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), USEditAddScheduleActivity.class);
        // Request code 1; onActivityResult only calls super, so the result of the edit screen is
        // not read here.
        startActivityForResult(intent, 1);
    }

    /**
     * Takes the absolute value, removes one 2880 offset if the value is above 2880, then subtracts
     * 1440 until it falls below 1440. For example 3000 gives 120, exactly 2880 gives 0, and -100
     * gives 100.
     */
    public int getLegalTime(int time) {
        int startTime = Math.abs(time);
        if (startTime > 2880) {// 大于48小时 不合理,重置使之合理
            startTime = Math.abs((startTime - 2880));
        }
        while (startTime >= 1440) {
            startTime = Math.abs((startTime - 1440));
        }
        return startTime;
    }

    /**
     * Opens a confirm dialog with cancel and one delete entry; this fragment is the dialog's
     * listener, so onItemClick below receives the choice.
     */
    public void showDeleteDeviceAlert(int position) {
        thermostatBean.getDevice_name();
        AlertView alertView = new AlertView(null, getString(R.string.schedule_are_you_sure),
                getString(R.string.zj_cancel), null, new String[]{getString(R.string.schedule_delete_item)},
                getContext(), AlertView.Style.Alert, this);
        // Stored so that onItemClick knows which row to delete and getIsShowPop can close the
        // dialog.
        deleteAlert = alertView;
        deleteIndex = position;
        alertView.show();
    }


    @Override
    public void onItemClick(Object o, int position) {
        // Position 0 is the only delete entry, so only that choice deletes.
        if (position == 0) {
            deleteItem(deleteIndex);
        }

    }

    public void deleteItem(int position) {

        try {
            ScheduleUSABean b1 = adapter.getItem(position);
            // The row's getItemIndex, not its list position, selects which entry of the full data
            // list gets marked.
            int index = b1.getItemIndex();
            ArrayList<ScheduleUSABean> mlist = (ArrayList<ScheduleUSABean>) adapter.getAllData();
            int startTime = mlist.get(index).getStartTime();
            // The entry stays in the list; its start time is pushed 2880 higher, e.g. 360 becomes
            // 3240, and the whole list is submitted.
            mlist.get(index).setStartTime(startTime + 2880);
            // The unit flag is "1" for Celsius and "0" for Fahrenheit, and the day key comes from
            // the current selection.
            submit(mlist, thermostatBean.isUSCelsius() ? "1" : "0", String.format("%02x", getDay()).toLowerCase());
        } catch (Exception e) {
            // Any failure while marking or submitting, such as an index out of range, only shows a
            // toast.
            Toast.makeText(getContext(), "fail！", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * 提交
     */
    public void submit(ArrayList<ScheduleUSABean> list, String celsius, String modeday) {
        // Packs the account, device, unit flag, programme JSON and day key into a map and hands
        // it, with an intent carrying the list, to the host's setProgrammeByMode; any exception is
        // swallowed.
        try {
            Gson gson = new Gson();
            Map<String, String> params_map = new HashMap<>();
            String username = heatFragmentActivity.user_id;
            String device_id = heatFragmentActivity.device_id;
            String programme = "";
            params_map.put("token", heatFragmentActivity.token);
            params_map.put("user_id", username);
            params_map.put("device_id", device_id);
            params_map.put("celsius", celsius);
            // Sorts the list in place by start time before conversion, so the caller's list is
            // reordered too.
            Collections.sort(list, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
            // The auto flag decides which setpoints toProgrammeUS uses when it builds the
            // programme.
            ProgrammeBean be = ProgrammeBean.toProgrammeUS(list, mAutoRb.isChecked());
            programme = gson.toJson(be);
            params_map.put("programme", programme);
            Intent intent = new Intent();
            intent.putExtra("ScheduleBean", list);
            params_map.put("day", modeday);
            ((USHeatFragmentActivity) getActivity()).setProgrammeByMode(params_map, intent);
        } catch (Exception e) {

        }
    }

    /**
     * Returns 1 for heat, 2 for cool and 3 for auto, checked in that order, and 1 when none is
     * checked.
     */
    public int getIntMode() {
        if (mHeatRb.isChecked()) {
            return 1;
        }
        if (mCoolRb.isChecked()) {
            return 2;
        }
        if (mAutoRb.isChecked()) {
            return 3;
        }
        return 1;
    }

    /**
     * Sends the schedule request for a day key, adding messageId when one is given; the reply
     * comes back through onSuccessful, onNotData or onError.
     */
    public void refreshSchedule(String messageId, String day) {
//      {token, user_id, device_id, week}用于获取指定设备当日周（week）的日程详情
        Map<String, String> params = new HashMap<>();
        params.put("token", heatFragmentActivity.token);
        params.put("user_id", heatFragmentActivity.user_id);
        // With a null day the week value is getDay in decimal, e.g. "13", while the handler path
        // passes the hex key, e.g. "0d".
        if (day == null)
            params.put("week", getDay() + "");
        else
            params.put("week", day);
        LogUtil.defaultTag();
        if (messageId != null) {
            params.put("messageId", messageId);
        }
        params.put("device_id", heatFragmentActivity.device_id);
        // Request id 666 is what the three callbacks below check to recognise this request.
        networkHelp.requestNet("https://thermostat.example/api/getUSSchudelTcpNew", params, this, null, 666, false, messageId);

    }

    @Override
    public void onSuccessful(Object data, int requestId, boolean showDialog, String messageId) {
        String json = null;
        // Replies are used only for request 666, and only when not null.
        if (requestId == 666) {
            if (data == null) {
                return;
            }
            json = data.toString();
            // Replies of 18 characters or fewer are ignored, so short or empty bodies are not
            // dispatched.
            if (json.length() <= 18) { //解析的JSON 少于最小值不解析
                return;
            }
            //解析完成调用刷新当前页面
            DispatchPushMessage.dispatchMessage(getContext(), json);
        }
    }

    @Override
    public void onNotData(int requestId, boolean showDialog, String messageId) {
        // With no data, or on error below, the current key goes out as a push message with the
        // device id instead.
        if (requestId == 666) {
            String key = String.format("%02x", getDay()).toLowerCase();
            PushManager.getInstance().sendMessage("&&136" + heatFragmentActivity.thermostatBean.getDevice_id()
                    + key);
        }
    }

    @Override
    public void onError(int error, String errorMsg, int requestId, boolean showDialog, String messageId) {
        if (requestId == 666) {
            String key = String.format("%02x", getDay()).toLowerCase();
            PushManager.getInstance().sendMessage("&&136" + heatFragmentActivity.thermostatBean.getDevice_id()
                    + key);
        }
    }

    /**
     * Called back from ScheduleAlertView: the list is cast to ArrayList of ScheduleUSABean and
     * forwarded to the host with the SETPROGRAMMEBY request code.
     */
    @Override
    public void operate(Object list, Object isFahrenheit, String day, String mode, String celsius) {
        // mode is parsed as a decimal number, and isFahrenheit must hold a Boolean.
        heatFragmentActivity.requestSetProgramme((ArrayList<ScheduleUSABean>) list,
                Integer.parseInt(mode), (Boolean) isFahrenheit, day, ConstantsAPI.RequestCode.SETPROGRAMMEBY, true);
    }

    /**
     * @return 返回是否弹出过PopupWindow
     */
    public boolean getIsShowPop() {
        // Closes at most one open dialog, the schedule sheet first, and returns true if it closed
        // one.
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return true;
        }
        if (deleteAlert != null && deleteAlert.isShowing()) {
            deleteAlert.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Left empty: the edit screen's result is not handled here.
     */
    public void onResult(Intent data) {

    }

    /**
     * Subtracts 5, doubles, and truncates toward zero, e.g. 21.5 gives 33 and 5.2 gives 0.
     */
    public int parsValue(double value) {
        return (int) ((value - 5) * 2);
    }
}
