/*
 * ListView adapter that shows each thermostat as a row built from the device item layout. getView
 * reuses a recycled row by reading the holder stored in its tag, or inflates a new row and stores
 * a holder there. It then sets the name, online checkbox, temperature and colors. Taps on a row's
 * inner layout go to the listener set with setOnItemClickListener, which receives a null parent
 * and the row position as both position and id.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private static final int VIEW_TYPE = -1;
    private ArrayList<ThermostatBean> items = new ArrayList<>();
    private Context context;
    /**
     * May stay null; taps are then ignored.
     */
    AdapterView.OnItemClickListener onItemClickListener;

    public DeviceListAdapter(Context context, ArrayList<ThermostatBean> items) {
        this.context = context;
        setList(items);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Copies the entries into the internal list; a null list keeps the current entries but still
     * triggers a refresh.
     */
    public void setList(List<ThermostatBean> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ThermostatBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        final ThermostatBean device = items.get(position);
        // The list view recycles rows: a new row gets a holder stored as its tag, and a reused row
        // must carry that same holder type in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(device.getDevice_name());

        if (!device.isOnline()) {
            viewHolder.ivIcon.setChecked(false);
            viewHolder.tvTemperature.setText("N/A");
            viewHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_unonline));
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_unonline));

        } else {
            // Value in tenths of a degree: 205 becomes "20.5".
            viewHolder.tvTemperature.setText((device.getInside_temparature() / 10.0) + "");
            viewHolder.ivIcon.setChecked(true);
            viewHolder.tvTemperature.setTextColor(context.getResources().getColor(R.color.device_online));
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.device_online_name));
        }
        // A new listener is set on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHolder.llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(null, v, position, position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        public View ItemView;
        TextView tvName;

        CheckBox ivIcon;
        TextView tvTemperature;
        public LinearLayout llLayout;
        public ViewHolder(View itemView) {
            ItemView = itemView;
            tvName = ((TextView) itemView.findViewById(R.id.home_item_name_tv));
            ivIcon = ((CheckBox) itemView.findViewById(R.id.home_item_icon_iv));
            tvTemperature = ((TextView) itemView.findViewById(R.id.home_item_temperature));
            tvTemperature.setVisibility(View.VISIBLE);
            llLayout = (LinearLayout) itemView.findViewById(R.id.llLayout);
        }
    }

    /**
     * Sets the placeholder text when built from a view that holds a tv_empty text view.
     */
    public static class MyEmptyHolder {

        TextView tv_empty;

        public MyEmptyHolder(View itemView) {
            tv_empty = (TextView) itemView.findViewById(R.id.tv_empty);
            tv_empty.setText(R.string.temporatry_device);
        }
    }
}
