package cn.com.ralvonix.homes.activity.heat.add;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.ralvonix.homes.activity.heat.EditScheduleActivity;
import cn.com.ralvonix.homes.activity.heat.EditScheduleActivity_ViewBinding;
import cn.com.ralvonix.homes.view.SeekArc;
import cn.com.ralvonix.homes.view.TimePickerView;

/**
 * Segment editor of the "22" schedule page. The page inserts a new segment into the list before
 * it opens this screen ("isAdd"), so editing and adding run the EditScheduleActivity flow.
 * The fields are the ones this screen's binding fills; the inherited flow is bound to the same
 * views through EditScheduleActivity_ViewBinding.
 */
public class EditAddScheduleActivity extends EditScheduleActivity {

    Button mTitleLeft;
    Button mTitleright;
    RadioButton startScheduleBtn;
    RadioButton endScheduleBtn;
    TextView mTemp;
    TextView currentWeekDayTv;
    TextView mStartTimeTv;
    TextView mEndTimeTv;
    TimePickerView mTimePickerView;
    ImageButton minus;
    ImageButton plus;
    SeekArc mTempPicker;

    @Override
    protected void initData() {
        new EditScheduleActivity_ViewBinding(this, getWindow().getDecorView());
        super.initData();
    }
}
