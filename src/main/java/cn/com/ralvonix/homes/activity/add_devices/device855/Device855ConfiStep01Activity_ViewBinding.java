/*
 * Connects the step-one activity's image and prompt views to its fields, and routes taps on its No
 * and Yes buttons to its onClick; unbind undoes all of this. The constructor must run after the
 * layout is inflated, because each lookup searches the given root view. Unbind may be called only
 * once.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep01Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device855ConfiStep01Activity target;

  private View btnNoView;
  private View btnYesView;

  public Device855ConfiStep01Activity_ViewBinding(Device855ConfiStep01Activity target) {
    // Without an explicit root view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Device855ConfiStep01Activity_ViewBinding(final Device855ConfiStep01Activity target,
      View source) {
    super(target, source);

    this.target = target;

    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // The debouncing listener drops a tap that arrives while another click is still being handled,
    // so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onClick'");
    btnYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Device855ConfiStep01Activity target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
