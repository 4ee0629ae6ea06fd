/*
 * Connects StaffDetailFragment to its inflated layout with ButterKnife. The constructor looks up
 * each required view by id, stores it in the fragment's field, and sets debounced click listeners
 * that forward to the fragment's onClick. unbind reverses this: it nulls the fragment's fields,
 * takes the listeners off the seven click views it kept, and drops them. A bindings object can be
 * unbound only once.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.FixRecyclerView;

public class StaffDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which is how a second unbind call is detected.
     */
    private StaffDetailFragment target;

    /**
     * The seven click views are kept so that unbind can take their listeners off; their names are
     * used as they stand.
     */
    private View view2131296478;
    private View view2131296480;
    private View view2131296464;
    private View view2131296490;
    private View view2131296436;
    private View view2131296443;
    private View view2131296673;

    @UiThread
    public StaffDetailFragment_ViewBinding(final StaffDetailFragment target, View source) {
        this.target = target;

        target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", ScrollView.class);
        target.sdv_image = Utils.findRequiredViewAsType(source, R.id.sdv_image, "field 'sdv_image'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        // tv_company_name is both a field and a click source, so it is found once as a plain View,
        // cast for the field, and then given its listener.
        view2131296673 = Utils.findRequiredView(source, R.id.tv_company_name, "field 'tv_company_name' and method 'onClick'");
        target.tv_company_name = Utils.castView(view2131296673, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
        // ButterKnife's debouncing listener drops repeat clicks that come in too soon after an
        // accepted one, then passes the clicked view to target.onClick, which switches on its id.
        view2131296673.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rv_esf = Utils.findRequiredViewAsType(source, R.id.rv_esf, "field 'rv_esf'", FixRecyclerView.class);
        view2131296478 = Utils.findRequiredView(source, R.id.ll_more_esf, "field 'll_more_esf' and method 'onClick'");
        target.ll_more_esf = Utils.castView(view2131296478, R.id.ll_more_esf, "field 'll_more_esf'", LinearLayout.class);
        view2131296478.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_zf = Utils.findRequiredViewAsType(source, R.id.ll_zf, "field 'll_zf'", LinearLayout.class);
        target.ll_esf = Utils.findRequiredViewAsType(source, R.id.ll_esf, "field 'll_esf'", LinearLayout.class);
        target.rv_zf = Utils.findRequiredViewAsType(source, R.id.rv_zf, "field 'rv_zf'", FixRecyclerView.class);
        view2131296480 = Utils.findRequiredView(source, R.id.ll_more_zf, "field 'll_more_zf' and method 'onClick'");
        target.ll_more_zf = Utils.castView(view2131296480, R.id.ll_more_zf, "field 'll_more_zf'", LinearLayout.class);
        view2131296480.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ll_no_house = Utils.findRequiredViewAsType(source, R.id.ll_no_house, "field 'll_no_house'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        view2131296443 = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
        target.iv_share = Utils.castView(view2131296443, R.id.iv_share, "field 'iv_share'", ImageView.class);
        view2131296443.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_esf_title = Utils.findRequiredViewAsType(source, R.id.tv_esf_title, "field 'tv_esf_title'", TextView.class);
        target.tv_zf_title = Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'tv_zf_title'", TextView.class);
        target.tv_more_zf = Utils.findRequiredViewAsType(source, R.id.tv_more_zf, "field 'tv_more_zf'", TextView.class);
        target.tv_more_esf = Utils.findRequiredViewAsType(source, R.id.tv_more_esf, "field 'tv_more_esf'", TextView.class);
        // ll_call_phone, ll_send_msg and iv_phone have no fragment field; they are found only to
        // receive the click listener.
        view2131296464 = Utils.findRequiredView(source, R.id.ll_call_phone, "method 'onClick'");
        view2131296464.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296490 = Utils.findRequiredView(source, R.id.ll_send_msg, "method 'onClick'");
        view2131296490.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131296436 = Utils.findRequiredView(source, R.id.iv_phone, "method 'onClick'");
        view2131296436.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StaffDetailFragment target = this.target;
        // A second call finds target already null and throws instead of unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields stops it from holding views from a layout that has
        // been torn down.
        target.sv_root = null;
        target.sdv_image = null;
        target.tv_name = null;
        target.tv_area = null;
        target.tv_company_name = null;
        target.rv_esf = null;
        target.ll_more_esf = null;
        target.ll_zf = null;
        target.ll_esf = null;
        target.rv_zf = null;
        target.ll_more_zf = null;
        target.ll_no_house = null;
        target.tv_title = null;
        target.iv_share = null;
        target.tv_esf_title = null;
        target.tv_zf_title = null;
        target.tv_more_zf = null;
        target.tv_more_esf = null;

        // Each listener is removed before the reference is dropped, so the view no longer keeps
        // the anonymous listener that refers to the fragment.
        view2131296673.setOnClickListener(null);
        view2131296673 = null;
        view2131296478.setOnClickListener(null);
        view2131296478 = null;
        view2131296480.setOnClickListener(null);
        view2131296480 = null;
        view2131296443.setOnClickListener(null);
        view2131296443 = null;
        view2131296464.setOnClickListener(null);
        view2131296464 = null;
        view2131296490.setOnClickListener(null);
        view2131296490 = null;
        view2131296436.setOnClickListener(null);
        view2131296436 = null;
    }
}
