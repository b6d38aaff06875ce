/*
 * RecyclerView adapter that shows one card per thermostat, or a single placeholder card when there
 * are none. getItemCount reports 1 for an empty list and getItemViewType marks that row with
 * VIEW_TYPE, so onCreateViewHolder inflates the empty layout for it. onBindViewHolder then fills
 * only device cards, coloring the name and temperature by online state. setList replaces the shown
 * devices.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type used only for the empty-list placeholder row; any other type, as returned by the
     * superclass, means a device row.
     */
    private static final int VIEW_TYPE = -1;
    private List<ThermostatBean> items = new ArrayList<>();
    private final Context context;

    public DeviceAdpter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list empties it and the placeholder row shows.
     */
    public void setList(List<ThermostatBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (VIEW_TYPE == viewType) {
            view = inflater.inflate(R.layout.item_empty, parent, false);
            return new MyEmptyHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_device, parent, false);
            return new ChildHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The placeholder holder has nothing to bind, so only device rows are filled here.
        if (holder instanceof ChildHolder) {
            ChildHolder childHolder = (ChildHolder) holder;
            ThermostatBean device = items.get(position);
            childHolder.tvName.setText(device.getDevice_name());
            if (!device.isOnline()) {
                childHolder.ivIcon.setChecked(false);
                childHolder.tvTemperature.setText("N/A");
                childHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
                childHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));
            } else {
                // Temperatures arrive in tenths of a degree: 215 is shown as "21.5".
                childHolder.tvTemperature.setText((device.getInside_temparature() / 10.0) + "");
                childHolder.ivIcon.setChecked(true);
                childHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_online));
                childHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_online_name));
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns the real size when there are devices and 1 otherwise, keeping room for the
        // placeholder row.
        return items == null ? 1 : items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() <= 0) {
            return VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }


    public List<ThermostatBean> getItems() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    /**
     * Returns null for any position at or past the end of the list, such as the placeholder row's
     * position 0 when the list is empty.
     */
    public ThermostatBean getItem(int position) {
        if (position < items.size())
            return items.get(position);
        return null;
    }

    /**
     * Holder for a device card; the checkbox is checked for online devices, and the temperature
     * text is made visible when the holder is built.
     */
    public static class ChildHolder extends RecyclerView.ViewHolder {
        public View ItemView;
        TextView tvName;
        CheckBox ivIcon;
        public Button tvMore;
        TextView tvTemperature;
        public LinearLayout llLayout;

        public ChildHolder(View itemView) {
            super(itemView);
            ItemView = itemView;
            tvName = ((TextView) itemView.findViewById(R.id.home_item_name_tv));
            tvMore = ((Button) itemView.findViewById(R.id.btn_more));
            ivIcon = ((CheckBox) itemView.findViewById(R.id.home_item_icon_iv));
            tvTemperature = ((TextView) itemView.findViewById(R.id.home_item_temperature));
            tvTemperature.setVisibility(View.VISIBLE);
            llLayout = (LinearLayout) itemView.findViewById(R.id.llLayout);
        }
    }

    public static class MyEmptyHolder extends RecyclerView.ViewHolder {

        TextView tv_empty;

        public MyEmptyHolder(View itemView) {
            super(itemView);
            tv_empty = (TextView) itemView.findViewById(R.id.tv_empty);
            tv_empty.setText(R.string.temporatry_device);
        }
    }
}
