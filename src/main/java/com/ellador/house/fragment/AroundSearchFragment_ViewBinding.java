/*
 * Binds the fragment's three view fields to views found by id in a given root view, and clears
 * them again on unbind.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ellador.house.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class AroundSearchFragment_ViewBinding implements Unbinder {
  private AroundSearchFragment target;

  @UiThread
  public AroundSearchFragment_ViewBinding(AroundSearchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout lacking any of these ids fails here.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.mv_map = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mv_map'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AroundSearchFragment target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.mTabSegment = null;
    target.mv_map = null;
  }
}
