/*
 * Wires the fragment's view fields and click handling to the inflated layout through ButterKnife's
 * Utils helpers. The constructor looks up each view by id, casts it to its field's type, and gives
 * each of the five clickable views a DebouncingOnClickListener that forwards to target.onClick,
 * keeping its own reference to those views. unbind, reached through the Unbinder that
 * ButterKnife.bind returns, clears the target, nulls every bound field and detaches the five
 * listeners. It can run only once.
 */
package cn.com.ralvonix.homes.fragment.holiday;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.view.TempPicker;

public class HolidayEditFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private HolidayEditFragment target;

  /**
   * Held apart from the target's fields so that unbind can still remove the listener after those
   * fields are nulled.
   */
  private View holidaySetDepartTimeLlView;

  private View holidaySetRetunTimeLlView;

  private View holidayStartHolidayBtnView;

  private View cancelBtnView;

  private View saveBtnView;

  public HolidayEditFragment_ViewBinding(final HolidayEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.holidayDisplay = Utils.findRequiredViewAsType(source, R.id.edit_holiday_display, "field 'holidayDisplay'", LinearLayout.class);
    target.holidayDepartDateTv = Utils.findRequiredViewAsType(source, R.id.holiday_depart_date_tv, "field 'holidayDepartDateTv'", TextView.class);
    target.departHourTv = Utils.findRequiredViewAsType(source, R.id.holiday_depart_hour_tv, "field 'departHourTv'", TextView.class);
    // Clickable views are first found as plain View and then cast, so the same instance gets the
    // listener and is saved for unbind.
    view = Utils.findRequiredView(source, R.id.holiday_set_depart_time_ll, "field 'holidaySetDepartTimeLl' and method 'onClick'");
    target.holidaySetDepartTimeLl = Utils.castView(view, R.id.holiday_set_depart_time_ll, "field 'holidaySetDepartTimeLl'", LinearLayout.class);
    holidaySetDepartTimeLlView = view;
    // The debouncing listener suppresses rapid repeated clicks; all five handlers route to the
    // single onClick switch in the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.holidayReturnDateTv = Utils.findRequiredViewAsType(source, R.id.holiday_return_date_tv, "field 'holidayReturnDateTv'", TextView.class);
    target.returnHourTV = Utils.findRequiredViewAsType(source, R.id.holiday_return_hour_tv, "field 'returnHourTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.holiday_set_retun_time_ll, "field 'holidaySetRetunTimeLl' and method 'onClick'");
    target.holidaySetRetunTimeLl = Utils.castView(view, R.id.holiday_set_retun_time_ll, "field 'holidaySetRetunTimeLl'", LinearLayout.class);
    holidaySetRetunTimeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTempPicker = Utils.findRequiredViewAsType(source, R.id.holiday_Temp_View, "field 'mTempPicker'", TempPicker.class);
    view = Utils.findRequiredView(source, R.id.holiday_start_holiday_btn, "field 'holidayStartHolidayBtn' and method 'onClick'");
    target.holidayStartHolidayBtn = Utils.castView(view, R.id.holiday_start_holiday_btn, "field 'holidayStartHolidayBtn'", Button.class);
    holidayStartHolidayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.holidayEditCanSaveLl = Utils.findRequiredViewAsType(source, R.id.holiday_edit_cancel_save, "field 'holidayEditCanSaveLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.holiday_edit_cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = Utils.castView(view, R.id.holiday_edit_cancel_btn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.holiday_edit_save_btn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.holiday_edit_save_btn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HolidayEditFragment target = this.target;
    // A second call throws IllegalStateException instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.holidayDisplay = null;
    target.holidayDepartDateTv = null;
    target.departHourTv = null;
    target.holidaySetDepartTimeLl = null;
    target.holidayReturnDateTv = null;
    target.returnHourTV = null;
    target.holidaySetRetunTimeLl = null;
    target.mTempPicker = null;
    target.holidayStartHolidayBtn = null;
    target.holidayEditCanSaveLl = null;
    target.cancelBtn = null;
    target.saveBtn = null;

    // Listeners are removed so the views no longer reach the fragment after unbinding.
    holidaySetDepartTimeLlView.setOnClickListener(null);
    holidaySetDepartTimeLlView = null;
    holidaySetRetunTimeLlView.setOnClickListener(null);
    holidaySetRetunTimeLlView = null;
    holidayStartHolidayBtnView.setOnClickListener(null);
    holidayStartHolidayBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
