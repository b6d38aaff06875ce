/*
 * Abstract list adapter that binds a list of items of any type to rows built from one layout id.
 * For each row, getView asks ViewHolder.get for a holder, passes that holder and the item at that
 * position to the subclass's convert, then returns the holder's convert view. setData swaps the
 * list and refreshes the view.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 ： 自定义通用的Adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mDatas;

    protected LayoutInflater mInflater;

    public int layoutId;

    public static final int NO_DATA = -100;

    public int eventCount = 6;

    /**
     * Leaves context, inflater, data and layout unset; getCount reports 0 until setData supplies a
     * list.
     */
    public CommonAdapter() {
    }

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.layoutId = itemLayoutId;
    }

    /**
     * A null argument becomes a new empty list, so getCount and getItem keep working afterwards.
     */
    public void setData(List<T> list) {
        if (list == null) {
            mDatas = new ArrayList<T>();
        } else {
            this.mDatas = list;
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDatas;
    }


    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position);

        convert(viewHolder, getItem(position));

        return viewHolder.getConvertView();

    }

    public abstract void convert(ViewHolder viewHolder, T item);

}
