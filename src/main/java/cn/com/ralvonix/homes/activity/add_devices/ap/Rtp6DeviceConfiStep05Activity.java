/*
 * Asks the user to confirm that the phone has joined the device's hotspot. On yes it reads the
 * current Wi-Fi SSID through NetUtils. If that name matches, it forwards the QR_Code, SSId and
 * wifi_pwd extras, together with the SSID as AP_SSID, to SearchAPDeviceActivity. If the name does
 * not match, it shows an AlertView whose confirm button, handled in onItemClick, opens the system
 * Wi-Fi settings. When device_index is 3, both the prompt and the alert message use their _us
 * string variants. No closes the screen.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.utils.NetUtils;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class Rtp6DeviceConfiStep05Activity extends BaseToolBarActivity implements OnItemClickListener {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_rtp6_step_5;
    }

    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    /**
     * A new alert is created on each failed yes press; onItemClick compares by identity to tell
     * which alert a callback came from.
     */
    private AlertView wifiSettingsAlert;
    private AlertView gpsAlert;
    /**
     * Holds the SSID read on the latest yes press; it is null when NetUtils returns none.
     */
    private String workSSID;


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void initData() {

        // For any other index the prompt keeps the text from the layout.
        if (MyApplication.device_index==3){
            //美国版本
            tv_prompt.setText(R.string.thermostat_ap_step3_us);
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");

    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    @OnClick({R.id.btn_yes, R.id.btn_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yes:

                workSSID = NetUtils.getCurentWifiSSID(this);

                // The null check runs first, so a missing SSID leads to the alert. For example,
                // "OC-1234" and "my-therm" pass, while "oc1234" fails, because both tests are
                // case-sensitive.
                if (workSSID != null && (workSSID.contains("therm") || workSSID.startsWith("OC"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("QR_Code", getIntent().getStringExtra("QR_Code"));
                    bundle.putString("SSId", getIntent().getStringExtra("SSId"));
                    bundle.putString("wifi_pwd", getIntent().getStringExtra("wifi_pwd"));
                    bundle.putString("AP_SSID", workSSID);
                    openActivity(SearchAPDeviceActivity.class, bundle);
                } else {
                    String title = null;
                    // The message is chosen before the alert is built, so the US text replaces the
                    // default only for index 3.
                    String message = getString(R.string.thermostat_ap_step4);
                    if (MyApplication.device_index==3){
                        //美国
                        message = getString(R.string.thermostat_ap_step4_us);
                    }
                    String cancelText = getString(R.string.zj_cancel);
                    // The activity itself is passed as the item-click listener, so the alert's
                    // buttons come back to onItemClick.
                    wifiSettingsAlert = new AlertView(title, message, cancelText, null, new String[]{getString(R.string.zj_confirm)}, this, AlertView.Style.Alert,this, 20,20,20,18);
                    wifiSettingsAlert.show();
                }
                break;
            case R.id.btn_no:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // Only position 0 on wifiSettingsAlert starts an activity; any other position or source
        // does nothing here.
        if (position == 0) {
            if (o == wifiSettingsAlert) {
                if (o == wifiSettingsAlert) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);

                } else if (o == gpsAlert) {

                    Intent intent2 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent2);
                }
            }
        }
    }
}
