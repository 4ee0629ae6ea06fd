/*
 * Binds the fragment's annotated view fields to views found by id in the given root view, failing
 * on any view that is missing or of the wrong type. unbind sets those fields back to null and
 * clears its own reference, so a second call throws.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ellador.house.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.samluys.filtertab.FilterTabView;

public class MapHouseFragment_ViewBinding implements Unbinder {
    private MapHouseFragment target;

    @UiThread
    public MapHouseFragment_ViewBinding(MapHouseFragment target, View source) {
        this.target = target;

        target.mv_map = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mv_map'", MapView.class);
        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
        target.ftb_filter = Utils.findRequiredViewAsType(source, R.id.ftb_filter, "field 'ftb_filter'", FilterTabView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapHouseFragment target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mv_map = null;
        target.mTabSegment = null;
        target.ftb_filter = null;
        target.toolbar = null;
        target.iv_search = null;
    }
}
