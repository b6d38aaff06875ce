/*
 * Links the crop activity's four view fields to layout views by id and clears them on unbind,
 * layered on the toolbar base binding.
 */
package cn.com.ralvonix.homes.crop;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

import com.jeanboy.cropview.CropImageView;

public class MyCropActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private MyCropActivity target;

  public MyCropActivity_ViewBinding(MyCropActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public MyCropActivity_ViewBinding(MyCropActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view has another
    // type.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    target.buttonRotateLeft = Utils.findRequiredViewAsType(source, R.id.buttonRotateLeft, "field 'buttonRotateLeft'", ImageButton.class);
    target.buttonRotateRight = Utils.findRequiredViewAsType(source, R.id.buttonRotateRight, "field 'buttonRotateRight'", ImageButton.class);
    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.buttonDone, "field 'buttonDone'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MyCropActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;
    target.buttonRotateLeft = null;
    target.buttonRotateRight = null;
    target.buttonDone = null;

    super.unbind();
  }
}
