/*
 * Hosts a two-page pager for one thermostat whose bean arrives as a parcelable extra. The control
 * and schedule pages are built once through overridable factory methods, so subclasses can swap
 * the page types. The activity owns the bean. Pushes reaching its local receiver are filtered by
 * device id and merged field by field through mergeDevice, and the control page is then refreshed
 * from it. Schedule-day frames go straight to the pages. getWorkMode asks the server for the
 * device status and passes a long enough reply to the push dispatcher. On back, the merged bean
 * goes back to the caller.
 */
package cn.com.ralvonix.homes.activity.heat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.heat.ControlFragment;
import cn.com.ralvonix.homes.fragment.heat.ScheduleFragment;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.push.DispatchPushMessage;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.view.CustomScrollViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen of one EU thermostat: a "control" and a "schedule" tab over a pager. It keeps the
 * device's bean up to date from the pushes of this device, hands them to its two pages and
 * returns the bean to the device list (result 33) when it closes.
 */
public class HeatFragmentActivity extends BaseToolBarActivity implements NetworkReturnDataListener {

    /**
     * Set on every back press, whether it comes from the system back key or from toolbar
     * navigation.
     */
    public static final int DEVICE_SETTING_RESULTCODE = 33;

    @BindView(R.id.tabs)
    public TabLayout mTabLayout;

    public String device_id;
    /**
     * Both pages are created from this bean, and mergeDevice updates it in place, so the bean
     * returned on back holds every change seen while the screen was open.
     */
    public ThermostatBean thermostatBean;
    /** The device follows its schedule (work mode 0 or schedule boost). */
    public boolean isSchedule;

