/*
 * Lets the user pick a date on a DatePicker and an hour and minute on a wheel view, both starting
 * at the time passed in the intent. initData reads the type and device id and moves the wheels to
 * matching entries. On save, getSelectedTimeStamp combines the two pickers into one timestamp. For
 * the device-time type, onClick posts that time with the session token and user id, and the three
 * listener callbacks close the progress HUD and report the outcome. Every other type hands the
 * time back to the caller and finishes.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.BaseMessage;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.NetworkReturnDataListener;
import cn.com.ralvonix.homes.net.NetworkHelp;
import cn.com.ralvonix.homes.view.DeviceTimePickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks a date and time, starting at the extra "time" (ms). Types 1 (holiday departure) and 2
 * (holiday return) hand the picked time back: result 1 with extras "type" and
 * "selectedTimeStamp". Type 3 sets the clock of the thermostat "device_id".
 */
public class EditTimeActivity extends BaseToolBarActivity implements View.OnClickListener, NetworkReturnDataListener {
    public static final int TYPE_DEPART = 1;
    public static final int TYPE_RETURN = 2;
    public static final int TYPE_DEVICE_TIME = 3;
    /**
     * Request code sent with the set-time call; the callbacks below do not branch on it.
     */
    private static final int REQUEST_SET_DEVICE_TIME = 1103;

    DatePicker datePicker;
    DeviceTimePickerView timePicker;
    Button saveBtn;
    private int type;
    private String deviceId;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_edit_time;
    }

    @Override
    protected void initData() {
        datePicker = (DatePicker) findViewById(R.id.edit_time_date);
        timePicker = (DeviceTimePickerView) findViewById(R.id.edit_time_picker);
        saveBtn = (Button) findViewById(R.id.edit_time_save);
        saveBtn.setOnClickListener(this);
        // Both wheel callbacks are empty; the wheels are read only when save is pressed.
        timePicker.onSelectTime(new DeviceTimePickerView.OnSelectTimeListener() {
            @Override
            public void setMinutesTime(String mHour) {
            }

            @Override
            public void setHourTime(String mHour) {
            }
        });

        // A missing extra means TYPE_DEPART, and any type other than 3 takes the hand-back path in
        // onClick.
        type = getIntent().getIntExtra("type", TYPE_DEPART);
        deviceId = getIntent().getStringExtra("device_id");
        Calendar calendar = Calendar.getInstance();
        // Without a "time" extra the pickers open at the current moment.
        calendar.setTimeInMillis(getIntent().getLongExtra("time", System.currentTimeMillis()));
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The wheels may not hold every hour or minute, so indexOf chooses the entry at or below
        // the calendar value.
        timePicker.setHourCurrentItem(indexOf(getResources().getStringArray(R.array.wheel_time_hour), calendar.get(Calendar.HOUR_OF_DAY)));
        timePicker.setMinutesCurrentItem(indexOf(getResources().getStringArray(R.array.wheel_time_minutes_2), calendar.get(Calendar.MINUTE)));
    }

    /** Index of the last entry not above value (the entries ascend), 0 if none. */
    private static int indexOf(String[] entries, int value) {
        int index = 0;
        // The loop never stops early, so the last entry not above value wins. For example, entries
        // 00,15,30,45 with value 40 give index 2. An entry that fails to parse is skipped and
        // leaves index as it was.
        for (int i = 0; i < entries.length; i++) {
            try {
                if (Integer.parseInt(entries[i].trim()) <= value) {
                    index = i;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    @Override
    protected void setTitleText() {
        int resId = R.string.edit_time_depart;
        // Any unknown type falls back to the departure title.
        int titleType = getIntent().getIntExtra("type", TYPE_DEPART);
        if (titleType == TYPE_RETURN) {
            resId = R.string.edit_time_return;
        } else if (titleType == TYPE_DEVICE_TIME) {
            resId = R.string.edit_time_device;
        }
        zjTitle.setText(resId);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    /** The picked date and time in milliseconds (seconds zero). */
    private long getSelectedTimeStamp() {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current milliseconds taken from getInstance, so the same picks
        // always give the same stamp.
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getSelectedHour(), timePicker.getSelectedMinute(), 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        long selectedTimeStamp = getSelectedTimeStamp();
        if (type == TYPE_DEVICE_TIME) {
            Map<String, String> map = new HashMap<>();
            map.put("token", token);
            map.put("user_id", user_id);
            map.put("device_id", deviceId);
            map.put("device_time", ThermostatBean.converHex(selectedTimeStamp));
            // The HUD stays up until one of the three callbacks below dismisses it.
            showKProgressHUD(true);
            new NetworkHelp().requestNet("https://api.thermostat.example/ralvonix/setDeviceTime", map, this, BaseMessage.class,
                    REQUEST_SET_DEVICE_TIME, true);
            // Returns without finishing; the screen closes only in onSuccessful, when the server
            // reports status true.
            return;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("selectedTimeStamp", selectedTimeStamp);
        // Callers check result code 1; leaving through navigation finishes without setting a
        // result.
        setResult(1, data);
        finish();
    }

    @Override
    public void onSuccessful(Object data, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // A refused change keeps the screen open so the user can pick again.
        if (((BaseMessage) data).isStatus()) {
            showToast(R.string.edit_time_set_success);
            finish();
        } else {
            showToast(R.string.edit_time_set_fail);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        // Network errors and empty replies are reported the same way as a refused change.
        showToast(R.string.edit_time_set_fail);
    }

    @Override
    public void onNotData(int requestCode, boolean showDialog, String messageId) {
        dismissKProgressHUD();
        showToast(R.string.edit_time_set_fail);
    }
}
