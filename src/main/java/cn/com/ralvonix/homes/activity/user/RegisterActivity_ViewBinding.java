/*
 * Connects the sign-up screen's views to RegisterActivity fields and handlers with ButterKnife
 * helpers, and undoes that in unbind. The constructor finds each required view under the given
 * root and assigns it to the activity's field where one exists. It keeps a private reference to
 * every view that gets a listener, and attaches listeners that forward focus changes, clicks and
 * eye-toggle changes to the activity. unbind is meant to run once after construction: it clears
 * the activity fields, detaches each listener through those private references, then calls the
 * base unbind.
 */
package cn.com.ralvonix.homes.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class RegisterActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Nulled by unbind, which makes a second unbind throw.
   */
  private RegisterActivity target;

  /**
   * These private view references remain after the activity's fields are nulled, so unbind can
   * still detach the listeners; the two eye toggles have no activity field at all.
   */
  private View registerEmailView;

  private View registerPasswordView;

  private View registerConfirmPasswordView;

  private View registerSignUpView;

  private View returnLoginView;

  private View eyeConfirmView;

  private View eyePasswordView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Binds against the window's decor view, so the content layout has to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.registerUsername = Utils.findRequiredViewAsType(source, R.id.register_username, "field 'registerUsername'", EditText.class);
    View view;
    // The three text fields share one focus handler, which receives the view and switches on its
    // id.
    view = Utils.findRequiredView(source, R.id.register_email, "field 'registerEmail' and method 'onFocusChange'");
    // castView throws if the found view is not an EditText, so a change of view type in the layout
    // fails during binding.
    target.registerEmail = Utils.castView(view, R.id.register_email, "field 'registerEmail'", EditText.class);
    registerEmailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_password, "field 'registerPassword' and method 'onFocusChange'");
    target.registerPassword = Utils.castView(view, R.id.register_password, "field 'registerPassword'", EditText.class);
    registerPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_confirm_password, "field 'registerConfirmPassword' and method 'onFocusChange'");
    target.registerConfirmPassword = Utils.castView(view, R.id.register_confirm_password, "field 'registerConfirmPassword'", EditText.class);
    registerConfirmPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.registerErrorHint = Utils.findRequiredViewAsType(source, R.id.register_error_hint, "field 'registerErrorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_sign_up, "field 'registerSignUp' and method 'onClick'");
    target.registerSignUp = Utils.castView(view, R.id.register_sign_up, "field 'registerSignUp'", Button.class);
    registerSignUpView = view;
    // Sign-up and return-to-login both go to onClick(View), which switches on the view id; the
    // debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_login, "field 'return_login' and method 'onClick'");
    target.return_login = Utils.castView(view, R.id.return_login, "field 'return_login'", TextView.class);
    returnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both eye toggles forward to the activity's onCheckedChanged with the toggled button and its
    // new checked state.
    view = Utils.findRequiredView(source, R.id.eye_confirm, "method 'onCheckedChanged'");
    eyeConfirmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.eye_password, "method 'onCheckedChanged'");
    eyePasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Fails fast on a repeated call instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerUsername = null;
    target.registerEmail = null;
    target.registerPassword = null;
    target.registerConfirmPassword = null;
    target.registerErrorHint = null;
    target.registerSignUp = null;
    target.return_login = null;

    // Removing the listeners releases the anonymous listener objects that hold the activity.
    registerEmailView.setOnFocusChangeListener(null);
    registerEmailView = null;
    registerPasswordView.setOnFocusChangeListener(null);
    registerPasswordView = null;
    registerConfirmPasswordView.setOnFocusChangeListener(null);
    registerConfirmPasswordView = null;
    registerSignUpView.setOnClickListener(null);
    registerSignUpView = null;
    returnLoginView.setOnClickListener(null);
    returnLoginView = null;
    ((CompoundButton) eyeConfirmView).setOnCheckedChangeListener(null);
    eyeConfirmView = null;
    ((CompoundButton) eyePasswordView).setOnCheckedChangeListener(null);
    eyePasswordView = null;

    // Base cleanup runs after this subclass's cleanup.
    super.unbind();
  }
}