    protected ControlFragment controlFragment;
    protected ScheduleFragment scheduleFragment;
    NetworkHelp networkHelp;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_heat_fragment;
    }

    @Override
    protected void setTitleText() {
        // Reads the extra on its own; without a bean the title is left alone, and initData then
        // closes the screen.
        ThermostatBean bean = getIntent().getParcelableExtra("ThermostatBean");
        if (bean != null)
            zjTitle.setText(bean.getDevice_name());
    }

    @Override
    protected void initData() {
        networkHelp = new NetworkHelp();
        thermostatBean = getIntent().getParcelableExtra("ThermostatBean");
        // Returns before the pager and receiver are created, so none of the code below runs
        // without a device.
        if (thermostatBean == null) {
            finish();
            return;
        }
        device_id = thermostatBean.getDevice_id();
        isSchedule = isScheduleMode(thermostatBean.getWork_mode());
        // Each page is created once; getItem always returns these two instances instead of
        // building new ones.
        controlFragment = createControlFragment();
        scheduleFragment = createScheduleFragment();
        CustomScrollViewPager pager = findViewById(R.id.heat_viewpager);
        // With this behaviour only the visible page is resumed; the other stays started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? controlFragment : scheduleFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.heat_tab_control : R.string.heat_tab_schedule);
            }
        });
        mTabLayout.setupWithViewPager(pager);
        // The receiver reads device_id and thermostatBean, so it is created only after both are
        // set.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
    }

    /**
     * Called from initData after thermostatBean is set, so an override can read the bean.
     */
    protected ControlFragment createControlFragment() {
        return ControlFragment.newInstance(thermostatBean);
    }

    protected ScheduleFragment createScheduleFragment() {
        return ScheduleFragment.newInstance(thermostatBean);
    }

    public static boolean isScheduleMode(String workMode) {
        // Putting the constant first makes a null work mode count as not scheduled.
        return ConstantsAPI.TH_SCHEDUL.equals(workMode) || ConstantsAPI.TH_SCHEDULE_BOOST.equals(workMode);
    }

    /**
     * Asks the device for its status; the reply comes back as a push frame.
     */
    public void getWorkMode() {
        Map<String, String> post = new HashMap<>();
        post.put("token", token);
        post.put("user_id", user_id);
        post.put("device_id", device_id);
        // The activity is the listener, so the reply arrives in onSuccessful below.
        networkHelp.requestNet(ConstantsAPI.getDeviceStatus, post, this, null, ConstantsAPI.getDeviceStatus_code, false, null);
    }

    @Override
    protected void clickNavigation(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ThermostatBean", thermostatBean);
        setResult(DEVICE_SETTING_RESULTCODE, intent);
        // The result is set before the super call, which finishes the activity, so the caller
        // receives it.
        super.onBackPressed();
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        // Replies of 18 characters or fewer are dropped; longer ones go to DispatchPushMessage as
        // a string.
        if (data != null && data.toString().length() > 18)
            DispatchPushMessage.dispatchMessage(this, data.toString());
    }

    /**
     * Errors and empty replies are ignored; the screen keeps the state it already has.
     */
    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
    }

    /**
     * Copies what a status frame of this device carries into the screen's bean.
     */
    void mergeDevice(String type, ThermostatBean bean) {
        // An "L" frame copies the full status. A "2" frame copies only the work mode, temperature
        // and boost timing. Every other type updates only online state, work flag and inside
        // temperature, plus reservedText for "N".
        if ("L".equals(type)) {
            thermostatBean.setWork_mode(bean.getWork_mode());
            thermostatBean.setTh_work(bean.getTh_work());
            thermostatBean.setCurrent_temprature(bean.getCurrent_temprature());
            thermostatBean.setBoost_start(bean.getBoost_start());
            thermostatBean.setBoost_duration(bean.getBoost_duration());
            thermostatBean.setProgram_mode(bean.getProgram_mode());
            thermostatBean.setEvent_count(bean.getEvent_count());
            thermostatBean.setAutoTemp(bean.getAutoTemp());
            thermostatBean.setDisOnOff(bean.getDisOnOff());
            thermostatBean.setTimeZene(bean.getTimeZene());
            thermostatBean.setReservedText(bean.getReservedText());
            thermostatBean.setLockScreen(bean.isLockScreen());
        } else if ("2".equals(type)) {
            thermostatBean.setWork_mode(bean.getWork_mode());
            thermostatBean.setCurrent_temprature(bean.getCurrent_temprature());
            thermostatBean.setBoost_duration(bean.getBoost_duration());
            thermostatBean.setBoost_start(bean.getBoost_start());
        } else {
            // device list frames "1", "H", "N", "M"
            thermostatBean.setOnline(bean.isOnline());
            thermostatBean.setTh_work(bean.getTh_work());
            thermostatBean.setInside_temparature(bean.getInside_temparature());
            if ("N".equals(type))
                thermostatBean.setReservedText(bean.getReservedText());
        }
        // Recomputed after every merge because the work mode may have changed. The pages are
        // refreshed last so they see both the new bean and the new flag.
        isSchedule = isScheduleMode(thermostatBean.getWork_mode());
        if (controlFragment != null)
            controlFragment.resetPageData(thermostatBean);
        if (scheduleFragment != null)
            scheduleFragment.freshenScheduleTitle();
    }

    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("pushKey");
            // A push is dropped unless it has the pushKey bundle and a message type, and each case
            // below drops frames for other devices.
            if (bundle == null || thermostatBean == null)
                return;
            String type = bundle.getString("message_type");
            if (type == null)
                return;
            String tcpMsgId = bundle.getString("tcp_message_id");
            switch (type) {
                case "1":
                case "H":
                case "N":
                case "M": {
                    List<ThermostatBean> ls = bundle.getParcelableArrayList("ListDevice");
                    if (ls == null)
                        return;
                    // A list frame may hold several devices; only entries with this device id are
                    // merged, in list order.
                    for (ThermostatBean bean : ls) {
                        if (bean != null && device_id.equals(bean.getDevice_id()))
                            mergeDevice(type, bean);
                    }
                }
                break;
                case "2":
                case "L": {
                    ThermostatBean bean = bundle.getParcelable("device");
                    if (bean == null || !device_id.equals(bean.getDevice_id()))
                        return;
                    mergeDevice(type, bean);
                    // Only status frames that carry a message id count as a reply to a command;
                    // without one they just merge.
                    if (tcpMsgId != null && controlFragment != null)
                        controlFragment.hanldDeviceReply(tcpMsgId);
                }
                break;
                case "O":
                    // An "O" frame has no device bean, only a deviceId string, so it changes no
                    // state and only confirms a reply.
                    if (device_id.equals(bundle.getString("deviceId")) && tcpMsgId != null && controlFragment != null)
                        controlFragment.hanldDeviceReply(tcpMsgId);
                    break;
                case "P":
                case "3":
                case "4":
                case "9":
                case "a":
                case "A": {
                    ScheduleDayBean day = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                    if (day == null || !device_id.equals(day.getDevice_id()))
                        return;
                    if (scheduleFragment != null)
                        scheduleFragment.onScheduleDay(day, tcpMsgId);
                    // Every schedule-day frame goes to the schedule page; only "P" and "3" frames
                    // also update the control page's day.
                    if (controlFragment != null && ("P".equals(type) || "3".equals(type)))
                        controlFragment.setScheduleDay(day);
                }
                break;
            }
        }
    }
}
