/*
 * Screen that shows a thermostat's schedule rules in an expandable list and closes itself with a
 * result once a pending device change is settled. initData reads the rules, day index and device
 * ID from the launching intent and then builds the adapter. Device replies arrive as local
 * broadcasts: a schedule reply carrying a message ID is looked up in modifyDeviceMsgIdMap and
 * settled as success, while a Handler message for the same ID settles it as failure. Each path
 * removes the ID before reporting, so whichever comes second finds nothing and does nothing.
 */
package cn.com.ralvonix.homes.activity.us;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.us.expandList.OneExpandAdapter;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.ScheduleDayBean;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditScheduleUSActivity extends BaseToolBarActivity implements NetworkReturnDataListener {
    //规则集合
    ArrayList<ScheduleUSABean> scheduleBeans ;
    /**
     * Read from the "day" extra and returned unchanged under the same key in the result intent.
     */
    private int dayIndex;
    @BindView(R.id.rules_listView)
    ListView mRulesListView; //规则列表
    OneExpandAdapter adapter;
    /**
     * Thermostat being edited; schedule replies for any other device ID are ignored by the
     * receiver.
     */
    private String device_id;

    /**
     * Handler code for failure settling: a message with this what and a message ID as obj marks
     * that ID as failed.
     */
    private final  int  what_requestCode=1113;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            scheduleBeans =(ArrayList<ScheduleUSABean>) bundle.getSerializable("ScheduleBean");
            dayIndex = bundle.getInt("day");
            device_id = ((ThermostatBean) bundle.getParcelable("ThermostatBean")).getDevice_id();
        }
        initAdapter();
    }

    @Override
    protected void onResume() {
        // Hides the inherited toolbar every time the screen returns to the front, before the base
        // onResume runs.
        zjToolbar.setVisibility(View.INVISIBLE);
        super.onResume();
    }

    @Override
    protected void setTitleText() {
        // The divider is shown under the title even though onResume hides the toolbar.
        zjTitle.setText(R.string.edit_schedule);
        divider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {

    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {

    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_schedule_us;
    }

    @Override
    protected void clickNavigation(View view) {
        // Navigation closes the screen without setting a result.
        finish();
    }

    private void initAdapter() {
        // The adapter gets the same list object that came from the intent, so it shows the rules
        // exactly as passed.
        adapter = new OneExpandAdapter(this,scheduleBeans);
        mRulesListView.setAdapter(adapter);
    }

    /**
     * Handles pushes from the device connection; the payload sits in a "pushKey" bundle and its
     * message_type picks the branch.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while isRuning is false are dropped before any bundle is
            // read.
            if(!isRuning)
                return ;
            String action = intent.getAction();
            if ("cn.com.ralvonix.home.tcp.updata".equals(action)) {
                Bundle bundle = intent.getBundleExtra("pushKey");
                String message_type = bundle != null ? bundle.getString("message_type") : null;
                if (message_type != null) {
                    switch (message_type) {
                        case "P":
                            // A schedule reply settles a pending change only when it names this
                            // device and carries a message ID.
                            ScheduleDayBean scheduleDayBean = (ScheduleDayBean) bundle.getSerializable("ScheduleDayBean");
                            if (scheduleDayBean != null) {
                                if (!scheduleDayBean.getDevice_id().equals(device_id))
                                    return;
                                String msgId = bundle.getString("tcp_message_id");
                                if(msgId!=null) {
                                    hanldDeviceReply(msgId);
                                }
                            }
                            break;
                        case "1":
                        case "H":
                        case "M":
                        case "N":
                            // Status-type pushes carry a device list; for an entry the checks
                            // below select, an off state means the schedule cannot be edited, so
                            // the screen warns and closes.
                            List<ThermostatBean> list = bundle.getParcelableArrayList("ListDevice");
                            if (list!=null&&list.size()>0) {
                                if (!list.get(0).getDevice_id().substring(0, 10).equals("".substring(0, 10))) {
                                    return;
                                }
                            }
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ThermostatBean thermostat = list.get(i);
                                    if (thermostat != null) {
                                        if (list.get(i).getDevice_id().equals("")) {
                                            // A fresh bean with only the reserved text copied in
                                            // is asked isOff, so the pushed entry's other fields
                                            // take no part in the decision.
                                            ThermostatBean mThermostatBean = new ThermostatBean();
                                            mThermostatBean.setReservedText(thermostat.getReservedText());
                                            if (mThermostatBean.isOff()) {
                                                Toast.makeText(getApplicationContext(), R.string.invalid_schedule, Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }



        }
    }

    /**
     * Pending change requests keyed by message ID, each valued by a type code passed on to
     * hanldRequestResult; an ID not in the map is ignored by both settle paths.
     */
    Map<String, Integer> modifyDeviceMsgIdMap = new HashMap<>();

    /**
     * Failure path for pending IDs: if the ID is still in the map it is removed and reported as
     * failed, so a device reply arriving later for it is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (what_requestCode == msg.what) {


                // obj must be non-null; its string form is the message ID that was stored as a map
                // key.
                String msgId = msg.obj.toString();
                if (modifyDeviceMsgIdMap.containsKey(msgId)) {
                    int type = modifyDeviceMsgIdMap.get(msgId);
                    modifyDeviceMsgIdMap.remove(msgId);
                    hanldRequestResult(false, type);
                }

            }
        }
    };

    /**
     * Success path: settles the ID only while it is still pending and removes it first, so a later
     * Handler message for the same ID finds nothing.
     */
    public void hanldDeviceReply(String msgId){
        if (modifyDeviceMsgIdMap.containsKey(msgId)) {
            int type = modifyDeviceMsgIdMap.get(msgId);
            modifyDeviceMsgIdMap.remove(msgId);
            hanldRequestResult(true, type);
        }
    }

    /**
     * Both outcomes dismiss the loading view, show a toast and finish with result code 1,
     * returning the activity's own launching intent with "day" set to dayIndex; only the toast
     * text differs, so the caller gets the same result either way.
     */
    public void hanldRequestResult(boolean success, int type) {

        if (success) {
            super.dismissAVLoading();
            showToast(R.string.modify_schedule_success);
            Intent data = this.getIntent();
            data.getExtras();
            data.putExtra("day", dayIndex);
            setResult(1, data);
            finish();
        } else {
            super.dismissAVLoading();
            showToast(R.string.modify_schedule_fail);
            Intent data = this.getIntent();
            data.getExtras();
            data.putExtra("day", dayIndex);
            setResult(1, data);
            finish();

        }
    }
}
