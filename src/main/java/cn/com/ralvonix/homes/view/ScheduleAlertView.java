/*
 * Shows a schedule-entry editor over the current Activity. It inflates a full-screen overlay,
 * fills it with a PickerScheduleView for start time, temperature and fan, and writes the picked
 * values back into the chosen ScheduleUSABean when the confirm button is pressed. The constructor
 * runs initData, then initViews, then init: the entry data exists before the views are filled, and
 * the gravity set in initViews decides which animations init loads. show attaches the overlay and
 * plays the in animation, dismiss plays the out animation and its listener detaches the overlay,
 * and a save hands the sorted list to the SchueldListener.
 */
package cn.com.ralvonix.homes.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.bean.DeviceType;
import cn.com.ralvonix.homes.bean.ScheduleUSABean;
import cn.com.ralvonix.homes.bean.ThermostatBean;
import cn.com.ralvonix.homes.listener.SchueldListener;
import cn.com.ralvonix.homes.utils.LogUtil;

import com.bigkoo.alertview.AlertAnimateUtil;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ScheduleAlertView {

  public static final int CANCELPOSITION = -1;//点击取消和位移点击所处于List中的位置index
  public static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;//水平显示按钮的最大数量，超出垂直显示
  private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);//主要Gravity.BOTTOM 动画
  /**
   * Held weakly so the overlay does not keep the Activity alive; every method that needs the
   * context checks it for null and returns early when it is gone.
   */
  private WeakReference<Context> contextWeak;
  private ViewGroup rootView;//总的根布局 ActionSheet的最底层FrameLayout
  private Animation inAnim;
  private Animation outAnim;
  private ViewGroup contentContainer;
  private ViewGroup decorView;//activity的根ViewGroup
  private boolean isShowing;//ActionSheet是否正在显示
  /**
   * True when the thermostat is not set to Celsius; decided in initContentViews and read again on
   * save to pick the Fahrenheit setters.
   */
  boolean isF;
  boolean is_12;
  /**
   * Mode 1 shows only the heat title and clamps the upper bound, mode 2 shows only the cool title
   * and clamps the lower bound, and mode 3 stores both a heat and a cool value on save; any other
   * value clamps both bounds.
   */
  int systemMode;
  ArrayList<ScheduleUSABean> scheduleUSABeans;
  /**
   * Index into scheduleUSABeans of the entry being edited; that entry object is modified in place.
   */
  int selectIndex;
  String weekDay;
  ThermostatBean thermostatBean;

  private ViewGroup loAlertHeader;
  private Style style = Style.Alert;
  private OnItemClickListener onItemClickListener;
  private OnDismissListener onDismissListener;

  private boolean clickIsDismiss = true;//是否可以点击后取消标记(只限List中的Item点击)
  private boolean hasOutAnim = true;//是否有结束的动画
  private int gravity = Gravity.CENTER;//默认是居中。对应ActionSheet和Alert的动画
  private String cancel;
  private PickerScheduleView pickerScheduleView;
  private SchueldListener schueldListener;
  Button btn_yes; // 确定按钮

  /**
   * When true the fan label is shown and the result is sent as a frame string; when false the
   * sorted list itself is sent.
   */
  boolean isShowFan = true;

  /**
   * Builds the whole overlay at once, but nothing is attached until show is called. context must
   * be an Activity because initViews casts it to reach the window; a null style keeps the Alert
   * default.
   */
  public ScheduleAlertView(ArrayList<ScheduleUSABean> _scheduleUSABean, int position, String _weekDay, boolean _is_12,
                           int _systemMode, ThermostatBean thermostatBean, Context context, Style style, SchueldListener l, boolean isShowFan) {
    this.isShowFan = isShowFan;
    contextWeak = new WeakReference<>(context);
    if (style != null) {
      this.style = style;
    }
    schueldListener = l;
    initData(_scheduleUSABean, position, _weekDay, _is_12, _systemMode, thermostatBean);
    initViews();
    init();
    initEvents();
  }

  protected void initData(ArrayList<ScheduleUSABean> _scheduleUSABean, int position, String _weekDay, boolean _is_12,
                          int _systemMode, ThermostatBean thermostatBean) {
    scheduleUSABeans = _scheduleUSABean;
    selectIndex = position;
    weekDay = _weekDay;
    is_12 = _is_12;
    systemMode = _systemMode;
    this.thermostatBean = thermostatBean;
  }

  protected void initViews() {
    Context context = contextWeak.get();
    if (context == null) {
      return;
    }

    LayoutInflater layoutInflater = LayoutInflater.from(context);
    // The overlay goes into the Activity's android.R.id.content frame, so it sits above the app's
    // own content.
    decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);//activity的根view
    // Inflated with decorView only as the source of layout params, with attachToRoot false, so the
    // view is attached later by onAttached.
    rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_schedule_alertview, decorView, false);//ActionSheet的view
    rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));//ActionSheet的根布局设置为全屏
    contentContainer = rootView.findViewById(R.id.content_container);

    // Only ActionSheet inflates the editor and wires the buttons; Alert only sets the gravity of
    // the shared params.
    switch (style) {
      case ActionSheet:
        params.gravity = Gravity.BOTTOM;
        int marginBottom = 0;
        params.setMargins(0, 0, 0, marginBottom);
        contentContainer.setLayoutParams(params);

        // This gravity also selects the animation resources that init loads, so it must be set
        // before init runs.
        gravity = Gravity.BOTTOM;
        initActionSheetViews(layoutInflater);
        break;
      case Alert:
        params.gravity = Gravity.CENTER;
        break;
    }
  }

  /**
   * Fills the inflated header: titles and fan label by mode, the picker seeded from the selected
   * entry with its temperature bounds clamped to the thermostat limits, and the cancel and confirm
   * handlers.
   */
  protected void initContentViews(ViewGroup vgAlertHeader) {
    loAlertHeader = vgAlertHeader.findViewById(R.id.loAlertHeader);
    FrameLayout container_pick_schedule = vgAlertHeader.findViewById(R.id.content_container_pick_schedule);
    TextView tv_title_heat = vgAlertHeader.findViewById(R.id.alertTitle_heat);
    TextView tv_title_cool = vgAlertHeader.findViewById(R.id.alertTitle_cool);
    TextView fan_tv = vgAlertHeader.findViewById(R.id.fan_tv);
    btn_yes = vgAlertHeader.findViewById(R.id.btn_yes);
    Button btn_no = vgAlertHeader.findViewById(R.id.btn_no);

    // 分别显示制热制冷的温度标题
    if (systemMode == 1) {
      tv_title_heat.setText(tv_title_cool.getContext().getString(R.string.schedule_heat_temp));
      tv_title_cool.setVisibility(View.GONE);
    } else if (systemMode == 2) {
      tv_title_cool.setText(tv_title_cool.getContext().getString(R.string.schedule_cool_temp));
      tv_title_heat.setVisibility(View.GONE);
    }
    if (isShowFan) {
      fan_tv.setVisibility(View.VISIBLE);
    } else {
      fan_tv.setVisibility(View.GONE);
    }

    // Start time is minutes from midnight, e.g. 390 gives hour 6 and minute 30.
    final ScheduleUSABean scheduleUSABean = scheduleUSABeans.get(selectIndex);
    int startH = scheduleUSABean.getStartTime() / 60;
    int startM = scheduleUSABean.getStartTime() % 60;
    isF = !thermostatBean.isUSCelsius();
    // Device limits, thermostat limits and entry temperatures are all divided by 10, so the picker
    // works in whole degrees, e.g. 720 becomes 72; saving multiplies by 10 again.
    int minTemp = DeviceType.USDevice.MIN_SET_TEMP_C / 10;
    int maxTemp = DeviceType.USDevice.MAX_SET_TEMP_C / 10;
    if (isF) {
      minTemp = DeviceType.USDevice.MIN_SET_TEMP_F / 10;
      maxTemp = DeviceType.USDevice.MAX_SET_TEMP_F / 10;
    }
    // The upper bound becomes the smaller of the device maximum and the thermostat heat maximum,
    // and the lower bound the larger of the device minimum and the cool minimum; e.g. device max
    // 90 with heat max 85 gives 85.
    if (systemMode == 1) {
      if (isF) {
        maxTemp = maxTemp > thermostatBean.getUsMaxHeatF() / 10 ? thermostatBean.getUsMaxHeatF() / 10 : maxTemp;
      } else {
        maxTemp = maxTemp > thermostatBean.getUsMaxHeatC() / 10 ? thermostatBean.getUsMaxHeatC() / 10 : maxTemp;
      }
    } else if (systemMode == 2) {
      if (isF) {
        minTemp = minTemp < thermostatBean.getUsMinCoolF() / 10 ? thermostatBean.getUsMinCoolF() / 10 : minTemp;
      } else {
        minTemp = minTemp < thermostatBean.getUsMinCoolC() / 10 ? thermostatBean.getUsMinCoolC() / 10 : minTemp;
      }
    } else {
      if (isF) {
        maxTemp = maxTemp > thermostatBean.getUsMaxHeatF() / 10 ? thermostatBean.getUsMaxHeatF() / 10 : maxTemp;
        minTemp = minTemp < thermostatBean.getUsMinCoolF() / 10 ? thermostatBean.getUsMinCoolF() / 10 : minTemp;
      } else {
        maxTemp = maxTemp > thermostatBean.getUsMaxHeatC() / 10 ? thermostatBean.getUsMaxHeatC() / 10 : maxTemp;
        minTemp = minTemp < thermostatBean.getUsMinCoolC() / 10 ? thermostatBean.getUsMinCoolC() / 10 : minTemp;
      }
    }
    // The setting string is read as binary, so "10" gives 2; a string that is not binary throws
    // NumberFormatException here.
    int setting = Integer.parseInt(scheduleUSABean.getSetting(), 2);
    // Bit 3 of the sensor type, e.g. 8 or 9 gives 1 and 7 gives 0, becomes the fan flag passed to
    // the picker.
    int fan_type = (thermostatBean.getSensorType() >> 3) & 1;
    boolean fan_type_bool = false;
    if (fan_type == 1) {
      fan_type_bool = true;
    }
    pickerScheduleView = new PickerScheduleView(vgAlertHeader.getContext(), is_12, startH, startM,
            scheduleUSABean.getCurrentTemp() / 10, scheduleUSABean.getCurrentAutoTemp() / 10, setting, isF, systemMode, minTemp, maxTemp, fan_type_bool, isShowFan);

    container_pick_schedule.addView(pickerScheduleView);

    // 设置确定取消按钮
    btn_no.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ScheduleAlertView.this.dismiss();
      }
    });
    btn_yes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // Mode 3 stores heat in the primary field and cool in the Auto field, and only after the
          // 3-degree gap check passes.
          if (systemMode == 3) {
            if (systemMode == 3) {
              int heattemp = Integer.parseInt(pickerScheduleView.getHeatTemp());
              int cooltemp = Integer.parseInt(pickerScheduleView.getCoolTemp());
              // Cool must be at least heat plus 3; e.g. heat 70 with cool 72 is rejected and the
              // dialog stays open, while cool 73 passes.
              if(cooltemp < heattemp+3) {
                Toast.makeText(rootView.getContext(), "The cooling temperature must be 3 degrees higher than the heating temperature!", Toast.LENGTH_SHORT).show();
                return;
              }
            }
            if (isF) {
              scheduleUSABean.setTemparatureF(Integer.parseInt(pickerScheduleView.getHeatTemp()) * 10);
              scheduleUSABean.setTemparatureFAuto(Integer.parseInt(pickerScheduleView.getCoolTemp()) * 10);
            } else {
              scheduleUSABean.setTemparatureC(Integer.parseInt(pickerScheduleView.getHeatTemp()) * 10);
              scheduleUSABean.setTemparatureCAuto(Integer.parseInt(pickerScheduleView.getCoolTemp()) * 10);
            }
          } else {
            // The single-value modes store the heat value for mode 1 and the cool value for any
            // other mode, in the unit chosen by isF.
            if (isF) {
              if (systemMode == 1) {
                scheduleUSABean.setTemparatureF(Integer.parseInt(pickerScheduleView.getHeatTemp()) * 10);
              } else {
                scheduleUSABean.setTemparatureF(Integer.parseInt(pickerScheduleView.getCoolTemp()) * 10);
              }
            } else {
              if (systemMode == 1) {
                scheduleUSABean.setTemparatureC(Integer.parseInt(pickerScheduleView.getHeatTemp()) * 10);
              } else {
                scheduleUSABean.setTemparatureC(Integer.parseInt(pickerScheduleView.getCoolTemp()) * 10);
              }
            }
          }
          // Picker strings become minutes from midnight, e.g. "07" and "30" give 450.
          int startTimeNew = Integer.parseInt(pickerScheduleView.getHour()) * 60 + Integer.parseInt(pickerScheduleView.getMinutes());
          // Called before this entry's start time is updated, so while the list is checked against
          // the new time this entry still carries its old one.
          ScheduleUSABean.removeDuplicates(scheduleUSABeans, startTimeNew);
          scheduleUSABean.setStartTime(startTimeNew);
          // The fan value is written in binary and then parsed as a decimal number so it can be
          // zero-padded, e.g. 1 becomes "01" and 2 becomes "10".
          scheduleUSABean.setSetting(String.format("%02d", Integer.parseInt(Integer.toBinaryString(pickerScheduleView.getFan()))));

          // Both branches sort the caller's list in place, each with a different comparator, then
          // report and dismiss.
          if (isShowFan) {
            Collections.sort(scheduleUSABeans, new ScheduleUSABean.ComparatorUSA_new());

            String scheduleFrame = ScheduleUSABean.getValidData(scheduleUSABeans);
            LogUtil.i("devusr", scheduleFrame);
            schueldListener.operate(scheduleFrame, null, weekDay, "", "");
            dismiss();
          } else {
            Collections.sort(scheduleUSABeans, new ScheduleUSABean.ComparatorScheduleBeanStartTime());

            schueldListener.operate(scheduleUSABeans, isF, weekDay, systemMode + "", "");
            dismiss();
          }
        } catch (Exception e) {
          LogUtil.i("devuser", e.getMessage());
          Toast.makeText(rootView.getContext(), "operation failed", Toast.LENGTH_SHORT).show();
          dismiss();
        }


      }
    });

  }

  protected void initEvents() {

  }

  protected void initActionSheetViews(LayoutInflater layoutInflater) {
    ViewGroup vgAlertHeader = (ViewGroup) layoutInflater.inflate(R.layout.include_schedule_alertheader, contentContainer);
    initContentViews(vgAlertHeader);
  }

  /**
   * Relies on the gravity from initViews; if the context is gone, both animations are null.
   */
  protected void init() {
    inAnim = getInAnimation();
    outAnim = getOutAnimation();
  }

  /**
   * Works only after initContentViews has set loAlertHeader, which happens in ActionSheet style.
   */
  public ScheduleAlertView addExtView(View addView) {
    loAlertHeader.addView(addView);
    return this;
  }

  /**
   * Only the inner container is animated, so the full-screen background appears at once.
   */
  private void onAttached(View view) {
    isShowing = true;
    decorView.addView(view);
    contentContainer.startAnimation(inAnim);
  }

  public void show() {
    if (isShowing()) {
      return;
    }
    onAttached(rootView);
  }

  /**
   * Both conditions must hold, because the flag alone stays true if the view was removed some
   * other way.
   */
  public boolean isShowing() {
    return rootView.getParent() != null && isShowing;
  }

  /**
   * The overlay stays attached and the flag stays true until the out animation ends and
   * outAnimListener calls dismissImmediately.
   */
  public void dismiss() {
    outAnim.setAnimationListener(outAnimListener);
    contentContainer.startAnimation(outAnim);
  }

  private Animation.AnimationListener outAnimListener = new Animation.AnimationListener() {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
      dismissImmediately();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
  };

  /**
   * Removes the overlay without animation and then notifies the dismiss listener, if one is set.
   */
  public void dismissImmediately() {
    decorView.removeView(rootView);
    isShowing = false;
    if (onDismissListener != null) {
      onDismissListener.onDismiss(this);
    }
  }


  public Animation getInAnimation() {
    Context context = contextWeak.get();
    if (context == null) {
      return null;
    }
    int res = AlertAnimateUtil.getAnimationResource(this.gravity, true);
    return AnimationUtils.loadAnimation(context, res);
  }

  public Animation getOutAnimation() {
    Context context = contextWeak.get();
    if (context == null) {
      return null;
    }
    int res = AlertAnimateUtil.getAnimationResource(this.gravity, false);
    return AnimationUtils.loadAnimation(context, res);
  }

  public ScheduleAlertView setOnDismissListener(OnDismissListener onDismissListener) {
    this.onDismissListener = onDismissListener;
    return this;
  }


  public ScheduleAlertView setHasOutAnim(boolean hasAnim) {
    this.hasOutAnim = hasAnim;
    return this;
  }

  public ScheduleAlertView setClickIsDismiss(boolean clickIsDismiss) {
    this.clickIsDismiss = clickIsDismiss;
    return this;
  }

  /**
   * Changes the shared params: left and right margins come from the dimension resource and the
   * bottom margin from the argument.
   */
  public void setMarginBottom(int marginBottom) {
    Context context = contextWeak.get();
    if (context == null) {
      return;
    }
    int hor_Margins_Container = context.getResources().getDimensionPixelSize(R.dimen.margin_alert_left_right);
    params.setMargins(hor_Margins_Container, 0, hor_Margins_Container, marginBottom);
    contentContainer.setLayoutParams(params);
  }

  /**
   * When cancelable, a tap on the outermost container can close the dialog through
   * onCancelableTouchListener.
   */
  public ScheduleAlertView setCancelable(boolean cancelable) {
    View outmostContainer = rootView.findViewById(R.id.outmost_container);
    if (cancelable) {
      outmostContainer.setOnTouchListener(onCancelableTouchListener);
    } else {
      outmostContainer.setOnTouchListener(null);
    }
    return this;
  }

  /**
   * btn_yes is assigned only in initContentViews, so this needs the ActionSheet style.
   */
  public void setBtn_yes(String mText) {
    btn_yes.setText(mText);

  }

  /**
   * A touch-down whose screen y lies above the container's top edge dismisses, e.g. container top
   * at 800 px and a tap at 500 px; returning false leaves the event unconsumed.
   */
  private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        // 点击内容区域上方时关闭
        if (contentContainer != null) {
          int[] location = new int[2];
          contentContainer.getLocationOnScreen(location);
          int y = location[1];
          if (event.getRawY() < y) {
            dismiss();
          }
        }
      }
      return false;
    }
  };

  /**
   * Converts dp to pixels, rounding to nearest, e.g. density 1.5 and 3 dp gives 4.5 plus 0.5, so
   * 5.
   */
  public static int dip2px(Context ctx, float dpValue) {
    final float scale = ctx.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }


  public enum Style {
    ActionSheet, Alert
  }


  /**
   * Passes the item index to onItemClickListener. With an out animation the listener runs first
   * and the dismiss is animated; without one the overlay is removed first.
   */
  class OnTextClickListener implements View.OnClickListener {
    private int position;//文字在List中的位置

    public OnTextClickListener(int position) {
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      if (hasOutAnim) {//有取消动画的情况下
        if (onItemClickListener != null) {//不等待动画的结束监听立即处理结果
          onItemClickListener.onItemClick(ScheduleAlertView.this, position);
        }
        if (clickIsDismiss) {
          dismiss();
        }
      } else {
        if (clickIsDismiss) {
          dismissImmediately();
        }
        if (onItemClickListener != null) {
          onItemClickListener.onItemClick(ScheduleAlertView.this, position);
        }
      }
    }
  }
}
