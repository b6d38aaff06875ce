/*
 * Adds one footer position after the rows of DeviceAdpter. The item count is the parent's count
 * plus one, the last position gets the footer type, and every other position is handed to the
 * parent. Row click listeners are attached once per holder and read the position at tap time.
 * changeMoreStatus and setList write mLoadMoreStatus, which the footer reads when it is bound.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.OnItemActionListener;

import java.util.List;

/**
 * The device rows of DeviceAdpter plus a load-more footer as the last position. A row tap is
 * reported as onItemClick(null, view, position, position), the row's more button as
 * OnItemClick(position, button).
 */
public class RefreshAdapter extends DeviceAdpter {
    /**
     * onCreateViewHolder recognises the footer by this view type.
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * Footer states: loading the next page, or idle (footer blank).
     */
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    /**
     * Starts idle, so the footer stays blank until a load begins.
     */
    private int mLoadMoreStatus = NO_LOAD_MORE;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnItemActionListener onItemActionListener;

    /**
     * super.setList is called directly. The status is already idle from its initializer, so
     * skipping the override changes nothing here.
     */
    public RefreshAdapter(Context context, List<ThermostatBean> list) {
        super(context);
        super.setList(list);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    /**
     * Only the footer row is refreshed: with 10 devices the count is 11 and the footer sits at
     * position 10. Any status other than LOADING_MORE leaves the footer blank.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * New rows end a running load-more, so the footer goes back to idle.
     */
    @Override
    public void setList(List<ThermostatBean> list) {
        // The status is reset before the list is handed on.
        mLoadMoreStatus = NO_LOAD_MORE;
        super.setList(list);
    }

    @Override
    public int getItemCount() {
        // The footer exists even with no devices: an empty list gives a count of 1, with the
        // footer at position 0.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is checked first, so the footer always wins over the parent's type.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more, parent, false);
            return new FooterHolder(view);
        }
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Listeners go only on device rows, and they are set once when the holder is made, not on
        // every bind.
        if (holder instanceof ChildHolder) {
            final ChildHolder childHolder = (ChildHolder) holder;
            childHolder.llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = childHolder.getAdapterPosition();
                    // Taps are ignored while the row has no adapter position, for example during
                    // removal. Because the footer comes last, a device row's position is the same
                    // as its index in the parent.
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        // The parent argument is null and the id is the position itself.
                        onItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            childHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = childHolder.getAdapterPosition();
                    if (onItemActionListener != null && position != RecyclerView.NO_POSITION) {
                        onItemActionListener.OnItemClick(position, v);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            TextView tvLoadMore = ((FooterHolder) holder).tvLoadMore;
            // INVISIBLE keeps the footer's space, so the list height does not jump when loading
            // starts or stops.
            tvLoadMore.setVisibility(mLoadMoreStatus == LOADING_MORE ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvLoadMore;

        FooterHolder(View itemView) {
            super(itemView);
            tvLoadMore = (TextView) itemView.findViewById(R.id.tv_load_more);
        }
    }
}
