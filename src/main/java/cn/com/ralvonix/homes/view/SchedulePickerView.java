/*
 * Shows two cyclic wheels, hours and minutes, filled from string-array resources once the layout
 * is inflated. setPicker loads the lists and wires selection callbacks that pass the chosen string
 * to an optional OnSelectTimeListener. The getters read the current wheel item back and return
 * fixed fallbacks when that fails.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SchedulePickerView extends FrameLayout {
    protected Context mContext;
    WheelView mHourWheel;
    WheelView mMinutesWheel;
    List<String> mListHour;
    List<String> mListMinutes;
    private OnSelectTimeListener mOnSelectTimeListener;
    int mHourIndex = 0;
    int mMinutesIndex = 0;
    public SchedulePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SchedulePickerView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the wheel layout into this frame and sets both wheels to index 0; the wheel fields
     * exist only after this runs, so the other methods depend on it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.schedule_picker, this);
        mHourWheel = findViewById(R.id.edit_time_hour);
        mMinutesWheel = findViewById(R.id.edit_time_second);
        setPicker(0,0);
    }
    /**
     * Reloads both string arrays and replaces the adapters on each call; the parameters are hour
     * and minute indexes, not values.
     */
    public  void setPicker(int startIndex, int endIndex) {
        mHourIndex = startIndex;
        mMinutesIndex = endIndex;
        mListHour = Arrays.asList(getResources().getStringArray(R.array.wheel_time_hour));
        mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes));

        mHourWheel.setCurrentItem(mHourIndex);
        mHourWheel.setTextSize(24);
        mHourWheel.setAdapter(new ArrayWheelAdapter<String>(mListHour));
        mHourWheel.setCyclic(true);

        mMinutesWheel.setCurrentItem(mMinutesIndex);
        mMinutesWheel.setTextSize(24);
        mMinutesWheel.setCyclic(true);
        mMinutesWheel.setAdapter(new ArrayWheelAdapter<String>(mListMinutes));

        // The listeners report the item string, not its index, and do nothing while no
        // OnSelectTimeListener is set.
        mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(mOnSelectTimeListener != null) {
                    mOnSelectTimeListener.setHourTime(mListHour.get(index));
                }
            }
        });

        mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if(mOnSelectTimeListener != null) {
                    mOnSelectTimeListener.setMinutesTime(mListMinutes.get(index));
                }
            }
        });
    }

    public void setHourCurrentItem(int index) {
        mHourIndex = index;
        mHourWheel.setCurrentItem(mHourIndex);
    }

    public void setMinutesCurrentItem(int index) {
        mMinutesIndex = index;
        mMinutesWheel.setCurrentItem(mMinutesIndex);
    }

    public void onSelectTime(OnSelectTimeListener onSelectTimeListener) {
        mOnSelectTimeListener =onSelectTimeListener;
    }

    /**
     * Parses the current hour string and returns 1 on any failure.
     */
    public int getSelectedHour() {
        int result = 1;
        try {
            result = Integer.parseInt(mListHour.get(mHourWheel.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the resource text as it stands, or "00" on failure.
     */
    public String getSelectedHourStr() {
        String result = "00";
        try {
            result = mListHour.get(mHourWheel.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses the current minute string and returns 10 on any failure.
     */
    public int getSelectedMinute() {
        int result = 10;
        try {
            result = Integer.parseInt(mListMinutes.get(mMinutesWheel.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getSelectedMinuteStr() {
        String result = "00";
        try {
            result = mListMinutes.get(mMinutesWheel.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface OnSelectTimeListener {
        void setHourTime(String hour);
        void setMinutesTime(String time);
    }

    /**
     * Collects two-digit hours i from 0 to 22 where endHour <= i <= startHour, e.g. start 5 and
     * end 3 give 03, 04 and 05, and in the same way collects minute steps i*10 for i from 0 to 4.
     */
    public void resetHour(int startHour, int endHour, int maxLength, int startMN, int endMN, int minuteMax) {
        List<String> list = new ArrayList<>();
        for(int i = 0; i <23; i++) {
            if(startHour >= i && endHour <= i) {
                list.add(String.format("%02d",i));
            }
        }
        List<String> listMin = new ArrayList<>();
        for(int i = 0; i <5; i++) {
            if(startMN >= i && endMN <= i) {
                listMin.add(String.format("%02d",i*10));
            }
        }
    }
}
