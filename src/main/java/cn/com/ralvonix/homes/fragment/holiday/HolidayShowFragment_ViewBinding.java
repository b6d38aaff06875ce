/*
 * Binds HolidayShowFragment's view fields to views in its inflated layout and sends clicks on the
 * cancel and edit buttons to the fragment's onClick. The constructor does every lookup at once,
 * and each view must exist with the expected type. It keeps the two clickable views so unbind can
 * detach their listeners. unbind clears the fragment's fields and may run only once per binding.
 */
package cn.com.ralvonix.homes.fragment.holiday;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class HolidayShowFragment_ViewBinding implements Unbinder {
  private HolidayShowFragment target;

  private View cancelHolidayView;

  private View editHolidayView;

  /**
   * Each findRequired call throws if the id is absent from source or the view has a different
   * type, so a layout change shows up at bind time, not later as a null field.
   */
  public HolidayShowFragment_ViewBinding(final HolidayShowFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    // The clickable view is kept in a field as well as cast onto the fragment, so unbind can still
    // reach it after the fragment's field is nulled.
    view = Utils.findRequiredView(source, R.id.cancel_holiday, "field 'cancelHoliday' and method 'onClick'");
    target.cancelHoliday = Utils.castView(view, R.id.cancel_holiday, "field 'cancelHoliday'", Button.class);
    cancelHolidayView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to onClick,
    // which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_holiday, "field 'editHoliday' and method 'onClick'");
    target.editHoliday = Utils.castView(view, R.id.edit_holiday, "field 'editHoliday'", Button.class);
    editHolidayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.departDay = Utils.findRequiredViewAsType(source, R.id.show_departure_day, "field 'departDay'", TextView.class);
    target.departMonYear = Utils.findRequiredViewAsType(source, R.id.show_departure_mon_year, "field 'departMonYear'", TextView.class);
    target.departureTime = Utils.findRequiredViewAsType(source, R.id.show_departure_time, "field 'departureTime'", TextView.class);
    target.returnDay = Utils.findRequiredViewAsType(source, R.id.show_return_day, "field 'returnDay'", TextView.class);
    target.returnMonYear = Utils.findRequiredViewAsType(source, R.id.show_return_mon_year, "field 'returnMonYear'", TextView.class);
    target.returnTime = Utils.findRequiredViewAsType(source, R.id.show_return_time, "field 'returnTime'", TextView.class);
    target.holidayDisplay = Utils.findRequiredViewAsType(source, R.id.holiday_display, "field 'holidayDisplay'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  public void unbind() {
    HolidayShowFragment target = this.target;
    // target is cleared first, so a second unbind hits this check and throws rather than nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.cancelHoliday = null;
    target.editHoliday = null;
    target.departDay = null;
    target.departMonYear = null;
    target.departureTime = null;
    target.returnDay = null;
    target.returnMonYear = null;
    target.returnTime = null;
    target.holidayDisplay = null;
    target.swipeToLoadLayout = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // it reachable.
    cancelHolidayView.setOnClickListener(null);
    cancelHolidayView = null;
    editHolidayView.setOnClickListener(null);
    editHolidayView = null;
  }
}
