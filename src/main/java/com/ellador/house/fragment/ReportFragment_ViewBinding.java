/*
 * Connects ReportFragment's annotated fields to their views in a given source view and wires the
 * four clickable views to the fragment's onClick. The constructor looks up each view by id and
 * casts it; the four view fields keep the clickable views so that unbind can detach their
 * listeners. unbind nulls every target field and listener and may run only once per binding.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellador.house.R;

public class ReportFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private ReportFragment target;

  /**
   * Each of these four fields holds one clickable view, so unbind can remove its listener without
   * looking it up again.
   */
  private View view2131296445;

  private View view2131296432;

  private View view2131296319;

  private View view2131296314;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The view is looked up once and kept, both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.iv_trading_status, "field 'iv_trading_status' and method 'onClick'");
    target.iv_trading_status = Utils.castView(view, R.id.iv_trading_status, "field 'iv_trading_status'", ImageView.class);
    view2131296445 = view;
    // A DebouncingOnClickListener forwards each click to target.onClick, which tells the four
    // views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_false_status, "field 'iv_false_status' and method 'onClick'");
    target.iv_false_status = Utils.castView(view, R.id.iv_false_status, "field 'iv_false_status'", ImageView.class);
    view2131296432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "field 'btn_send_code' and method 'onClick'");
    target.btn_send_code = Utils.castView(view, R.id.btn_send_code, "field 'btn_send_code'", Button.class);
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.tv_trading_text = Utils.findRequiredViewAsType(source, R.id.tv_trading_text, "field 'tv_trading_text'", TextView.class);
    target.tv_falseinfo_text = Utils.findRequiredViewAsType(source, R.id.tv_falseinfo_text, "field 'tv_falseinfo_text'", TextView.class);
    target.tv_sms_code = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tv_sms_code'", TextView.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second call fails here instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind call hits the check above.
    this.target = null;

    target.tv_title = null;
    target.iv_trading_status = null;
    target.iv_false_status = null;
    target.et_phone = null;
    target.btn_send_code = null;
    target.btn_commit = null;
    target.et_content = null;
    target.tv_trading_text = null;
    target.tv_falseinfo_text = null;
    target.tv_sms_code = null;
    target.sv_root = null;

    // Removing the listeners drops their references to the fragment before the view fields are
    // cleared.
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
  }
}
