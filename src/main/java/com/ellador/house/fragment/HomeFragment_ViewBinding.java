/*
 * Connects HomeFragment to its inflated layout through ButterKnife. The constructor looks up each
 * view by id in source, stores the views the fragment keeps in its fields, and wires fifteen
 * clickable views to the fragment's single onClick through debouncing listeners. unbind reverses
 * this: it nulls the fragment's view fields and detaches every listener, and it may run only once
 * per binding. Three views, ll_find_more, ll_search and iv_map, are both stored on the fragment
 * and clickable. The other twelve clickable views are reachable only through this binding.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.FixRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * already released.
     */
    private HomeFragment target;

    /**
     * unbind needs these references to call setOnClickListener(null) on exactly the views that
     * were wired here.
     */
    private View view_ll_search;
    private View view_ll_second_house;
    private View view_ll_school_house;
    private View view_ll_house_price;
    private View view_ll_map_house;
    private View view_tv_change_data;
    private View view_ll_search_price;
    private View view_ll_buy_rent;
    private View view_ll_search_rent;
    private View view_ll_agency_house;
    private View view_ll_dichan;
    private View view_ll_find_more;
    private View view_ll_calculator;
    private View view_iv_map;
    private View view_call_phone;

    /**
     * Must run on the main thread after the fragment's layout is inflated into source. A missing
     * id makes the required lookups throw, and the message quotes the description naming the field
     * or method that needed the view.
     */
    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts, so a view of the wrong class fails here
        // rather than at first use.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.ll_header_background = Utils.findRequiredViewAsType(source, R.id.ll_header_background, "field 'll_header_background'", LinearLayout.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", TextView.class);
        target.iv_refresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
        // Clickable views are fetched untyped first so the listener can go on the raw view;
        // castView then converts it to the fragment field's type.
        view_ll_find_more = Utils.findRequiredView(source, R.id.ll_find_more, "field 'll_find_more' and method 'onClick'");
        target.ll_find_more = Utils.castView(view_ll_find_more, R.id.ll_find_more, "field 'll_find_more'", LinearLayout.class);
        // The debouncing listener drops a repeat click delivered before the main thread runs
        // again, so a quick double tap calls onClick once. The anonymous class captures target, so
        // the view keeps the fragment reachable until unbind detaches it.
        view_ll_find_more.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view routes to this same onClick, which has to tell them apart
                // by the passed view's id.
                target.onClick(p0);
            }
        });
        view_ll_search = Utils.findRequiredView(source, R.id.ll_search, "field 'll_search' and method 'onClick'");
        target.ll_search = Utils.castView(view_ll_search, R.id.ll_search, "field 'll_search'", FrameLayout.class);
        view_ll_search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_iv_map = Utils.findRequiredView(source, R.id.iv_map, "field 'iv_map' and method 'onClick'");
        target.iv_map = Utils.castView(view_iv_map, R.id.iv_map, "field 'iv_map'", ImageView.class);
        view_iv_map.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.sdv_image_one = Utils.findRequiredViewAsType(source, R.id.sdv_image_one, "field 'sdv_image_one'", ImageView.class);
        target.sdv_image_two = Utils.findRequiredViewAsType(source, R.id.sdv_image_two, "field 'sdv_image_two'", ImageView.class);
        target.sdv_image_three = Utils.findRequiredViewAsType(source, R.id.sdv_image_three, "field 'sdv_image_three'", ImageView.class);
        target.sdv_image_four = Utils.findRequiredViewAsType(source, R.id.sdv_image_four, "field 'sdv_image_four'", ImageView.class);
        target.sdv_image_five = Utils.findRequiredViewAsType(source, R.id.sdv_image_five, "field 'sdv_image_five'", ImageView.class);
        target.sdv_image_six = Utils.findRequiredViewAsType(source, R.id.sdv_image_six, "field 'sdv_image_six'", ImageView.class);
        target.sdv_image_seven = Utils.findRequiredViewAsType(source, R.id.sdv_image_seven, "field 'sdv_image_seven'", ImageView.class);
        target.sdv_image_eight = Utils.findRequiredViewAsType(source, R.id.sdv_image_eight, "field 'sdv_image_eight'", ImageView.class);
        target.sdv_image_nine = Utils.findRequiredViewAsType(source, R.id.sdv_image_nine, "field 'sdv_image_nine'", ImageView.class);
        // rv_recommend must be declared in the layout as the project's FixRecyclerView, or the
        // cast fails at bind time.
        target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", FixRecyclerView.class);
        target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
        // Views bound only for clicks get no field on the fragment, so onClick is the fragment's
        // only contact with them.
        view_ll_second_house = Utils.findRequiredView(source, R.id.ll_second_house, "method 'onClick'");
        view_ll_second_house.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_school_house = Utils.findRequiredView(source, R.id.ll_school_house, "method 'onClick'");
        view_ll_school_house.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_house_price = Utils.findRequiredView(source, R.id.ll_house_price, "method 'onClick'");
        view_ll_house_price.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_map_house = Utils.findRequiredView(source, R.id.ll_map_house, "method 'onClick'");
        view_ll_map_house.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_tv_change_data = Utils.findRequiredView(source, R.id.tv_change_data, "method 'onClick'");
        view_tv_change_data.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_search_price = Utils.findRequiredView(source, R.id.ll_search_price, "method 'onClick'");
        view_ll_search_price.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_buy_rent = Utils.findRequiredView(source, R.id.ll_buy_rent, "method 'onClick'");
        view_ll_buy_rent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_search_rent = Utils.findRequiredView(source, R.id.ll_search_rent, "method 'onClick'");
        view_ll_search_rent.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_agency_house = Utils.findRequiredView(source, R.id.ll_agency_house, "method 'onClick'");
        view_ll_agency_house.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_dichan = Utils.findRequiredView(source, R.id.ll_dichan, "method 'onClick'");
        view_ll_dichan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view_ll_calculator = Utils.findRequiredView(source, R.id.ll_calculator, "method 'onClick'");
        view_ll_calculator.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Adding another clickable view needs three matching parts: a view field, a listener set
        // here, and a detach in unbind.
        view_call_phone = Utils.findRequiredView(source, R.id.call_phone, "method 'onClick'");
        view_call_phone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of unbind still reaches the
        // fragment while any second call hits the null check and throws.
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields leaves the fragment holding no views after its view is
        // destroyed, so they can be collected.
        target.appBar = null;
        target.toolbar = null;
        target.toolbarLayout = null;
        target.image = null;
        target.tv_text = null;
        target.tv_phone = null;
        target.ll_header_background = null;
        target.fab = null;
        target.iv_refresh = null;
        target.ll_find_more = null;
        target.ll_search = null;
        target.iv_map = null;
        target.sdv_image_one = null;
        target.sdv_image_two = null;
        target.sdv_image_three = null;
        target.sdv_image_four = null;
        target.sdv_image_five = null;
        target.sdv_image_six = null;
        target.sdv_image_seven = null;
        target.sdv_image_eight = null;
        target.sdv_image_nine = null;
        target.rv_recommend = null;
        target.fl = null;

        // Each listener holds the fragment, so it is removed before the reference is dropped;
        // otherwise the view tree would keep the fragment alive.
        view_ll_find_more.setOnClickListener(null);
        view_ll_find_more = null;
        view_ll_search.setOnClickListener(null);
        view_ll_search = null;
        view_iv_map.setOnClickListener(null);
        view_iv_map = null;
        view_ll_second_house.setOnClickListener(null);
        view_ll_second_house = null;
        view_ll_school_house.setOnClickListener(null);
        view_ll_school_house = null;
        view_ll_house_price.setOnClickListener(null);
        view_ll_house_price = null;
        view_ll_map_house.setOnClickListener(null);
        view_ll_map_house = null;
        view_tv_change_data.setOnClickListener(null);
        view_tv_change_data = null;
        view_ll_search_price.setOnClickListener(null);
        view_ll_search_price = null;
        view_ll_buy_rent.setOnClickListener(null);
        view_ll_buy_rent = null;
        view_ll_search_rent.setOnClickListener(null);
        view_ll_search_rent = null;
        view_ll_agency_house.setOnClickListener(null);
        view_ll_agency_house = null;
        view_ll_dichan.setOnClickListener(null);
        view_ll_dichan = null;
        view_ll_calculator.setOnClickListener(null);
        view_ll_calculator = null;
        view_call_phone.setOnClickListener(null);
        view_call_phone = null;
    }
}
