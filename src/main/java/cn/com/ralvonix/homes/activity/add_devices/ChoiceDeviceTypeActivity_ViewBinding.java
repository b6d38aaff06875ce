/*
 * Binds the single RecyclerView of ChoiceDeviceTypeActivity by id after the base toolbar binding,
 * and clears it again in unbind.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class ChoiceDeviceTypeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private ChoiceDeviceTypeActivity target;

  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.deviceTypeRv = Utils.findRequiredViewAsType(source, R.id.device_type_rv, "field 'deviceTypeRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceDeviceTypeActivity target = this.target;
    // Calling unbind twice throws here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceTypeRv = null;

    super.unbind();
  }
}
