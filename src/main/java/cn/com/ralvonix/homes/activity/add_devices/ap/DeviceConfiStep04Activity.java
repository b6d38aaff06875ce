package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.add_devices.SearchDeviceActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;

/**
 * Asks the user to check the device's mode before the network is sent. In the hotspot chain the
 * device must show its hotspot and "yes" goes on to joining it (Rtp6DeviceConfiStep05). For
 * device_index 4 this screen is reached by the EZ choice, so the device must be in EZ mode and
 * "yes" starts the EZ search.
 */
public class DeviceConfiStep04Activity extends BaseToolBarActivity {
    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_855_step_1;
    }

    @Override
    protected void initData() {
        if (MyApplication.device_index == 4) {
            bindingIv.setImageResource(R.drawable.stn855_03);
            tv_prompt.setText(R.string.thermostat_ez_step2);
        } else {
            bindingIv.setImageResource(R.drawable.device_02_bind_ap);
            tv_prompt.setText(R.string.thermostat_ap_step2);
        }
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                Bundle bundle = new Bundle();
                bundle.putString("QR_Code", getIntent().getStringExtra("QR_Code"));
                bundle.putString("SSId", getIntent().getStringExtra("SSId"));
                bundle.putString("wifi_pwd", getIntent().getStringExtra("wifi_pwd"));
                if (MyApplication.device_index == 4) {
                    bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                    openActivity(SearchDeviceActivity.class, bundle);
                } else {
                    openActivity(Rtp6DeviceConfiStep05Activity.class, bundle);
                }
                break;
        }
    }
}
