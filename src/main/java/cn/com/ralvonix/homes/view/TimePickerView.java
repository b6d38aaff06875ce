package cn.com.ralvonix.homes.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The schedule editor's hour and 10-minute wheels: the same view as SchedulePickerView, under the
 * name the editor layouts use.
 */
public class TimePickerView extends SchedulePickerView {

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
