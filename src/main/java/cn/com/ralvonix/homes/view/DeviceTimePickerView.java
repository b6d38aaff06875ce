/*
 * Two cyclic wheels for picking hour and minute strings, built from resource arrays once the view
 * finishes inflating. setPicker loads the lists, sets start positions and adapters, and hooks
 * selection callbacks that forward the chosen string to an optional OnSelectTimeListener. Callers
 * can also move the wheels with the two setters and read the current choice through the getters,
 * which fall back to fixed defaults if reading throws.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.ralvonix.homes.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.Arrays;
import java.util.List;

/**
 * 时分选择控件
 *
 */
public class DeviceTimePickerView extends FrameLayout {


    WheelView mHourWheel, mMinutesWheel;
    protected Context mContext;

    /**
     * Last index passed to setPicker or the setters; the getters read the wheels directly instead.
     */
    int mHourIndex = 0;
    int mMinutesIndex = 0;

    List<String> mListHour;
    List<String> mListMinutes;

    private OnSelectTimeListener mOnSelectTimeListener;

    public DeviceTimePickerView(Context context) {
        this(context, null);

    }

    public DeviceTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * The wheels exist only after this runs, which happens when the view is inflated from XML, so
     * it must be inflated that way before setPicker or the setters are used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.time_pickerview, this);
        mHourWheel = findViewById(R.id.edit_time_hour);
        mMinutesWheel = findViewById(R.id.edit_time_second);


        setPicker(0, 0);
    }

    public void setPicker(int hourIndex, int minuteIndex) {


        mHourIndex = hourIndex;
        mMinutesIndex = minuteIndex;

        mListHour = Arrays.asList(getResources().getStringArray(R.array.wheel_time_hour));
        // Minutes come from wheel_time_minutes_2, so a minute index is a position in that array,
        // not a minute count.
        mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes_2));

        mHourWheel.setCurrentItem(mHourIndex);
        mHourWheel.setTextSize(24);
        mHourWheel.setAdapter(new ArrayWheelAdapter<String>(mListHour));
        mHourWheel.setCyclic(true);

        mMinutesWheel.setCurrentItem(mMinutesIndex);
        mMinutesWheel.setTextSize(24);
        mMinutesWheel.setCyclic(true);
        mMinutesWheel.setAdapter(new ArrayWheelAdapter<String>(mListMinutes));

        // 添加change事件

        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Without a listener from onSelectTime(), the choice is only read back through the
                // getters.
                if (mOnSelectTimeListener != null)
                    mOnSelectTimeListener.setHourTime(mListHour.get(index));
            }
        });

        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (mOnSelectTimeListener != null)
                    mOnSelectTimeListener.setMinutesTime(mListMinutes.get(index));
            }
        });


    }


    public void setHourCurrentItem(int item) {
        mHourIndex = item;
        mHourWheel.setCurrentItem(item);
    }

    public void setMinutesCurrentItem(int item) {
        mMinutesIndex = item;
        mMinutesWheel.setCurrentItem(item);
    }


    public void onSelectTime(OnSelectTimeListener onSelectTimeListener) {
        mOnSelectTimeListener = onSelectTimeListener;
    }

    /**
     * Parses the hour string at the wheel's current position; if the lookup or parse throws, 1 is
     * returned.
     */
    public int getSelectedHour() {
        int hour = 1;

        try {
            hour = Integer.parseInt(mListHour.get(mHourWheel.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Returns the raw list entry with no parsing, or "00" if the lookup throws.
     */
    public String getSelectedHourStr() {
        String hour = "00";
        try {
            hour = mListHour.get(mHourWheel.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Works like getSelectedHour, with 10 as the fallback minute.
     */
    public int getSelectedMinute() {
        int min = 10;

        try {
            min = Integer.parseInt(mListMinutes.get(mMinutesWheel.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return min;
    }

    public String getSelectedMinuteStr() {
        String min = "00";

        try {
            min = mListMinutes.get(mMinutesWheel.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return min;
    }


    /**
     * Each method receives the entry text from the matching list, not an index.
     */
    public interface OnSelectTimeListener {
        public void setMinutesTime(String minute);

        public void setHourTime(String hour);


    }


}
