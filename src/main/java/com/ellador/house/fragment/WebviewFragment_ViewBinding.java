/*
 * Binds each view field of WebviewFragment to its view by id when constructed, and sets all of
 * those fields back to null in unbind.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.wangjing.androidwebview.CustomWebview;

public class WebviewFragment_ViewBinding implements Unbinder {
  private WebviewFragment target;

  /**
   * Each lookup throws if the view is missing or has the wrong type, so the layout must contain
   * every id listed.
   */
  @UiThread
  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    this.target = target;

    target.cwv_content = Utils.findRequiredViewAsType(source, R.id.cwv_content, "field 'cwv_content'", CustomWebview.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    // No cast is needed because the field is a plain View.
    target.v_toolbar_divide = Utils.findRequiredView(source, R.id.v_toolbar_divide, "field 'v_toolbar_divide'");
    target.v_status_height = Utils.findRequiredViewAsType(source, R.id.v_status_height, "field 'v_status_height'", LinearLayout.class);
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewFragment target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set to null so the fragment no longer holds the views.
    target.cwv_content = null;
    target.progressbar = null;
    target.iv_back = null;
    target.iv_share = null;
    target.v_toolbar_divide = null;
    target.v_status_height = null;
    target.ll_toolbar = null;
    target.tv_title = null;
    target.ll_back = null;
    target.ll_share = null;
  }
}
