/*
 * Attaches a DeviceConfiStepApActivity to its layout by finding the image and prompt views and
 * storing them in the activity's fields. Clicks on the no and yes buttons go through debounced
 * listeners to the activity's single onClick, which tells them apart by id. unbind clears those
 * fields and listeners, and it throws if called a second time.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class DeviceConfiStepApActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private DeviceConfiStepApActivity target;

  private View btnNoView;
  private View btnYesView;

  public DeviceConfiStepApActivity_ViewBinding(DeviceConfiStepApActivity target) {
    // Uses the decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConfiStepApActivity_ViewBinding(DeviceConfiStepApActivity target, View source) {
    super(target, source);

    this.target = target;

    // The view must exist and be an ImageView; otherwise the lookup throws an error that names
    // bindingIv.
    target.bindingIv = Utils.findRequiredViewAsType(source, R.id.device_binding_iv, "field 'bindingIv'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the constructor parameter, so each listener keeps the activity reachable
        // until unbind removes it.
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
    DeviceConfiStepApActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target nulled first, any later unbind call fails the check above.
    this.target = null;

    target.bindingIv = null;
    target.tv_prompt = null;

    // Detaching the listeners drops their captured reference to the activity, so clicks can no
    // longer reach a released screen.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
