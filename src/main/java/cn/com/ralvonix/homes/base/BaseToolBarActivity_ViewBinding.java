/*
 * Looks up the base screen's toolbar, title and divider by id and clears them again on unbind.
 * Each lookup is optional, so a layout without one of these views leaves that field null instead
 * of failing.
 */
package cn.com.ralvonix.homes.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;

public class BaseToolBarActivity_ViewBinding implements Unbinder {
  private BaseToolBarActivity target;

  @UiThread
  public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target) {
    // The window's decor view is the root, so the search covers the whole content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseToolBarActivity_ViewBinding(BaseToolBarActivity target, View source) {
    this.target = target;

    target.zjToolbar = Utils.findOptionalViewAsType(source, R.id.zj_toolbar, "field 'zjToolbar'", Toolbar.class);
    target.zjTitle = Utils.findOptionalViewAsType(source, R.id.zj_title, "field 'zjTitle'", TextView.class);
    target.divider = Utils.findOptionalViewAsType(source, R.id.divider, "field 'divider'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseToolBarActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the screen holds no view references after unbind.
    target.zjToolbar = null;
    target.zjTitle = null;
    target.divider = null;
  }
}
