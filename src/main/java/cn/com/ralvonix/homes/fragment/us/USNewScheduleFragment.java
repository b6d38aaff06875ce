/*
 * Shows and edits a US thermostat's schedule for one day tab and one heat, cool or auto mode,
 * inside a USNewHeatFragmentActivity that holds the user, token, device id and the keyed schedule
 * map mapSb. getDay folds every selection into one schedule code, and refreshSchedule sends it as
 * two lowercase hex digits with command 53. Replies go to DispatchPushMessage. A handler message
 * then re-reads mapSb one second later, asks again until an entry for the code appears, and fills
 * the list through freshenScheduleCurrentPage. Edits open a ScheduleAlertView or the add/edit
 * activity on cloned entries, while deletes mark an entry and pass the request to the activity's
 * setProgrammeByMode. onViewCreated must fill the tab array and run resetFragments before
 * resetCurrrentFragments, which reads current_mode.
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
import cn.com.ralvonix.homes.activity.us.USNewHeatFragmentActivity;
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
import cn.com.ralvonix.homes.utils.DateUtil;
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

/**
 * Serves as the listener for the delete confirmation alert and for replies to refreshSchedule; its
 * operate override sends schedule frames it is handed.
 */
public class USNewScheduleFragment extends BaseFragment implements OnItemClickListener, NetworkReturnDataListener,
        SchueldListener {
    /**
     * Bundle keys under which modifyTimePeriod passes the edit state to USEditAddScheduleActivity.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String POSITION = "position";
    public static final String IS_ADD = "isAdd";
    public static final String SCHEDULE = "schedule";
    public static final String DAY_INDEX = "Day_index";
    public static final String PROGRAMME_MODE = "PROGRAMME_MODE";


    public static final String CURRENT_TAG = "tag";
    /**
     * Argument key for the ThermostatBean stored by newInstance and read back in onViewCreated;
     * modifyTimePeriod reuses it for the cloned bean.
     */
    private static final String ARG_PARAM1 = "ThermostatBean";
    /**
     * Handler code for the one-second check that stops the spinner and then either re-requests or
     * redraws the current schedule; every poster removes pending copies first, so only one check
     * is queued.
     */
    public int what_pull_to_refresh = 2222;
    public int what_get_schudel = 1111;
    @BindView(R.id.schedule_name_tv)
    TextView scheduleNameTv;
    @BindView(R.id.auto_rb)
    RadioButton mAutoRb;
    @BindView(R.id.schedule_icon_tv_auto_title)
    TextView schedule_icon_tv_auto_title;
    @BindView(R.id.schedule_icon_tv_title)
    TextView schedule_icon_tv_title;
    @BindView(R.id.shedule_0_day_txt)
    TextView shedule_0_day_txt;

    @BindView(R.id.rules_listView)
    ListView mRulesListView;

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
    @BindView(R.id.tab_rl_6)
    RelativeLayout tabRl6;
    @BindView(R.id.tab_rl_7)
    RelativeLayout tabRl7;
    @BindView(R.id.tab_rb_1)
    RadioButton tabRb1;
    @BindView(R.id.cool_rb)
    RadioButton mCoolRb;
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
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.heat_rb)
    RadioButton mHeatRb;
    @BindView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.schedule_rl_page)
    RelativeLayout schedule_rl_page;
    @BindView(R.id.week_rl)
    LinearLayout weekRl;
    @BindView(R.id.empty_view)
    TextView tvEmpty;


    USNewHeatFragmentActivity heatFragmentActivity;
    /**
     * Never assigned here, so the adapter is built with a null list and receives its rows through
     * setData.
     */
    ArrayList<ScheduleUSABean> scheduleBeens;
    ThermostatBean thermostatBean;
    USACommonAdapter<ScheduleUSABean> adapter;
    @BindView(R.id.system_mode_rl)
    RadioGroup system_mode_rl;


    NetworkHelp networkHelp;
    /**
     * Day tabs in display order, filled in onViewCreated; index i stands for tab i+1 and is the
     * base of the schedule code in getDay.
     */
    RadioButton[] rbs = new RadioButton[7];
    /**
     * Program layout from the thermostat's program_mode: 0 shows seven day tabs, and 1 and 2 shift
     * the code by 7 and 9. It stays -1 until resetFragments runs, and -1 adds no shift in getDay.
     */
    public int current_mode = -1;
    /**
     * The one edit/add sheet currently open; it is replaced each time a row or the add footer is
     * tapped.
     */
    ScheduleAlertView alertView;


    String[] mTempColorArray;
    /**
     * True between onResume and onPause; handler messages that arrive while it is false are
     * dropped, which ends the polling loop.
     */
    private boolean isResume;

    public USNewScheduleFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the thermostat in the fragment arguments so it is restored when the fragment is
     * re-created.
     */
    public static USNewScheduleFragment newInstance(ThermostatBean thermostatBean) {
        USNewScheduleFragment fragment = new USNewScheduleFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, thermostatBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_us_41, container, false);
        // Binding fills every @BindView field and wires onCheckedChanged; until then the fields
        // are null, which is what the null checks in resetFragments and resetCurrrentFragments
        // detect.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        networkHelp = new NetworkHelp();
        mTempColorArray = getActivity().getResources().getStringArray(R.array.temperature_color);
        // rbs must be filled before getDay, getCurrentIndex or checkTabRb run, because each
        // indexes its elements directly.
        rbs[0] = tabRb1;
        rbs[1] = tabRb2;
        rbs[2] = tabRb3;
        rbs[3] = tabRb4;
        rbs[4] = tabRb5;
        rbs[5] = tabRb6;
        rbs[6] = tabRb7;
        // Falls back to the seven-day layout when there is no bean or its program_mode string does
        // not parse; the catch below swallows that parse exception.
        int program_mode = 0;
        try {
            thermostatBean = getArguments().getParcelable(ARG_PARAM1);
            if (thermostatBean != null) {
                program_mode = Integer.parseInt(thermostatBean.getProgram_mode());
                int mode = thermostatBean.getUsSystemMode();
                if (thermostatBean.usIsHasAuto()) {
                    mAutoRb.setVisibility(View.VISIBLE);
                } else {
                    mAutoRb.setVisibility(View.GONE);
                }
                // System modes 0, 1 and 5 select heat, 2 selects cool, and 3 and 4 select auto;
                // any other value leaves the buttons as they are. Checking a button fires
                // checkTabRb, which sends a request and starts the spinner.
                switch (mode) {
                    case 0:
                    case 1:
                        mHeatRb.setChecked(true);
                        break;
                    case 2:
                        mCoolRb.setChecked(true);
                        break;
                    case 3:
                    case 4:
                        mAutoRb.setChecked(true);
                        break;
                    case 5:
                        mHeatRb.setChecked(true);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAdapter();
        // Order matters: resetFragments sets current_mode, which resetCurrrentFragments then reads
        // to pick the starting tab and code.
        resetFragments(program_mode);
        resetCurrrentFragments();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a USNewHeatFragmentActivity, or the cast throws. Its user, token,
        // device id and mapSb feed every request made here.
        heatFragmentActivity = (USNewHeatFragmentActivity) getActivity();
    }


    @OnCheckedChanged({R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4
            , R.id.tab_rb_5, R.id.tab_rb_6, R.id.tab_rb_7, R.id.heat_rb, R.id.cool_rb, R.id.auto_rb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkTabRb(buttonView, isChecked);
    }

    /**
     * Mode buttons resend the current code and arm the one-second check. Tab buttons uncheck the
     * other tabs and build the code the same way getDay does. Example: current_mode 0, third tab,
     * cool gives 3 + 10 = 13, sent as "0d".
     */
    public void checkTabRb(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.heat_rb:
            case R.id.cool_rb:
            case R.id.auto_rb:
                if (isChecked) {
                    sendSchedule(getDay());
                    mSwipeRefreshLayout.setRefreshing(true);
                    handler.removeMessages(what_pull_to_refresh);
                    handler.sendEmptyMessageDelayed(what_pull_to_refresh, 1000);
                }
                break;
            default:
                // Unchecking the other tabs below re-enters this method with isChecked false and
                // returns here, so only the newly checked tab sends a request.
                if (!isChecked) return;
                for (int i = 0; i < rbs.length; i++) {
                    if (rbs[i].getId() != (buttonView.getId())) {
                        rbs[i].setChecked(false);
                    } else {
                        // Example: current_mode 1, second tab, auto gives 2 + 7 + 20 = 29, sent as
                        // "1d".
                        int schedule = i + 1;
                        if (current_mode == 1) {
                            schedule += 7;
                        } else if (current_mode == 2) {
                            schedule += 9;
                        }
                        if (!mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(true);
                        }
                        handler.removeMessages(what_pull_to_refresh);
                        handler.sendEmptyMessageDelayed(what_pull_to_refresh, 1000);
                        if (mCoolRb.isChecked()) {
                            schedule += 10;
                        } else if (mAutoRb.isChecked()) {
                            schedule += 20;
                        }

                        sendSchedule(schedule);
                    }
                }
                break;
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Picks the tab for the device's current weekday, or the phone's date when the activity has no
     * bean, and requests its code; it does nothing before the views are bound.
     */
    public synchronized void resetCurrrentFragments() {
        if (tabRb1 == null) {
            return;
        }
        int current_day = 0;
        if (heatFragmentActivity != null && heatFragmentActivity.thermostatBean != null) {
            current_day = DateUtil.getWeek(DateUtil.getDeviceTime(heatFragmentActivity.thermostatBean.getDevice_Time()));
        } else {
            current_day = DateUtil.getWeek(new Date());
        }
        // Maps the weekday number to a tab index: 2 becomes index 0, 7 becomes 5, and 1 wraps to
        // index 6, the last tab. In mode 0 the first tab is labelled Mon.
        current_day -= 1;
        if (current_day == 0) {
            current_day = 6;
        } else {
            current_day -= 1;
        }
        // In mode 0, checking a tab that changes state also fires checkTabRb, which sends the code
        // with the heat/cool/auto offset; the request here carries only the tab number. Mode 1
        // picks the first tab (code 8) for indices 0 to 4 and the second tab (code 9) for 5 and 6.
        // Any other mode picks the first tab with code 10.
        if (current_mode == 0) {
            rbs[current_day].setChecked(true);
            sendSchedule(current_day + 1);
        } else if (current_mode == 1) {
            if (current_day < 5) {
                current_day = 0;
                rbs[current_day].setChecked(true);
                sendSchedule(8);
            } else {
                rbs[1].setChecked(true);
                sendSchedule(9);
            }
        } else {
            current_day = 0;
            sendSchedule(10);
            rbs[current_day].setChecked(true);
        }
    }


    /**
     * Records the program layout and shows the day-tab page only for mode 0. For every other mode
     * it hides the page and shows a text view instead, leaving the tab visibilities and labels as
     * they were.
     */
    public synchronized void resetFragments(int mode) {
        if (tabRl2 == null) return;
        current_mode = mode;
        if (mode == 0) {
            tabRl2.setVisibility(View.VISIBLE);
            tabRl3.setVisibility(View.VISIBLE);
            tabRl4.setVisibility(View.VISIBLE);
            tabRl5.setVisibility(View.VISIBLE);
            tabRl6.setVisibility(View.VISIBLE);
            tabRl7.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.GONE);
            tabRb1.setText(R.string.Mon);
            tabRb2.setText(R.string.Tue);

            tabRb1.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb2.setTextColor(getResources().getColorStateList(R.color.black_white_selector));
            tabRb1.setBackgroundResource(R.drawable.temp_pressets_20_rl_select);
            tabRb2.setBackgroundResource(R.drawable.temp_pressets_20_rl_select);
            schedule_rl_page.setVisibility(View.VISIBLE);
            shedule_0_day_txt.setVisibility(View.GONE);
        } else {
            schedule_rl_page.setVisibility(View.GONE);
            shedule_0_day_txt.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * Sets the heading from the activity's isSchedule flag; it does nothing until both the
     * activity and the bound view exist.
     */
    public void freshenscheduleTitle() {
        if (heatFragmentActivity != null) {
            if (scheduleNameTv != null) {
                if (heatFragmentActivity.isSchedule) {
                    scheduleNameTv.setText(R.string.heanting_schedule_active);
                } else {
                    scheduleNameTv.setText(R.string.heanting_schedule_inactive);
                }
            }
            return;
        }
    }

    public void freshenWork(int mode) {
        system_mode_rl.getCheckedRadioButtonId();
    }

    /**
     * Called with the activity's mapSb once an entry exists. It redraws the list for the code of
     * the checked tab and mode, and re-requests when the entry is missing or its units differ from
     * the thermostat's.
     */
    public synchronized void freshenScheduleCurrentPage(Map<String, List<ScheduleUSABean>> scheduleMap, ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;
        freshenscheduleTitle();
        int mode = thermostatBean.getUsSystemMode();
        if (thermostatBean.usIsHasAuto()) {
            mAutoRb.setVisibility(View.VISIBLE);
        } else {
            mAutoRb.setVisibility(View.GONE);
            // When the thermostat loses auto while auto is selected, the selection falls back to
            // cool for system mode 2 and to heat otherwise; the new check fires checkTabRb and a
            // fresh request.
            if (mAutoRb.isChecked()) {
                if (mode == 2) {
                    mCoolRb.setChecked(true);
                } else {
                    mHeatRb.setChecked(true);
                }
            }
        }
        // With no tab checked there is no code to show, so the list is left unchanged.
        int day = getCurrentIndex();
        if (day == -1) {
            return;
        }
        day = getDay();
        // Uses the same key format as sendSchedule, e.g. code 13 looks up "0d".
        String key = String.format("%02x", day).toLowerCase();
        final List<ScheduleUSABean> scheduleBeen = scheduleMap.get(key);
        if (scheduleBeen == null) {
            sendSchedule(day);
        }
        if (scheduleBeen != null && scheduleBeen.size() > 0) {
            // A cached list in the other unit is still shown below while the request for converted
            // values is in flight; only the first entry's unit is compared.
            boolean islCentigrado = thermostatBean.isUSCelsius();
            boolean shceduleIsCentigrado = scheduleBeen.get(0).isCentigrado();
            if (islCentigrado != shceduleIsCentigrado) {
                sendSchedule(day);
            }
        }
        // A null list is passed through when the key is absent.
        adapter.setData(scheduleBeen, thermostatBean);
        // Column headers follow the mode: auto shows both temperature headers, cool only the auto
        // header, and heat only the plain one.
        if (mAutoRb.isChecked()) {
            schedule_icon_tv_title.setVisibility(View.VISIBLE);
            schedule_icon_tv_auto_title.setVisibility(View.VISIBLE);
        } else if (mCoolRb.isChecked()) {
            schedule_icon_tv_title.setVisibility(View.GONE);
            schedule_icon_tv_auto_title.setVisibility(View.VISIBLE);
        } else {
            schedule_icon_tv_title.setVisibility(View.VISIBLE);
            schedule_icon_tv_auto_title.setVisibility(View.GONE);
        }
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
     * Returns false without requesting while not attached to the activity; -1 means the current
     * selection. The code is sent as two lowercase hex digits, e.g. 29 becomes "1d".
     */
    public boolean sendSchedule(int day) {
        if (heatFragmentActivity == null) return false;
        if (day == -1) {
            day = getDay();
        }
        refreshSchedule(null, String.format("%02x", day).toLowerCase());
        return true;
    }


    /**
     * Maps a temperature to half-degree steps above 5: 21.5 gives (21.5 - 5) * 2 = 33. The cast
     * truncates toward zero, so 5.2 gives 0 and values of 4.5 or less give negatives.
     */
    public int parsValue(double value) {
        return (int) ((value - 5) * 2);
    }

    /**
     * Periodic schedule refresh and pull-to-refresh polling while the fragment is resumed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This guard stops both the resume-time request and the one-second loop once the
            // fragment is paused.
            if (!isResume) return;
            // Message 0 is posted 3 s after onResume and sends one request for the current code.
            if (msg.what == 0) {
                int day = getDay();
                sendSchedule(day);
            } else {

                if (msg.what == what_pull_to_refresh) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (heatFragmentActivity != null) {
                        int day = getDay();
                        String key = String.format("%02x", day).toLowerCase();
                        // This local list shadows the field of the same name. While the activity
                        // has no entry for this key, the check re-requests and re-arms itself
                        // every second until an entry arrives or the fragment pauses.
                        List<ScheduleUSABean> scheduleBeens = heatFragmentActivity.mapSb.get(key);
                        if (scheduleBeens == null) {
                            sendSchedule(day);
                            handler.removeMessages(what_pull_to_refresh);
                            handler.sendEmptyMessageDelayed(what_pull_to_refresh, 1000);
                        } else {
                            freshenScheduleCurrentPage(heatFragmentActivity.mapSb, thermostatBean);
                        }
                    }
                }
            }
        }
    };

    /**
     * Re-requests the checked tab's code without heat/cool/auto offsets. Codes run 1 to 7 in mode
     * 0, 8 to 10 for the first three tabs in mode 1, and 10 for the first tab in mode 2. Larger
     * results and the no-tab case (0) send nothing. rbs[6] is null before onViewCreated.
     */
    public void refurbishCurPageDate() {
        if (rbs[6] == null) {
            return;
        }
        int position = 0;
        for (int i = 0; i < 7; i++) {
            if (!rbs[i].isChecked()) {
                continue;
            }
            position = i + 1;
            if (current_mode == 1) {
                position += 7;
            } else if (current_mode == 2) {
                position += 9;
            }
            break;
        }
        if (position > 0 && position < 11) {
            sendSchedule(position);
        }
    }

    /**
     * Builds the schedule code from three parts: the tab number 1 to 7 (0 if no tab is checked), a
     * layout shift of 7 for program mode 1 or 9 for mode 2, and a system shift of 10 for cool or
     * 20 for auto. Example: mode 2, first tab, heat gives 1 + 9 = 10.
     */
    public int getDay() {
        int schedule = 0;
        for (int i = 0; i < rbs.length; i++) {
            if (rbs[i].isChecked()) {
                schedule = i + 1;
                break;
            }
        }
        if (current_mode == 1) {
            schedule += 7;
        } else if (current_mode == 2) {
            schedule += 9;
        }
        if (mCoolRb.isChecked()) {
            schedule += 10;
        } else if (mAutoRb.isChecked()) {
            schedule += 20;
        }
        return schedule;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Sends one request now and a second one 3 s later through message 0. The spinner may
        // still be on if its one-second check arrived while paused and was dropped, so it is
        // cleared here.
        handler.sendEmptyMessageDelayed(0, 3000);
        if (mSwipeRefreshLayout != null) {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        sendSchedule(getDay());

    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }


    /**
     * Returns the index 0 to 6 of the checked tab, or -1 when none is checked; the editor receives
     * it as DAY_INDEX.
     */
    public int getCurrentIndex() {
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
     * Set once initAdapter has attached the add footer to the list.
     */
    public boolean footerViewEd = false;

    /**
     * Wires the list: an add footer, row rendering, a row tap that opens the edit sheet, and swipe
     * refresh.
     */
    private void initAdapter() {
        RelativeLayout footerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.list_foot, null);
        Button fab = footerView.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs loaded data and fewer than 9 entries. The entries are cloned so the
                // sheet edits copies, then sorted by start time.
                if (adapter == null || adapter.getAllData() == null) {
                    Toast.makeText(getContext(), "Failed to get data, please first pull down to refresh data", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<ScheduleUSABean> allDatas = adapter.getAllData();
                if (adapter.getCount() >= 9) return;
                ArrayList<ScheduleUSABean> allDatas1 = new ArrayList<>();
                for (ScheduleUSABean tempBean : allDatas) {
                    allDatas1.add((ScheduleUSABean) tempBean.clone());
                }
                Collections.sort(allDatas1, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
                String schedule = String.format("%02x", getDay()).toLowerCase();
                int item = 8;
                // An open sheet is closed first so only one shows; an empty list opens nothing.
                if (alertView != null && alertView.isShowing()) {
                    alertView.dismissImmediately();
                }
                if (allDatas1.size() == 0) return;
                alertView = new ScheduleAlertView(allDatas1, item, schedule, !thermostatBean.is24Hour(), getIntMode(), thermostatBean, heatFragmentActivity, ScheduleAlertView.Style.ActionSheet, USNewScheduleFragment.this, true);
                alertView.setCancelable(true);
                alertView.setBtn_yes(getString(R.string.add_schedule));
                alertView.show();
            }
        });
        mRulesListView.addFooterView(footerView);
        footerViewEd = true;
        // Rows are built in getView rather than convert; the footer is also handed to the adapter.
        adapter = new USACommonAdapter<ScheduleUSABean>(getActivity(), scheduleBeens, R.layout.item_schedule_middle_us_41, footerView) {

            @Override
            public int getCount() {
                return super.getCount();
            }

            @Override
            public void convert(ViewHolder holder, ScheduleUSABean scheduleBean) {

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = ViewHolder.get(mContext
                        , convertView, parent, layoutId, position);
                ScheduleUSABean scheduleBean = getItem(position);
                getIntMode();
                int currentTemp = scheduleBean.getCurrentTemp() / 10;
                int currentTempAuto = scheduleBean.getCurrentAutoTemp() / 10;
                String temperatureUnit = !thermostatBean.isUSCelsius() ? "\u2109" : "\u2103";
                viewHolder
                        .setText(R.id.schedule_time_tv, DateUtil.intToTime(scheduleBean.getStartTime(), !thermostatBean.is24Hour()))
                        .setText(R.id.schedule_icon_tv, currentTemp + temperatureUnit);
                // The second temperature appears only in auto mode.
                if (mAutoRb.isChecked()) {
                    viewHolder.setViewVisiblility(R.id.schedule_icon_tv_auto, View.VISIBLE);
                    viewHolder.setText(R.id.schedule_icon_tv_auto, currentTempAuto + temperatureUnit);
                } else {
                    viewHolder.setViewVisiblility(R.id.schedule_icon_tv_auto, View.GONE);
                }
                String showFan = "";
                // Fan setting "00" shows AUTO, "01" shows ON, and any other value shows IAQ.
                if (scheduleBean.getSetting().equals("00")) {
                    showFan = "AUTO";
                } else if (scheduleBean.getSetting().equals("01")) {
                    showFan = "ON";
                } else {
                    showFan = "IAQ";
                }
                viewHolder.setText(R.id.schedule_icon_tv_fan, showFan);
                // With one entry left, the delete icon is hidden but keeps its space, and the
                // click handler also refuses to delete the last entry, so this screen always
                // leaves at least one entry.
                if (getCount() != 1) {
                    viewHolder
                            .setViewVisiblility(R.id.schedule_delete_iv, View.VISIBLE);
                } else {
                    viewHolder
                            .setViewVisiblility(R.id.schedule_delete_iv, View.INVISIBLE);
                }
                viewHolder.setOnClickListener(R.id.schedule_delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCount() == 1) {
                            Toast.makeText(getContext(), "The last item cannot be deleted!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The row position is stored by showDeleteDeviceAlert and used by
                        // deleteItem after confirmation.
                        showDeleteDeviceAlert(position);
                    }
                });
                return viewHolder.getConvertView();
            }
        };
        mRulesListView.setEmptyView(tvEmpty);
        mRulesListView.setAdapter(adapter);
        mRulesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet gets the entry's own item index, not the row position, together with
                // clones of all entries; any open sheet is dismissed and cleared first.
                int item = adapter.getItem(position).getItemIndex();
                List<ScheduleUSABean> oldList = adapter.getAllData();
                ArrayList<ScheduleUSABean> allDatas = new ArrayList<>();
                for (ScheduleUSABean tempBean : oldList) {
                    allDatas.add((ScheduleUSABean) tempBean.clone());
                }
                String schedule = String.format("%02x", getDay()).toLowerCase();
                if (alertView != null && alertView.isShowing()) {
                    alertView.dismissImmediately();
                    alertView = null;
                }
                if (allDatas.size() == 0) return;
                alertView = new ScheduleAlertView(allDatas, item, schedule, !thermostatBean.is24Hour(), getIntMode(), thermostatBean, heatFragmentActivity, ScheduleAlertView.Style.ActionSheet, USNewScheduleFragment.this, true);
                alertView.setCancelable(true);
                alertView.setBtn_yes(getString(R.string.boost_comfirm));
                alertView.show();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull arms the one-second check and asks the activity to refresh; the check then
        // redraws from mapSb or keeps polling.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 1000);

                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity != null) {
                    if (fragmentActivity instanceof USNewHeatFragmentActivity) {
                        USNewHeatFragmentActivity activity = (USNewHeatFragmentActivity) fragmentActivity;
                        activity.onRefreshScheduleMiddleFragment();
                    }
                }
            }
        });
    }

    /**
     * Returns {upper bound for heat, lower bound for cool} in whole degrees. Stored values are in
     * tenths, so a stored 900 becomes 90.
     */
    public int[] getLimitHeatCoolTemp(boolean isFahrenheit, int currentMode) {
        int minTemp = 0;
        int maxTemp = 0;
        minTemp = DeviceType.USDevice.MIN_SET_TEMP_C / 10;
        maxTemp = DeviceType.USDevice.MAX_SET_TEMP_C / 10;
        if (isFahrenheit) {
            minTemp = DeviceType.USDevice.MIN_SET_TEMP_F / 10;
            maxTemp = DeviceType.USDevice.MAX_SET_TEMP_F / 10;
        }
        // Heat mode (1) lowers the upper bound to the thermostat's max heat, cool mode (2) raises
        // the lower bound to its min cool, and any other mode applies both. Example in Fahrenheit
        // heat mode with a max heat of 850 and a higher device maximum: the upper bound becomes
        // 85. thermostatBean must be set.
        if (currentMode == 1) {
            if (isFahrenheit) {
                if (maxTemp > thermostatBean.getUsMaxHeatF() / 10) {
                    maxTemp = thermostatBean.getUsMaxHeatF() / 10;
                }
            } else {
                if (maxTemp > thermostatBean.getUsMaxHeatC() / 10) {
                    maxTemp = thermostatBean.getUsMaxHeatC() / 10;
                }
            }

        } else if (currentMode == 2) {
            if (isFahrenheit) {
                if (minTemp < thermostatBean.getUsMinCoolF() / 10) {
                    minTemp = thermostatBean.getUsMinCoolF() / 10;
                }
            } else {
                if (minTemp < thermostatBean.getUsMinCoolC() / 10) {
                    minTemp = thermostatBean.getUsMinCoolC() / 10;
                }
            }
        } else {
            if (isFahrenheit) {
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
        return new int[]{maxTemp, minTemp};
    }

    /**
     * Builds the template for a new entry from the first entry whose start time is 2880 or more,
     * the mark deleteItem adds to a removed entry, falling back to the first entry. Its start time
     * is folded into one day by getLegalTime, and its four temperatures are copied. It works on
     * clones and needs a non-empty list.
     */
    public ScheduleUSABean getScheduleBean(ArrayList<ScheduleUSABean> list) {
        ArrayList<ScheduleUSABean> allDatas = new ArrayList<>();
        for (ScheduleUSABean tempBean : list) {
            allDatas.add((ScheduleUSABean) tempBean.clone());
        }
        int maxItem24Index = 0;
        for (int i = 0; i < allDatas.size(); i++) {
            ScheduleUSABean scheduleBean = allDatas.get(i);
            if (scheduleBean.getStartTime() >= 2880) {
                maxItem24Index = i;
                int startTime = scheduleBean.getStartTime();
                startTime = getLegalTime(startTime);
                allDatas.get(i).setStartTime(startTime);
                break;
            }
        }
        ScheduleUSABean scheduleBean = new ScheduleUSABean();
        scheduleBean.setStartTime(getLegalTime(allDatas.get(maxItem24Index).getStartTime()));
        scheduleBean.setTemparatureCAuto(allDatas.get(maxItem24Index).getTemparatureCAuto());
        scheduleBean.setTemparatureC(allDatas.get(maxItem24Index).getTemparatureC());
        scheduleBean.setTemparatureF(allDatas.get(maxItem24Index).getTemparatureF());
        scheduleBean.setTemparatureFAuto(allDatas.get(maxItem24Index).getTemparatureFAuto());
        return scheduleBean;
    }

    public void modifyTimePeriod(ArrayList<ScheduleUSABean> list, int item, boolean isAdd, boolean isLastItem) {
        // An item index beyond the list size, or at it when editing, re-requests the current code
        // instead of opening the editor.
        if (isAdd ? list.size() < item : list.size() <= item) {
            sendSchedule(getDay());
            return;
        }
        // modeday carries the same hex code as the requests, e.g. "0d" for cool on the third day
        // in mode 0. IS_AUTO carries getIntMode's 1, 2 or 3, and is12 is the inverse of the
        // 24-hour flag.
        int schedule = getDay();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ADD, isAdd);
        bundle.putInt("IS_AUTO", getIntMode());
        bundle.putBoolean("is12", thermostatBean.is24Hour() ? false : true);
        bundle.putBoolean("IS_LAST", isLastItem);
        bundle.putInt(POSITION, item);
        if (isAdd) {
            // An add sends a template built from the list; an edit sends the entry at the given
            // position.
            ScheduleUSABean lastScheduleBean = getScheduleBean(list);
            bundle.putSerializable(SCHEDULE, lastScheduleBean);
        } else {
            bundle.putSerializable(SCHEDULE, list.get(item));
        }
        String modeday = String.format("%02x", schedule).toLowerCase();
        bundle.putString("modeday", modeday);
        ThermostatBean thermostatBeanClone = (ThermostatBean) thermostatBean.clone();
        bundle.putParcelable(ARG_PARAM1, thermostatBeanClone);
        int currentIndex = getCurrentIndex();
        bundle.putInt(DAY_INDEX, currentIndex);
        bundle.putInt(PROGRAMME_MODE, current_mode);
        if (thermostatBean != null) {
            bundle.putString(DEVICE_ID, thermostatBean.getDevice_id());
        }
        bundle.putSerializable("ScheduleBean", list);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), USEditAddScheduleActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Folds a minute count into one day: the sign is dropped, anything above 2880 loses 2880, and
     * then 1440 is subtracted until the value is below 1440. Examples: 3000 gives 120, 2880 gives
     * 0 after two subtractions of 1440, -100 gives 100, and 1500 gives 60.
     */
    public int getLegalTime(int startTime) {
        startTime = Math.abs(startTime);
        if (startTime > 2880) {
            startTime -= 2880;
            startTime = Math.abs(startTime);
        }
        while (startTime >= 1440) {
            startTime -= 1440;
            startTime = Math.abs(startTime);
        }
        return startTime;
    }

    private AlertView deleteAlert;

    /**
     * Remembers the row in deleteIndex and shows a confirmation alert whose single option,
     * position 0 in onItemClick, deletes it.
     */
    public void showDeleteDeviceAlert(int index) {
        thermostatBean.getDevice_name();

        deleteAlert = new AlertView(null, getString(R.string.schedule_are_you_sure), getString(R.string.zj_cancel), null, new String[]{getString(R.string.schedule_delete_item)}, getContext(), AlertView.Style.Alert, this, 20);
        deleteIndex = index;
        deleteAlert.show();
    }

    int deleteIndex;

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 0, the delete option of the confirmation alert, acts; any other position
        // does nothing.
        if (position == 0) {
            deleteItem(deleteIndex);
        }
    }

    /**
     * Any exception in here abandons the delete; it is logged and shown as a failed change.
     */
    public void deleteItem(int item) {
        try {
            Gson gson = new Gson();

            Map<String, String> customParams = new HashMap<>();
            String user_id = heatFragmentActivity.user_id;
            String device_id = heatFragmentActivity.device_id;
            customParams.put("token", heatFragmentActivity.token);
            customParams.put("user_id", user_id);
            getCurrentIndex();
            customParams.put("device_id", device_id);
            // The row's item index is used as a position in the cloned list, so it must match the
            // entry's place in getAllData.
            int scheduItem = adapter.getItem(item).getItemIndex();
            List<ScheduleUSABean> oldSchedules = adapter.getAllData();
            ArrayList<ScheduleUSABean> newSchedules = new ArrayList<>();
            for (ScheduleUSABean usaScheduleUSABean : oldSchedules) {
                newSchedules.add((ScheduleUSABean) usaScheduleUSABean.clone());
            }
            ScheduleUSABean scheduleUSABean = newSchedules.get(scheduItem);
            // Deleting marks the entry instead of removing it, by moving its start 2880 minutes
            // (48 h) later, past any time of day; e.g. 420 becomes 3300. valid_data is built from
            // the list that holds this mark.
            scheduleUSABean.setStartTime(scheduleUSABean.getStartTime() + 60 * 48);
            String schedule = String.format("%02x", getDay()).toLowerCase();
            String command = "53";
            customParams.put("device_command_id", command);
            customParams.put("device_messageId", schedule);
            String vaildData = ScheduleUSABean.getValidData(newSchedules);
            customParams.put("valid_data", vaildData);
            customParams.put("celsius", thermostatBean.isUSCelsius() ? "1" : "0");
            // The programme JSON and the intent list come from the unmarked list, sorted in place
            // by start time. The cast below needs getAllData to return an ArrayList, and any
            // failure lands in the catch.
            Collections.sort(oldSchedules, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
            String programme = gson.toJson(ProgrammeBean.toProgrammeUS(oldSchedules, mAutoRb.isChecked()));
            customParams.put("programme", programme);
            Intent intent = new Intent();
            ArrayList<ScheduleUSABean> newArrayList = (ArrayList<ScheduleUSABean>) oldSchedules;
            intent.putExtra("ScheduleBean", newArrayList);
            customParams.put("day", schedule);
            ((USNewHeatFragmentActivity) getActivity()).setProgrammeByMode(customParams, intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.modify_schedule_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the selection to 1 for heat, 2 for cool and 3 for auto, and to 1 when none is checked;
     * the sheet and the editor receive this value.
     */
    public int getIntMode() {
        int mode = 1;
        if (mHeatRb.isChecked()) {
            mode = 1;
        } else if (mCoolRb.isChecked()) {
            mode = 2;
        } else if (mAutoRb.isChecked()) {
            mode = 3;
        }
        return mode;
    }


    /**
     * Asks the server for one schedule, and the reply arrives in the callbacks below under code
     * 666. Without a deviceMessageId, the current code is sent in decimal, not hex.
     */
    public void refreshSchedule(String messageId, String deviceMessageId) {

        String url = "https://api.thermostat.example/app/getCommonMessage";
        String commandMode = "53";//与command_id相同
        Map<String, String> requestParams = new HashMap<>();
        String user_id = heatFragmentActivity.user_id;
        requestParams.put("token", heatFragmentActivity.token);
        requestParams.put("user_id", user_id);
        requestParams.put("device_command_id", commandMode);
        if (deviceMessageId == null) {
            requestParams.put("device_message_id", getDay() + "");
        } else {
            requestParams.put("device_message_id", deviceMessageId);
        }
        if (messageId != null) {
            requestParams.put("messageId", messageId);
        }
        requestParams.put("device_id", heatFragmentActivity.device_id);
        int messageWhat = 666;
        networkHelp.requestNet(url, requestParams, this, null, messageWhat, false, messageId);
    }

    @Override
    public void onSuccessful(Object result, int messageWhat, boolean showDialog, String messageId) {
        switch (messageWhat) {
            case 666:
                // Replies of 18 characters or fewer are ignored, and longer ones go to
                // DispatchPushMessage; the fragment itself reads schedules only from the
                // activity's mapSb.
                if (result != null && result.toString().length() > 18) {
                    DispatchPushMessage.dispatchMessage(getContext(), result.toString());
                }
                break;
        }
    }

    @Override
    public void onNotData(int messageWhat, boolean showDialog, String messageId) {
        switch (messageWhat) {
            case 666:
                // Both no-data and error replies leave it to the pull-to-refresh check 1 s later,
                // which asks again only while the current code has no entry and the page is
                // resumed.
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 1000);
                break;
        }
    }

    @Override
    public void onError(int statusCode, String errorInfo, int messageWhat, boolean showDialog, String messageId) {
        switch (messageWhat) {
            case 666:
                handler.removeMessages(what_pull_to_refresh);
                handler.sendEmptyMessageDelayed(what_pull_to_refresh, 1000);
                break;
        }
    }


    @Override
    public void operate(Object scheduleFrame, Object obj2, String deviceMessageId, String command, String deviceId) {
        String valid_data = scheduleFrame.toString();
        Map<String, String> customParams = new HashMap<>();
        String user_id = heatFragmentActivity.user_id;
        String device_id = heatFragmentActivity.device_id;
        customParams.put("token", heatFragmentActivity.token);
        customParams.put("user_id", user_id);
        customParams.put("device_id", device_id);
        customParams.put("device_command_id", "53");
        customParams.put("device_messageId", deviceMessageId);
        customParams.put("valid_data", valid_data);
        ((USNewHeatFragmentActivity) getActivity()).setProgrammeByMode(customParams, null);

    }



    /**
     * Returns true after closing an open sheet, and false when none is showing.
     */
    public boolean getIsShowPop() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return true;
        }
        return false;
    }

    public void onResult(Intent data) {
    }
}
