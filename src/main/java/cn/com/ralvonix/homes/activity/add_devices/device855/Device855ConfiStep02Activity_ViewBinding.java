/*
 * Binds step two's image and prompt views into the activity and forwards taps on btn_no and
 * btn_yes to its onClick; unbind reverses this. Both buttons share one handler, which tells them
 * apart by view id.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep02Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device855ConfiStep02Activity target;

  private View btnNoView;
  private View btnYesView;

  public Device855ConfiStep02Activity_ViewBinding(Device855ConfiStep02Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Device855ConfiStep02Activity_ViewBinding(final Device855ConfiStep02Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws an exception that names the field when the layout lacks the
    // view, so a layout change that drops an id fails here.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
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
    Device855ConfiStep02Activity target = this.target;
    // Clearing target first marks the binding as used, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // The listeners are removed so the views no longer hold the activity through the anonymous
    // listeners.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
