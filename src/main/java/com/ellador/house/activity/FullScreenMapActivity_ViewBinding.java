/*
 * ButterKnife binding for FullScreenMapActivity: the constructors look up the back icon, map,
 * title and status spacer by id, by default in the decor view, and unbind sets them and the target
 * back to null.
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

public class FullScreenMapActivity_ViewBinding implements Unbinder {
    private FullScreenMapActivity target;

    @UiThread
    public FullScreenMapActivity_ViewBinding(FullScreenMapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullScreenMapActivity_ViewBinding(FullScreenMapActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is not in the layout, naming the field in the
        // message.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.mv_map = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mv_map'", MapView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.v_status_height = Utils.findRequiredView(source, R.id.v_status_height, "field 'v_status_height'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FullScreenMapActivity target = this.target;
        // Guards against unbinding twice, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.mv_map = null;
        target.tv_title = null;
        target.v_status_height = null;
    }
}
