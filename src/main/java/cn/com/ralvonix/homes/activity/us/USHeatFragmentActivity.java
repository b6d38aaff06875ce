package cn.com.ralvonix.homes.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.heat.CopyUSScheduleActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ProgrammeBean;
import cn.com.ralvonix.homes.bean.ScheduleUSA;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.us.USControlFragment;
import cn.com.ralvonix.homes.fragment.us.USScheduleFragment;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.view.CustomScrollViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host of a US thermostat (types 39/50/60): a Control and a Schedule tab over a pager. It keeps the
 * device bean merged from status pushes and the schedule of each day key, routes the pushes to its
 * pages, and sends the schedule changes the Schedule page makes. Leaving returns result 33 with the
 * bean. USNewHeatFragmentActivity overrides the family hooks for the type-41 family.
 */
public class USHeatFragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    public static final int RESULT_CODE = 33;
    private static final String ARG_BEAN = "ThermostatBean";
    private static final int what_requestCode = 8888;

    TabLayout mTabLayout;

    public ThermostatBean thermostatBean;
    public String device_id;
    /**
     * Schedule of each day key ("%02x" of the schedule page's day code), slots sorted by start.
     */
    public Map<String, List<ScheduleUSABean>> mapSb = new HashMap<>();
    /**
     * True while the device follows its schedule (work mode "0").
     */
    public boolean isSchedule;

    CustomScrollViewPager mViewPager;
    Fragment[] fragments;
    NetworkHelp networkHelp;
    /**
     * Pending schedule changes: message id to request code, settled by the device reply, an error
     * or the timeout, whichever comes first.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what_requestCode) {
                String mid = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(mid)) {
                    modifyDeviceMsgIdMap.remove(mid);
                    hanldRequestResult(false);
                }
            }
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_us_heat_fragment;
    }

    @Override
    protected void setTitleText() {
        ThermostatBean bean = getIntent().getParcelableExtra(ARG_BEAN);
        if (bean != null) {
            zjTitle.setText(bean.getDevice_name());
        }
    }

    @Override
    protected void initData() {
        thermostatBean = getIntent().getExtras().getParcelable(ARG_BEAN);
        device_id = thermostatBean.getDevice_id();
        isSchedule = ConstantsAPI.Thermostat.SCHEDUL.equals(thermostatBean.getWork_mode());
        networkHelp = new NetworkHelp();
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();

        fragments = createFragments();
        final String[] titles = {getString(R.string.us_tab_control), getString(R.string.us_tab_schedule)};
        mViewPager = findViewById(R.id.us_view_pager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);

        Button menuButton = findViewById(R.id.zj_title_right);
        menuButton.setText(R.string.us_menu);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    /**
     * Back first closes an open popup of either page.
     */
    @Override
    public void onBackPressed() {
        if (closePop()) {
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(ARG_BEAN, thermostatBean);
        setResult(RESULT_CODE, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Settings, copy of the shown day (seven-day program only) and the rules list of the shown day.
     */
    void showMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.getMenu().add(0, 1, 0, R.string.us_menu_settings);
        if (ConstantsAPI.ProgramMode.DAY_7.equals(thermostatBean.getProgram_mode())) {
            popupMenu.getMenu().add(0, 2, 1, R.string.schedule_copy);
        }
        popupMenu.getMenu().add(0, 3, 2, R.string.edit_schedule);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(ARG_BEAN, thermostatBean);
                switch (item.getItemId()) {
                    case 1:
                        openActivity(DeviceUSSettingActivity.class, bundle);
                        break;
                    case 2:
                        bundle.putInt("day", scheduleDay());
                        bundle.putInt("copyus", copyUs());
                        bundle.putString("device_id", device_id);
                        openActivity(CopyUSScheduleActivity.class, bundle);
                        break;
                    case 3:
                        List<ScheduleUSABean> list = mapSb.get(dayKey(scheduleDay()));
                        if (list == null) {
                            showToast(R.string.us_schedule_not_loaded);
                            break;
                        }
                        bundle.putSerializable("ScheduleBean", new ArrayList<>(list));
                        bundle.putInt("day", scheduleDay());
                        openActivity(EditScheduleUSActivity.class, bundle);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    static String dayKey(int day) {
        return String.format("%02x", day);
    }

    // ---- family hooks (types 39/50/60 here, USNewHeatFragmentActivity for the type-41 family) ----

    protected Fragment[] createFragments() {
        return new Fragment[]{USControlFragment.newInstance(thermostatBean), USScheduleFragment.newInstance(thermostatBean)};
    }

    USControlFragment control() {
        return (USControlFragment) fragments[0];
    }

    USScheduleFragment schedule() {
        return (USScheduleFragment) fragments[1];
    }

    /**
     * "copyus" extra of the copy screen: 1 copies a programme, otherwise common messages.
     */
    protected int copyUs() {
        return 1;
    }

    protected boolean closePop() {
        return control().getIsShowPop() || schedule().getIsShowPop();
    }

    protected void refreshControlPage() {
        control().resetPageData(thermostatBean, mapSb);
    }

    protected void controlDeviceReply(String messageId) {
        control().hanldDeviceReply(messageId);
    }

    protected void clearModifyTemp() {
        control().isModifyTemp = false;
    }

    protected boolean schedulePageReady() {
        return schedule().getView() != null;
    }

    protected void refreshSchedulePage() {
        if (schedulePageReady()) {
            schedule().freshenScheduleCurrentPage(mapSb, thermostatBean);
        }
    }

    protected void resetSchedulePage(int programMode) {
        if (schedulePageReady()) {
            schedule().resetFragments(programMode);
            schedule().resetCurrrentFragments();
        }
    }

    protected int scheduleDay() {
        return schedulePageReady() ? schedule().getDay() : 1;
    }

    protected void requestSchedule(int day) {
        if (schedulePageReady()) {
            schedule().sendSchedule(day);
        }
    }

    /**
     * Schedule pushes of this family: c000 carries one day, c008 two days.
     */
    protected void onSchedulePush(String messageType, Bundle bundle) {
        if (!"c000".equals(messageType) && !"c008".equals(messageType)) {
            return;
        }
        ScheduleUSA usa = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean");
        if (usa == null || !device_id.equals(usa.getDevice_id())) {
            return;
        }
        putSchedule(usa.getThProgWeek(), usa.getScheduleUSABeans());
        ScheduleUSA next = (ScheduleUSA) bundle.getSerializable("ScheduleDayBean_next");
        if (next != null) {
            putSchedule(next.getThProgWeek(), next.getScheduleUSABeans());
        }
        refreshSchedulePage();
        deviceReply(bundle.getString("tcp_message_id"));
    }

    // ---- pages' calls ----

    /**
     * After a failed or timed out command: the page may show the device's values again, which are
     * reloaded here (the host's own request, so a failing reload does not call back into this).
     */
    public void getWorkMode() {
        clearModifyTemp();
        Map<String, String> post = new HashMap<>();
        post.put("token", token);
        post.put("user_id", user_id);
        post.put("device_id", device_id);
        networkHelp.requestNet(ConstantsAPI.getDeviceStatus, post, this, null, ConstantsAPI.getDeviceStatus_code, false, null);
    }

    /**
     * The Control page became visible: show the latest merged state at once.
     */
    public void framentOnResume() {
        refreshControlPage();
    }

    /**
     * Pull to refresh on the Schedule page: drop the shown day and ask the device again.
     */
    public void onRefreshScheduleMiddleFragment() {
        int day = scheduleDay();
        mapSb.remove(dayKey(day));
        requestSchedule(day);
    }

    /**
     * Sends a schedule change built by the Schedule page (a day programme, or valid_data for
     * command 53). data, if given, holds the edited list under "ScheduleBean".
     */
    public void setProgrammeByMode(Map<String, String> params, Intent data) {
        sendProgramme(ConstantsAPI.SETPROGRAMMEBYMODE, params, ConstantsAPI.RequestCode.SETPROGRAMMEBYMODE, true);
    }

    /**
     * Sends one day's programme edited in the schedule dialog. mode 3 (auto) carries the cool
     * temperatures too.
     */
    public void requestSetProgramme(ArrayList<ScheduleUSABean> list, int mode, Boolean isFahrenheit, String day,
                                    int requestCode, boolean showLoading) {
        Collections.sort(list, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_id", user_id);
        params.put("device_id", device_id);
        params.put("celsius", isFahrenheit != null && isFahrenheit ? "0" : "1");
        params.put("programme", new Gson().toJson(ProgrammeBean.toProgrammeUS(list, mode == 3)));
        params.put("day", day);
        sendProgramme(ConstantsAPI.SETPROGRAMMEBYDAYUS, params, requestCode, showLoading);
    }

    void sendProgramme(String url, Map<String, String> params, int requestCode, boolean showLoading) {
        String mid = ConstantsAPI.createMessageId();
        params.put("messageId", mid);
        modifyDeviceMsgIdMap.put(mid, requestCode);
        if (showLoading) {
            showAVLoading();
        }
        Message msg = Message.obtain();
        msg.what = what_requestCode;
        msg.obj = mid;
        handler.sendMessageDelayed(msg, ConstantsAPI.HTTP_TCP_TIMEOUT);
        networkHelp.requestNet(url, params, this, BaseMessage.class, requestCode, showLoading, mid);
    }

    /**
     * A push carrying the message id of a pending schedule change settles it as done.
     */
    public void hanldDeviceReply(String messageId) {
        if (messageId != null && modifyDeviceMsgIdMap.containsKey(messageId)) {
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(true);
        }
    }

    public void hanldRequestResult(boolean success) {
        dismissAVLoading();
        if (success) {
            showToast(R.string.modify_schedule_success);
        } else {
            showToast(R.string.modify_schedule_fail);
            // The page may show the unsent edit; the device's schedule replaces it.
            onRefreshScheduleMiddleFragment();
        }
    }

    void deviceReply(String messageId) {
        if (messageId == null) {
            return;
        }
        String mid = messageId.toLowerCase();
        hanldDeviceReply(mid);
        controlDeviceReply(mid);
        clearModifyTemp();
    }

    /**
     * Slots sorted by start time under the day key; each slot's item index is its position.
     */
    void putSchedule(String key, List<ScheduleUSABean> list) {
        Collections.sort(list, new ScheduleUSABean.ComparatorScheduleBeanStartTime());
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemIndex(i);
            list.get(i).setDevice_id(device_id);
        }
        mapSb.put(key.toLowerCase(), list);
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, final String messageId) {
        if (requestCode == ConstantsAPI.getDeviceStatus_code) {
            if (data != null && data.toString().length() > 18) {
                DispatchPushMessage.dispatchMessage(this, data.toString());
            }
            return;
        }
        if (data instanceof BaseMessage && ((BaseMessage) data).getTcpCode() == -75191) {
            MyApplication.getInstance().startTpcThread();
        }
        // Accepted by the server; if the device has not answered in 2.5 s, ask for the day again.
        if (messageId != null && modifyDeviceMsgIdMap.containsKey(messageId)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (modifyDeviceMsgIdMap.containsKey(messageId)) {
                        requestSchedule(-1);
                    }
                }
            }, 2500);
        }
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        if (messageId != null && modifyDeviceMsgIdMap.containsKey(messageId)) {
            modifyDeviceMsgIdMap.remove(messageId);
            hanldRequestResult(false);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        onNotData(requestCode, showDialog, messageId);
    }

    /**
     * Status of this device (c001) is merged into the bean and shown; schedule and sensor replies go
     * to the family hook.
     */
    void onStatusPush(Bundle bundle) {
        ThermostatBean device = bundle.getParcelable("device");
        if (device == null || !device_id.equals(device.getDevice_id())) {
            return;
        }
        // The frame has no type; the getters clamp by type, so it must read as this device.
        device.setDevice_type(thermostatBean.getDevice_type());
        device.setSuperDeviceType(thermostatBean.getSuperDeviceType());
        String oldProgramMode = thermostatBean.getProgram_mode();
        thermostatBean.setDisOnOff(device.getDisOnOff());
        thermostatBean.setCommand_type1(device.getCommand_type1());
        thermostatBean.setCommand_type2(device.getCommand_type2());
        thermostatBean.setReservedText(device.getReservedText());
        thermostatBean.setWork_mode(device.getWork_mode());
        thermostatBean.setTh_work(device.getTh_work());
        thermostatBean.setBoost_start(device.getBoost_start());
        thermostatBean.setBoost_duration(device.getBoost_duration());
        thermostatBean.setProgram_mode(device.getProgram_mode());
        thermostatBean.setEvent_count(device.getEvent_count());
        thermostatBean.setCurrent_temprature(device.getCurrent_temprature());
        thermostatBean.setAutoTemp(device.getAutoTemp());
        thermostatBean.setLockScreen(device.isLockScreen());
        thermostatBean.setInside_temparature(device.getInside_temparature());
        isSchedule = ConstantsAPI.Thermostat.SCHEDUL.equals(thermostatBean.getWork_mode());
        deviceReply(bundle.getString("tcp_message_id"));
        refreshControlPage();
        if (device.getProgram_mode() != null && !device.getProgram_mode().equals(oldProgramMode)) {
            try {
                resetSchedulePage(Integer.parseInt(device.getProgram_mode()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        refreshSchedulePage();
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("pushKey");
            String messageType = bundle != null ? bundle.getString("message_type") : null;
            if (messageType == null) {
                return;
            }
            if ("c001".equals(messageType)) {
                onStatusPush(bundle);
            } else {
                onSchedulePush(messageType, bundle);
            }
        }
    }
}
