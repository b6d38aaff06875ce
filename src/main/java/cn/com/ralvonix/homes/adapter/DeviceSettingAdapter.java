/*
 * RecyclerView adapter listing device settings as rows of title and value. onBindViewHolder
 * formats each value by the setting's type and unit. Each row's holder reports taps, with the
 * row's adapter position, to the listener passed to the constructor. The adapter keeps its own
 * copy of the entries, which setList replaces.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.DeviceSettingList;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DeviceSettingList> items = new ArrayList<>();

    OnItemClickListener mClickListener;
    public static int POSITION_KEY = 100;

    private final Context context;

    /**
     * The list must not be null, because its entries are copied at once.
     */
    public DeviceSettingAdapter(List<DeviceSettingList> list, Context context, OnItemClickListener listener) {
        items.addAll(list);
        this.context = context;
        this.mClickListener = listener;
    }


    /**
     * A null argument keeps the current entries; either way the view is refreshed.
     */
    public void setList(List<DeviceSettingList> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_us_setting, parent, false);
        return new DeviceSettingAdapter.ChildHolder(view, mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceSettingList deviceSettingList = items.get(position);
        DeviceSettingAdapter.ChildHolder childHolder = (DeviceSettingAdapter.ChildHolder) holder;
        childHolder.tvtitle.setText(deviceSettingList.getTitle());
        float value = deviceSettingList.getValue();
        // Types 11 and 12 hold values in tenths: 200 shows as "20" plus the unit, and 215 as
        // "21.5" plus the unit.
        if (deviceSettingList.getType() == 11 || deviceSettingList.getType() == 12) {
            if (value % 10 == 0) {
                childHolder.tvValue.setText((int) (value / 10) + deviceSettingList.getUnit());
            } else {
                childHolder.tvValue.setText((value / 10) + deviceSettingList.getUnit());
            }
        } else {
            // Other types are shown as whole numbers with any fraction dropped: 3.7 shows as "3"
            // plus the unit.
            childHolder.tvValue.setText(String.valueOf((int) value) + deviceSettingList.getUnit());
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Returns the internal list itself, so changes made to it show after the next refresh.
     */
    public List<DeviceSettingList> getItems() {
        return items;
    }

    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvtitle;
        TextView tvValue;

        OnItemClickListener onClickListener;

        public ChildHolder(View itemView, OnItemClickListener onClickListener) {
            super(itemView);
            tvtitle = (TextView) itemView.findViewById(R.id.device_us_setting_title);
            tvValue = (TextView) itemView.findViewById(R.id.device_us_setting_value);
            this.onClickListener = onClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time so the reported position follows inserts and removals;
            // RecyclerView gives NO_POSITION (-1) when the row is not bound to a position.
            int pos = getAdapterPosition();
            if (onClickListener != null) {
                onClickListener.onItemClick(v, pos);
            }
        }
    }
}
