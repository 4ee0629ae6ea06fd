/*
 * Connects MediationDetailFragment to the views of its layout. The constructor looks up each
 * required view in source, stores it in the matching fragment field, and attaches click listeners
 * to six views, all of which forward to the fragment's single onClick handler. The six clickable
 * views are also kept in this object's own fields so that unbind can detach their listeners later.
 * unbind is meant to run once after the constructor: it clears every fragment field the
 * constructor set and removes every listener, and a second call throws.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.ellador.house.R;
import com.ellador.house.widget.ExpandableTextView;
import com.ellador.house.widget.FixRecyclerView;
import com.ellador.house.widget.MyScrollView;

public class MediationDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets this to null, and that null is how a
   * repeated unbind is detected.
   */
  private MediationDetailFragment target;

  /**
   * These six fields exist only so unbind can reach the clickable views and remove their
   * listeners. Three of them, holding ll_more_esf, ll_more_zf and v_cover, have no matching
   * fragment field.
   */
  private View view2131296479;

  private View view2131296443;

  private View view2131296313;

  private View view2131296478;

  private View view2131296480;

  private View view2131296765;

  /**
   * If an id is missing from source, each findRequiredView call throws an IllegalStateException
   * that names the field or method from its description string. The AsType variants also fail when
   * the view is of another class, so a layout change shows up here rather than as a null field
   * later.
   */
  @UiThread
  public MediationDetailFragment_ViewBinding(final MediationDetailFragment target, View source) {
    this.target = target;

    // view is a scratch variable, reused for each view that needs both a field and a listener, or
    // only a listener.
    View view;
    target.tv_esf_title = Utils.findRequiredViewAsType(source, R.id.tv_esf_title, "field 'tv_esf_title'", TextView.class);
    target.tv_zf_title = Utils.findRequiredViewAsType(source, R.id.tv_zf_title, "field 'tv_zf_title'", TextView.class);
    target.tv_more_zf = Utils.findRequiredViewAsType(source, R.id.tv_more_zf, "field 'tv_more_zf'", TextView.class);
    target.tv_more_esf = Utils.findRequiredViewAsType(source, R.id.tv_more_esf, "field 'tv_more_esf'", TextView.class);
    target.sdv_shop_image = Utils.findRequiredViewAsType(source, R.id.sdv_shop_image, "field 'sdv_shop_image'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_sale = Utils.findRequiredViewAsType(source, R.id.iv_sale, "field 'iv_sale'", ImageView.class);
    target.iv_rent = Utils.findRequiredViewAsType(source, R.id.iv_rent, "field 'iv_rent'", ImageView.class);
    target.tv_esf_num = Utils.findRequiredViewAsType(source, R.id.tv_esf_num, "field 'tv_esf_num'", TextView.class);
    target.tv_zf_num = Utils.findRequiredViewAsType(source, R.id.tv_zf_num, "field 'tv_zf_num'", TextView.class);
    target.rv_esf = Utils.findRequiredViewAsType(source, R.id.rv_esf, "field 'rv_esf'", FixRecyclerView.class);
    target.ll_esf = Utils.findRequiredViewAsType(source, R.id.ll_esf, "field 'll_esf'", LinearLayout.class);
    target.rv_zf = Utils.findRequiredViewAsType(source, R.id.rv_zf, "field 'rv_zf'", FixRecyclerView.class);
    target.ll_zf = Utils.findRequiredViewAsType(source, R.id.ll_zf, "field 'll_zf'", LinearLayout.class);
    target.tv_staff_title = Utils.findRequiredViewAsType(source, R.id.tv_staff_title, "field 'tv_staff_title'", TextView.class);
    target.rv_staff = Utils.findRequiredViewAsType(source, R.id.rv_staff, "field 'rv_staff'", FixRecyclerView.class);
    // ll_more_staff both fills a field and gets a listener. It is therefore found once and then
    // cast, instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.ll_more_staff, "field 'll_more_staff' and method 'onClick'");
    target.ll_more_staff = Utils.castView(view, R.id.ll_more_staff, "field 'll_more_staff'", LinearLayout.class);
    view2131296479 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been posted back, so quick repeated taps call onClick once. Every listener here passes the
    // clicked view, so the fragment's onClick has to tell the six sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_staff = Utils.findRequiredViewAsType(source, R.id.ll_staff, "field 'll_staff'", LinearLayout.class);
    // v_toolbar_divide is kept as a plain View, so no type check is done for it.
    target.v_toolbar_divide = Utils.findRequiredView(source, R.id.v_toolbar_divide, "field 'v_toolbar_divide'");
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'onClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", LinearLayout.class);
    target.v_status_height = Utils.findRequiredViewAsType(source, R.id.v_status_height, "field 'v_status_height'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mv_map = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mv_map'", MapView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onClick'");
    target.btn_call = Utils.castView(view, R.id.btn_call, "field 'btn_call'", Button.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_shop_detail = Utils.findRequiredViewAsType(source, R.id.ll_shop_detail, "field 'll_shop_detail'", LinearLayout.class);
    target.etv_desc = Utils.findRequiredViewAsType(source, R.id.etv_desc, "field 'etv_desc'", ExpandableTextView.class);
    target.fl_map = Utils.findRequiredViewAsType(source, R.id.fl_map, "field 'fl_map'", FrameLayout.class);
    target.ll_shop_position = Utils.findRequiredViewAsType(source, R.id.ll_shop_position, "field 'll_shop_position'", LinearLayout.class);
    target.ll_position = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'll_position'", LinearLayout.class);
    // ll_more_esf, ll_more_zf and v_cover are bound for clicks only, and their description strings
    // mention just the method. After this point the views are reachable only through this object's
    // fields.
    view = Utils.findRequiredView(source, R.id.ll_more_esf, "method 'onClick'");
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_zf, "method 'onClick'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_cover, "method 'onClick'");
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * target is cleared before anything else. A second call therefore finds null and throws, instead
   * of touching the views again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MediationDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be collected while the fragment object
    // lives on. Any fragment code that runs after this sees null fields.
    target.tv_esf_title = null;
    target.tv_zf_title = null;
    target.tv_more_zf = null;
    target.tv_more_esf = null;
    target.sdv_shop_image = null;
    target.tv_name = null;
    target.iv_sale = null;
    target.iv_rent = null;
    target.tv_esf_num = null;
    target.tv_zf_num = null;
    target.rv_esf = null;
    target.ll_esf = null;
    target.rv_zf = null;
    target.ll_zf = null;
    target.tv_staff_title = null;
    target.rv_staff = null;
    target.ll_more_staff = null;
    target.ll_staff = null;
    target.v_toolbar_divide = null;
    target.iv_back = null;
    target.iv_share = null;
    target.sv_root = null;
    target.ll_toolbar = null;
    target.v_status_height = null;
    target.tv_title = null;
    target.mv_map = null;
    target.tv_addr = null;
    target.btn_call = null;
    target.ll_shop_detail = null;
    target.etv_desc = null;
    target.fl_map = null;
    target.ll_shop_position = null;
    target.ll_position = null;

    // The listeners are anonymous classes that hold target, so removing them breaks the link from
    // each view back to the fragment. The fields are then dropped as well.
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
  }
}
