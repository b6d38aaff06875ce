/*
 * RecyclerView adapter that shows one card per thermostat, with two colored temperature tiles, a
 * mode label and the device name, or a single placeholder card when there are no devices.
 * onBindViewHolder picks which temperature goes on each tile from the work mode and the holiday
 * record flag, and turns tenths into degrees. It colors each tile through parsValue, which maps
 * degrees to an index into the temperature color array loaded in the constructor.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class HolidayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE = -1;
    private List<ThermostatBean> items = new ArrayList<>();
    /**
     * Color strings from the temperature color resource array, read once in the constructor and
     * indexed through parsValue.
     */
    String[] mTempColorArray;

    private final Context context;


    /**
     * Copies the entries, so later changes to the caller's list are not seen; a null list gives
     * the placeholder card.
     */
    public HolidayAdapter(List<ThermostatBean> list, Context context) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.context = context;
        mTempColorArray = context.getResources().getStringArray(R.array.temperature_color);

    }

    public void setList(List<ThermostatBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not the one passed in.
     */
    public List<ThermostatBean> getList() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (VIEW_TYPE == viewType) {
            view = inflater.inflate(R.layout.item_empty, parent, false);
            return new MyEmptyHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_holiday, parent, false);
            return new ChildHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only device cards are bound; the placeholder holder needs nothing.
        if (holder instanceof ChildHolder) {
            ThermostatBean device = items.get(position);
            // Bean temperatures are in tenths. leftTemp drives the left tile; rightTenths and
            // rightTemp drive the right tile's text and color.
            double current_temprature = device.getCurrent_temprature();
            double leftTemp = current_temprature / 10.0;//当前温度

            double rightTemp = device.getAutoTemp() / 10.0;//schedule\away\holiday模式


            int rightTenths = device.getAutoTemp();
            ChildHolder childHolder = (ChildHolder) holder;
            // Default right-tile label; the mode branches and the holiday override below may
            // change it.
            childHolder.right_tv.setText(R.string.schedule_mode);

            // Work mode codes select the mode label. Only mode "0" also changes the tiles, putting
            // the auto temperature on the left and the inside temperature on the right. A code
            // matched by no branch leaves the label as it was, which on a recycled card may be the
            // previous device's.
            if ("6".equals(device.getWork_mode())) {
                childHolder.modeTv.setText(R.string.holiday_mode);

            } else if ("0".equals(device.getWork_mode())) {

                childHolder.modeTv.setText(R.string.schedule_mode);
                leftTemp = (device.getAutoTemp() / 10.0);//当前温度
                rightTemp = (device.getInside_temparature() / 10.0);
                rightTenths = device.getInside_temparature();
                childHolder.right_tv.setText(R.string.inside_temp);
            } else if ("1".equals(device.getWork_mode())) {
                childHolder.modeTv.setText(R.string.temporary_mode);
            } else if ("2".equals(device.getWork_mode())) {
                childHolder.modeTv.setText(R.string.allDay_mode);
            } else if ("3".equals(device.getWork_mode())) {
                childHolder.modeTv.setText(R.string.boost_mode);
            } else if ("4".equals(device.getWork_mode())) {
                childHolder.modeTv.setText(R.string.off_mode);
            } else if ("5".equals(device.getWork_mode())) {
                childHolder.modeTv.setText(R.string.manual_mode);
            }

            // Holiday override for devices that have a holiday record but are not already in mode
            // "6". The left tile takes the holiday temperature, the right tile takes what the left
            // had, and the right label shows the mode name chosen above. Example: mode "0" with
            // auto 200 and holiday 150 shows 15.0 on the left and 20.0 on the right.
            if (device.isHolidayRecord()&&!"6".equals(device.getWork_mode())) {
                childHolder.right_tv.setText(childHolder.modeTv.getText().toString());
                // Converts back to tenths, truncating: a leftTemp of 21.5 gives 215.
                rightTenths=(int) (leftTemp*10);
                childHolder.currentTv.setText(device.getHolidayTemparature() / 10.0 + "°");
                rightTemp = leftTemp;
                leftTemp = device.getHolidayTemparature() / 10.0;

                childHolder.modeTv.setText(R.string.holiday_mode);
            }

            childHolder.currentTv.setText(leftTemp + "°");

            childHolder.currentRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(leftTemp)]));
            childHolder.currentTv.setTextColor(Color.parseColor(mTempColorArray[parsValue(leftTemp)]));
            childHolder.insideTv.setText(rightTenths / 10.0 + "°");
            childHolder.gatewayNameTv.setText(device.getDevice_name());
            childHolder.insideTv.setTextColor(Color.parseColor(mTempColorArray[parsValue(rightTemp)]));
            childHolder.insideRl.setBackgroundColor(Color.parseColor(mTempColorArray[parsValue(rightTemp)]));
        }

    }

    @Override
    public int getItemCount() {
        // One placeholder row when there are no devices, otherwise one row per device.
        return items == null ? 1 : items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() <= 0) {
            return VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    /**
     * Maps degrees to a color index at two steps per degree, starting at 5 degrees. For example,
     * 21.5 gives 16.5 × 2 = 33 and 4.0 gives −2. Results below 0 become 0, and results past the
     * end become the last index. The int cast truncates toward zero, so 4.8 gives 0 as well.
     */
    public int parsValue(double value) {
        int result = (int) ((value - 5.0) * 2);
        if (result < 0) {
            result = 0;
        } else if (result >= mTempColorArray.length) {
            result = mTempColorArray.length - 1;
        }
        return result;

    }

    /**
     * Holds the card's tiles, labels and mode text, looked up once per inflated card.
     */
    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView insideTv;
        TextView modeTv;
        TextView gatewayNameTv;
        RelativeLayout insideRl;
        TextView currentTv;
        RelativeLayout currentRl;

        TextView right_tv;
        Context context;

        public ChildHolder(View itemView) {
            super(itemView);
            insideTv = (TextView) itemView.findViewById(R.id.inside_temperature_tv);
            modeTv = (TextView) itemView.findViewById(R.id.tv_mode);
            gatewayNameTv = (TextView) itemView.findViewById(R.id.gateway_name);
            insideRl = (RelativeLayout) itemView.findViewById(R.id.inside_temperature_rl);
            currentTv = (TextView) itemView.findViewById(R.id.current_temperature_tv);
            currentRl = (RelativeLayout) itemView.findViewById(R.id.current_temperature_rl);
            right_tv = (TextView) itemView.findViewById(R.id.right_tv);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
        }
    }

    static class MyEmptyHolder extends RecyclerView.ViewHolder {

        TextView tv_empty;

        public MyEmptyHolder(View itemView) {
            super(itemView);
            tv_empty = (TextView) itemView.findViewById(R.id.tv_empty);
            tv_empty.setText(R.string.temporatry_device);
        }
    }
}
