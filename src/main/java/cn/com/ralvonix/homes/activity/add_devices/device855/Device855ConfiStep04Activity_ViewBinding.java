/*
 * Binds step four's image and prompt views to the activity and routes debounced No and Yes taps to
 * its onClick. Unbind clears those fields and listeners, then delegates to the base binding's
 * unbind. The view lookups require the layout to contain every bound id.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep04Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device855ConfiStep04Activity target;

  private View btnNoView;
  private View btnYesView;

  public Device855ConfiStep04Activity_ViewBinding(Device855ConfiStep04Activity target) {
    // Views are found under the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public Device855ConfiStep04Activity_ViewBinding(final Device855ConfiStep04Activity target,
      View source) {
    super(target, source);

    this.target = target;

    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // Both listeners pass along the tapped view so onClick can switch on its id.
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
    Device855ConfiStep04Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw.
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
