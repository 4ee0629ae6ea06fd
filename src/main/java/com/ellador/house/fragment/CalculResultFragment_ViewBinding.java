/*
 * Connects the ten views of the CalculResultFragment layout to that fragment's fields: the ring
 * chart, the title, the tab segment and the seven result text views. The constructor finds each
 * view by id inside the given root view and assigns it to the target. unbind releases the target
 * and sets every one of those fields back to null. It can run only once for each binding.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.RingRatioView;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class CalculResultFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; a null value here means the bindings have already been
   * cleared.
   */
  private CalculResultFragment target;

  @UiThread
  public CalculResultFragment_ViewBinding(CalculResultFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or if the view is not of the requested
    // class; the quoted field name goes into that error message.
    target.rrv_ratio = Utils.findRequiredViewAsType(source, R.id.rrv_ratio, "field 'rrv_ratio'", RingRatioView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The id here is tabSegment while the field is mTabSegment, so the layout has to define that
    // exact id.
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.tv_loan = Utils.findRequiredViewAsType(source, R.id.tv_loan, "field 'tv_loan'", TextView.class);
    target.tv_interest = Utils.findRequiredViewAsType(source, R.id.tv_interest, "field 'tv_interest'", TextView.class);
    target.tv_loan_num = Utils.findRequiredViewAsType(source, R.id.tv_loan_num, "field 'tv_loan_num'", TextView.class);
    target.tv_interest_num = Utils.findRequiredViewAsType(source, R.id.tv_interest_num, "field 'tv_interest_num'", TextView.class);
    target.tv_payments = Utils.findRequiredViewAsType(source, R.id.tv_payments, "field 'tv_payments'", TextView.class);
    target.tv_payments_all = Utils.findRequiredViewAsType(source, R.id.tv_payments_all, "field 'tv_payments_all'", TextView.class);
    target.tv_loan_months = Utils.findRequiredViewAsType(source, R.id.tv_loan_months, "field 'tv_loan_months'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculResultFragment target = this.target;
    // A second call finds the target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are set to null, so this binding no longer points
    // at the fragment after unbind.
    this.target = null;

    target.rrv_ratio = null;
    target.tv_title = null;
    target.mTabSegment = null;
    target.tv_loan = null;
    target.tv_interest = null;
    target.tv_loan_num = null;
    target.tv_interest_num = null;
    target.tv_payments = null;
    target.tv_payments_all = null;
    target.tv_loan_months = null;
  }
}
