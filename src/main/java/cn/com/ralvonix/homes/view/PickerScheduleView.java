/*
 * Edits one schedule entry through hour, minute, heat, cool and fan wheels and hands the choices
 * back as strings or indices. The full constructor stores hour12 and showIAQ and sets AM/PM
 * visibility before calling setPicker, which builds every list, positions each wheel with
 * hour2index or value2index, and attaches listeners. Those listeners keep isAm, the AM/PM label,
 * mHourIndex, mHeatIndex and mCoolIndex in step with the wheels, and in type 3 the heat and cool
 * listeners move the other wheel when the two come within three degrees. The getters read the
 * wheels, so setPicker must run first.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.DeviceType;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PickerScheduleView extends FrameLayout {
  private OnSelectTimeListener mOnSelectTimeListener;
  List<String> mListHour;
  List<String> mListMinutes;
  List<String> mHeatTempList;
  List<String> mCoolTempList;
  List<String> mFanList;
  int mHourIndex = 0, mMinutesIndex = 0;
  /**
   * showIAQ is read inside setPicker to add the third fan entry, so it has to be set before
   * setPicker runs; only the full constructor sets it.
   */
  boolean isAm, showIAQ = false;
  int mHeatIndex = 0, mCoolIndex = 0, mFanIndex = 0;
  WheelView mHourWheel, mMinutesWheel, mHeatTempWheel, mCoolTempWheel, mFanWheel;
  TextView amPm, pick_heat_tv, pick_cool_tv;
  protected Context mContext;
  private boolean hour12 = true;
  LinearLayout fan_ll;

  public PickerScheduleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = getContext();
    LayoutInflater.from(mContext).inflate(R.layout.time_pickerview_schedule, this);
    amPm = findViewById(R.id.am_pm_tv);
    mHourWheel = findViewById(R.id.edit_time_hour);
    mMinutesWheel = findViewById(R.id.edit_time_second);
    mHeatTempWheel = findViewById(R.id.pick_heat_temp);
    mCoolTempWheel = findViewById(R.id.pick_cool_temp);
    mFanWheel = findViewById(R.id.pick_fan);
    pick_cool_tv = findViewById(R.id.pick_cool_tv);
    pick_heat_tv = findViewById(R.id.pick_heat_tv);
    fan_ll = findViewById(R.id.fan_ll);
  }

  public boolean isAm() {
    return isAm;
  }

  public void setAm(boolean am) {
    isAm = am;
  }

  public PickerScheduleView(Context context) {
    this(context, null);
  }

  /**
   * hour is an hour of day from 0 to 23; heatTemp and coolTemp are whole degrees.
   */
  public PickerScheduleView(Context context, boolean hour12, int hour, int minute, int heatTemp, int coolTemp, int fanIndex,
      boolean isFahrenheit, int type, int tempMinC, int tempMaxC, boolean showIAQ, boolean isFan) {
    this(context, null);
    this.hour12 = hour12;
    this.showIAQ = showIAQ;
    if (hour12) {
      amPm.setVisibility(VISIBLE);
    } else {
      amPm.setVisibility(INVISIBLE);
    }
    // In type 2 the caller's heatTemp becomes the cool set point as well.
    if (type == 2) {
      coolTemp = heatTemp;
    }
    setPicker(hour12, hour, minute, heatTemp, coolTemp, fanIndex, isFahrenheit, type, tempMinC, tempMaxC, isFan);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  public void setPicker(boolean hour12, int hour, int minute, int heatTemp, int coolTemp, int fanIndex, boolean isFahrenheit, int type,
      int tempMinC, int tempMaxC, boolean isFan) {
    mFanIndex = fanIndex;
    // Both hour formats have 24 entries, so a wheel index equals the hour of day and hour2index
    // returns the hour itself for 0 to 23; hour 15 lands on index 15, shown as "03" in 12-hour
    // mode.
    resetHour(hour12, hour);
    mHourIndex = hour2index(hour, mListHour);
    mHourWheel.setCurrentItem(mHourIndex);
    mHourWheel.setAdapter(new ArrayWheelAdapter<>(mListHour));
    mHourWheel.setCyclic(false);
    // Indices 0 to 11 count as AM, so index 0, labelled "12" in 12-hour mode, is AM and index 12
    // is PM.
    if (mHourIndex < 12 && mHourIndex != -1) {
      isAm = true;
      amPm.setText("AM");
    } else {
      amPm.setText("PM");
      isAm = false;
    }
    // Minute labels come from a string array resource; the wheel starts on the first entry not
    // less than minute, or on index 0 if minute exceeds them all.
    mListMinutes = Arrays.asList(getResources().getStringArray(R.array.wheel_time_minutes));
    mMinutesIndex = value2index(minute, mListMinutes);
    mMinutesWheel.setCurrentItem(mMinutesIndex);
    mMinutesWheel.setCyclic(false);
    mMinutesWheel.setAdapter(new ArrayWheelAdapter<>(mListMinutes));

    mHourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        mHourIndex = mHourWheel.getSeleceedIndex();
        if (mHourIndex < 12 && mHourIndex != -1) {
          isAm = true;
          amPm.setText("AM");
        } else {
          amPm.setText("PM");
          isAm = false;
        }
      }
    });
    mMinutesWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {

      }
    });

    mHeatTempList = new ArrayList<>();
    mCoolTempList = new ArrayList<>();
    mFanList = new ArrayList<>();
    int minTempI = DeviceType.USDevice.MIN_SET_TEMP_C;
    int maxTempI = DeviceType.USDevice.MAX_SET_TEMP_C;
    String unit = "";
    if (isFahrenheit) {
      minTempI = DeviceType.USDevice.MIN_SET_TEMP_F;
      maxTempI = DeviceType.USDevice.MAX_SET_TEMP_F;
      unit = "℉";
    } else {
      unit = "℃";
    }
    // The unit constants are divided by ten with integer division to give the integer bounds of
    // both temperature lists.
    int minTemp = minTempI / 10;
    int maxTemp = maxTempI / 10;
    // Narrow the range and clamp the set points to the limits of the active mode
    if (type == 1) {
      maxTemp = tempMaxC;
      if (heatTemp > tempMaxC) {
        heatTemp = maxTemp;
      }
    } else if (type == 2) {
      minTemp = tempMinC;
      if (coolTemp < tempMinC) {
        coolTemp = minTemp;
      }
    } else {
      // Other types keep the full range but pull heat down to the lower of maxTemp - 3 and
      // tempMaxC, and cool up to tempMinC, matching the type 3 lists built below.
      if (heatTemp > Math.min(maxTemp - 3, tempMaxC)) {
        heatTemp = Math.min(maxTemp - 3, tempMaxC);
      }
      if (coolTemp < tempMinC) {
        coolTemp = tempMinC;
      }
    }

    for (int i = minTemp; i <= maxTemp; i++) {
      // In type 3 the heat list stops at min(maxTemp - 3, tempMaxC) and the cool list starts at
      // max(minTemp + 3, tempMinC), leaving a three-degree band at each end that only one wheel
      // reaches.
      if (type == 3) {
        if (i <= maxTemp - 3 && i <= tempMaxC) {
          mHeatTempList.add(String.valueOf(i));
        }
        if (i >= minTemp + 3 && i >= tempMinC) {
          mCoolTempList.add(String.valueOf(i));
        }
      } else {
        mHeatTempList.add(String.valueOf(i));
        mCoolTempList.add(String.valueOf(i));
      }
    }

    // A set point between entries rounds up to the next entry, and one above every entry falls
    // back to index 0.
    mHeatIndex = value2index(heatTemp, mHeatTempList);
    mHeatTempWheel.setCurrentItem(mHeatIndex);
    mHeatTempWheel.setCyclic(false);
    mHeatTempWheel.setAdapter(new ArrayWheelAdapter<>(mHeatTempList));

    mCoolIndex = value2index(coolTemp, mCoolTempList);
    mCoolTempWheel.setCurrentItem(mCoolIndex);
    mCoolTempWheel.setCyclic(false);
    mCoolTempWheel.setAdapter(new ArrayWheelAdapter<>(mCoolTempList));

    // Fan choices are AUTO and ON, plus IAQ when showIAQ is set; mFanIndex is used directly as the
    // wheel position and getFan returns a position, so callers work in positions of this list.
    List<String> fans = new ArrayList<>();
    fans.add("AUTO");
    fans.add("ON");
    if (showIAQ) {
      fans.add("IAQ");
    }

    mFanWheel.setCurrentItem(mFanIndex);
    mFanWheel.setCyclic(false);
    mFanWheel.setAdapter(new ArrayWheelAdapter<>(fans));
    if (isFan) {
      mFanWheel.setCurrentItem(mFanIndex);
      mFanWheel.setCyclic(false);
      mFanWheel.setAdapter(new ArrayWheelAdapter<>(fans));
      fan_ll.setVisibility(VISIBLE);
    }
    else {
      fan_ll.setVisibility(GONE);
    }
    // Type 1 hides the cool wheel and its unit label, type 2 hides the heat ones, and other types
    // show both.
    if (type == 1) {
      mCoolTempWheel.setVisibility(GONE);
      pick_cool_tv.setVisibility(GONE);
    } else if (type == 2) {
      mHeatTempWheel.setVisibility(GONE);
      pick_heat_tv.setVisibility(GONE);
    }
    pick_cool_tv.setText(unit);
    pick_heat_tv.setText(unit);

    mHeatTempWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        mHeatIndex = mHeatTempWheel.getSeleceedIndex();
        // When heat exceeds cool minus three, cool moves to the first entry at least heat plus
        // three: heat 72 with cool 74 gives 72 > 71, so cool jumps to 75 if listed.
        if (type == 3) {
          if (mHeatIndex < mHeatTempList.size() && mHeatIndex >= 0) {
            int temp = Integer.parseInt(mHeatTempList.get(mHeatIndex));
            int setTemp = Integer.parseInt(mCoolTempList.get(mCoolIndex));
            if (temp > setTemp - 3) {
              mCoolIndex = value2index(temp + 3, mCoolTempList);
              mCoolTempWheel.setCurrentItem(mCoolIndex);
            }
          }
        }
      }
    });
    mCoolTempWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        mCoolIndex = mCoolTempWheel.getSeleceedIndex();
        if (type == 3) {
          if (mCoolIndex < mCoolTempList.size() && mCoolIndex >= 0) {
            int temp = Integer.parseInt(mHeatTempList.get(mHeatIndex));
            int setTemp = Integer.parseInt(mCoolTempList.get(mCoolIndex));
            // Mirror rule for the cool wheel: cool 70 with heat 69 gives 70 < 72, so heat moves to
            // the first entry at or above 67.
            if (setTemp < temp + 3) {
              mHeatIndex = value2index(setTemp - 3, mHeatTempList);
              mHeatTempWheel.setCurrentItem(mHeatIndex);
            }
          }
        }
      }
    });
  }

  /**
   * Applies the same AM/PM rule as setPicker, taking the index as an hour of day.
   */
  public void setHourCurrentItem(int mHourIndex) {
    this.mHourIndex = mHourIndex;
    mHourWheel.setCurrentItem(mHourIndex);

    if (this.mHourIndex < 12 && this.mHourIndex != -1) {
      isAm = true;
      amPm.setText("AM");
    } else {
      amPm.setText("PM");
      isAm = false;
    }
  }

  public void setMinutesCurrentItem(int mMinutesIndex) {
    this.mMinutesIndex = mMinutesIndex;
    mMinutesWheel.setCurrentItem(mMinutesIndex);
  }

  public void onSelectTime(OnSelectTimeListener onSelectTimeListener) {
    mOnSelectTimeListener = onSelectTimeListener;
  }

  /**
   * Parses the label under the wheel, so in 12-hour mode it returns 1 to 12 rather than the hour
   * of day; on any exception, such as setPicker not having run, it returns 1.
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
   * Linear scan for the first integer entry not less than value; with no match it returns 0 rather
   * than the last index.
   */
  public int value2index(int value, List<String> list) {
    for (int i = 0; i < list.size(); i++) {
      if (value <= Integer.parseInt(list.get(i))) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Compares value with positions, not labels, so 12-hour labels do not affect it; negative values
   * and values past the last position both give 0.
   */
  public int hour2index(int value, List<String> list) {
    for (int i = 0; i < list.size(); i++) {
      if (value <= i) {
        return i;
      }
    }
    return 0;
  }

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
   * Falls back to 10 when the minute list or wheel cannot be read.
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
    String minute = "00";
    try {
      minute = mListMinutes.get(mMinutesWheel.getCurrentItem());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return minute;
  }

  public void resetHour(boolean hour12, int hour) {
    mListHour = new ArrayList<>();
    if (hour12) {
      for (int i = 0; i < 24; i++) {
        // 12-hour labels run 12, 01 to 11, then 12, 01 to 11: hour 0 maps to 12 and hours above 12
        // subtract 12.
        int x = i == 0 ? 12 : i > 12 ? i - 12 : i;
        String val = String.format("%02d", x);
        mListHour.add(val);
      }
    } else {
      for (int i = 0; i < 24; i++) {
        String val = String.format("%02d", i);
        mListHour.add(val);
      }
    }
  }

  public interface OnSelectTimeListener {
    void setHourTime(String hour);

    void setMinutesTime(String minute);
  }

  public boolean isHour12() {
    return hour12;
  }

  public void setHour12(boolean hour12) {
    this.hour12 = hour12;
  }

  public int getmHourIndex() {
    return mHourIndex;
  }

  public void setmHourIndex(int mHourIndex) {
    this.mHourIndex = mHourIndex;
  }

  /**
   * Returns the selected index as a string, which with the 24-entry list is the hour of day in
   * both formats, unlike getSelectedHour, which returns the label.
   */
  public String getHour() {
    return mHourWheel.getSeleceedIndex() + "";
  }

  public String getMinutes() {
    return mListMinutes.get(mMinutesWheel.getSeleceedIndex());
  }

  public String getHeatTemp() {
    return mHeatTempList.get(mHeatTempWheel.getSeleceedIndex());
  }

  public String getCoolTemp() {
    return mCoolTempList.get(mCoolTempWheel.getSeleceedIndex());
  }

  /**
   * Returns a position in the AUTO, ON, IAQ order built in setPicker.
   */
  public int getFan() {
    return mFanWheel.getSeleceedIndex();
  }
}
