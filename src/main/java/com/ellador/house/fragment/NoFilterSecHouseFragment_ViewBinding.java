/*
 * Binds NoFilterSecHouseFragment's title, pull-to-refresh container and RecyclerView list to the
 * views in source. Binding fails with an exception naming the field when an id is absent or has
 * another type. unbind nulls those three fields again; there are no listeners to detach.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.PullRefreshLayout;

public class NoFilterSecHouseFragment_ViewBinding implements Unbinder {
    private NoFilterSecHouseFragment target;

    @UiThread
    public NoFilterSecHouseFragment_ViewBinding(NoFilterSecHouseFragment target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullRefreshLayout.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and then clearing it makes this binding single-use: a
        // repeated call finds null and throws.
        NoFilterSecHouseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.refresh = null;
        target.rv_content = null;
    }
}
