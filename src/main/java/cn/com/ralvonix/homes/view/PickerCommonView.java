/*
 * Shows one non-cyclic wheel of numeric strings and reads the chosen entry back. setPicker builds
 * the list from a range chosen by type and unit, finds the starting position for the incoming
 * value with value2index, and installs the adapter. getTemp returns the string under the current
 * selection, so setPicker must run before it because mListTemps is only built there.
 */
package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.DeviceType;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class PickerCommonView extends FrameLayout {
  private OnSelectTimeListener mOnSelectTimeListener;
  WheelView mTempWheel;
  List<String> mListTemps;

  int index = 0;
  protected Context mContext;

  public PickerCommonView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = getContext();
    LayoutInflater.from(mContext).inflate(R.layout.pickerview_common, this);
    mTempWheel = findViewById(R.id.pick_temp_wheel);
  }

  public PickerCommonView(Context context) {
    this(context, null);
  }

  public PickerCommonView(Context context, int value, boolean isFahrenheit, int type) {
    this(context, null);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  public void setPicker(int value, boolean isFahrenheit, int type) {
    mListTemps = new ArrayList<>();
    int minTemp = DeviceType.USDevice.MIN_SET_TEMP_C;
    int maxTemp = DeviceType.USDevice.MAX_SET_TEMP_C;
    if (type == 1) {
      minTemp = 200;
      maxTemp = 900;
    } else if (isFahrenheit) {
      minTemp = DeviceType.USDevice.MIN_SET_TEMP_F;
      maxTemp = DeviceType.USDevice.MAX_SET_TEMP_F;
    }
    // Bounds are divided by ten with integer division, so each step of i is one list entry; types
    // 11 and 12 instead use 2 to 20 with f set to ten, giving entries 0.2 through 2 in steps of
    // 0.1.
    int first = minTemp / 10;
    int last = maxTemp / 10;
    float f = 1;
    if (type == 11 || type == 12) {
      first = 2;
      last = 20;
      f = 10;
    }

    for (int i = first; i <= last; i++) {
      float entry = (float) i / f;
      // An entry whose tenths digit is zero drops its decimal part, so 1.0 becomes "1" while 0.3
      // stays "0.3".
      String val = (float) ((int) (entry * 10) % 10) == 0 ? "" + (int) entry : "" + entry;
      mListTemps.add(val);
    }
    index = value2index(value, mListTemps, f);
    mTempWheel.setCurrentItem(index);
    mTempWheel.setCyclic(false);
    mTempWheel.setAdapter(new ArrayWheelAdapter<>(mListTemps));
    mTempWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override public void onItemSelected(int index) {
        mTempWheel.getSeleceedIndex();
      }
    });
  }


  public void onSelectTime(OnSelectTimeListener onSelectTimeListener) {
    mOnSelectTimeListener = onSelectTimeListener;
  }









  /**
   * Finds the first entry whose value times f is at least value, so f puts entries back on the
   * integer scale of value; with f = 10, value 5 matches "0.5" at index 3, and a value above the
   * last entry clamps to the last index.
   */
  public int value2index(int value, List<String> list, float  f) {
    for (int i = 0; i < list.size(); i++) {
      if (value <= (int)(Float.parseFloat(list.get(i)) * f)) {
        return i;
      }
    }
    int max = (int)(Float.parseFloat(list.get(list.size() - 1)) * f);
    if (value > max) {
      return list.size() - 1;
    } else {
      return 0;
    }
  }

  public interface OnSelectTimeListener {
    void setHourTime(String hour);

    void setMinutesTime(String minute);
  }

  public String getTemp() {
    return mListTemps.get(mTempWheel.getSeleceedIndex());
  }
}
