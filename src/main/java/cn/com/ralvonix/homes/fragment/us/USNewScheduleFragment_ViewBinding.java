/*
 * Binds the schedule screen's views from a root view into the fragment's fields and sends
 * check-state changes from ten radio buttons to the fragment's single onCheckedChanged handler.
 * Three buttons select a mode, and seven tab buttons each pair with a RelativeLayout container of
 * the same number. The rest are plain lookups: the mode group, the schedule name and labels, the
 * rules list with its empty view, a swipe-refresh layout and a divider view. The constructor binds
 * everything in one pass, and unbind nulls the fragment's fields and removes each check listener,
 * so it must run exactly once after construction.
 */
package cn.com.ralvonix.homes.fragment.us;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;

/**
 * Keeps the fragment and each button with a listener from construction until unbind, so that
 * unbind can undo both.
 */
public class USNewScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind treats null as already cleared
   * and throws.
   */
  private USNewScheduleFragment target;

  /**
   * This field and the nine below it hold the ten buttons with check listeners as plain Views, so
   * unbind can still reach them after nulling the fragment's fields.
   */
  private View coolRbView;

  private View heatRbView;

  private View autoRbView;

  private View tabRb1View;

  private View tabRb2View;

  private View tabRb3View;

  private View tabRb4View;

  private View tabRb5View;

  private View tabRb6View;

  private View tabRb7View;

  /**
   * Any missing id or view of the wrong type throws during this constructor, so the fragment's
   * layout must contain every id bound below.
   */
  public USNewScheduleFragment_ViewBinding(final USNewScheduleFragment target, View source) {
    this.target = target;

    View view;
    // The cool, heat and auto buttons are each stored both in the fragment and in this binding.
    view = Utils.findRequiredView(source, R.id.cool_rb, "field 'mCoolRb' and method 'onCheckedChanged'");
    target.mCoolRb = Utils.castView(view, R.id.cool_rb, "field 'mCoolRb'", RadioButton.class);
    // castView has just confirmed that this view is a RadioButton, which extends CompoundButton,
    // so the cast on the next line holds.
    coolRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // All ten buttons call this one handler, which fires when a button is checked and when it
        // is unchecked, including calls to setChecked from code. The handler must therefore check
        // both the button and isChecked.
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.heat_rb, "field 'mHeatRb' and method 'onCheckedChanged'");
    target.mHeatRb = Utils.castView(view, R.id.heat_rb, "field 'mHeatRb'", RadioButton.class);
    heatRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_rb, "field 'mAutoRb' and method 'onCheckedChanged'");
    target.mAutoRb = Utils.castView(view, R.id.auto_rb, "field 'mAutoRb'", RadioButton.class);
    autoRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    // Only the individual buttons get listeners; no listener is set on this RadioGroup, so mode
    // changes reach the fragment only through onCheckedChanged.
    target.system_mode_rl = Utils.findRequiredViewAsType(source, R.id.system_mode_rl, "field 'system_mode_rl'", RadioGroup.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    // The seven tab buttons tabRb1 to tabRb7 each get the same check listener, and after each one
    // the container with the same number is bound as a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    tabRb1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    tabRb2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    tabRb3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    tabRb4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    tabRb5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    tabRb6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    tabRb7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheckedChanged(button, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    // From here on the lookups add no listener, so unbind only needs to null these fields.
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.schedule_rl_page = Utils.findRequiredViewAsType(source, R.id.schedule_rl_page, "field 'schedule_rl_page'", RelativeLayout.class);
    target.shedule_0_day_txt = Utils.findRequiredViewAsType(source, R.id.shedule_0_day_txt, "field 'shedule_0_day_txt'", TextView.class);
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    // The layout id differs from the field name here, so renaming the id in the layout means
    // updating this lookup.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.schedule_icon_tv_title = Utils.findRequiredViewAsType(source, R.id.schedule_icon_tv_title, "field 'schedule_icon_tv_title'", TextView.class);
    target.schedule_icon_tv_auto_title = Utils.findRequiredViewAsType(source, R.id.schedule_icon_tv_auto_title, "field 'schedule_icon_tv_auto_title'", TextView.class);
    // Without a type argument the lookup returns the view as a plain View, so lineView can be any
    // kind of view in the layout.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for the clearing below after the field is nulled.
    USNewScheduleFragment target = this.target;
    // Calling unbind twice throws, because the first call left the field null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding the destroyed hierarchy, so later
    // fragment code that touches them will find null.
    target.mCoolRb = null;
    target.mHeatRb = null;
    target.mAutoRb = null;
    target.system_mode_rl = null;
    target.scheduleNameTv = null;
    target.tabRb1 = null;
    target.tabRl1 = null;
    target.tabRb2 = null;
    target.tabRl2 = null;
    target.tabRb3 = null;
    target.tabRl3 = null;
    target.tabRb4 = null;
    target.tabRl4 = null;
    target.tabRb5 = null;
    target.tabRl5 = null;
    target.tabRb6 = null;
    target.tabRl6 = null;
    target.tabRb7 = null;
    target.tabRl7 = null;
    target.weekRl = null;
    target.schedule_rl_page = null;
    target.shedule_0_day_txt = null;
    target.mRulesListView = null;
    target.tvEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.schedule_icon_tv_title = null;
    target.schedule_icon_tv_auto_title = null;
    target.lineView = null;

    ((CompoundButton) coolRbView).setOnCheckedChangeListener(null);
    // For each of the ten buttons the listener, which captures the fragment, is removed before the
    // reference is dropped. The stored views are used because the fragment's own fields were
    // nulled above.
    coolRbView = null;
    ((CompoundButton) heatRbView).setOnCheckedChangeListener(null);
    heatRbView = null;
    ((CompoundButton) autoRbView).setOnCheckedChangeListener(null);
    autoRbView = null;
    ((CompoundButton) tabRb1View).setOnCheckedChangeListener(null);
    tabRb1View = null;
    ((CompoundButton) tabRb2View).setOnCheckedChangeListener(null);
    tabRb2View = null;
    ((CompoundButton) tabRb3View).setOnCheckedChangeListener(null);
    tabRb3View = null;
    ((CompoundButton) tabRb4View).setOnCheckedChangeListener(null);
    tabRb4View = null;
    ((CompoundButton) tabRb5View).setOnCheckedChangeListener(null);
    tabRb5View = null;
    ((CompoundButton) tabRb6View).setOnCheckedChangeListener(null);
    tabRb6View = null;
    ((CompoundButton) tabRb7View).setOnCheckedChangeListener(null);
    // At this point the binding holds no views and no fragment, so rebinding requires constructing
    // a new binding.
    tabRb7View = null;
  }
}
