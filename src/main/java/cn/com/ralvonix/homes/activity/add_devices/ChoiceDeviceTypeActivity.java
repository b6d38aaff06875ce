/*
 * Builds the device-type list from two parallel resource arrays and hands it to a RecyclerView
 * whose adapter reports taps back to onItemClick. A tap records the row position in
 * MyApplication.device_index, which later screens read, and opens the next setup screen with the
 * position and the caller's in_SearchDeviceActivity value in a Bundle.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.ralvonix.homes.MyApplication;
import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.add_devices.device855.Device855ConfiStep01Activity;
import cn.com.ralvonix.homes.adapter.DeviceTypeAdapter;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;
import cn.com.ralvonix.homes.bean.DeviceTypyList;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * First screen of adding a device: the user picks the kind of device. A row's position is the
 * MyApplication.device_index that the later setup screens go by.
 */
public class ChoiceDeviceTypeActivity extends BaseToolBarActivity implements OnItemClickListener {

    /** Name and picture of each kind, in device_index order. */
    public static final int[] TYPE_NAMES = {R.string.device_type_stn2501, R.string.device_type_gateway2701,
            R.string.device_type_gateway2701ac, R.string.device_type_stn855_us, R.string.device_type_rtp6,
            R.string.device_type_w2701ac, R.string.device_type_stn705w};
    /**
     * Must stay the same length and order as TYPE_NAMES; both hold 7 entries now, and rows 1 and 2
     * share one picture.
     */
    public static final int[] TYPE_PICTURES = {R.drawable.stn2501_11, R.drawable.gateway2701_01,
            R.drawable.gateway2701_01, R.drawable.stn855_01, R.drawable.stn855_03,
            R.drawable.stn2701ac_01, R.drawable.stn705_01};

    @BindView(R.id.device_type_rv)
    RecyclerView deviceTypeRv;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_choice_device_type;
    }

    @Override
    protected void initData() {
        List<DeviceTypyList> list = new ArrayList<>();
        // Loops over TYPE_NAMES.length, so an extra name with no matching picture would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            list.add(new DeviceTypyList(TYPE_NAMES[i], TYPE_PICTURES[i]));
        }
        deviceTypeRv.setLayoutManager(new LinearLayoutManager(this));
        // This activity is passed as the item listener, so row taps come back to onItemClick with
        // the row position.
        deviceTypeRv.setAdapter(new DeviceTypeAdapter(list, this, this));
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
    public void onItemClick(Object o, int position) {
        // Positions outside the arrays are ignored, which keeps device_index a valid index for
        // screens that use it to read TYPE_PICTURES.
        if (position < 0 || position >= TYPE_NAMES.length) {
            return;
        }
        // A static field shared across screens: Device855ConfiStep01Activity reads it to pick its
        // picture, and DeviceConfiStep04Activity checks it for the value 4.
        MyApplication.device_index = position;
        Bundle bundle = new Bundle();
        // Forwards the value this screen was started with, or 0 when none was given. For example,
        // tapping row 3 opens Device855ConfiStep01Activity with device_type_index 3 and
        // device_index 3.
        bundle.putInt("in_SearchDeviceActivity", getIntent().getIntExtra("in_SearchDeviceActivity", 0));
        bundle.putInt("device_type_index", position);
        // The STN2501 starts with the code printed on it; the others with the guided steps.
        if (position == 0) {
            openActivity(StripeCodeInputActivity.class, bundle);
        } else {
            openActivity(Device855ConfiStep01Activity.class, bundle);
        }
    }
}
