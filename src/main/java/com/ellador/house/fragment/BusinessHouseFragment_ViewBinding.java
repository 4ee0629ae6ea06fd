/*
 * Connects the views of a BusinessHouseFragment layout to that fragment's fields, and later
 * releases them. The constructor finds each view by id inside the given root view and stores it on
 * the target. unbind drops the reference to the target and sets the same eight fields to null. It
 * can run only once for each binding.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.samluys.filtertab.FilterTabView;

import ru.noties.scrollable.ScrollableLayout;

public class BusinessHouseFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null value here means the bindings have already been
   * cleared.
   */
  private BusinessHouseFragment target;

  @UiThread
  public BusinessHouseFragment_ViewBinding(BusinessHouseFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or if the view is not of the requested
    // class; the quoted field name goes into that error message.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullRefreshLayout.class);
    target.ftb_filter = Utils.findRequiredViewAsType(source, R.id.ftb_filter, "field 'ftb_filter'", FilterTabView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", TextView.class);
    target.iv_map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'iv_map'", ImageView.class);
    target.ll_static_filter = Utils.findRequiredViewAsType(source, R.id.ll_static_filter, "field 'll_static_filter'", LinearLayout.class);
    target.scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollable_layout'", ScrollableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessHouseFragment target = this.target;
    // A second call finds the target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer points at the fragment
    // once unbind finishes.
    this.target = null;

    target.mTabSegment = null;
    target.rv_content = null;
    target.refresh = null;
    target.ftb_filter = null;
    target.et_search = null;
    target.iv_map = null;
    target.ll_static_filter = null;
    target.scrollable_layout = null;
  }
}
