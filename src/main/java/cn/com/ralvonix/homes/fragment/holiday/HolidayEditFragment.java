/*
 * Lets the user pick a holiday departure time, return time and temperature for thermostats, and
 * passes them to the hosting HolidayActivity, which is kept in a static field set in onAttach.
 * Tapping a time row opens EditTimeActivity with the time currently shown. The picked timestamp
 * comes back through onActivityResult, is stored in fields, and is written to the labels in the
 * next onResume. Start and Save both parse the four labels, check the return time against a device
 * or server time, against departure and against a 99-day span, then call updateDevicesHoliday with
 * a start or save request code. refreshView and initDefaultDate fill the labels from a thermostat
 * bean or from device or server time, while switchView and getType toggle and report which button
 * set is visible.
 */
package cn.com.ralvonix.homes.fragment.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.app_setting.EditTimeActivity;
import cn.com.ralvonix.homes.activity.app_setting.HolidayActivity;
import cn.com.ralvonix.homes.base.BaseFragment;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DateUtil;
import cn.com.ralvonix.homes.utils.LogUtil;
import cn.com.ralvonix.homes.view.TempPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link HolidayEditFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public  class HolidayEditFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes them and onCreate reads them back into mParam1 and
     * mParam2.
     */
    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";
    @BindView(R.id.holiday_depart_date_tv)
    TextView holidayDepartDateTv;
    @BindView(R.id.holiday_depart_hour_tv)
    TextView departHourTv;
    @BindView(R.id.holiday_set_depart_time_ll)
    LinearLayout holidaySetDepartTimeLl;
    @BindView(R.id.holiday_return_date_tv)
    TextView holidayReturnDateTv;
    @BindView(R.id.holiday_return_hour_tv)
    TextView returnHourTV;
    @BindView(R.id.holiday_set_retun_time_ll)
    LinearLayout holidaySetRetunTimeLl;
    @BindView(R.id.holiday_Temp_View)
    TempPicker mTempPicker;
    @BindView(R.id.holiday_start_holiday_btn)
    Button holidayStartHolidayBtn;
    @BindView(R.id.holiday_edit_cancel_save)
    LinearLayout holidayEditCanSaveLl;
    @BindView(R.id.holiday_edit_cancel_btn)
    public Button cancelBtn;
    @BindView(R.id.holiday_edit_save_btn)
    Button saveBtn;
    @BindView(R.id.edit_holiday_display)
    LinearLayout holidayDisplay;
    private String mParam1;
    private String mParam2;
    public static String HOLIDAY_TAG = "Holiday_tag";
    /**
     * Static, so it is shared by every instance of this fragment, and each onAttach overwrites it
     * with the current host. The click handlers and initDefaultDate reach the host's device list,
     * paging fields, device bean and toasts through it.
     */
    static HolidayActivity holidayActivity;
    /**
     * Bean last passed to refreshView, possibly null. When set, its device time takes priority
     * over the host's bean and the server time in the Start and Save checks.
     */
    ThermostatBean holidayBean;
    private Unbinder unbinder;
    /**
     * The depart-time picker is started with requestCodeDepart (2) and the return-time picker with
     * requestCodeReturn (1). onActivityResult ignores the request code and tells the two apart
     * by the "type" extra.
     */
    private int requestCodeReturn = 1;
    private int requestCodeDepart = 2;
    private int resultCodeDeparturn = 1;//个性时间模块结果码
    private long selectedTimeStamp;//选择的时间戳
    private boolean resultCodeFlag;//set by onActivityResult, applied in onResume
    private int type = 0;//1 Depart Time 2 return Time

    public HolidayEditFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HolidayEditFragment.
     */
    public static HolidayEditFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments bundle rather than constructor fields, because the
        // framework keeps arguments when it re-creates the fragment and calls the empty
        // constructor.
        HolidayEditFragment fragment = new HolidayEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holiday_edit, container, false);
        // Fills the annotated fields and wires the click handler. The returned Unbinder is
        // released in onDestroyView, after which the view fields are null again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both callbacks are empty, so moving the picker changes nothing here. Its value is only
        // read through getSelectedText when a row or button is tapped.
        mTempPicker.OnSelectCurrentListener(new TempPicker.OnSelectCurrentListener() {
            @Override
            public void selectValue(String value) {

            }

            @Override
            public void wheelPlusOrMinus(String value, int type) {

            }
        });
        // Initial value only; refreshView later replaces it with the bean's temperature or with
        // 7.0 from initDefaultDate.
        mTempPicker.setData("20.0");
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity is not a HolidayActivity.
        holidayActivity = (HolidayActivity) getActivity();


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @OnClick({R.id.holiday_set_depart_time_ll, R.id.holiday_set_retun_time_ll,
            R.id.holiday_start_holiday_btn, R.id.holiday_edit_cancel_btn,
            R.id.holiday_edit_save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.holiday_set_depart_time_ll:

                Bundle bundle1 = new Bundle();
                // Date and hour labels are joined with one space and parsed by DateUtil. If the
                // text does not match its format, the ParseException is caught and the picker is
                // not opened.
                String depTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                try {
                    long startTiemStamp = DateUtil.getTimeStampByFormatString(depTime);
                    // Example: picker text 20.0 gives 20.0 * 10 / 5 = 40, sent as the temp extra;
                    // Start and Save instead send the value times ten, which would be 200.
                    int temp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10 / 5);
                    bundle1.putLong("time", startTiemStamp);
                    bundle1.putInt("temp", temp);
                    // onActivityResult reads type back from the result data to decide which pair
                    // of labels onResume rewrites.
                    bundle1.putInt("type", 1);
                    Intent intent1 = new Intent(getContext(), EditTimeActivity.class);
                    intent1.putExtras(bundle1);
                    startActivityForResult(intent1, requestCodeDepart);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.holiday_set_retun_time_ll:

                Bundle bundle = new Bundle();
                String returnTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();
                try {
                    long startTiemStamp = DateUtil.getTimeStampByFormatString(returnTime);
                    int temp = (int) (Double.parseDouble(mTempPicker.getSelectedText()) * 10 / 5);
                    bundle.putLong("time", startTiemStamp);
                    bundle.putInt("temp", temp);
                    // Same as the departure branch, but it starts from the return labels and uses
                    // type 2 and requestCodeReturn.
                    bundle.putInt("type", 2);
                    Intent intent = new Intent(getContext(), EditTimeActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, requestCodeReturn);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.holiday_start_holiday_btn:

                // With no devices loaded, it resets the host's paging to page 1 and asks the host
                // to reload the device list. It then stops without sending any holiday.
                if (holidayActivity.thermostatBeens.size() == 0) {
                    holidayActivity.pageNum = 1;
                    holidayActivity.totalPage = 0;
                    holidayActivity.requestAllDeviceData(1112, false, holidayActivity.pageNum);
                    holidayActivity.showToast("No device to set holiday,Retrieve list of devices.");
                    return;
                }

                String strepartDay = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                String stereturnDay = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();

                try {
                    long startTiemStamp = DateUtil.getTimeStampByFormatString(strepartDay);
                    long returnTimestamp = DateUtil.getTimeStampByFormatString(stereturnDay);
                    // Temperature is sent in tenths: picker text 21.5 becomes 215.
                    long temp = (long) (Double.parseDouble(mTempPicker.getSelectedText()) * 10);

                    // Reference time for the check below, chosen in this order: the bean from
                    // refreshView, then the host's device bean, then
                    // ThermostatBean.getServiceTime.
                    long deviceTime = 0;

                    if (holidayBean != null) {
                        deviceTime = DateUtil.getDeviceTime(holidayBean.getDevice_Time()).getTime();
                    } else if (holidayActivity != null && holidayActivity.thermostatBeen_noHolOrUnonlie != null) {
                        //Device Time
                        deviceTime = DateUtil.getDeviceTime(holidayActivity.thermostatBeen_noHolOrUnonlie.getDevice_Time()).getTime();
                    } else {
                        //Get the background time
                        deviceTime = ThermostatBean.getServiceTime();
                    }

                    // Return must not be earlier than the reference time, and an equal value
                    // passes. The toast shows that time in English as day, full month name, year,
                    // hours and minutes.
                    if (returnTimestamp < deviceTime) {
                        String timeTv = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).format(new Date(deviceTime));
                        String str = "Return time must be greater than the device time " + timeTv;
                        holidayActivity.showToast(str);
                        return;
                    }

                    // Return must not precede departure; equal departure and return times pass
                    // both checks.
                    if (returnTimestamp < startTiemStamp) {
                        holidayActivity.showToast(R.string.return_time__return_time);
                        return;
                    }
                    long betweenDays = DateUtil.getBetweenDays(new Date(startTiemStamp), new Date(returnTimestamp));
                    // A span of exactly 99 days is accepted and 100 is rejected; how days are
                    // counted is up to DateUtil.getBetweenDays.
                    if (betweenDays > 99) {
                        holidayActivity.showToast(R.string.holiday_not_larger_99);
                        return;
                    }

                    // All checks passed: sends the start request with both timestamps and the
                    // temperature in tenths.
                    holidayActivity.updateDevicesHoliday(ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION, true, true,
                            startTiemStamp, returnTimestamp, temp);


                } catch (ParseException e) {
                    // If either label fails to parse, the overload without times or temperature is
                    // called instead, so a request still goes out, unchecked.
                    holidayActivity.updateDevicesHoliday(ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_ACTION, true, true);
                    e.printStackTrace();
                }


                break;
            case R.id.holiday_edit_cancel_btn:
                // Asks the host to switch away from this fragment; what 0 and -1 select is decided
                // by switchContent.
                HolidayEditFragment.holidayActivity.switchContent(this, 0, -1);
                break;
            case R.id.holiday_edit_save_btn:
                // Unlike Start, an empty device list here only shows a toast and does not trigger
                // a reload.
                if (holidayActivity.thermostatBeens.size() == 0) {
                    holidayActivity.showToast(R.string.no_device_to_holiday);
                    return;
                }
                String depatrTime = holidayDepartDateTv.getText().toString() + " " + departHourTv.getText().toString();
                String returTime = holidayReturnDateTv.getText().toString() + " " + returnHourTV.getText().toString();

                try {
                    long departTimestamp = DateUtil.getTimeStampByFormatString(depatrTime);
                    long retuTimestamp = DateUtil.getTimeStampByFormatString(returTime);
                    long deviceTime = 0;
                    if (holidayBean != null) {
                        deviceTime = DateUtil.getDeviceTime(holidayBean.getDevice_Time()).getTime();
                    } else if (holidayActivity != null && holidayActivity.thermostatBeen_noHolOrUnonlie != null) {
                        //Device Time
                        deviceTime = DateUtil.getDeviceTime(holidayActivity.thermostatBeen_noHolOrUnonlie.getDevice_Time()).getTime();
                    } else {
                        //Get the background time
                        deviceTime = ThermostatBean.getServiceTime();
                    }
                    if (retuTimestamp < deviceTime) {
                        String timeTv = new SimpleDateFormat("dd MMMM yyyy HH:mm", Locale.ENGLISH).format(new Date(deviceTime));
                        String str = "Return time must be greater than the device time " + timeTv;
                        holidayActivity.showToast(str);
                        return;
                    }

                    if (retuTimestamp < departTimestamp) {
                        holidayActivity.showToast(R.string.return_time__return_time);
                        return;
                    }
                    long betweenDays = DateUtil.getBetweenDays(new Date(departTimestamp), new Date(retuTimestamp));
                    if (betweenDays > 99) {
                        holidayActivity.showToast(R.string.holiday_not_larger_99);
                        return;
                    }
                    // Computed after validation here, unlike Start, but with the same conversion
                    // to tenths.
                    long temp = (long) (Double.parseDouble(mTempPicker.getSelectedText()) * 10);

                    // Differs from Start only in sending SET_HOLIDAY_MODE_SAVE.
                    holidayActivity.updateDevicesHoliday(ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_SAVE, true, true
                            , departTimestamp, retuTimestamp, temp);


                } catch (ParseException e) {
                    holidayActivity.updateDevicesHoliday(ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_SAVE, true, true);
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result is applied here, after the picker activity has closed, rather than in
        // onActivityResult. The flag is cleared first so that a later resume without a new result
        // leaves the labels alone. Any type other than 1 updates the return labels.
        if (resultCodeFlag){
            resultCodeFlag = false;
           if (type == 1){
               holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(String.valueOf(selectedTimeStamp)));
               departHourTv.setText(DateUtil.getTimeByTimeStamp(String.valueOf(selectedTimeStamp)));
           }else {
               holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp(String.valueOf(selectedTimeStamp)));
               returnHourTV.setText(DateUtil.getTimeByTimeStamp(String.valueOf(selectedTimeStamp)));
           }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 with data is taken; any other result, including a cancelled picker
        // (result code 0), leaves the labels unchanged.
        if (resultCode == 1&& data!= null){
            resultCodeFlag = true ;
            type = data.getExtras().getInt("type");
            selectedTimeStamp = data.getExtras().getLong("selectedTimeStamp");
            LogUtil.i("","type:"+type+"selectedTimeStamp:"+selectedTimeStamp);
        }

    }

    public int getType() {
        // Returns 1 while the Cancel/Save bar is visible, and 0 when it is hidden or the view is
        // not bound.
        if (holidayEditCanSaveLl == null) return 0;
        if (holidayEditCanSaveLl.getVisibility() == View.VISIBLE) {
            return 1;
        } else {
            return 0;
        }
    }

    public void switchView(int show) {
        // Does nothing before the view is bound or after onDestroyView. show == 1 shows Start and
        // hides the Cancel/Save bar; any other value does the reverse.
        if (holidayStartHolidayBtn == null || holidayEditCanSaveLl == null) return;
        if (show == 1) {
            holidayStartHolidayBtn.setVisibility(View.VISIBLE);
            holidayEditCanSaveLl.setVisibility(View.GONE);
        } else {

            holidayStartHolidayBtn.setVisibility(View.GONE);
            holidayEditCanSaveLl.setVisibility(View.VISIBLE);
        }
    }

    public void setVisibility() {
        // Only ever makes the container visible; nothing in this class hides it again.
        if (holidayActivity == null || holidayDisplay == null) return;
        holidayDisplay.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("liangming", "onHiddenChanged" + hidden);
    }


    public void refreshView(ThermostatBean hvacBean) {
        // Stored even when the fragment is not added, so a later Start or Save still uses this
        // bean's device time.
        this.holidayBean = hvacBean;

        //Fragment is added
        if (!isAdded()) {
            return;
        }
        if (hvacBean != null) {
            // Each timestamp is turned into a string and split by DateUtil into a date label and
            // an hour label.
            holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(hvacBean.getDepartureTime() + ""));
            departHourTv.setText(DateUtil.getTimeByTimeStamp(hvacBean.getDepartureTime() + ""));
            holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp(hvacBean.getReturnTime() + ""));
            returnHourTV.setText(DateUtil.getTimeByTimeStamp(hvacBean.getReturnTime() + ""));

            try {
                // Stored temperatures are in tenths, so 215 becomes 21.5. When work_mode is "6",
                // the current temperature replaces the holiday one. Any exception here is printed
                // and leaves the time labels already set.
                mTempPicker.setData(hvacBean.getHolidayTemparature() / 10.0+"");
                if ("6".equals(hvacBean.getWork_mode())) {
                    mTempPicker.setData(hvacBean.getCurrent_temprature() / 10.0+"");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // A null bean falls back to default times and temperature.
            initDefaultDate();

        }
    }

    public void initDefaultDate() {
        // holidayBean is not consulted here, since refreshView calls this only when it is null.
        long deviceTime = 0;
        if (holidayActivity != null && holidayActivity.thermostatBeen_noHolOrUnonlie != null) {
            //Device Time
            deviceTime = DateUtil.getDeviceTime(holidayActivity.thermostatBeen_noHolOrUnonlie.getDevice_Time()).getTime();

        } else {
            //Get the background time
            deviceTime = ThermostatBean.getServiceTime();
        }

        holidayDepartDateTv.setText(DateUtil.getDateByTimeStamp(deviceTime + ""));
        departHourTv.setText(DateUtil.getTimeByTimeStamp(deviceTime + ""));
        // Return date is one day later: 24 * 60 * 60 * 1000 = 86,400,000 ms. That int product fits
        // without overflow before it is added to the long.
        holidayReturnDateTv.setText(DateUtil.getDateByTimeStamp((deviceTime + 24 * 60 * 60 * 1000) + ""));
        // The return hour is taken from deviceTime itself, so the one-day offset affects only
        // the return date.
        returnHourTV.setText(DateUtil.getTimeByTimeStamp(deviceTime + ""));
        // Default holiday temperature whenever no bean is given.
        mTempPicker.setData("7.0");
    }
}
