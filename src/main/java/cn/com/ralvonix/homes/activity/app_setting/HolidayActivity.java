/*
 * Manages holiday (vacation) mode for the user's devices, using two fragments: a list view at
 * index 0 and an editor at index 1. onCreate asks the server for a page of devices; the paged
 * results come back through the NetworkReturnDataListener callbacks, keyed by request code.
 * getAllOnlineDevice filters each page, merges it into thermostatBeens, and picks thermostatBeen,
 * the device whose holiday settings drive the editor and the status text. Based on that result,
 * the callbacks switch between the fragments through switchContent. Fragment state (currentIndex,
 * type) is saved across recreation, and fragments restored by the FragmentManager are reused by
 * tag.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseFragment;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.DeviceBeans;
import cn.com.ralvonix.homes.bean.HolidayBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.fragment.holiday.HolidayEditFragment;
import cn.com.ralvonix.homes.fragment.holiday.HolidayShowFragment;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取节日详情的
 * <p>
 */
public class HolidayActivity extends BaseToolBarActivity implements BaseToolBarActivity.OnFragmentTransactionListener, NetworkReturnDataListener {

    /**
     * Set to the last device kept from a page-one response, whether or not it has a holiday
     * record.
     */
    public ThermostatBean thermostatBeen_noHolOrUnonlie;
    /**
     * The device with holiday data, taken from page one only. getAllOnlineDevice never resets it
     * to null, so it keeps its old value when a later page-one response has no match.
     */
    public ThermostatBean thermostatBeen;
    public DeviceBeans deviceBeans;
    /**
     * Filtered devices across loaded pages; previous is a snapshot of this list from before the
     * last load-more, which GET_ALL_DEVICES_DATA_THIS rebuilds from.
     */
    public List<ThermostatBean> thermostatBeens = new ArrayList<>();
    List<ThermostatBean> previous = new ArrayList<>();
    /**
     * Page counter for paging; it starts at 1, is incremented only after a load-more response, and
     * is reset to 1 after a holiday update succeeds.
     */
    public int pageNum = 1;
    public int pageSize = 6;
    /**
     * Computed in getAllOnlineDevice as the ceiling of the device count divided by pageSize.
     */
    public int totalPage = 0;
    public int tatalSize = 0;
    @BindView(R.id.holiday_flag)
    protected TextView holidayFlag;
    FragmentManager fm;
    private Fragment mContent;
    /**
     * Index into fragments of the visible fragment; it is saved in onSaveInstanceState so that
     * recreation restores the same screen.
     */
    private int currentIndex = 0;// 当前Fragment的mark
    private int type = 1;//0显示 ，1是去度假
    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Local request codes that come back through onSuccessful, onError and onNotData; the _RESET
     * variant reloads the list without touching the UI.
     */
    private final int REQUEST_RESUME_GETHOLIDAY = 111;
    public final int REQUEST_RESUME_GETALLONLINEDEVICE = 112;
    public final int REQUEST_RESUME_GETALLONLINEDEVICE_RESET = 1112;//不刷新界面
    private final int WHAT_POLLINGDATA = 1;
    NetworkHelp networkHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkHelp = new NetworkHelp();
        // The request goes out before the fragments exist, so the response handlers index into
        // fragments, which is filled in below on the same thread.
        requestAllDeviceData(REQUEST_RESUME_GETALLONLINEDEVICE, true, pageNum);

        fm = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-added the fragments under these
        // tags; reusing them avoids adding duplicates to the container.
        Fragment shown = getSupportFragmentManager().findFragmentByTag(makeFragmentName(R.id.fragment_container, 0));
        fragments.add(shown != null ? shown : HolidayShowFragment.newInstance("", ""));
        Fragment edited = fm.findFragmentByTag(makeFragmentName(R.id.fragment_container, 1));
        fragments.add(edited != null ? edited : HolidayEditFragment.newInstance("", ""));

