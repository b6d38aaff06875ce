/*
 * Binds EditScheduleUSActivity's rules ListView by ID once the superclass has bound its views, and
 * on unbind nulls that field before the superclass unbinds. The one-argument constructor searches
 * the window's decor view; a missing ID or a view that is not a ListView makes binding throw.
 */
package cn.com.ralvonix.homes.activity.us;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class EditScheduleUSActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private EditScheduleUSActivity target;

  @UiThread
  public EditScheduleUSActivity_ViewBinding(EditScheduleUSActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditScheduleUSActivity_ViewBinding(EditScheduleUSActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRulesListView = Utils.findRequiredViewAsType(source, R.id.rules_listView, "field 'mRulesListView'", ListView.class);
  }

  @Override
  public void unbind() {
    EditScheduleUSActivity target = this.target;
    // A second unbind fails here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRulesListView = null;

    super.unbind();
  }
}
