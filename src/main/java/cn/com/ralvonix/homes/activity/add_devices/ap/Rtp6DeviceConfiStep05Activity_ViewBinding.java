/*
 * Hooks Rtp6DeviceConfiStep05Activity up to its layout. Only the prompt text view is stored in an
 * activity field, while the no and yes button views are kept in this binding and given debounced
 * listeners that call the activity's onClick. unbind nulls the prompt field, detaches both
 * listeners and throws on a repeat call.
 */
package cn.com.ralvonix.homes.activity.add_devices.ap;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class Rtp6DeviceConfiStep05Activity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private Rtp6DeviceConfiStep05Activity target;

  private View btnNoView;
  private View btnYesView;

  public Rtp6DeviceConfiStep05Activity_ViewBinding(Rtp6DeviceConfiStep05Activity target) {
    // Looks views up from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Rtp6DeviceConfiStep05Activity_ViewBinding(Rtp6DeviceConfiStep05Activity target,
      View source) {
    super(target, source);

    this.target = target;

    // Throws if tv_prompt is missing or is not a TextView.
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'onClick'");
    btnNoView = view;
    // The debounced listener lets a quick double tap reach onClick once, so the yes branch does
    // not show two alerts.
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
    Rtp6DeviceConfiStep05Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call fails the check above.
    this.target = null;

    target.tv_prompt = null;

    // Removing the listeners releases the activity they captured.
    btnNoView.setOnClickListener(null);
    btnNoView = null;
    btnYesView.setOnClickListener(null);
    btnYesView = null;

    super.unbind();
  }
}
