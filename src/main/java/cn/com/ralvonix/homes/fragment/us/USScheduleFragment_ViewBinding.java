/*
 * Connects a USScheduleFragment to the views of its inflated layout and later disconnects them.
 * The constructor looks up each required view by id in source, casts it to the field's declared
 * type and stores it on the target. The three mode radio buttons and the seven tab radio buttons
 * also get a checked-change listener that forwards to the target's single onCheckedChanged method.
 * unbind must come after construction and only once: it clears every field the constructor set,
 * removes those listeners and drops its own references.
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

public class USScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; unbind sets this to null, and that is how a second unbind
   * call is detected.
   */
  private USScheduleFragment target;

  /**
   * Each radio button that gets a listener is also kept here, because unbind clears the target's
   * fields first and still needs these references to detach the listeners.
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
   * source is the root view to search; a missing id or a view of the wrong type makes the Utils
   * lookup throw with the given description, so a layout lacking any of these ids fails here
   * rather than later in the fragment.
   */
  public USScheduleFragment_ViewBinding(final USScheduleFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the listener; the description text is used only in the
    // exception message if the view is missing.
    view = Utils.findRequiredView(source, R.id.cool_rb, "field 'mCoolRb' and method 'onCheckedChanged'");
    target.mCoolRb = Utils.castView(view, R.id.cool_rb, "field 'mCoolRb'", RadioButton.class);
    coolRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.heat_rb, "field 'mHeatRb' and method 'onCheckedChanged'");
    target.mHeatRb = Utils.castView(view, R.id.heat_rb, "field 'mHeatRb'", RadioButton.class);
    heatRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_rb, "field 'mAutoRb' and method 'onCheckedChanged'");
    target.mAutoRb = Utils.castView(view, R.id.auto_rb, "field 'mAutoRb'", RadioButton.class);
    autoRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // Views that only need a field and no listener use the combined find-and-cast helper.
    target.system_mode_rl = Utils.findRequiredViewAsType(source, R.id.system_mode_rl, "field 'system_mode_rl'", RadioGroup.class);
    target.scheduleNameTv = Utils.findRequiredViewAsType(source, R.id.schedule_name_tv, "field 'scheduleNameTv'", TextView.class);
    // The seven tab buttons follow the same pattern as the mode buttons, each followed by the
    // RelativeLayout field with the matching number.
    view = Utils.findRequiredView(source, R.id.tab_rb_1, "field 'tabRb1' and method 'onCheckedChanged'");
    target.tabRb1 = Utils.castView(view, R.id.tab_rb_1, "field 'tabRb1'", RadioButton.class);
    tabRb1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl1 = Utils.findRequiredViewAsType(source, R.id.tab_rl_1, "field 'tabRl1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_2, "field 'tabRb2' and method 'onCheckedChanged'");
    target.tabRb2 = Utils.castView(view, R.id.tab_rb_2, "field 'tabRb2'", RadioButton.class);
    tabRb2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl2 = Utils.findRequiredViewAsType(source, R.id.tab_rl_2, "field 'tabRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_3, "field 'tabRb3' and method 'onCheckedChanged'");
    target.tabRb3 = Utils.castView(view, R.id.tab_rb_3, "field 'tabRb3'", RadioButton.class);
    tabRb3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl3 = Utils.findRequiredViewAsType(source, R.id.tab_rl_3, "field 'tabRl3'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_4, "field 'tabRb4' and method 'onCheckedChanged'");
    target.tabRb4 = Utils.castView(view, R.id.tab_rb_4, "field 'tabRb4'", RadioButton.class);
    tabRb4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl4 = Utils.findRequiredViewAsType(source, R.id.tab_rl_4, "field 'tabRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_5, "field 'tabRb5' and method 'onCheckedChanged'");
    target.tabRb5 = Utils.castView(view, R.id.tab_rb_5, "field 'tabRb5'", RadioButton.class);
    tabRb5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl5 = Utils.findRequiredViewAsType(source, R.id.tab_rl_5, "field 'tabRl5'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_6, "field 'tabRb6' and method 'onCheckedChanged'");
    target.tabRb6 = Utils.castView(view, R.id.tab_rb_6, "field 'tabRb6'", RadioButton.class);
    tabRb6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl6 = Utils.findRequiredViewAsType(source, R.id.tab_rl_6, "field 'tabRl6'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tab_rb_7, "field 'tabRb7' and method 'onCheckedChanged'");
    target.tabRb7 = Utils.castView(view, R.id.tab_rb_7, "field 'tabRb7'", RadioButton.class);
    tabRb7View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.tabRl7 = Utils.findRequiredViewAsType(source, R.id.tab_rl_7, "field 'tabRl7'", RelativeLayout.class);
    target.weekRl = Utils.findRequiredViewAsType(source, R.id.week_rl, "field 'weekRl'", LinearLayout.class);
    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // lineView and lineView2 are stored as plain View, so no type cast check is made for them.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.lineView2 = Utils.findRequiredView(source, R.id.line_view_2, "field 'lineView2'");
    target.schedule_rl_page = Utils.findRequiredViewAsType(source, R.id.schedule_rl_page, "field 'schedule_rl_page'", RelativeLayout.class);
    target.shedule_0_day_txt = Utils.findRequiredViewAsType(source, R.id.shedule_0_day_txt, "field 'shedule_0_day_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    USScheduleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else so that the guard above trips on any later call.
    this.target = null;

    // After this the fragment's view fields are null, so fragment code that reads them after
    // unbind gets null rather than a stale view.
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
    target.mRulesListView = null;
    target.tvEmpty = null;
    target.mSwipeRefreshLayout = null;
    target.lineView = null;
    target.lineView2 = null;
    target.schedule_rl_page = null;
    target.shedule_0_day_txt = null;

    ((CompoundButton) coolRbView).setOnCheckedChangeListener(null);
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
    tabRb7View = null;
  }
}
