/*
 * Connects FeedbackActivity's view fields to the views in its layout and routes send-button clicks
 * to its onClick method. The constructor looks up each view by id, stores it in the activity's
 * fields, and installs a debouncing click listener. unbind reverses this: it nulls the fields,
 * removes the listener and then runs the parent's unbind. A second unbind call throws.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class FeedbackActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private FeedbackActivity target;

  private View feedbackSendBtnView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no root view given, it searches the window's decor view, which holds the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    target.feedbackSubjectEt = Utils.findRequiredViewAsType(source, R.id.feedback_subject_et, "field 'feedbackSubjectEt'", EditText.class);
    target.feedbackContentEt = Utils.findRequiredViewAsType(source, R.id.feedback_content_et, "field 'feedbackContentEt'", EditText.class);
    // The button is fetched once as a plain View, so that the same reference can be cast into the
    // field and also get the listener.
    View view = Utils.findRequiredView(source, R.id.feedback_send_btn, "field 'feedbackSendBtn' and method 'onClick'");
    target.feedbackSendBtn = Utils.castView(view, R.id.feedback_send_btn, "field 'feedbackSendBtn'", Button.class);
    feedbackSendBtnView = view;
    // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps into one call to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Nulling target first means the state check catches any later unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackSubjectEt = null;
    target.feedbackContentEt = null;
    target.feedbackSendBtn = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    feedbackSendBtnView.setOnClickListener(null);
    feedbackSendBtnView = null;

    super.unbind();
  }
}
