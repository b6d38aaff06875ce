/*
 * Connects a DeviceConfiStep04Activity to its views. The constructor finds the image and prompt
 * views by id and assigns them to the activity. It then gives the no and yes buttons debounced
 * click listeners that both call the activity's onClick. unbind undoes all of this and may run
 * only once per binding, because a second call throws.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class DeviceConfiStep04Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceConfiStep04Activity target;

  private View btnNoView;
  private View btnYesView;

  public DeviceConfiStep04Activity_ViewBinding(DeviceConfiStep04Activity target) {
    // Binds against the window's decor view, so the activity's content must already be set;
    // otherwise each required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConfiStep04Activity_ViewBinding(DeviceConfiStep04Activity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the id is absent or the view is not an ImageView; the quoted text only names the
    // field in that error message.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    // The button is kept in this binding so unbind can detach its listener later.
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
    DeviceConfiStep04Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail the null check above.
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
