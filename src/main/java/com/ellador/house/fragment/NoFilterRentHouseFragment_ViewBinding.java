/*
 * Binds NoFilterRentHouseFragment's list, pull-to-refresh container and title to their views. The
 * constructor finds each required view by id in source, casts it to RecyclerView, the project's
 * PullRefreshLayout or TextView, and assigns it to the fragment. unbind clears the same three
 * fields. No click handlers are wired, so unbind only drops references.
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

public class NoFilterRentHouseFragment_ViewBinding implements Unbinder {
    private NoFilterRentHouseFragment target;

    @UiThread
    public NoFilterRentHouseFragment_ViewBinding(NoFilterRentHouseFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullRefreshLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoFilterRentHouseFragment target = this.target;
        // A second unbind throws, because the first already set target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.refresh = null;
        target.tv_title = null;
    }
}
