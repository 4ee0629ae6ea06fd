/*
 * Connects the eleven annotated view fields of CommunityHouseFragment to views in an inflated
 * layout and clears them again. The constructor looks up each id in the source view, and unbind
 * sets the same fields to null and can run only once per binding.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.PullRefreshLayout;
import com.samluys.filtertab.FilterTabView;

import ru.noties.scrollable.ScrollableLayout;

public class CommunityHouseFragment_ViewBinding implements Unbinder {
    private CommunityHouseFragment target;

    @UiThread
    public CommunityHouseFragment_ViewBinding(CommunityHouseFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullRefreshLayout.class);
        target.ftb_filter = Utils.findRequiredViewAsType(source, R.id.ftb_filter, "field 'ftb_filter'", FilterTabView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_house_num = Utils.findRequiredViewAsType(source, R.id.tv_house_num, "field 'tv_house_num'", TextView.class);
        target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
        target.scrollable_layout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'scrollable_layout'", ScrollableLayout.class);
        target.ll_static_filter = Utils.findRequiredViewAsType(source, R.id.ll_static_filter, "field 'll_static_filter'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of touching
        // the fragment again.
        CommunityHouseFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any fragment callback that uses these fields will find them null.
        target.rv_content = null;
        target.refresh = null;
        target.ftb_filter = null;
        target.tv_title = null;
        target.tv_name = null;
        target.tv_house_num = null;
        target.tv_unit = null;
        target.tv_price = null;
        target.tv_rate = null;
        target.scrollable_layout = null;
        target.ll_static_filter = null;
    }
}
