/*
 * Looks up the control screen's views inside a root view, stores them in the fragment's fields and
 * routes clicks on eight of them to the fragment's single onClick handler. The constructor does
 * all the binding in one pass, and unbind reverses it. Between the two calls the binding keeps the
 * fragment and each clickable view, so unbind can clear the fragment's fields and detach every
 * click listener. Construct it once the fragment's view hierarchy exists, and call unbind exactly
 * once when that hierarchy goes away.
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

/**
 * The fragment's view fields and listeners stay in place from construction until unbind; a second
 * unbind is rejected instead of silently doing nothing.
 */
public class USNewControlFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses null as its marker that the
   * bindings are already cleared.
   */
  private USNewControlFragment target;

  /**
   * This field and the seven like it below hold plain View references to the views that got a
   * click listener, because unbind must still reach them after it has nulled the fragment's typed
   * fields.
   */
  private View usSystemModeView;

  private View usRunModeView;

  private View usFanModeView;

  private View usMoreModeView;

  private View minusView;

  private View plusView;

  private View minusAutoView;

  private View plusAutoView;

  /**
   * Each required lookup throws if the id is missing from source or has the wrong type, so a
   * layout that lacks any of these ids fails here rather than later with a null field.
   */
  public USNewControlFragment_ViewBinding(final USNewControlFragment target, View source) {
    this.target = target;

    View view;
    target.humidity_ll = Utils.findRequiredViewAsType(source, R.id.humidity_ll, "field 'humidity_ll'", LinearLayout.class);
    // The description string names both the field and the handler so that a failed lookup can
    // report what needed the view.
    view = Utils.findRequiredView(source, R.id.us_system_mode, "field 'us_system_mode' and method 'onClick'");
    target.us_system_mode = Utils.castView(view, R.id.us_system_mode, "field 'us_system_mode'", RadioButton.class);
    usSystemModeView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables them, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All eight clickable views call this same handler, so onClick has to tell them apart by
        // the view it receives, for example by its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_run_mode, "field 'us_run_mode' and method 'onClick'");
    target.us_run_mode = Utils.castView(view, R.id.us_run_mode, "field 'us_run_mode'", RadioButton.class);
    usRunModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_fan_mode, "field 'us_fan_mode' and method 'onClick'");
    target.us_fan_mode = Utils.castView(view, R.id.us_fan_mode, "field 'us_fan_mode'", RadioButton.class);
    usFanModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.us_more_mode, "field 'us_more_mode' and method 'onClick'");
    target.us_more_mode = Utils.castView(view, R.id.us_more_mode, "field 'us_more_mode'", RadioButton.class);
    usMoreModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These lookups attach no listener, so no extra View reference is kept for them and unbind
    // only nulls their fields.
    target.cool_temp = Utils.findRequiredViewAsType(source, R.id.cool_temp, "field 'cool_temp'", TextView.class);
    target.us_current_tv = Utils.findRequiredViewAsType(source, R.id.us_current_tv, "field 'us_current_tv'", TextView.class);
    target.heat_temp = Utils.findRequiredViewAsType(source, R.id.heat_temp, "field 'heat_temp'", TextView.class);
    target.device_is_off = Utils.findRequiredViewAsType(source, R.id.device_is_off, "field 'device_is_off'", TextView.class);
    target.humidity_temp_tv = Utils.findRequiredViewAsType(source, R.id.humidity_temp_tv, "field 'humidity_temp_tv'", TextView.class);
    target.sensor_temp_tv = Utils.findRequiredViewAsType(source, R.id.sensor_temp_tv, "field 'sensor_temp_tv'", TextView.class);
    target.sensor_temp_tv_title = Utils.findRequiredViewAsType(source, R.id.sensor_temp_tv_title, "field 'sensor_temp_tv_title'", TextView.class);
    target.center_us = Utils.findRequiredViewAsType(source, R.id.center_us, "field 'center_us'", LinearLayout.class);
    target.mInsideTempTv = Utils.findRequiredViewAsType(source, R.id.inside_temp_tv, "field 'mInsideTempTv'", TextView.class);
    // The four minus and plus buttons follow the same pattern as the mode buttons: typed field,
    // stored view, debounced click into onClick.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", Button.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus, "field 'plus' and method 'onClick'");
    target.plus = Utils.castView(view, R.id.plus, "field 'plus'", Button.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus_auto, "field 'minus_auto' and method 'onClick'");
    target.minus_auto = Utils.castView(view, R.id.minus_auto, "field 'minus_auto'", Button.class);
    minusAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.plus_auto, "field 'plus_auto' and method 'onClick'");
    target.plus_auto = Utils.castView(view, R.id.plus_auto, "field 'plus_auto'", Button.class);
    plusAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Here the layout ids heating_run and fan_run differ from the field names, so renaming either
    // id means changing the lookup here.
    target.checkableImageView = Utils.findRequiredViewAsType(source, R.id.heating_run, "field 'checkableImageView'", CheckableImageView.class);
    target.fanImageView = Utils.findRequiredViewAsType(source, R.id.fan_run, "field 'fanImageView'", CheckableImageView.class);
    target.auto_plus_minus = Utils.findRequiredViewAsType(source, R.id.auto_plus_minus, "field 'auto_plus_minus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable for the clearing steps below after the field
    // itself has been nulled.
    USNewControlFragment target = this.target;
    // A second call throws IllegalStateException, because the field is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding the old view hierarchy, and any
    // fragment code that runs after unbind will find null here.
    target.humidity_ll = null;
    target.us_system_mode = null;
    target.us_run_mode = null;
    target.us_fan_mode = null;
    target.us_more_mode = null;
    target.cool_temp = null;
    target.us_current_tv = null;
    target.heat_temp = null;
    target.device_is_off = null;
    target.humidity_temp_tv = null;
    target.sensor_temp_tv = null;
    target.sensor_temp_tv_title = null;
    target.center_us = null;
    target.mInsideTempTv = null;
    target.minus = null;
    target.plus = null;
    target.minus_auto = null;
    target.plus_auto = null;
    target.checkableImageView = null;
    target.fanImageView = null;
    target.auto_plus_minus = null;

    // Each anonymous listener captures the fragment, so detaching it stops the views from keeping
    // the fragment reachable. The stored views are used because the fragment's fields were nulled
    // above.
    usSystemModeView.setOnClickListener(null);
    usSystemModeView = null;
    usRunModeView.setOnClickListener(null);
    usRunModeView = null;
    usFanModeView.setOnClickListener(null);
    usFanModeView = null;
    usMoreModeView.setOnClickListener(null);
    usMoreModeView = null;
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
