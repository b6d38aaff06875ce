/*
 * Shows the holiday setting that is currently stored and a paged device list, all read from the
 * hosting HolidayActivity. The departure and return date and time come from the activity's
 * thermostatBeen, and the list comes from its thermostatBeens. Paging state (pageNum, totalPage,
 * tatalSize, pageSize) also lives on the activity. This fragment only adjusts it and asks the
 * activity to request data; new data reaches the screen when refreshView runs. Views are bound in
 * onCreateView and released in onDestroyView. The cancel and edit buttons hand their work to the
 * activity.
 */
package cn.com.ralvonix.homes.fragment.holiday;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.activity.app_setting.HolidayActivity;
import cn.com.ralvonix.homes.adapter.HolidayAdapter;
import cn.com.ralvonix.homes.adapter.RecycleViewDivider;
import cn.com.ralvonix.homes.utils.ConstantsAPI;
import cn.com.ralvonix.homes.utils.DateUtil;
import cn.com.ralvonix.homes.utils.LogUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Implements both swipe listeners itself, so the SwipeToLoadLayout calls onRefresh and onLoadMore
 * directly on this fragment once onViewCreated registers it.
 */
public class HolidayShowFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Unbinder unbinder;

    /**
     * Created in onViewCreated with no list; refreshView later gives it the activity's device
     * list.
     */
    HolidayAdapter holidayAdapter;

    /**
     * Set in onAttach and checked for null before use, because refreshView, onRefresh and
     * onLoadMore may run before attachment.
     */
    HolidayActivity holidayActivity;

    @BindView(R.id.holiday_display)
    LinearLayout holidayDisplay;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.cancel_holiday)
    Button cancelHoliday;

    @BindView(R.id.edit_holiday)
    public Button editHoliday;

    @BindView(R.id.swipeToLoadLayout)
    public SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.show_departure_day)
    TextView departDay;

    @BindView(R.id.show_departure_mon_year)
    TextView departMonYear;

    @BindView(R.id.show_departure_time)
    TextView departureTime;

    @BindView(R.id.show_return_day)
    TextView returnDay;

    @BindView(R.id.show_return_mon_year)
    TextView returnMonYear;

    @BindView(R.id.show_return_time)
    TextView returnTime;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int curType = msg.what;
        }
    };


    private String mParam1;
    private String mParam2;

    public HolidayShowFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the fragment arguments rather than in fields, so they survive the
     * fragment being re-created; onCreate reads them back.
     */
    public static HolidayShowFragment newInstance(String param1, String param2) {
        HolidayShowFragment fragment = new HolidayShowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View inflate = inflater.inflate(R.layout.fragment_holiday_show, container, false);
        // Keeps the binding so onDestroyView can unbind it; after that every bound view field is
        // null again.
        unbinder = ButterKnife.bind(this, inflate);

        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty adapter; the list stays empty until refreshView passes in the
        // activity's thermostatBeens.
        holidayAdapter = new HolidayAdapter(null, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(holidayAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.zj_grey)));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);


        // Loads the next page automatically when the user stops scrolling at the bottom, without
        // needing a pull-up gesture.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 means downward, so this fires only once the list is idle and already
                // at its last row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // HolidayActivity.
        holidayActivity = (HolidayActivity) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Both buttons share this handler and are told apart by view id.
     */
    @OnClick({R.id.cancel_holiday, R.id.edit_holiday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_holiday:
                holidayActivity.updateDevicesHoliday(ConstantsAPI.RequestCode.SET_HOLIDAY_MODE_CANCEL, false, true);
                break;
            case R.id.edit_holiday:
                holidayActivity.switchContent(this, 1, 2);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Public way for the host to redraw this screen; it does the same work as showing a hidden
     * fragment.
     */
    public void setVisibility() {
        refreshView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws only when the fragment becomes visible, so data loaded while it was hidden is
        // shown then.
        if (!hidden) {
            refreshView();
        }
    }

    public void refreshView() {
        // departMonYear is null before binding and after unbind, so this check stops writes to
        // views that do not exist; one bound field stands for all of them.
        if (holidayActivity != null && departMonYear != null) {
            if (holidayActivity.thermostatBeen != null) {
                departMonYear.setText(DateUtil.getHolidayShowDateByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime()));
                returnMonYear.setText(DateUtil.getHolidayShowDateByTimeStamp(holidayActivity.thermostatBeen.getReturnTime()));

                // The timestamp is turned into a String for the time and day helpers, while the
                // date helper above takes the raw value.
                departureTime.setText(DateUtil.getTimeByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime() + ""));
                returnTime.setText(DateUtil.getTimeByTimeStamp(holidayActivity.thermostatBeen.getReturnTime() + ""));


                departDay.setText(DateUtil.getDayByTimeStamp(holidayActivity.thermostatBeen.getDepartureTime() + ""));
                returnDay.setText(DateUtil.getDayByTimeStamp(holidayActivity.thermostatBeen.getReturnTime() + ""));

            }

            // Runs even when thermostatBeen is null, so the list can update without a current
            // holiday.
            holidayAdapter.setList(holidayActivity.thermostatBeens);
        }

    }


    @Override
    public void onRefresh() {
        if (holidayActivity != null) {
            // Resets paging so the next onLoadMore sees totalPage 0 and treats the page count as
            // unknown until the activity fills it in again.
            holidayActivity.pageNum = 1;
            holidayActivity.totalPage = 0;
            holidayActivity.tatalSize = 0;
            holidayActivity.requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH, false, holidayActivity.pageNum);
        }
    }


    @Override
    public void onLoadMore() {
        LogUtil.i("onLoadMore", "onLoadMore");
        if (holidayActivity != null) {
            // Keeps pageNum from running past the last known page, once the page count is known.
            if (holidayActivity.totalPage > 0 && holidayActivity.pageNum > holidayActivity.totalPage) {
                holidayActivity.pageNum = holidayActivity.totalPage;
            }
            // Only this local copy is increased below; the activity's pageNum itself is not
            // advanced here.
            int curpagenum = holidayActivity.pageNum;
            // Page count unknown: asks again for the current page with the refresh request code.
            if (holidayActivity.totalPage == 0) {
                holidayActivity.requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONREFRESH, false, curpagenum);
            } else {
                // More pages remain, so it asks for the next one; for example, pageNum 2 of
                // totalPage 3 requests page 3.
                if (holidayActivity.pageNum < holidayActivity.totalPage) {
                    holidayActivity.requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE, false, (curpagenum = curpagenum + 1));
                } else if (holidayActivity.pageNum == holidayActivity.totalPage) {
                    // On the last known page, a full page may mean more items have arrived since.
                    // With pageSize 10, pageNum 3 and tatalSize 30 it requests page 4; with
                    // tatalSize 27 it asks for page 3 again.
                    if (holidayActivity.pageSize * holidayActivity.pageNum == holidayActivity.tatalSize) {
                        holidayActivity.requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_ONLOADMORE, false, (curpagenum = curpagenum + 1));
                        LogUtil.i("onLoadMore", "onLoadMore----------------");
                    } else {
                        holidayActivity.requestAllDeviceData(ConstantsAPI.RequestCode.GET_ALL_DEVICES_DATA_THIS, false, curpagenum);
                    }
                }
            }
        }
    }
}