        // Restored before the add checks, so on recreation (both fragments already added) the
        // saved index and type stay in effect.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex");
            type = savedInstanceState.getInt("type");
        }

        // On first launch both blocks run: the list fragment is added, then hidden while the
        // editor is added, so currentIndex ends as 1.
        if (!fragments.get(0).isAdded()) {
            fm.beginTransaction().add(R.id.fragment_container, fragments.get(0), makeFragmentName(R.id.fragment_container, 0)).commit();
           currentIndex = 0;
        }
        if (!fragments.get(1).isAdded()) {
            fm.beginTransaction().hide(fragments.get(0)).add(R.id.fragment_container, fragments.get(1), makeFragmentName(R.id.fragment_container, 1)).commit();
           currentIndex = 1;
        }
        // Reapplies the editor's mode (0 show, 1 go on holiday), since the fragment view does not
        // keep type by itself.
        if (currentIndex == 1) {
            HolidayEditFragment holidayFragment = (HolidayEditFragment) fragments.get(currentIndex);
            if (holidayFragment != null)
                holidayFragment.switchView(type);
        }

        initListener();
    }

    // fragment切换时这两字段作对应切换；
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so that the values are inside the bundle the framework saves.
        outState.putInt("currentIndex", currentIndex);
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }



    /**
     * fragments的切换
     *
     * @param type 0显示 ，1是去度假
     */
    public void switchContent(Fragment from, int to, int type) {

        // Changes the transaction only when the target is a different fragment; the editor refresh
        // and the button toggling below run either way.
        if (fragments.get(currentIndex) != fragments.get(to)) {
            currentIndex = to;
            FragmentTransaction transaction = fm.beginTransaction();
            if (!fragments.get(to).isAdded()) {
                // Adds the target the first time it is shown, using the same tag that onCreate
                // searches for.
                transaction.hide(from).add(R.id.fragment_container, fragments.get(to), makeFragmentName(R.id.fragment_container, to)).commit();// isAdded
            } else {
                transaction.hide(from).show(fragments.get(to)).commit();
            }
        }
        // When moving to the editor, stores the new type for onSaveInstanceState and pushes both
        // the mode and the current holiday device into it.
        if (to == 1) {
            HolidayEditFragment holidayEditFragment = (HolidayEditFragment) fragments.get(to);
            if (holidayEditFragment != null) {
                this.type = type;
                holidayEditFragment.switchView(type);
                holidayEditFragment.refreshView(thermostatBeen);
            }
        }

        // Leaving the list hides its edit button and shows the editor's cancel button; leaving the
        // editor does the reverse. This assumes from and the target are the two different
        // fragments.
        if (from instanceof HolidayShowFragment) {
            HolidayShowFragment holidayShowFragment = (HolidayShowFragment) from;
            if (holidayShowFragment.editHoliday != null) {
                holidayShowFragment.editHoliday.setVisibility(View.GONE);
            }

            HolidayEditFragment holidayFragment = (HolidayEditFragment) fragments.get(currentIndex);
            if (holidayFragment != null)
                if (holidayFragment.cancelBtn != null)
                    holidayFragment.cancelBtn.setVisibility(View.VISIBLE);

        } else {
            HolidayShowFragment holidayShowFragment = (HolidayShowFragment) fragments.get(currentIndex);
            if (holidayShowFragment != null)
                if (holidayShowFragment.editHoliday != null)
                    holidayShowFragment.editHoliday.setVisibility(View.VISIBLE);

            HolidayEditFragment holidayEditFragment = (HolidayEditFragment) from;
            if (holidayEditFragment != null)
                if (holidayEditFragment.cancelBtn != null)
                    holidayEditFragment.cancelBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the tag format used to find fragments again, for example "android:switcher:" +
     * container id + ":1" for the editor.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    protected void initData() {

        initListener();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.hive_holiday;
    }

    public void initListener() {

    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {

    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {

    }


    /**
     * Three states for the flag text: no device (null), a device with a holiday record, and a
     * device without one.
     */
    public void refreshView(ThermostatBean thermostatBeen) {
        if (thermostatBeen != null) {
            if (thermostatBeen.isHolidayRecord()) {
                holidayFlag.setText(R.string.holiday_able_tip);
            } else {
                holidayFlag.setText(R.string.holiday_able_active);
            }

        } else {
            holidayFlag.setText(R.string.holiday_unable_tip);
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.set_holiday);
        zjTitle.setTextColor(getResources().getColor(R.color.zj_grey));
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("devlog", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取节假日信息
     */
    public void getHolidayData(int requestCode, boolean isShowDialog) {

        // The HUD is shown here; it is dismissed in the callbacks only when isShowDialog is true,
        // or in onPause.
        if (isShowDialog) {
            showKProgressHUD(false);
        }
        Map<String, String> map = new HashMap<>();
        String reqUrl = "https://api.device.example/service/getholiday";
        map.put("token", token);
        map.put("user_id", user_id);
        // Sends device_id only when at least one device has been loaded, taken from the first
        // entry.
        if (thermostatBeens.size() > 0)
            map.put("device_id", thermostatBeens.get(0).getDevice_id());
        networkHelp.requestNet(reqUrl, map, this, HolidayBean.class, requestCode, isShowDialog);
    }


    /**
     * 获取所有设备
     */
    public void requestAllDeviceData(int requestCode, boolean isShowDialog, int pageNum) {
        if (isShowDialog) {
            showKProgressHUD(false);
        }
        Map<String, String> map = new HashMap<>();
        String reqUrl = "https://api.device.example/service/getHolidayDeviceList";
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", pageSize + "");
        networkHelp.requestNet(reqUrl, map, this, DeviceBeans.class, requestCode, isShowDialog);
    }


    /**
     * 设置节假日信息
     */
    public void updateDevicesHoliday(int requestCode, boolean enable, boolean isShowDialog, long... len) {//len 出发 if返回 enable是否激活
        if (isShowDialog) {
            showKProgressHUD(false);
        }
        Map<String, String> map = new HashMap<>();
        String reqUrl = "https://api.device.example/service/setholiday";
        map.put("token", token);
        map.put("user_id", user_id);


        if (thermostatBeen != null) {
           thermostatBeen.getHolidayTemparature();
        }
        // With exactly three values, they are departure time, return time and temperature; the
        // temperature is sent as both temperature and schedule_temperature.
        if (len != null && len.length == 3) {
            map.put("departure_time", HolidayBean.converHex(len[0]));
            map.put("return_time", HolidayBean.converHex(len[1]));
            map.put("temperature", len[2] + "");
            map.put("schedule_temperature", len[2] + "");

        } else {
            // Without the three values, it falls back to the selected device's stored times and
            // temperatures, or to the current time for both times and 200 for both temperatures
            // when no device is selected.
            if (thermostatBeen != null) {
                map.put("departure_time", ThermostatBean.converHex(thermostatBeen.getDepartureTime()));
                map.put("return_time", ThermostatBean.converHex(thermostatBeen.getReturnTime()));
                map.put("temperature", thermostatBeen.getHolidayTemparature() + "");
                map.put("schedule_temperature", thermostatBeen.getCurrent_temprature() + "");
            } else {
                map.put("departure_time", ThermostatBean.converHex(System.currentTimeMillis()));
                map.put("return_time", ThermostatBean.converHex(System.currentTimeMillis()));
                map.put("temperature", "200");
                map.put("schedule_temperature", "200");
            }
        }
        // SET_HOLIDAY_MODE_ACTION sends edit=1 and every other request code sends edit=2; enable
        // is encoded as 1 or 0.
        if (ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION == requestCode)
            map.put("edit", "1");
        else
            map.put("edit", "2");
        map.put("enable", enable ? "1" : "0");

        networkHelp.requestNet(reqUrl, map, this, BaseMessage.class, requestCode, isShowDialog);
    }




    /**
     * 过滤设备类型并更新分页数据
     */
    public void getAllOnlineDevice(DeviceBeans deviceBeans, int requestCode) {
        // Collects this response's kept devices before merging, so a null or failed response still
        // runs the merge below with an empty page.
        List<ThermostatBean> thermostatBeens_temp = new ArrayList<>();
        if (deviceBeans != null && deviceBeans.isStatus()) {
            List<ThermostatBean> thermostatBeans = deviceBeans.getDevices();
            if (thermostatBeans != null) {
                for (int i = 0; i < thermostatBeans.size(); i++) {
                    // Drops devices whose type code is "FF" or "07"; every other device is kept.
                    if (!("FF".equals(thermostatBeans.get(i).getDevice_type())) && !("07".equals(thermostatBeans.get(i).getDevice_type()))) {
                        thermostatBeens_temp.add(thermostatBeans.get(i));

                        if (pageNum == 1) {
                            // Picks a device that has a holiday record or work mode "6". When
                            // several match, the last one in the page wins.
                            if (thermostatBeans.get(i).isHolidayRecord() || "6".equals(thermostatBeans.get(i).getWork_mode())) {
                                thermostatBeen = thermostatBeans.get(i);
                                thermostatBeen.setDepartureTime(ThermostatBean.convertLong(thermostatBeen.getDeparture_time()));
                                thermostatBeen.setReturnTime(ThermostatBean.convertLong(thermostatBeen.getReturn_time()));
                            }
                            thermostatBeen_noHolOrUnonlie = thermostatBeans.get(i);
                        }
                    }
                }
            }
        }
        // Refresh codes replace the list and clear the snapshot; for example, 6 kept devices give
        // a list of exactly those 6.
        if (requestCode == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH || requestCode == REQUEST_RESUME_GETALLONLINEDEVICE) {
            previous.clear();
            thermostatBeens.clear();
            thermostatBeens.addAll(thermostatBeens_temp);
        } else if (requestCode == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE) {
            // Load-more advances the page, saves the list from before the append into previous,
            // and then appends, so 6 devices plus a page of 4 gives 10.
            pageNum++;
            if (pageNum > 1) {
                previous.clear();
                previous.addAll(thermostatBeens);
            }

            thermostatBeens.addAll(thermostatBeens_temp);
        } else if (requestCode == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS) {
            thermostatBeens.clear();
            thermostatBeens.addAll(previous);
            thermostatBeens.addAll(thermostatBeens_temp);
        }

        if (deviceBeans == null) {
            return;
        }
        // Ceiling division: 12 devices with pageSize 6 give 2 pages, and 13 devices give 13 % 6 =
        // 1, so 1 + 2 = 3.
        totalPage = deviceBeans.getDevicesCount() % pageSize == 0 ? 0 + deviceBeans.getDevicesCount() / pageSize : 1
                + deviceBeans.getDevicesCount() / pageSize;
        tatalSize = deviceBeans.getDevicesCount();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    //轮询，目前未启动
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isRuning)
                return;
            if (msg.what == WHAT_POLLINGDATA) {
                pollingData();
                handler.sendEmptyMessageDelayed(WHAT_POLLINGDATA, 4000);
            }
        }
    };

    public void pollingData() {
        if (!isRuning)
            return;
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissKProgressHUD();
    }

    @Override
    public void onSuccessful(Object bean, int requestCode, boolean isShowDialog, String messageId) {
        if (!isRuning)
            return;
        if (isShowDialog) {
            dismissKProgressHUD();
        }
        switch (requestCode) {
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_SAVE://设置节假日信息
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION:
                // A successful save or activate resets paging and reloads page one with the resume
                // code, which refreshes the flag text and the editor.
                if (((BaseMessage) bean).isStatus()) {
                    pageNum = 1;
                    totalPage = 0;
                    requestAllDeviceData(REQUEST_RESUME_GETALLONLINEDEVICE, true, 1);
                } else {
                    dismissKProgressHUD();
                    if (requestCode == ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_SAVE) {
                        showToast(R.string.modify_vacation_mode_failed);
                    } else
                        showToast(R.string.set_vacation_mode_failed);
                }

                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL://撤销假日信息
                // After a cancel the device has no holiday, so the editor is shown in
                // go-on-holiday mode (type 1).
                if (((BaseMessage) bean).isStatus()) {
                    switchContent(fragments.get(0), 1, 1);
                    holidayFlag.setText(R.string.holiday_unable_tip);
                } else {
                    showToast(R.string.cancel_vacation_mode_failed);
                }
                break;

            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE://获取list
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_RECYCLER:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS:
                // Stops the list's refresh and load-more indicators before the duplicate check
                // below, so they stop even when nothing changes.
                HolidayShowFragment fragment = (HolidayShowFragment) fragments.get(0);
                if (fragment != null && fragment.swipeToLoadLayout != null) {
                    if (fragment.swipeToLoadLayout.isRefreshing()) {
                        fragment.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (fragment.swipeToLoadLayout.isLoadingMore()) {
                        fragment.swipeToLoadLayout.setLoadingMore(false);
                    }
                }


                // Skips the update when the response equals the stored DeviceBeans according to
                // its equals method.
                if (bean != null && ((DeviceBeans) bean).equals(deviceBeans))
                    return;
                deviceBeans = (DeviceBeans) bean;
                getAllOnlineDevice(deviceBeans, requestCode);

                // No holiday device while the list is showing sends the user to the editor; a
                // holiday device while the editor is in show mode (type 0) goes back to the list.
                if (thermostatBeens.size() > 0) {
                    if (thermostatBeen == null) {
                        if (currentIndex == 0) {
                            switchContent(fragments.get(0), 1, 1);
                        }

                    } else {
                        if (currentIndex == 1) {
                            HolidayEditFragment holidayEditFragment = (HolidayEditFragment) fragments.get(1);
                            if (holidayEditFragment.getType() == 0) {
                                switchContent(fragments.get(1), 0, 1);
                            }
                        }
                    }
                }
                if (currentIndex == 0) {
                    ((HolidayShowFragment) fragments.get(0)).refreshView();
                }
                break;


            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_SAVE:
            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_CANCEL:
            case REQUEST_RESUME_GETHOLIDAY:
                break;

            case REQUEST_RESUME_GETALLONLINEDEVICE://刷新下 内部界面
            case REQUEST_RESUME_GETALLONLINEDEVICE_RESET://刷新下 内部界面
                // Both resume codes merge as a full refresh; only the non-RESET code then switches
                // fragments and updates the flag and the editor.
                getAllOnlineDevice((DeviceBeans) bean, REQUEST_RESUME_GETALLONLINEDEVICE);

                if (requestCode != REQUEST_RESUME_GETALLONLINEDEVICE_RESET) {
                    // Shows the list when there are devices and one of them has holiday data;
                    // otherwise the current fragment stays.
                    if (thermostatBeens.size() > 0 && thermostatBeen != null) {
                        switchContent(fragments.get(1), 0, 1);
                    }
                    refreshView(thermostatBeen);
                    HolidayEditFragment holidayEditFragment = (HolidayEditFragment) fragments.get(1);
                    if (holidayEditFragment != null) {
                        holidayEditFragment.setVisibility();
                        holidayEditFragment.refreshView(thermostatBeen);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean isShowDialog, String messageId) {
        if (!isRuning)
            return;
        if (isShowDialog) {
            dismissKProgressHUD();
        }
        switch (requestCode) {
            // On failure of the resume request, the UI is still refreshed with whatever
            // thermostatBeen holds, so the flag and the editor leave their loading state.
            case REQUEST_RESUME_GETHOLIDAY:
            case REQUEST_RESUME_GETALLONLINEDEVICE:
                refreshView(thermostatBeen);
                HolidayEditFragment holidayEditFragment = (HolidayEditFragment) fragments.get(1);
                if (holidayEditFragment != null) {
                    holidayEditFragment.setVisibility();
                    holidayEditFragment.refreshView(thermostatBeen);
                }
                break;

            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL://撤销假日信息
            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_CANCEL:
                showToast(R.string.cancel_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_SAVE://设置节假日信息
                showToast(R.string.modify_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_ACTION:
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION://设置节假日信息
                showToast(R.string.set_vacation_mode_failed);
                break;


            // List requests only need their pull indicators stopped; the device list and the
            // paging fields are left as they were.
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_RECYCLER:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS:
                HolidayShowFragment fragment = (HolidayShowFragment) fragments.get(0);
                if (fragment != null && fragment.swipeToLoadLayout != null) {
                    if (fragment.swipeToLoadLayout.isRefreshing()) {
                        fragment.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (fragment.swipeToLoadLayout.isLoadingMore()) {
                        fragment.swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
        }
    }

    @Override
    public void onNotData(int requestCode, boolean isShowDialog, String messageId) {
        if (!isRuning)
            return;
        if (isShowDialog) {
            dismissKProgressHUD();
        }
        switch (requestCode) {
            case REQUEST_RESUME_GETHOLIDAY:
            case REQUEST_RESUME_GETALLONLINEDEVICE:
                refreshView(thermostatBeen);
                HolidayEditFragment holidayEditFragment = (HolidayEditFragment) fragments.get(1);
                if (holidayEditFragment != null) {
                    holidayEditFragment.setVisibility();
                    holidayEditFragment.refreshView(thermostatBeen);
                }
                break;

            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_RECYCLER:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS:
                HolidayShowFragment fragment = (HolidayShowFragment) fragments.get(0);
                if (fragment != null && fragment.swipeToLoadLayout != null) {
                    if (fragment.swipeToLoadLayout.isRefreshing()) {
                        fragment.swipeToLoadLayout.setRefreshing(false);
                    }
                    if (fragment.swipeToLoadLayout.isLoadingMore()) {
                        fragment.swipeToLoadLayout.setLoadingMore(false);
                    }
                }
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL://撤销假日信息
            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_CANCEL:
                showToast(R.string.cancel_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_SAVE://设置节假日信息
            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_SAVE:
                showToast(R.string.modify_vacation_mode_failed);
                break;
            case ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION://设置节假日信息
            case ConstantsAPI.RequestCode.GETHOLIDAY_BY_ACTION:
                showToast(R.string.set_vacation_mode_failed);
                break;
        }
    }
}
