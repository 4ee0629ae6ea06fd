/*
 * Binds FullScreenMapFragment's back icon, map, toolbar divider and title fields from an inflated
 * layout, and clears them on unbind. The divider is looked up as a plain View with no type check,
 * while the others are checked by type, and any missing id makes the lookup fail. unbind nulls the
 * fields and throws IllegalStateException on a second call.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ellador.house.R;

/**
 * 查看地图大图 Fragment
 */
public class FullScreenMapFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a repeated unbind is detected.
     */
    private FullScreenMapFragment target;

    @UiThread
    public FullScreenMapFragment_ViewBinding(FullScreenMapFragment target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.mv_map = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mv_map'", MapView.class);
        target.v_toolbar_divide = Utils.findRequiredView(source, R.id.v_toolbar_divide, "field 'v_toolbar_divide'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FullScreenMapFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.mv_map = null;
        target.v_toolbar_divide = null;
        target.tv_title = null;
    }
}
