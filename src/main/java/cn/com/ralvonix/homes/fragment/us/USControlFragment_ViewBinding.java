/*
 * Binds USControlFragment's view fields to views in its layout and sends clicks on nine controls
 * to the fragment's single onClick. These are the four mode radio buttons, the run-schedule
 * button, and the two pairs of plus and minus buttons. The remaining fields are display views:
 * temperature and humidity texts, the on/off text, two CheckableImageViews and several container
 * layouts. The constructor does every lookup at once, and each view must exist with the expected
 * type. The clickable views are also kept here so unbind can remove their listeners after the
 * fragment's fields are nulled.
 */
package cn.com.ralvonix.homes.fragment.us;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.widget.CheckableImageView;

public class USControlFragment_ViewBinding implements Unbinder {
  private USControlFragment target;

  private View usSystemModeView;

  private View usRunModeView;

  private View usFanModeView;

  private View usMoreModeView;

  private View runScheduleBtView;

  private View minusView;

  private View plusView;

  private View minusAutoView;

  private View plusAutoView;

  /**
   * Any id missing from source, or a view of a different type, makes the matching Utils call
   * throw, so binding fails at once rather than leaving a null field.
   */
  public USControlFragment_ViewBinding(final USControlFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable control is found once and used three times: cast into the fragment field,
    // kept in this class's own field, and given a click listener.
    view = Utils.findRequiredView(source, R.id.us_system_mode, "field 'us_system_mode' and method 'onClick'");
    target.us_system_mode = Utils.castView(view, R.id.us_system_mode, "field 'us_system_mode'", RadioButton.class);
    usSystemModeView = view;
    // All nine listeners forward to the same onClick, so that method must tell the controls apart
    // by view id; debouncing drops rapid repeat clicks first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_run_mode, "field 'us_run_mode' and method 'onClick'");
    target.us_run_mode = Utils.castView(view, R.id.us_run_mode, "field 'us_run_mode'", RadioButton.class);
    usRunModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_fan_mode, "field 'us_fan_mode' and method 'onClick'");
    target.us_fan_mode = Utils.castView(view, R.id.us_fan_mode, "field 'us_fan_mode'", RadioButton.class);
    usFanModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_more_mode, "field 'us_more_mode' and method 'onClick'");
    target.us_more_mode = Utils.castView(view, R.id.us_more_mode, "field 'us_more_mode'", RadioButton.class);
    usMoreModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up by type with no listener, so unbind has nothing to detach
    // for them.
    target.cool_temp = Utils.findRequiredViewAsType(source, R.id.cool_temp, "field 'cool_temp'", TextView.class);
    target.us_current_tv = Utils.findRequiredViewAsType(source, R.id.us_current_tv, "field 'us_current_tv'", TextView.class);
    target.heat_temp = Utils.findRequiredViewAsType(source, R.id.heat_temp, "field 'heat_temp'", TextView.class);
    target.device_is_off = Utils.findRequiredViewAsType(source, R.id.device_is_off, "field 'device_is_off'", TextView.class);
    target.center_us = Utils.findRequiredViewAsType(source, R.id.center_us, "field 'center_us'", LinearLayout.class);
    // The field name and id differ here (mInsideTempTv is bound to inside_temp_tv), so search by
    // id when tracing this view in the layout.
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    target.us_humidity_tv = Utils.findRequiredViewAsType(source, R.id.us_humidity_tv, "field 'us_humidity_tv'", TextView.class);
    target.us_humidity_ll = Utils.findRequiredViewAsType(source, R.id.us_humidity_ll, "field 'us_humidity_ll'", LinearLayout.class);
    target.show_work_mode = Utils.findRequiredViewAsType(source, R.id.show_work_mode, "field 'show_work_mode'", TextView.class);
    // The run-schedule button follows the same pattern as the mode buttons even though it sits
    // among the display fields.
    view = Utils.findRequiredView(source, R.id.run_schedule_bt, "field 'run_schedule_bt' and method 'onClick'");
    target.run_schedule_bt = Utils.castView(view, R.id.run_schedule_bt, "field 'run_schedule_bt'", Button.class);
    runScheduleBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The auto plus and minus buttons have their own ids, separate from plus and minus, so onClick
    // can handle them differently.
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
    // Two fields whose names differ from their ids: checkableImageView comes from heating_run and
    // fanImageView from fan_run.
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.fanImageView = Utils.findRequiredViewAsType(source, R.id.fan_run, "field 'fanImageView'", CheckableImageView.class);
    target.auto_plus_minus = Utils.findRequiredViewAsType(source, R.id.auto_plus_minus, "field 'auto_plus_minus'", LinearLayout.class);
    target.us_bottom_ll = Utils.findRequiredViewAsType(source, R.id.us_bottom_ll, "field 'us_bottom_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    USControlFragment target = this.target;
    // The binding may be cleared only once; a second call fails here because target was set to
    // null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment check a field for null to know whether its views
    // are present.
    target.us_system_mode = null;
    target.us_run_mode = null;
    target.us_fan_mode = null;
    target.us_more_mode = null;
    target.cool_temp = null;
    target.us_current_tv = null;
    target.heat_temp = null;
    target.device_is_off = null;
    target.center_us = null;
    target.mInsideTempTv = null;
    target.us_humidity_tv = null;
    target.us_humidity_ll = null;
    target.show_work_mode = null;
    target.run_schedule_bt = null;
    target.minus = null;
    target.plus = null;
    target.minus_auto = null;
    target.plus_auto = null;
    target.checkableImageView = null;
    target.fanImageView = null;
    target.auto_plus_minus = null;
    target.us_bottom_ll = null;

    // Each stored clickable view loses its listener, which had captured the fragment, and then the
    // reference itself is dropped.
    usSystemModeView.setOnClickListener(null);
    usSystemModeView = null;
    usRunModeView.setOnClickListener(null);
    usRunModeView = null;
    usFanModeView.setOnClickListener(null);
    usFanModeView = null;
    usMoreModeView.setOnClickListener(null);
    usMoreModeView = null;
    runScheduleBtView.setOnClickListener(null);
    runScheduleBtView = null;
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    minusAutoView.setOnClickListener(null);
    minusAutoView = null;
    plusAutoView.setOnClickListener(null);
    plusAutoView = null;
  }
}
