/*
 * Shows a list of strings as rows inflated from item_home and passes each tap, with the row's
 * position at the time of the tap, to an optional listener.
 */
package cn.com.ralvonix.homes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.listener.OnItemActionListener;

import java.util.List;

/**
 * The home screen's entries, one text row each. A tap on a row goes to the listener's
 * OnItemClick with the row's position.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {
    private final List<String> list;
    private final OnItemActionListener listener;

    public HomeAdapter(List<String> list, OnItemActionListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public HomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new HomeHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeHolder holder, int position) {
        // A new click listener is set on every bind and replaces the one left on a recycled row.
        holder.titleTv.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than taken from the bind, so it
                    // stays right after inserts or removes above the row. It may be
                    // RecyclerView.NO_POSITION (-1) while the row is being removed, and it is
                    // passed on as it is.
                    listener.OnItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on it.
        return list == null ? 0 : list.size();
    }

    static class HomeHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        HomeHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.item_home_title);
        }
    }
}
