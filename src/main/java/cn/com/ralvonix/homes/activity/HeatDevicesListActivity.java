/*
 * Shows the signed-in user's online heating devices as a paged list with pull-to-refresh, fetched
 * through NetworkHelp. All responses return to onSuccessful, onNotData or onError with the request
 * code that was sent, and that code decides how the result is merged into the shared list before
 * it is handed to RefreshAdapter. Scrolling to the bottom calls onLoadMore, which uses pageNum,
 * totalPage and tatalSize to choose the next request. Tapping a row opens a control screen picked
 * by device type, and a row popup offers settings or unbinding behind an AlertView confirmation. A
 * local broadcast receiver applies pushed device changes to the same list, and a Handler runs
 * deferred refreshes.
 */
package cn.com.ralvonix.homes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.ralvonix.homes.activity.heat.HeatFragmentActivity;
import cn.com.ralvonix.homes.activity.heat.HeatFragment_S725_Activity;
import cn.com.ralvonix.homes.activity.heat.add.HeatAddFragmentActivity;
import cn.com.ralvonix.homes.activity.heatnew.HeatFragmentNewActivity;
import cn.com.ralvonix.homes.activity.us.USHeatFragmentActivity;
import cn.com.ralvonix.homes.activity.us.USNewHeatFragmentActivity;
import cn.com.ralvonix.homes.adapter.RecycleViewDivider;
import cn.com.ralvonix.homes.adapter.RefreshAdapter;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.DeviceBeans;
import cn.com.ralvonix.homes.bean.DeviceType;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.listener.OnItemActionListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DensityUtil;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.utils.Utils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for four sources: network results, AlertView button clicks and dismissal,
 * and adapter row actions. Every path reads and writes the same list, previous and paging fields
 * on the main thread.
 */
