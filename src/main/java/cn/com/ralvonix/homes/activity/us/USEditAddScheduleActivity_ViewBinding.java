/*
 * Binds USEditAddScheduleActivity's schedule editing views by ID and routes clicks on eight of
 * them to the activity's single onClick, which receives the clicked view to tell them apart. Each
 * clickable view is also kept in a private field here, because unbind nulls the activity's fields
 * first and still needs those views to remove their listeners. Binding requires every ID to exist
 * with the expected widget type, and unbind may run once only.
 */
package cn.com.ralvonix.homes.activity.us;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class USEditAddScheduleActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private USEditAddScheduleActivity target;

  /**
   * Private references to the clickable views, separate from the activity's fields and used only
   * to detach listeners on unbind.
   */
  private View startScheduleBtnView;
  private View endScheduleBtnView;
  private View minusView;
  private View plusView;
  private View minusAutoView;
  private View plusAutoView;
  private View titleLeftView;
  private View titleRightView;

  @UiThread
  public USEditAddScheduleActivity_ViewBinding(USEditAddScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USEditAddScheduleActivity_ViewBinding(final USEditAddScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable view: it is found untyped, cast with a message naming both the
    // field and onClick for errors, then given its listener.
    View view;
    target.edit_times = Utils.findRequiredViewAsType(source, R.id.edit_times, "field 'edit_times'", LinearLayout.class);
    target.head_cool = Utils.findRequiredViewAsType(source, R.id.head_cool, "field 'head_cool'", TextView.class);
    target.button_rl = Utils.findRequiredViewAsType(source, R.id.button_rl, "field 'button_rl'", RelativeLayout.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_schedule_btn, "field 'startScheduleBtn' and method 'onClick'");
    target.startScheduleBtn = Utils.castView(view, R.id.start_schedule_btn, "field 'startScheduleBtn'", RadioButton.class);
    startScheduleBtnView = view;
    // Debouncing drops a click that comes before the main thread has run the reset posted by the
    // previous one, so a quick double tap calls onClick once; the flag is shared by all such
    // listeners, so a tap on another button in that window is dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_schedule_btn, "field 'endScheduleBtn' and method 'onClick'");
    target.endScheduleBtn = Utils.castView(view, R.id.end_schedule_btn, "field 'endScheduleBtn'", RadioButton.class);
    endScheduleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are bound without listeners, so unbind only has to null them.
    target.currentWeekDayTv = Utils.findRequiredViewAsType(source, R.id.current_weekDay_tv, "field 'currentWeekDayTv'", TextView.class);
    target.auto_plus_minus = Utils.findRequiredViewAsType(source, R.id.auto_plus_minus, "field 'auto_plus_minus'", LinearLayout.class);
    target.heat_temp = Utils.findRequiredViewAsType(source, R.id.heat_temp, "field 'heat_temp'", TextView.class);
    target.cool_temp = Utils.findRequiredViewAsType(source, R.id.cool_temp, "field 'cool_temp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", Button.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", Button.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_auto, "field 'minus_auto' and method 'onClick'");
    target.minus_auto = Utils.castView(view, R.id.minus_auto, "field 'minus_auto'", Button.class);
    minusAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_auto, "field 'plus_auto' and method 'onClick'");
    target.plus_auto = Utils.castView(view, R.id.plus_auto, "field 'plus_auto'", Button.class);
    plusAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left and right title buttons are bound as Buttons here, and their clicks go to the same
    // onClick as the schedule controls.
    view = Utils.findRequiredView(source, R.id.zj_title_left, "field 'mTitleLeft' and method 'onClick'");
    target.mTitleLeft = Utils.castView(view, R.id.zj_title_left, "field 'mTitleLeft'", Button.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zj_title_right, "field 'mTitleright' and method 'onClick'");
    target.mTitleright = Utils.castView(view, R.id.zj_title_right, "field 'mTitleright'", Button.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    USEditAddScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first; the listeners are still reachable through this class's
    // own view references below.
    target.edit_times = null;
    target.head_cool = null;
    target.button_rl = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.startScheduleBtn = null;
    target.endScheduleBtn = null;
    target.currentWeekDayTv = null;
    target.auto_plus_minus = null;
    target.heat_temp = null;
    target.cool_temp = null;
    target.minus = null;
    target.plus = null;
    target.minus_auto = null;
    target.plus_auto = null;
    target.mTitleLeft = null;
    target.mTitleright = null;

    // Removing each listener drops the anonymous listener, which holds target, from its view, so
    // the view no longer keeps the activity reachable.
    startScheduleBtnView.setOnClickListener(null);
    startScheduleBtnView = null;
    endScheduleBtnView.setOnClickListener(null);
    endScheduleBtnView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    minusAutoView.setOnClickListener(null);
    minusAutoView = null;
    plusAutoView.setOnClickListener(null);
    plusAutoView = null;
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    // The superclass unbinds last, after every reference this class added has been cleared.
    super.unbind();
  }
}
