/*
 * Wires step three's image view and prompt into the activity's fields, and attaches debounced
 * click listeners to the No and Yes buttons that call its onClick. Unbinding nulls the fields,
 * detaches the listeners and then calls the base binding's unbind.
 */
package cn.com.ralvonix.homes.activity.add_devices.device855;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class Device855ConfiStep03Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Device855ConfiStep03Activity target;

  private View btnNoView;
  private View btnYesView;

  public Device855ConfiStep03Activity_ViewBinding(Device855ConfiStep03Activity target) {
    // This overload is for an activity whose content view is already set, and it searches from the
    // window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Device855ConfiStep03Activity_ViewBinding(final Device855ConfiStep03Activity target,
      View source) {
    super(target, source);

    this.target = target;

    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    // One local variable is reused for both buttons, and each button is also kept in a field so
    // unbind can detach its listener.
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
    Device855ConfiStep03Activity target = this.target;
    // Unbinding twice throws instead of failing later on null fields.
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
