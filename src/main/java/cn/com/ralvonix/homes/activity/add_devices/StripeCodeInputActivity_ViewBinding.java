/*
 * Binds the stripe-code input screen's views onto fields of a StripeCodeInputActivity and sends
 * taps on the scan icon, the next button and the how_wifi text to its onClick. Views are looked up
 * by id under a root that defaults to the window's decor view. The three clickable views are kept
 * so unbind can detach their listeners; unbind may run only once and clears the base class's
 * bindings last.
 */
package cn.com.ralvonix.homes.activity.add_devices;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity_ViewBinding;

public class StripeCodeInputActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks bindings that were already released.
   */
  private StripeCodeInputActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the next two View fields do the
   * same for their views.
   */
  private View scanCodeIvView;

  private View scanWifiNextBtnView;

  private View howWifiView;

  public StripeCodeInputActivity_ViewBinding(StripeCodeInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The base class binds its toolbar views from the same root before these fields are set.
   */
  public StripeCodeInputActivity_ViewBinding(final StripeCodeInputActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type throws an exception naming the field.
    target.scanNetworkPrompt = Utils.findRequiredViewAsType(source, R.id.scan_network_prompt, "field 'scanNetworkPrompt'", TextView.class);
    target.scanWifiRl = Utils.findRequiredViewAsType(source, R.id.scan_wifi_rl, "field 'scanWifiRl'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.scan_code_iv, "field 'scanCodeIv' and method 'onClick'");
    target.scanCodeIv = Utils.castView(view, R.id.scan_code_iv, "field 'scanCodeIv'", ImageView.class);
    scanCodeIvView = view;
    // The debouncing listener drops repeat taps until the main thread re-enables clicks, so a
    // quick double tap starts only one permission check or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scanCodeEt = Utils.findRequiredViewAsType(source, R.id.scan_code_et, "field 'scanCodeEt'", EditText.class);
    target.deviceAddNetworkBgRl = Utils.findRequiredViewAsType(source, R.id.device_add_network_bg_rl, "field 'deviceAddNetworkBgRl'", RelativeLayout.class);
    target.scanWifiNetworkBg = Utils.findRequiredViewAsType(source, R.id.scan_wifi_network_bg, "field 'scanWifiNetworkBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.scan_wifi_next_btn, "field 'scanWifiNextBtn' and method 'onClick'");
    target.scanWifiNextBtn = Utils.castView(view, R.id.scan_wifi_next_btn, "field 'scanWifiNextBtn'", Button.class);
    scanWifiNextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_wifi, "field 'mHowwifi' and method 'onClick'");
    target.mHowwifi = Utils.castView(view, R.id.how_wifi, "field 'mHowwifi'", TextView.class);
    howWifiView = view;
    // The how_wifi text uses the same onClick entry point as the other two clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StripeCodeInputActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanNetworkPrompt = null;
    target.scanWifiRl = null;
    target.scanCodeIv = null;
    target.scanCodeEt = null;
    target.deviceAddNetworkBgRl = null;
    target.scanWifiNetworkBg = null;
    target.scanWifiNextBtn = null;
    target.mHowwifi = null;

    // Detaching the listeners drops their references to the activity captured in each anonymous
    // listener.
    scanCodeIvView.setOnClickListener(null);
    scanCodeIvView = null;
    scanWifiNextBtnView.setOnClickListener(null);
    scanWifiNextBtnView = null;
    howWifiView.setOnClickListener(null);
    howWifiView = null;

    // Base-class bindings are released after this class's own.
    super.unbind();
  }
}
