/*
 * Shows the third configuration step, choosing the image, placeholder and prompt from
 * MyApplication.device_index in onCreate, and sends Yes to the next screen according to the same
 * index. Index 5 ends the walkthrough here by opening WlanConnectInput855Activity, and any other
 * index goes on to step four. For example, index 0 shows the stn2501 animation here, then reaches
 * step four, which routes it to WlanConnectInputActivity.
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
import cn.com.ralvonix.homes.base.BaseToolBarActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class Device855ConfiStep03Activity extends BaseToolBarActivity {
    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

    @Override
    protected int getLayoutResource() {
        // Steps two and four use this same layout.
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
        // Only indexes 5 and 0 get their own visuals. Step two sends 1, 2 and 6 elsewhere, so from
        // step two only 0, 5 and other values such as 3 or 4 arrive here.
        if(MyApplication.device_index == 5){
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn2701ac_02)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // It does not matter whether the prompt is set before or after the image load starts,
            // because the load completes asynchronously.
            tv_prompt.setText(R.string.w2701_step_03);
            Glide.with(this)
                    .load(R.drawable.stn2701ac_02gif)
                    .apply(options)
                    .into(bindingIv);
        } else if (MyApplication.device_index == 0) {
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn2501_12)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.stn2501_12gif)
                    .apply(options)
                    .into(bindingIv);
            tv_prompt.setText(R.string.w705_step_02);
        }else {
            RequestOptions options  = new RequestOptions()
                    .placeholder(R.drawable.stn855_02)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            tv_prompt.setText(R.string.touch_technician_button);
            Glide.with(this)
                    .load(R.drawable.stn855_02gif)
                    .apply(options)
                    .into(bindingIv);
        }

    }


    @OnClick({R.id.btn_no, R.id.btn_yes})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_no:
                finish();
                break;
            case R.id.btn_yes:
                // Index 5 skips step four.
                if (MyApplication.device_index == 5)
                    openActivity(WlanConnectInput855Activity.class,null);
                else
                    openActivity(Device855ConfiStep04Activity.class, null);
                break;
        }
    }

}
