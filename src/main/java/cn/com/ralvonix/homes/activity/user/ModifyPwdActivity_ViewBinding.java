/*
 * Connects the password-change screen's views to ModifyPwdActivity fields and handlers using
 * ButterKnife helpers, and undoes that in unbind. The constructor looks up each required view
 * under the given root and stores it in the activity or in a private field of this binding. It
 * then attaches listeners that forward clicks and toggle changes to the activity. unbind is meant
 * to run once after construction: it clears the activity's fields, removes the four listeners it
 * attached, then lets the base binding release its own.
 */
package cn.com.ralvonix.homes.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class ModifyPwdActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Activity that receives the views and callbacks; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private ModifyPwdActivity target;

  /**
   * Kept apart from the activity's field so that unbind can still reach the button and detach its
   * listener after that field has been nulled.
   */
  private View changePasswordOkView;

  /**
   * The eye toggles have no activity field, so this reference and the two below are the only
   * handle unbind has on them.
   */
  private View eyeNewConfirmView;

  private View eyeNewView;

  private View eyeCurrentView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not an
    // EditText, so a layout change fails here at bind time instead of later.
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.current_password, "field 'currentPassword'", EditText.class);
    target.changePasswordNewPassword = Utils.findRequiredViewAsType(source, R.id.change_password_new_password, "field 'changePasswordNewPassword'", EditText.class);
    target.changePasswordConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.change_password_confirm_new_password, "field 'changePasswordConfirmNewPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.change_password_ok, "field 'changePasswordOk' and method 'onClick'");
    target.changePasswordOk = Utils.castView(view, R.id.change_password_ok, "field 'changePasswordOk'", Button.class);
    changePasswordOkView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks; the activity's onClick takes no
    // view because only this button is routed to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.settingTitleRl = Utils.findRequiredViewAsType(source, R.id.setting_title_rl, "field 'settingTitleRl'", RelativeLayout.class);
    // All three eye toggles forward to the same activity handler, passing the toggled button and
    // its new checked state.
    view = Utils.findRequiredView(source, R.id.eye_current, "method 'onCheckedChanged'");
    eyeCurrentView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new, "method 'onCheckedChanged'");
    eyeNewView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_new_confirm, "method 'onCheckedChanged'");
    eyeNewConfirmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A second unbind finds target already null and fails here instead of touching fields that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPassword = null;
    target.changePasswordNewPassword = null;
    target.changePasswordConfirmNewPassword = null;
    target.changePasswordOk = null;
    target.settingTitleRl = null;

    // Detaching the listeners drops the anonymous listener objects, which each hold a reference to
    // the activity.
    changePasswordOkView.setOnClickListener(null);
    changePasswordOkView = null;
    ((CompoundButton) eyeCurrentView).setOnCheckedChangeListener(null);
    eyeCurrentView = null;
    ((CompoundButton) eyeNewView).setOnCheckedChangeListener(null);
    eyeNewView = null;
    ((CompoundButton) eyeNewConfirmView).setOnCheckedChangeListener(null);
    eyeNewConfirmView = null;

    // Runs last, so the base binding's cleanup follows this subclass's cleanup.
    super.unbind();
  }
}
