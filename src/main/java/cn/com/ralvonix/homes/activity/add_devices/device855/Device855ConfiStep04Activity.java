/*
 * Shows the fourth configuration step. The prompt set in initData is the same for every device,
 * while onCreate picks the animation from MyApplication.device_index. Yes opens
 * WlanConnectInput855Activity when the index is 3 and WlanConnectInputActivity otherwise; No
 * closes the screen.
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
import cn.com.ralvonix.homes.activity.add_devices.WlanConnectInputActivity;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Device855ConfiStep04Activity extends BaseToolBarActivity {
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
        // Unlike steps two and three, this step's prompt does not depend on the device index.
        tv_prompt.setText(R.string.touch_fan_button);
    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }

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
        // One placeholder serves both animations.
        RequestOptions options  = new RequestOptions()
                .placeholder(R.drawable.stn855_03)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Index 3 gets its own animation, and every other index, for example 4 or 0, gets the
        // alternate one.
        if (MyApplication.device_index == 3)
            Glide.with(this)
                    .load(R.drawable.stn855_3gif)
                    .apply(options)
                    .into(bindingIv);
        else
            Glide.with(this)
                .load(R.drawable.stn855_03apgif)
                .apply(options)
                .into(bindingIv);

    }


    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // Both branches pass no extras, so WlanConnectInputActivity opened from here does
                // not receive the in_SearchDeviceActivity and QR_Code values that step two passes
                // for indexes 1 and 2.
                if (MyApplication.device_index == 3)
                    openActivity(WlanConnectInput855Activity.class,null);
                else
                    openActivity(WlanConnectInputActivity.class,null);
                break;
        }
    }

}
