/*
 * Shows a picture for the device chosen on the type list and a power-on prompt, and waits for the
 * user's answer. "No" closes the screen, and "yes" passes in_SearchDeviceActivity on to Step02.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.add_devices.ChoiceDeviceTypeActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;

/**
 * First guided setup screen: the chosen device is shown and the user makes it ready. "Yes" goes
 * on to Step02 with the caller's in_SearchDeviceActivity.
 */
public class Device855ConfiStep01Activity extends BaseToolBarActivity {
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
        // Relies on MyApplication.device_index having been set within range by
        // ChoiceDeviceTypeActivity; for example, index 3 shows stn855_01, and an index of 7 or
        // more would throw ArrayIndexOutOfBoundsException.
        bindingIv.setImageResource(ChoiceDeviceTypeActivity.TYPE_PICTURES[MyApplication.device_index]);
        tv_prompt.setText(R.string.device_power_on_prompt);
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
                // Defaults to 0 when this screen was started without the extra, so Step02 always
                // receives a value.
                bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                openActivity(Device855ConfiStep02Activity.class, bundle);
                break;
        }
    }
}
