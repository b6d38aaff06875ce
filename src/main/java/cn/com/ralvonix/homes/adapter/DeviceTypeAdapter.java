/*
 * RecyclerView adapter showing device types, with an icon and a name per row. Each row's holder
 * forwards taps, with the row's adapter position, to the listener given to the constructor.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.DeviceTypyList;

import com.bigkoo.alertview.OnItemClickListener;

import java.util.List;

public class DeviceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DeviceTypyList> items;

    OnItemClickListener mClickListener;
    public static int POSITION_KEY = 100;

    private final Context context;

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes show once
     * the adapter is notified; a null list gives zero rows.
     */
    public DeviceTypeAdapter(List<DeviceTypyList> list, Context context, OnItemClickListener listener) {
        items = list;
        this.context = context;
        this.mClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_type, parent, false);
        return new DeviceTypeAdapter.ChildHolder(view,mClickListener);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceTypyList deviceTypyList = items.get(position);
        DeviceTypeAdapter.ChildHolder childHolder = (DeviceTypeAdapter.ChildHolder) holder;
        childHolder.tvName.setText(deviceTypyList.getTypeName());
        // The bean supplies a drawable resource id, which is set directly on the icon.
        childHolder.ivIcon.setImageResource(deviceTypyList.getDrawableRes());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Registers itself as the row's click listener, so the listener passed in receives each tap.
     */
    static class ChildHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvName;
        ImageView ivIcon;
        OnItemClickListener onClickListener;
        public ChildHolder(View itemView,OnItemClickListener onClickListener) {
            super(itemView);
            tvName=(TextView)itemView.findViewById(R.id.device_type_txt);
            ivIcon=(ImageView)itemView.findViewById(R.id.device_type_iv);
            this.onClickListener=onClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taken at click time; it is -1 (NO_POSITION) if the row is no longer bound to an
            // adapter position, and it is passed on unchanged.
            int pos=getAdapterPosition();
            if(onClickListener!=null){
                onClickListener.onItemClick(v,pos);
            }
        }
    }

}
