/*
 * Connects HomeActivity's account text, two image buttons, list and pull-to-refresh layout to its
 * fields by resource id, after the base class has bound the shared toolbar views. The two images
 * also get click listeners, and their View objects are kept here so unbind can detach them even
 * after the activity's fields are cleared. Every lookup is required, so the layout must already be
 * set on the activity when the constructor runs.
 */
package cn.com.ralvonix.homes.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

/**
 * Binds HomeActivity's views and sends the avatar and settings taps to its onClick. unbind undoes
 * both.
 */
public class HomeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  private HomeActivity target;

  private View portraitIvView;

  private View systemSettingIvView;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window and
    // not just the content view.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.display_account_tv, "field 'accountTv'", TextView.class);
    // findRequiredView throws IllegalStateException when the id is absent, and the description
    // string names the field and method so the message shows which binding failed.
    view = Utils.findRequiredView(source, R.id.head_portrait_iv, "field 'portraitIv' and method 'onClick'");
    target.portraitIv = Utils.castView(view, R.id.head_portrait_iv, "field 'portraitIv'", ImageView.class);
    portraitIvView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself on a later
    // main-loop pass, and that flag is shared by every such listener, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.systemSetting_iv, "field 'systemSettingIv' and method 'onClick'");
    target.systemSettingIv = Utils.castView(view, R.id.systemSetting_iv, "field 'systemSettingIv'", ImageView.class);
    systemSettingIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountTv = null;
    target.portraitIv = null;
    target.systemSettingIv = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Listeners are removed through the kept views because the activity's fields were nulled just
    // above.
    portraitIvView.setOnClickListener(null);
    portraitIvView = null;
    systemSettingIvView.setOnClickListener(null);
    systemSettingIvView = null;

    super.unbind();
  }
}
