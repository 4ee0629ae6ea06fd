/*
 * Fills the four view fields of RentAndBuyFragment by looking up their ids in the given root view,
 * with each lookup marked as required and cast to the field's type. unbind sets the same fields
 * back to null and drops the target, so calling it a second time throws.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.PullRefreshLayout;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.samluys.filtertab.FilterTabView;

public class RentAndBuyFragment_ViewBinding implements Unbinder {
  private RentAndBuyFragment target;

  @UiThread
  public RentAndBuyFragment_ViewBinding(RentAndBuyFragment target, View source) {
    this.target = target;

    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullRefreshLayout.class);
    target.ftb_filter = Utils.findRequiredViewAsType(source, R.id.ftb_filter, "field 'ftb_filter'", FilterTabView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentAndBuyFragment target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabSegment = null;
    target.rv_content = null;
    target.refresh = null;
    target.ftb_filter = null;
  }
}
