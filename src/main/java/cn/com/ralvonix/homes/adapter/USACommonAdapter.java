package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.view.View;

import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the nine slots of a US schedule day. getAllData holds every slot; the rows are only
 * the slots in use (start before 24:00), in slot order. Each slot's item index is its index in
 * getAllData, so a row leads back to its slot. The footer (add button) shows only while data is
 * loaded and a free slot is left.
 */
public abstract class USACommonAdapter<T extends ScheduleUSABean> extends CommonAdapter<T> {

    /**
     * Slots per day.
     */
    public static final int MAX_COUNT = 9;

    protected ThermostatBean thermostatBean;
    private ArrayList<T> allData;
    private View footerView;

    public USACommonAdapter(Context context, List<T> data, int itemLayoutId, View footerView) {
        super(context, new ArrayList<T>(), itemLayoutId);
        this.footerView = footerView;
        setData(data, null);
    }

    /**
     * A null list means nothing is loaded yet: getAllData is then null and no row shows.
     */
    public void setData(List<T> list, ThermostatBean thermostatBean) {
        this.thermostatBean = thermostatBean;
        if (list == null) {
            allData = null;
        } else if (list instanceof ArrayList) {
            allData = (ArrayList<T>) list;
        } else {
            allData = new ArrayList<>(list);
        }
        List<T> shown = new ArrayList<>();
        if (allData != null) {
            for (int i = 0; i < allData.size(); i++) {
                T item = allData.get(i);
                item.setItemIndex(i);
                if (item.getStartTime() < 24 * 60) {
                    shown.add(item);
                }
            }
        }
        if (footerView != null) {
            footerView.setVisibility(allData != null && shown.size() < MAX_COUNT ? View.VISIBLE : View.GONE);
        }
        setData(shown);
    }

    public List<T> getAllData() {
        return allData;
    }

    /**
     * Redeclared with T so that a raw USACommonAdapter still reads its rows as ScheduleUSABean.
     */
    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public abstract void convert(ViewHolder viewHolder, T item);
}
