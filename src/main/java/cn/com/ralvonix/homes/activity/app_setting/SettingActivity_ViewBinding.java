/*
 * Connects SettingActivity's annotated fields and its click handler to the layout. The constructor
 * looks up each view by id, type-checks it into the matching field, and gives ten rows a debounced
 * listener that forwards taps to target.onClick. The views that carry listeners are also kept in
 * private fields so that unbind can remove the listeners later. unbind may run only once: it
 * clears the activity's fields, detaches every listener and then calls the superclass unbind.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class SettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private SettingActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. accountRlView is the
   * only one with no matching field in the activity.
   */
  private View usernameRlView;
  private View changePwdRlView;
  private View helpRlView;
  private View feedbackRlView;
  private View holidayRlView;
  private View configwifiRlView;
  private View aboutRlView;
  private View upgradeRlView;
  private View logoutRlView;
  private View accountRlView;

  /**
   * Binds against the window's decor view, so every id must be found somewhere in the activity's
   * content.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    // The superclass constructor runs first, with the same target and source.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another class. The quoted string only names the field in that message.
    target.settingAccountIv = Utils.findRequiredViewAsType(source, R.id.setting_account_iv, "field 'settingAccountIv'", ImageView.class);
    target.settingAccountTv = Utils.findRequiredViewAsType(source, R.id.setting_account_tv, "field 'settingAccountTv'", TextView.class);
    target.settingUsernameTv = Utils.findRequiredViewAsType(source, R.id.setting_username_tv, "field 'settingUsernameTv'", TextView.class);
    // Each clickable row is found once and cast for its field. The same view then receives the
    // listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.setting_username_rl, "field 'settingUsernameRl' and method 'onClick'");
    target.settingUsernameRl = Utils.castView(view, R.id.setting_username_rl, "field 'settingUsernameRl'", RelativeLayout.class);
    usernameRlView = view;
    // DebouncingOnClickListener suppresses a click that follows another too closely, so a quick
    // double tap on a row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row calls the same onClick, which branches on the view id, so the clicked view is
        // passed through unchanged.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_changePwd_rl, "field 'settingChangePwdRl' and method 'onClick'");
    target.settingChangePwdRl = Utils.castView(view, R.id.setting_changePwd_rl, "field 'settingChangePwdRl'", RelativeLayout.class);
    changePwdRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help_rl, "field 'settingHelpRl' and method 'onClick'");
    target.settingHelpRl = Utils.castView(view, R.id.setting_help_rl, "field 'settingHelpRl'", RelativeLayout.class);
    helpRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback_rl, "field 'settingFeedbackRl' and method 'onClick'");
    target.settingFeedbackRl = Utils.castView(view, R.id.setting_feedback_rl, "field 'settingFeedbackRl'", RelativeLayout.class);
    feedbackRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_holiday_rl, "field 'settingHoliday_rl' and method 'onClick'");
    target.settingHoliday_rl = Utils.castView(view, R.id.setting_holiday_rl, "field 'settingHoliday_rl'", RelativeLayout.class);
    holidayRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_configwifi_rl, "field 'settingConfigwifiRl' and method 'onClick'");
    target.settingConfigwifiRl = Utils.castView(view, R.id.setting_configwifi_rl, "field 'settingConfigwifiRl'", RelativeLayout.class);
    configwifiRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_rl, "field 'settingAboutRl' and method 'onClick'");
    target.settingAboutRl = Utils.castView(view, R.id.setting_about_rl, "field 'settingAboutRl'", RelativeLayout.class);
    aboutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_upgrade_rl, "field 'settingUpgradeRl' and method 'onClick'");
    target.settingUpgradeRl = Utils.castView(view, R.id.setting_upgrade_rl, "field 'settingUpgradeRl'", RelativeLayout.class);
    upgradeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout_rl, "field 'settingLogoutRl' and method 'onClick'");
    target.settingLogoutRl = Utils.castView(view, R.id.setting_logout_rl, "field 'settingLogoutRl'", RelativeLayout.class);
    logoutRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The account row is looked up only for its listener, because the activity declares no field
    // for it.
    view = Utils.findRequiredView(source, R.id.setting_account_rl, "method 'onClick'");
    accountRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once: a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other references makes any later call fail at the check above.
    this.target = null;

    target.settingAccountIv = null;
    target.settingAccountTv = null;
    target.settingUsernameTv = null;
    target.settingUsernameRl = null;
    target.settingChangePwdRl = null;
    target.settingHelpRl = null;
    target.settingFeedbackRl = null;
    target.settingHoliday_rl = null;
    target.settingConfigwifiRl = null;
    target.settingAboutRl = null;
    target.settingUpgradeRl = null;
    target.settingLogoutRl = null;

    // Removing each listener drops its reference to the activity, which it holds through the
    // captured target.
    usernameRlView.setOnClickListener(null);
    usernameRlView = null;
    changePwdRlView.setOnClickListener(null);
    changePwdRlView = null;
    helpRlView.setOnClickListener(null);
    helpRlView = null;
    feedbackRlView.setOnClickListener(null);
    feedbackRlView = null;
    holidayRlView.setOnClickListener(null);
    holidayRlView = null;
    configwifiRlView.setOnClickListener(null);
    configwifiRlView = null;
    aboutRlView.setOnClickListener(null);
    aboutRlView = null;
    upgradeRlView.setOnClickListener(null);
    upgradeRlView = null;
    logoutRlView.setOnClickListener(null);
    logoutRlView = null;
    accountRlView.setOnClickListener(null);
    accountRlView = null;

    // Superclass cleanup runs last, after this class has released its own references.
    super.unbind();
  }
}
