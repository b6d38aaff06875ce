/*
 * Connects the schedule-editing activity's layout to the activity's fields using the Butter Knife
 * library. The constructor looks up each view by resource ID, casts it, and stores it on the
 * activity. Clicks on six of those views go to the activity's single onClick method. unbind
 * reverses all of this exactly once, nulling the activity's fields and detaching those listeners.
 */
package cn.com.ralvonix.homes.activity.heatnew;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;
import cn.com.ralvonix.homes.view.SeekArc;
import cn.com.ralvonix.homes.view.TimePickerView;

public class EditScheduleNewActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Activity that receives the bound views. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private EditScheduleNewActivity target;

  /**
   * Copies of the six clickable views. unbind nulls the activity's own fields before detaching
   * listeners, so it needs these to reach each view.
   */
  private View startScheduleBtnView;
  private View endScheduleBtnView;
  private View minusView;
  private View plusView;
  private View titleLeftView;
  private View titleRightView;

  /**
   * Searches from the window's decor view, so the views are found only after the activity's
   * content layout has been set.
   */
  public EditScheduleNewActivity_ViewBinding(EditScheduleNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditScheduleNewActivity_ViewBinding(final EditScheduleNewActivity target, View source) {
    // The base binding binds its views before these lookups run, and unbind releases it last.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the quoted field if the ID is
    // absent. A throw partway leaves earlier fields and listeners set and produces no binding.
    target.mTimePickerView = Utils.findRequiredViewAsType(source, R.id.time_picerview, "field 'mTimePickerView'", TimePickerView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    // castView throws if the found view is not a RadioButton.
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnView = view;
    // A debounced listener drops a click that arrives before the next frame after an accepted
    // click on any debounced view, so a double tap reaches onClick once. All six listeners call
    // the same onClick, which must tell the views apart by the clicked view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    endScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.mTemp = Utils.findRequiredViewAsType(source, R.id.seekArcProgress, "field 'mTemp'", TextView.class);
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.seekArc, "field 'mTempPicker'", SeekArc.class);
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", ImageButton.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", ImageButton.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes a repeated call throw instead of
    // working on cleared state.
    EditScheduleNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimePickerView = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.currentWeekDayTv = null;
    target.mTemp = null;
    target.mTempPicker = null;
    target.minus = null;
    target.plus = null;
    target.mTitleLeft = null;
    target.mTitleright = null;

    // Listeners are removed through the kept copies because the activity fields were nulled just
    // above. Without this step, each view would keep a listener that calls into the activity.
    startScheduleBtnView.setOnClickListener(null);
    startScheduleBtnView = null;
    endScheduleBtnView.setOnClickListener(null);
    endScheduleBtnView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    // The base binding is released last, the reverse of the constructor's order.
    super.unbind();
  }
}