public class HeatDevicesListActivity extends BaseToolBarActivity implements NetworkReturnDataListener, OnItemClickListener, OnDismissListener, OnItemActionListener {
    /**
     * onActivityResult merges a returned device only when the child screen finishes with this
     * result code; it ignores any other code.
     */
    public static final int DEVICE_SETTING_RESULTCODE = 33;
    public static final String GOOGLE_REFRESH_TYPE = "google_refresh_type";
    @BindView(R.id.recyclerView)
    RecyclerView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeRefreshLayout swipeToLoadLayout;
    @BindView(R.id.heat_add_device_rl)
    RelativeLayout HeatAddDeviceRl;
    /**
     * Both click guards reject the adapter's last position, so that row is never treated as a
     * device.
     */
    private RefreshAdapter deviceAdpter;
    NetworkHelp networkHelp;
    /**
     * The device chosen from the most recent row popup. The delete alert, the unbind request and
     * every unbind result toast read it, so showPop or showPop2 must set it before any of them
     * runs.
     */
    ThermostatBean thermostatBean;
    @BindView(R.id.activity_heating_control)
    RelativeLayout activityHeatingControl;
    PopupMenu popup;
    public String requestDeviceType = "01,02,04,05,06,07,22,08,25,39";
    public String DEVICE_APP_TEPE_1 = "07";
    private int mType;
    private int mPageNum;
    /**
     * lastItemPosition and firstItemPosition hold the visible row range last captured.
     * requestScreenData takes its start index and row count from them.
     */
    int lastItemPosition = 0;
    private AlertView deleteAlert;
    private LinearLayoutManager mLinearLayoutManager;
    private int clickMorePosition = 0;
    /**
     * A snapshot of list taken just before each load-more page is appended. A
     * GET_ALL_DEVICES_DATA_THIS reload rebuilds list as previous plus a fresh copy of the last
     * page, so that page is replaced rather than duplicated. A full refresh clears it.
     */
    List<ThermostatBean> previous = new ArrayList<>();
    /**
     * The one backing list behind the adapter. Paging responses, visible-window refreshes,
     * unbinding and push messages all change it in place and then pass it to setList.
     */
    List<ThermostatBean> list = new ArrayList<>();
    /**
     * Highest page merged so far, starting at 1. It rises only after a load-more response
     * succeeds, not when the request is sent.
     */
    private int pageNum = 1;
    private int pageSize = 12;
    /**
     * Page count from the last paging response; 0 means unknown, and onLoadMore then does a full
     * refresh instead of paging.
     */
    private int totalPage = 0;
    private int tatalSize = 0;
    /**
     * Handler message codes. They are separate from the ConstantsAPI request codes and only select
     * a branch in handleMessage.
     */
    private final int WHAT_GET_ALL_DEVICES_DATA_SPECIFY = 1111;
    private final int WHAT_GET_ALL_DEVICES_DATA_ONREFRESH = 12123;
    int firstItemPosition = 0;
    /**
     * The WHAT_GET_ALL_DEVICES_DATA_SPECIFY handler branch re-requests visible rows only while
     * this equals RecyclerView.SCROLL_STATE_IDLE (0).
     */
    private int listViewScrollState = 0;
    private TopRightMenu mTopRightMenu;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_heat_device_listl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request method uses this helper, so it must exist before onResume starts the first
        // refresh.
        networkHelp = new NetworkHelp();
    }

    @Override
    protected void initData() {
        // Stored in the inherited receiver field; its onReceive merges push updates into list.
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        // Starts with no data; rows arrive later through setList once a response is merged.
        deviceAdpter = new RefreshAdapter(getApplicationContext(), null);
        // The divider is 0.6 dp converted to pixels for this screen's density.
        int dividerHeight = DensityUtil.dip2px(this, 0.6f);
        listView.addItemDecoration(new RecycleViewDivider(this, 0, dividerHeight, getResources().getColor(R.color.zj_grey), -1));
        listView.setAdapter(deviceAdpter);
        //创建默认的线性LayoutManager
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mLinearLayoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(deviceAdpter);

        // The adapter starts in NO_LOAD_MORE; the scroll listener switches it to LOADING_MORE when
        // a scroll stops at the bottom.
        deviceAdpter.changeMoreStatus(RefreshAdapter.NO_LOAD_MORE);
        //获取Android多个ViewHolder 点击事件
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickList(parent, view, position, id);
            }
        };

        deviceAdpter.setOnItemClickListener(onItemClickListener);
        // Adapter row actions come back here: OnItemClick opens the popup menu and OnItemMore does
        // nothing.
        deviceAdpter.setOnItemActionListener(this);
        swipeToLoadLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull gesture resets paging and reloads from page 1 through onRefreshmy.
        swipeToLoadLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshmy();
            }
        });

        initLoadMoreListener();

    }


    /**
     * Triggers load-more when a scroll comes to rest with the adapter's final position visible.
     * Example: 12 devices plus the extra adapter row give a count of 13, so a resting
     * lastVisibleItem of 12 satisfies 12 + 1 == 13 and onLoadMore runs.
     */
    private void initLoadMoreListener() {
        final RecyclerView.OnScrollListener l = new RecyclerView.OnScrollListener() {
            // Updated on every scroll step, so the idle-state check reads the position from the
            // last movement.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止并且已经到了最底部，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == deviceAdpter.getItemCount()) {
                    deviceAdpter.changeMoreStatus(RefreshAdapter.LOADING_MORE);
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的ItemPosition
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        };
        // This setter replaces any scroll listener set earlier instead of adding another one.
        listView.setOnScrollListener(l);
    }

    public void onItemClickList(AdapterView<?> parent, View view, int position, long id) {
        // Rejects negative positions and the adapter's last position. With a count of 13, only
        // positions 0 to 11 get through.
        if (position < 0 || position > deviceAdpter.getItemCount() - 1 - 1) {
            return;
        }

        // Resets the shared static US temperature limits on every tap. The type-57 branch raises
        // the minimums, and without this reset those values would carry over to the next device
        // opened.
        DeviceType.USDevice.MAX_SET_TEMP_C = 320;
        DeviceType.USDevice.MIN_SET_TEMP_C = 50;
        DeviceType.USDevice.MAX_SET_TEMP_F = 900;
        DeviceType.USDevice.MIN_SET_TEMP_F = 410;
        ThermostatBean bean = deviceAdpter.getItem(position);
        // Offline devices only show a toast and never open a control screen.
        if (!bean.isOnline()) {
            showToast(R.string.device_not_online);
            return;
        }
        Intent intent;
        // The first predicate that matches picks the screen, so the order of checks matters. Type
        // 57 is tested only inside the type-39 branch, so a bean gets the raised minimums only
        // when it passes both checks.
        if (ConstantsAPI.isDeviceTyep07(bean)) {
            intent = new Intent(this, HeatFragment_S725_Activity.class);
        } else if (ConstantsAPI.isDeviceTyep53(bean)) {
            intent = new Intent(this, HeatFragmentNewActivity.class);
        } else if (ConstantsAPI.isDeviceTyep41(bean)) {
            intent = new Intent(this, USNewHeatFragmentActivity.class);
        } else if (ConstantsAPI.isDeviceTyep22(bean)) {
            intent = new Intent(this, HeatAddFragmentActivity.class);
        } else if (ConstantsAPI.isDeviceTyep39(bean)) {
            intent = new Intent(this, USHeatFragmentActivity.class);
            if (ConstantsAPI.isDeviceTyep57(bean)) {
                DeviceType.USDevice.MAX_SET_TEMP_C = 320;
                DeviceType.USDevice.MIN_SET_TEMP_C = 140;
                DeviceType.USDevice.MAX_SET_TEMP_F = 900;
                DeviceType.USDevice.MIN_SET_TEMP_F = 570;
            }
        } else {
            intent = new Intent(this, HeatFragmentActivity.class);
        }
        // The bean travels as a parcelable under "ThermostatBean". onActivityResult looks at the
        // result code only, not at request code 100.
        Bundle bundle = new Bundle();
        bundle.putParcelable("ThermostatBean", bean);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    /**
     * Builds a confirmation that names the selected device. This activity is both the click and
     * the dismiss listener, so the confirm button, the only entry in the others array, arrives at
     * onItemClick with id 0 and starts the unbind.
     */
    public void showDeleteDeviceAlert() {
        String device_name = thermostatBean.getDevice_name();
        String sure_you_want_delete = getString(R.string.sure_you_want_delete);
        deleteAlert = new AlertView(null, sure_you_want_delete + " " + device_name + " ?", getString(R.string.zj_cancel),
                null, new String[]{getString(R.string.zj_confirm)}, HeatDevicesListActivity.this, AlertView.Style.Alert, HeatDevicesListActivity.this, 20, 20, 20, 18);
        deleteAlert.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.serverURL = 1;
        // When the user comes back after paging past page 1, paging is kept and only the visible
        // rows are re-fetched. Example: with pageNum 3 and 36 rows, the user stays deep in the
        // list instead of dropping back to page 1. On the first resume list is empty, so a full
        // refresh runs.
        if (list.size() != 0 && pageNum != 1) {
            refreshListViewPosion();
            requestScreenData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_SPECIFY, firstItemPosition, lastItemPosition - firstItemPosition, false);
        } else {
            // Posted so the spinner is switched on after the layout has been attached and laid
            // out.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                    onRefreshmy();
                }
            });
        }
        // The back icon is set again on each resume and made visible.
        zjToolbar.setNavigationIcon(R.drawable.selector_back);
        zjToolbar.getNavigationIcon().setVisible(true, true);
    }


    /**
     * Captures the current visible range for later window refreshes. When no row is visible,
     * LinearLayoutManager returns RecyclerView.NO_POSITION (-1). If an exception occurs, it is
     * printed and the previous values are kept.
     */
    public void refreshListViewPosion() {
        try {
            lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
            firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            LogUtil.i("devpush", lastItemPosition + "   " + firstItemPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setTitleText() {
        divider.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        intent.getIntExtra("device_type", 2);
        zjTitle.setText(R.string.list_title);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses immediately so the alert is not left showing after the activity stops.
        if (deleteAlert != null && deleteAlert.isShowing()) {
            deleteAlert.dismissImmediately();
        }
    }


    @OnClick({R.id.heat_add_device_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heat_add_device_rl:
                Bundle bundle = new Bundle();
                bundle.putInt("in_SearchDeviceActivity", 1);//跳入此界面的标志，需要二次确认绑定否
                Utils.openActivity(this, ChoiceDeviceTypeActivity.class, bundle);
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; auto-repeat events from a held
        // key go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While the delete alert is showing, back only closes the alert. The super call, which
            // handles back for the activity, is skipped.
            if (deleteAlert != null && deleteAlert.isShowing()) {
                deleteAlert.dismiss();
                return false;
            }
            return super.onKeyDown(keyCode, event);
        } else
            return super.onKeyDown(keyCode, event);

    }

    /**
     * 按页请求在线的采暖设备
     *
     * @param method  请求标识
     * @param pageNum 页码，从1开始
     */
    public void requestAllDeviceData(int method, int pageNum) {
        // Requests one page of online devices. The method code comes back unchanged in the
        // callbacks and picks the merge branch. The pageNum parameter is the page to fetch; the
        // pageNum field is not changed here.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        map.put("online", "1");
        map.put("device_type", "1");
        // The show flag is false, so the callbacks do not dismiss a loading dialog for paging
        // requests.
        networkHelp.requestNet("https://api.heatcloud.example/cloud/getDeviceListNew", map, this, DeviceBeans.class, method, false);
    }

    /**
     * 获取指定的设备，更新列表中的数据
     *
     * @param method
     * @param startIndex 0开始
     * @param totalSize
     */
    public void requestScreenData(int method, int startIndex, int totalSize, boolean show) {
        // Re-fetches a window of rows by zero-based start index and count. The
        // GET_ALL_DEVICES_DATA_SPECIFY branch of onSuccessful merges the result.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("startIndex", startIndex + "");
        map.put("totalSize", totalSize + "");
        map.put("device_type", "1");
        map.put("online", "1");
        LogUtil.i("devlist", "----pageNum:" + this.pageNum);
        networkHelp.requestNet("https://api.heatcloud.example/cloud/getSpecifyDeviceListNew", map, this, DeviceBeans.class, method, show);
    }

    /**
     * 请求解绑设备
     * */
    public void requestUnbindingDevice() {
        // Demo accounts are stopped before any network call or loading dialog.
        if (MyApplication.isDemo) {
            showToast("The test account cannot be deleted.");
            return;
        }
        // The loading dialog goes with show=true below, so each of the three callbacks dismisses
        // it for this request.
        showAVLoading();
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("user_id", user_id);
        map.put("device_id", thermostatBean.getDevice_id());
        networkHelp.requestNet("https://api.heatcloud.example/cloud/unbindingDevice", map, this, BaseMessage.class, ConstantsAPI.RequestCode.UNBINDINGDEVICE, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the spinner so it is not left running after the screen is no longer in the
        // foreground.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

    }


    @Override
    public void onSuccessful(Object data, int method, boolean show, String messageId) {
        // A result that arrives after the activity has stopped running is dropped before it
        // touches any view.
        if (!isRuning) {
            return;
        }
        if (show) {
            dismissAVLoading();
        }

        switch (method) {
            case ConstantsAPI.RequestCode.UNBINDINGDEVICE:
                BaseMessage baseMessage = (BaseMessage) data;
                if (baseMessage.isStatus()) {
                    // substring(0, 10) needs a device id of at least ten characters; a shorter id
                    // throws here.
                    showToast(String.format(getString(R.string.unbind_successful), "[" + thermostatBean.getDevice_id().substring(0, 10) + "] "));
                    if (list != null) {
                        // Removes every row whose first ten characters match the unbound device's
                        // id. This is the same prefix that case "7" compares with a gateway id.
                        // The work is done on a copy, and i-- re-checks the index that the next
                        // element has just moved into.
                        List<ThermostatBean> beans = new ArrayList<>(list);
                        String substring = thermostatBean.getDevice_id().substring(0, 10);
                        for (int i = 0; i < beans.size(); i++) {
                            if (beans.get(i).getDevice_id().substring(0, 10).equals(substring)) {
                                beans.remove(i);
                                i--;
                            }
                        }
                        list.clear();
                        list.addAll(beans);
                        deviceAdpter.setList(list);
                    }
                    // Returns so a successful unbind does not also show the failure toast that
                    // follows.
                    return;
                }
                String string = getString(R.string.unbind_fail);
                //Unbind fail   %s
                showToast(String.format(string, "[" + thermostatBean.getDevice_name() + "] "));
                break;
            // The three paging request codes share one merge: new devices are deduplicated,
            // sorted, and then placed according to the request code.
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS:
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                DeviceBeans deviceBeans = (DeviceBeans) data;
                if (deviceBeans.isStatus()) {
                    List<ThermostatBean> list_new_add = new ArrayList<>();
                    List<ThermostatBean> deviceList = deviceBeans.getDevices();
                    if (deviceList != null) {
                        // Deduplication checks only the last 16 entries. Example: with 30 rows,
                        // sub_pre_size is 14, so indexes 14 to 29 are compared. For the THIS
                        // reload the start index still comes from list's size while the loop walks
                        // previous.
                        int sub_list_size = 16;
                        int sub_pre_size;
                        if (list.size() > sub_list_size) {
                            sub_pre_size = list.size() - sub_list_size;
                        } else {
                            sub_pre_size = 0;
                        }
                        for (int i = 0; i < deviceList.size(); i++) {
                            boolean exit = false;
                            // For ONREFRESH no comparison is made and exit stays false, so every
                            // returned device is kept.
                            if (method == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE) {
                                for (int k = sub_pre_size; k < list.size(); k++) {
                                    if (list.get(k).getDevice_id().equals(deviceList.get(i).getDevice_id())) {
                                        exit = true;
                                    }
                                }
                            } else if (method == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS) {
                                for (int k = sub_pre_size; k < previous.size(); k++) {
                                    if (previous.get(k).getDevice_id().equals(deviceList.get(i).getDevice_id())) {
                                        exit = true;
                                    }
                                }
                            }
                            if (!exit) {
                                list_new_add.add(deviceList.get(i));
                            }
                        }
                    }
                    // Only the new batch is sorted; rows from earlier pages keep their order.
                    Collections.sort(list_new_add, new ThermostatBean.ComparatorThermostatBean());
                    // A refresh throws away both list and the previous snapshot and starts again
                    // from this page.
                    if (method == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH) {
                        previous.clear();
                        list.clear();
                        list.addAll(list_new_add);
                    } else if (method == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE) {
                        LogUtil.i("devlist", "pageNum++:" + pageNum);
                        // previous is copied before the page is appended, so it holds every row
                        // except the page just fetched. That is the part a later THIS reload
                        // keeps.
                        pageNum++;
                        if (pageNum > 1) {
                            previous.clear();
                            previous.addAll(list);
                        }
                        list.addAll(list_new_add);
                    } else if (method == ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS) {
                        // The last page is rebuilt: earlier pages come from previous, then the
                        // newly fetched copy of the final page, which replaces its older copy.
                        list.clear();
                        list.addAll(previous);
                        list.addAll(list_new_add);
                    }

                    // totalPage is the device count divided by pageSize, rounded up. Example: 30
                    // devices with pageSize 12 gives 2 full pages plus a remainder of 6, so
                    // totalPage is 3; 24 devices give exactly 2.
                    int page = 0;
                    if ((deviceBeans.getDevicesCount() % pageSize) != 0) {
                        page = 1;
                    }
                    totalPage = (deviceBeans.getDevicesCount() / pageSize) + page;
                    tatalSize = deviceBeans.getDevicesCount();
                    deviceAdpter.setList(list);
                } else {
                    // A response with status false keeps the current rows and only hands them to
                    // the adapter again.
                    deviceAdpter.setList(list);
                }
                break;
            // Merges a visible-window refresh into a copy of list, then replaces list with the
            // sorted result.
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_SPECIFY:
                DeviceBeans deviceBeans1 = (DeviceBeans) data;
                if (deviceBeans1.isStatus()) {
                    List<ThermostatBean> deviceList = deviceBeans1.getDevices();
                    if (deviceList != null) {
                        deviceBeans1.getStartIndex();
                        List<ThermostatBean> addlist = new ArrayList<>();
                        addlist.addAll(list);
                        //屏幕中第一个可视的item
                        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                        firstItemPosition = firstItem;

                        //屏幕中最后一个可视的item
                        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
                        lastItemPosition = lastItem;

                        // First pass: a returned device replaces the row with the same id in
                        // place, and a device not found in the list is appended.
                        for (int i = 0; i < deviceList.size(); i++) {
                            boolean exit = false;
                            for (int k = 0; k < addlist.size(); k++) {
                                if (addlist.get(k).getDevice_id().equals(deviceList.get(i).getDevice_id())) {
                                    addlist.set(k, deviceList.get(i));
                                    exit = true;
                                    break;
                                }
                            }
                            if (!exit) {
                                addlist.add(deviceList.get(i));//列表中没有，允许添加到该页面中
                            }
                        }
                        int list_size = addlist.size();
                        // Second pass over the visible rows from firstItem up to, but not
                        // including, lastItem: each row found in the response is refreshed and
                        // each row missing from it is removed. Example: rows 3 to 7 visible,
                        // response has 3, 4 and 6, so row 5 is removed and i-- re-checks the
                        // former row 6, now at index 5.
                        if (list_size > firstItem) {
                            for (int i = firstItem; i < addlist.size() && i < lastItem; i++) {
                                boolean exit = false;
                                for (int k = 0; k < deviceList.size(); k++) {
                                    if (addlist.get(i).getDevice_id().equals(deviceList.get(k).getDevice_id())) {//给新设备匹配连接的设备
                                        addlist.set(i, deviceList.get(k));
                                        exit = true;
                                        break;
                                    }
                                }
                                if (!exit) {//移除没有找到的设备
                                    addlist.remove(i--);
                                }
                            }
                        }
                        Collections.sort(addlist, new ThermostatBean.ComparatorThermostatBean());
                        list.clear();
                        list.addAll(addlist);
                        deviceAdpter.setList(list);
                    }
                }
                break;

            // On success this request only builds a sorted copy for comparison; neither list nor
            // the adapter changes.
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_RECYCLER:
                DeviceBeans deviceBeans2 = (DeviceBeans) data;
                if (deviceBeans2.isStatus()) {
                    List<ThermostatBean> list_new_add2 = new ArrayList<>();
                    List<ThermostatBean> deviceList = deviceBeans2.getDevices();
                    if (deviceList != null) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            list_new_add2.add(deviceList.get(i));
                        }
                    }
                    Collections.sort(list_new_add2, new ThermostatBean.ComparatorThermostatBean());

                    boolean equals = list.equals(list_new_add2);

                } else {
                    deviceAdpter.setList(list);
                }
                break;
        }
    }

    @Override
    public void onNotData(int method, boolean show, String messageId) {
        if (show) {
            dismissAVLoading();
        }
        switch (method) {
            // An unbind that returns no data counts as a failure and shows the failure toast with
            // the device name.
            case ConstantsAPI.RequestCode.UNBINDINGDEVICE:
                String string = getString(R.string.unbind_fail);
                //Unbind fail   %s
                showToast(String.format(string, "[" + thermostatBean.getDevice_name() + "] "));
                break;
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS:
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                deviceAdpter.setList(list);
                break;
            // When a RECYCLER request returns no data, the list is emptied. An already empty list
            // returns early without touching the adapter.
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_RECYCLER:
                if (list == null || list.isEmpty())
                    return;
                list.clear();
                deviceAdpter.setList(list);
                break;
        }
    }


    @Override
    public void onError(int erroCode, String errorInfo, int method, boolean show, String messageId) {
        if (!isRuning) {
            return;
        }
        if (show) {
            dismissAVLoading();
        }
        switch (method) {
            case ConstantsAPI.RequestCode.UNBINDINGDEVICE:
                String string = getString(R.string.unbind_fail);
                //Unbind fail   %s
                showToast(String.format(string, "[" + thermostatBean.getDevice_name() + "] "));
                break;
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE:
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS:
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                // Paging failures show the text that retDetail maps from the error code; list is
                // left as it was.
                showToast(retDetail(erroCode));
                break;
            // A RECYCLER failure clears the list in the same way a no-data result does.
            case ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_RECYCLER:
                if (list == null || list.isEmpty())
                    return;
                list.clear();
                deviceAdpter.setList(list);
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int id) {
        switch (id) {
            case 0://解绑
                requestUnbindingDevice();
                break;
        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * Resets the paging state and requests page 1. list and previous are replaced only when the
     * response arrives, so after a failure the old rows stay on screen.
     */
    public void onRefreshmy() {
        pageNum = 1;
        totalPage = 0;
        tatalSize = 0;
        requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH, 1);
    }

    /**
     * Picks the next paging request. Example: 30 devices, totalPage 3, pageNum 3: 12 × 3 = 36 is
     * not 30, so page 3 is fetched again as THIS to pick up additions on the partial page.
     * Example: 24 devices, totalPage 2, pageNum 2: 24 == 24, so page 3 is requested in case a
     * device has been added.
     */
    public void onLoadMore() {
        // Clamps pageNum to the known page count. When totalPage is 0 this sets pageNum to 0, and
        // the refresh below sets it back to 1.
        if (pageNum > totalPage) {
            pageNum = totalPage;
        }
        int page = pageNum;
        LogUtil.i("devlist", "pageNum:" + pageNum);
        if (totalPage == 0) {
            onRefreshmy();
        } else if (pageNum < totalPage) {

            requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE, ++page);
        } else if (pageNum == totalPage) {
            if ((pageSize * pageNum) == tatalSize) {
                requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE, ++page);
            } else {
                requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS, page);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with DEVICE_SETTING_RESULTCODE that carries a bean is merged. Just
        // presetsTemp and disOnOff are copied onto the first row with the same id, and the method
        // returns after that row.
        if (resultCode == DEVICE_SETTING_RESULTCODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                ThermostatBean bean = bundle.getParcelable("ThermostatBean");
                if (bean == null) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    ThermostatBean bean1 = list.get(i);
                    if (bean.getDevice_id().equals(bean1.getDevice_id())) {
                        bean1.setPresetsTemp(bean.getPresetsTemp());
                        bean1.setDisOnOff(bean.getDisOnOff());
                        if (deviceAdpter != null) {
                            deviceAdpter.setList(list);
                        }
                        return;
                    }
                }
            }
        }
    }

    public void checkShowDevice() {
    }


    @Override
    public void OnItemClick(int position, View view) {
        showPop(position, view);
    }

    @Override
    public void OnItemMore(int position) {
    }

    /**
     * Applies pushed device updates to list while the activity is running. Each exception is
     * printed and swallowed, so a bad push, for example an id too short to cut, is skipped, but
     * any changes made to list before the throw stay.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle;
            String message_type;
            try {
                if (!isRuning)
                    return;
                if ("cn.com.ralvonix.home.tcp.updata".equals(intent.getAction())) {
                    bundle = intent.getBundleExtra("pushKey");
                    if (bundle != null) {
                        message_type = bundle.getString("message_type");
                        if (message_type == null)
                            return;

                        // The message_type string from the push bundle picks the branch; a missing
                        // type ends handling.
                        switch (message_type) {
                            case "1"://添加单个设备
                            case "H"://添加单个设备
                            case "M":
                            case "N": {
                                // Batch push for devices under one id prefix. The group key comes
                                // from the first pushed entry's first ten characters only.
                                List<ThermostatBean> addDeviceList = bundle.getParcelableArrayList("ListDevice");
                                if (addDeviceList == null || addDeviceList.size() <= 0) {//没有数据 直接退出
                                    return;
                                }
                                String device_id1 = addDeviceList.get(0).getDevice_id().substring(0, 10);
                                ArrayList<ThermostatBean> addDeviceLista = new ArrayList<>();
                                // Collects the rows already in the list that share that
                                // ten-character prefix.
                                for (int i = 0; i < list.size(); i++) {
                                    if (device_id1.equals(list.get(i).getDevice_id().substring(0, 10))) {
                                        addDeviceLista.add(list.get(i));
                                    }
                                }
                                // If no row of the group exists yet, every pushed device gets its
                                // id as its display name before it is appended below.
                                if (addDeviceLista.size() == 0) {//不存在 直接添加
                                    for (int i = 0; i < addDeviceList.size(); i++) {
                                        String device_id = addDeviceList.get(i).getDevice_id();
                                        String device_id_Tag = device_id.substring(device_id.length() - 1);
                                        addDeviceList.get(i).setDevice_name(device_id);
                                    }
                                } else {//存在 刷新在线信息
                                    // For each existing row of the group: if it is missing from
                                    // the push, it is removed from list; otherwise work state,
                                    // inside temperature and online flag are copied from the push.
                                    for (int i = 0; i < addDeviceLista.size(); i++) {
                                        ThermostatBean dbean = addDeviceLista.get(i);
                                        //判断该推送
                                        boolean find = false;
                                        ThermostatBean pushThermostatBean = null;
                                        for (int j = 0; j < addDeviceList.size(); j++) {
                                            if (addDeviceList.get(j).getDevice_id().equals(dbean.getDevice_id())) {
                                                pushThermostatBean = addDeviceList.get(j);
                                                find = true;
                                                break;
                                            }
                                        }
                                        if (find == false) {
                                            if (list != null)
                                                list.remove(dbean);
                                            continue;
                                        }
                                        if (pushThermostatBean != null) {
                                            dbean.setTh_work(pushThermostatBean.getTh_work());
                                            dbean.setInside_temparature(pushThermostatBean.getInside_temparature());
                                            dbean.setOnline(pushThermostatBean.isOnline());
                                            // For "M" pushes the device type is copied only when
                                            // the pushed type is "07".
                                            if ("M".equals(message_type)) {
                                                if (pushThermostatBean.getDevice_type().equals("07"))
                                                    dbean.setDevice_type(pushThermostatBean.getDevice_type());
                                            }
                                        }
                                    }
                                }
                                // Appends pushed devices whose id is not already among the group's
                                // rows. A blank name is replaced with the id.
                                for (int i = 0; i < addDeviceList.size(); i++) {//查找list重新排列 添加可能存在的新设备
                                    ThermostatBean dbean = addDeviceList.get(i);
                                    //判断该推送
                                    boolean find = true;
                                    for (int j = 0; j < addDeviceLista.size(); j++) {
                                        if (addDeviceLista.get(j).getDevice_id().equals(dbean.getDevice_id())) {
                                            find = false;
                                            break;
                                        }
                                    }
                                    if (find == true) {
                                        if (dbean.getDevice_name().equals("")) {
                                            String device_id = dbean.getDevice_id();
                                            String device_id_Tag = device_id.substring(device_id.length() - 1);
                                            dbean.setDevice_name(device_id);
                                        }
                                        list.add(dbean);
                                    }
                                }
                                Collections.sort(list, new ThermostatBean.ComparatorThermostatBean());
                                // If the merge leaves list empty, a full refresh runs instead of
                                // showing an empty list.
                                if (addDeviceList.size() > 0) {
                                    if (deviceAdpter != null) {
                                        if (list.size() == 0) {
                                            onRefreshmy();
                                        } else {
                                            deviceAdpter.setList(list);
                                        }
                                    }
                                }
                            }
                            break;
                            case "7": {
                                // Gateway removal: only a ten-character gateway id is used. Every
                                // row with that prefix is removed, working on a copy, and count
                                // records how many went.
                                String gatewayId = bundle.getString("gatewayId");
                                if (gatewayId != null && gatewayId.length() == 10) {
                                    List<ThermostatBean> beans = new ArrayList<>(list);
                                    int count = 0;
                                    for (int i = 0; i < beans.size(); i++) {
                                        if (beans.get(i).getDevice_id().substring(0, 10).equals(gatewayId)) {
                                            beans.remove(i);
                                            i--;
                                            count++;
                                        }
                                    }
                                    list.clear();
                                    list.addAll(beans);
                                    // The adapter is updated only when a row was actually removed.
                                    // If none are left, the visible window is fetched again
                                    // instead.
                                    if (count > 0) {
                                        if (deviceAdpter != null) {
                                            if (list.size() == 0) {
                                                refreshListViewPosion();
                                                requestScreenData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_SPECIFY, firstItemPosition, lastItemPosition - firstItemPosition + 1, false);
                                            } else {
                                                deviceAdpter.setList(list);
                                            }
                                        }
                                    }
                                }
                            }
                            // 移除网关设备后继续按上下线推送处理
                            case "6": {//上下线问题
                                // The device id must be exactly 12 characters: the first ten are
                                // the group prefix and the last two are the suffix checked below.
                                ThermostatBean bean = bundle.getParcelable("device");
                                if (bean != null) {
                                    String device_id = bean.getDevice_id();
                                    if (device_id == null || device_id.length() != 12)
                                        return;
                                    String device_id1 = bean.getDevice_id().substring(0, 10);
                                    String device_id2 = bean.getDevice_id().substring(10);
                                    for (int i = 0; i < list.size(); i++) {
                                        // Online push: the row with the exact id is marked online.
                                        // Any other row with the same prefix schedules a full
                                        // refresh.
                                        if (bean.isOnline()) {
                                            if (list.get(i).getDevice_id().equals(device_id)) {
                                                list.get(i).setOnline(true);
                                            } else if (list.get(i).getDevice_id().substring(0, 10).
                                                    equalsIgnoreCase(device_id1)) {
                                                // Removing the pending message first means a burst
                                                // of pushes leads to one refresh, 2500 ms (250 × 10)
                                                // after the last push.
                                                handler.removeMessages(WHAT_GET_ALL_DEVICES_DATA_ONREFRESH);
                                                Message message = handler.obtainMessage();
                                                message.what = WHAT_GET_ALL_DEVICES_DATA_ONREFRESH;
                                                handler.sendMessageDelayed(message, 250 * 10);
                                            }
                                        } else {
                                            // Offline push with suffix "00" marks every row with
                                            // the prefix offline, for example all rows starting
                                            // with the same ten characters. Any other suffix marks
                                            // only the exact id offline.
                                            if ("00".equals(device_id2)) {
                                                if (list.get(i).getDevice_id().substring(0, 10)
                                                        .equals(device_id1)) {
                                                    list.get(i).setOnline(false);
                                                }
                                            } else if (list.get(i).getDevice_id().equals(device_id)) {
                                                list.get(i).setOnline(false);
                                            }
                                        }
                                    }
                                    Collections.sort(list, new ThermostatBean.ComparatorThermostatBean());
                                    if (deviceAdpter != null) {
                                        deviceAdpter.setList(list);
                                    }
                                }
                            }
                            break;
                            case "E": {
                                // Fetches the visible window again with an inclusive count.
                                // Example: first 2 and last 8 give startIndex 2 and totalSize 7.
                                refreshListViewPosion();
                                requestScreenData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_SPECIFY, firstItemPosition, lastItemPosition - firstItemPosition + 1, false);
                            }
                            break;
                            // Updates the first row with the pushed id. When the pushed work mode
                            // is "0", autoTemp is also set to the pushed current temperature.
                            case "2": {//调节状态值
                                ThermostatBean pushBean = bundle.getParcelable("device");
                                if (pushBean != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getDevice_id().equals(pushBean.getDevice_id())) {
                                            list.get(i).setWork_mode(pushBean.getWork_mode());
                                            list.get(i).setCurrent_temprature(pushBean.getCurrent_temprature());
                                            list.get(i).setBoost_start(pushBean.getBoost_start());
                                            if ("0".equals(pushBean.getWork_mode())) {
                                                list.get(i).setAutoTemp(pushBean.getCurrent_temprature());
                                            }
                                            list.get(i).setBoost_duration(pushBean.getBoost_duration());
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                            case "9":
                            case "4":
                            case "A":
                            case "a": {
                                ScheduleDayBean scheduleDayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                            }
                            break;
                            default: {
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same bounds as the tap guard, so the adapter's last position never gets a menu. The selected
     * device is saved for the settings and delete actions.
     */
    public void showPop(int pos, View clickView) {
        if (pos < 0 || pos >= deviceAdpter.getItemCount() - 1) {
            return;
        }
        thermostatBean = deviceAdpter.getItem(pos);
        mTopRightMenu = new TopRightMenu(this);
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(R.drawable.ic_power_icon_1, getString(R.string.heanting_control_settings)));
        menuItems.add(new MenuItem(R.drawable.ic_power_icon_1, getString(R.string.delete)));
        int rows4AllScreen = 0;
        int height = listView.getHeight();
        int itemHeight = clickView.getHeight();
        lastItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int yOff = -20;
        // rows4AllScreen is the list height divided by the item height, rounded up. offs is the
        // tapped row's 1-based place on screen. Example: height 1000 and item 180 give ceil(5.56)
        // = 6; tapping pos 9 with first visible 4 gives offs 6, so the menu shifts up by 360 px.
        rows4AllScreen = (int) Math.ceil((double) (height) * 1.0 / itemHeight);
        int offs = (pos - firstItemPosition + 1);
        // The menu shifts up two item heights for the last screen row and one for the
        // second-to-last. Any other row uses -20 px.
        if (offs == rows4AllScreen) {
            yOff = -2 * itemHeight;
        } else if (offs == rows4AllScreen - 1) {
            yOff = -itemHeight;
        }
        // The width starts at 50 dp and is replaced by the measured menu width when the popup
        // exists. measure(0, 0) passes UNSPECIFIED for both dimensions, so the content takes its
        // natural size.
        int width_ = DensityUtil.dip2px(this, 50);
        mTopRightMenu
                .setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT)
                .showIcon(false)
                .dimBackground(true)
                .needAnimationStyle(true)
                .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new TopRightMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // Position 0 is settings and position 1 is delete, matching the order the
                        // menu items were added.
                        switch (position) {
                            case 0:
                                if (thermostatBean == null) {
                                    return;
                                }
                                Intent intent = new Intent(HeatDevicesListActivity.this, DeviceSettingActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("ThermostatBean", thermostatBean);
                                intent.putExtras(bundle);
                                // DeviceSettingActivity reports back through onActivityResult,
                                // where only DEVICE_SETTING_RESULTCODE is merged.
                                startActivityForResult(intent, 101);
                                break;
                            case 1:
                                if (thermostatBean == null) {
                                    return;
                                }
                                // A locked type-08 device cannot be deleted, so the alert is never
                                // shown for it.
                                if (thermostatBean.isLockScreen() && ConstantsAPI.isDeviceTyep08(thermostatBean)) {
                                    showToast("The device is in the lock screen state and cannot be unbundled.");
                                    return;
                                }
                                showDeleteDeviceAlert();
                                break;
                            default:
                                break;
                        }
                    }
                });
        PopupWindow popupWindow = mTopRightMenu.getPopupWindow();
        if (popupWindow != null) {
            View contentView = popupWindow.getContentView();
            contentView.measure(0, 0);
            width_ = popupWindow.getContentView().getMeasuredWidth();
        }
        // The x offset puts the menu's right edge at the middle of the row. Example: row width
        // 1080 and menu width 300 give 540 − 300 = 240.
        mTopRightMenu.showAsDropDown(clickView, (clickView.getWidth() / 2) - width_, yOff);

    }

    /**
     * A second popup built from a layout with delete, setting and exit buttons; it saves the
     * selected device the same way showPop does.
     */
    public void showPop2(int position, View view) {
        if (position < 0 || position >= deviceAdpter.getItemCount() - 1) {
            return;
        }
        thermostatBean = deviceAdpter.getItem(position);

        LayoutInflater mLayoutInflater = getLayoutInflater();
        //引入窗口配置文件
        View contentView = mLayoutInflater.inflate(R.layout.item_device_setting, null);
        //创建PopupWindow对象
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置PopupWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        contentView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDeviceAlert();
                mPopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HeatDevicesListActivity.this, DeviceSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ThermostatBean", thermostatBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
                mPopWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOutsideTouchable(true);
        //最后调用showAsDropDown()方法，并设置弹出的位置
        mPopWindow.showAsDropDown(view);
    }

    /**
     * Bound to the looper of the thread that creates the activity. Messages are ignored after the
     * activity stops running.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isRuning) {
                return;
            }
            switch (msg.what) {
                // Message 0 shows the delete confirmation for the device in thermostatBean.
                case 0: {
                    showDeleteDeviceAlert();
                    break;
                }
                // Runs the full refresh that the online push branch scheduled.
                case WHAT_GET_ALL_DEVICES_DATA_ONREFRESH: {
                    onRefreshmy();
                }
                break;
                case WHAT_GET_ALL_DEVICES_DATA_SPECIFY: {
                    // A window refresh runs only while the list is not scrolling, so the positions
                    // it reads are stable.
                    if (listViewScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshListViewPosion();
                        requestScreenData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_SPECIFY, firstItemPosition, lastItemPosition - firstItemPosition, false);
                    }
                }
                break;
            }
        }
    };
}
