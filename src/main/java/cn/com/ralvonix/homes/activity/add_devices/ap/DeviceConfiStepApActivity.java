/*
 * Shows the first access-point setup screen. onCreate uses MyApplication.device_index to choose an
 * animation and a placeholder image, loads them through Glide into the bound image view, and sets
 * the same prompt text in every case. The yes button copies the QR_Code, SSId and wifi_pwd extras
 * from the incoming intent into a bundle and opens DeviceConfiStep04Activity. The no button and
 * the toolbar navigation both close the screen. onCreate reads the bound views straight after
 * super.onCreate returns, so they must already be bound by then.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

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

public class DeviceConfiStepApActivity extends BaseToolBarActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device_config_855_step_1;
    }

    /**
     * Target of the Glide loads in onCreate; DeviceConfiStepApActivity_ViewBinding assigns this
     * field and clears it again.
     */
    @BindView(R.id.device_binding_iv)
    ImageView bindingIv;
    @BindView(R.id.tv_prompt)
    TextView tv_prompt;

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
        // Each loading branch builds options with a placeholder that is shown until the animated
        // resource is ready, and with RESOURCE disk caching, which stores the decoded result. For
        // example, index 5 shows w2701ac_04 first and then w2701ac_03gif.
        if (MyApplication.device_index==0){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.device_02_ap_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            tv_prompt.setText(R.string.thermostat_ap_step1);
            Glide.with(this)
                    .load(R.drawable.device_02_bind_gif)
                    .apply(requestOptions)
                    .into(bindingIv);
        }else if (MyApplication.device_index==5){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.w2701ac_04)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            tv_prompt.setText(R.string.thermostat_ap_step1);
            Glide.with(this)
                    .load(R.drawable.w2701ac_03gif)
                    .apply(requestOptions)
                    .into(bindingIv);
        }else if (MyApplication.device_index==6){
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.stn705_ez_ap)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            tv_prompt.setText(R.string.thermostat_ap_step1);
            Glide.with(this)
                    .load(R.drawable.stn705w_ez_ap)
                    .apply(requestOptions)
                    .into(bindingIv);
        }else if (MyApplication.device_index==4){
            // For index 4 only the prompt is set and nothing is loaded, so bindingIv keeps
            // whatever image the layout gives it.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            tv_prompt.setText(R.string.thermostat_ap_step1);
        }else {
            // Every index other than 0, 4, 5 and 6 ends up here (3, for example), and gets the
            // gateway2701 placeholder and animation.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.gateway2701_01)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(this)
                    .load(R.drawable.gateway2701_03gif)
                    .apply(requestOptions)
                    .into(bindingIv);
            tv_prompt.setText(R.string.thermostat_ap_step1);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText("Add Device");
    }

    @Override
    protected void clickNavigation(View view) {
        finish();
    }

    /**
     * Both buttons reach this method through the binding's debounced listeners, and the view id
     * tells them apart.
     */
    @OnClick({R.id.btn_yes, R.id.btn_no})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yes:
                Bundle bundle=new Bundle();
                // getStringExtra returns null for a missing extra and putString stores that null,
                // so absent values pass through unchanged to the next screen.
                bundle.putString("QR_Code",getIntent().getStringExtra("QR_Code"));
                bundle.putString("SSId",getIntent().getStringExtra("SSId"));
                bundle.putString("wifi_pwd",getIntent().getStringExtra("wifi_pwd"));
                openActivity(DeviceConfiStep04Activity.class,bundle);
                break;
            case R.id.btn_no:
                finish();
                break;
        }
    }
}
