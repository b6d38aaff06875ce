/*
 * Shows the second configuration step for whichever device type is stored in the shared
 * MyApplication.device_index. onCreate picks an animated image, a still placeholder and a matching
 * prompt from that index. Pressing No closes the screen, and pressing Yes picks the next screen
 * from the same index, so the index must be set before this activity starts and must not change
 * during the flow. For example, index 6 goes straight to WlanConnectInput855Activity, indexes 1
 * and 2 go to WlanConnectInputActivity, and every other value continues to step three.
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

public class Device855ConfiStep02Activity extends BaseToolBarActivity {
    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @Override
    protected int getLayoutResource() {
        // Steps three and four use the same layout, which is why all three bind the same view ids.
        return R.layout.activity_device_config_855_step_1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.add_new_device);
    }

    @Override
    protected void clickNavigation(View v) {
        // The toolbar's back action simply finishes this step.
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
        // The views are used right after super.onCreate, so they must already be bound by the time
        // it returns.
        if(MyApplication.device_index == 5){
            // The still placeholder shows until the animation loads, and RESOURCE disk caching
            // keeps the decoded result on disk for reuse.
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn2701ac_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.stn2701ac_01gif)
                    .apply(options)
                    .into(bindingIv);
            tv_prompt.setText(R.string.w2701_step_02);
        } else if  (MyApplication.device_index == 1 || MyApplication.device_index == 2) {
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.gateway2701_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.gateway2701_02gif)
                    .apply(options)
                    .into(bindingIv);
            tv_prompt.setText(R.string.wifi_prompt_2);
        } else if  (MyApplication.device_index == 6) {
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn705_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.stn705_ez)
                    .apply(options)
                    .into(bindingIv);
            tv_prompt.setText(R.string.w705_step_02);
        } else if (MyApplication.device_index == 0) {
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn2501_11)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.stn2501_11gif)
                    .apply(options)
                    .into(bindingIv);
            tv_prompt.setText(R.string.stn2501_prompt_2);
        } else { //855
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn855_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.stn855_01gif)
                    .apply(options)
                    .into(bindingIv);
            tv_prompt.setText(R.string.touch_menu_button);
        }

    }


    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // The routing mostly follows the image choice in onCreate, but index 5 has its own
                // image and still continues to step three.
                if  (MyApplication.device_index == 6) {
                    openActivity(WlanConnectInput855Activity.class,null);
                } else if (MyApplication.device_index == 1 || MyApplication.device_index == 2) {
                    Bundle bundle = new Bundle();
                    // Passes on the caller's in_SearchDeviceActivity extra, or 0 when it is
                    // absent, together with an empty QR_Code.
                    bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
                    bundle.putString("QR_Code", "");
                    openActivity(WlanConnectInputActivity.class, bundle);
                } else
                    openActivity(Device855ConfiStep03Activity.class, null);
                break;
        }
    }

}
