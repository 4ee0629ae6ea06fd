/*
 * ButterKnife binding that fills AroundSearchActivity's annotated view fields and clears them
 * again. The one-argument constructor binds against the activity's decor view; the two-argument
 * one looks up each field's view by id in source. unbind nulls the fields and the stored target,
 * so it can be called only once.
 */
package com.ellador.house.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ellador.house.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class AroundSearchActivity_ViewBinding implements Unbinder {
    private AroundSearchActivity target;

    @UiThread
    public AroundSearchActivity_ViewBinding(AroundSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AroundSearchActivity_ViewBinding(AroundSearchActivity target, View source) {
        this.target = target;

        // A view missing from the layout makes this lookup throw, and the description string names
        // the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
        target.mv_map = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mv_map'", MapView.class);
        target.v_status_height = Utils.findRequiredView(source, R.id.v_status_height, "field 'v_status_height'");
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AroundSearchActivity target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.mTabSegment = null;
        target.mv_map = null;
        target.v_status_height = null;
        target.iv_back = null;
    }
}
