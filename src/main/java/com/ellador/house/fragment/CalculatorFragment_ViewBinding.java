/*
 * Connects a CalculatorFragment to its inflated layout. The constructor looks up each required
 * view by id in source, casts it to the declared widget type and stores it in the fragment's
 * field. It also wires eight clickable views to the fragment's single onClick(View) through
 * debouncing listeners, passing the clicked view through, so onClick must tell the rows apart by
 * the view it receives. The binding keeps its own references to those eight views so that unbind,
 * called once after the constructor, can detach their listeners and clear every fragment field.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.qmuiteam.qmui.widget.QMUITabSegment;

public class CalculatorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, and that null is what marks
   * the bindings as already cleared.
   */
  private CalculatorFragment target;

  /**
   * Each of these view fields is kept only so unbind can remove its click listener; for rows that
   * also have a fragment field, the same view object is stored in both places.
   */
  private View rlGjjRateView;

  private View rlSyRateView;

  private View rlLoanTimeView;

  private View rlLoanYearView;

  private View rlLoanInterestRateView;

  private View rlLoanSyRateView;

  private View rlLoanRateView;

  /**
   * rl_loan_rate and btn_calculator are bound for the click method only, so these binding fields
   * are the only references to them here.
   */
  private View btnCalculatorView;

  /**
   * Must run on the UI thread. Any id missing from source, or a view of the wrong type, makes the
   * lookup throw, so the layout must contain every id below; fields assigned before the failing
   * one stay set.
   */
  @UiThread
  public CalculatorFragment_ViewBinding(final CalculatorFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view: the view is found once, then both cast into
    // the fragment field and saved for unbind.
    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mTabSegment = Utils.findRequiredViewAsType(source, R.id.tabSegment, "field 'mTabSegment'", QMUITabSegment.class);
    target.interestRate = Utils.findRequiredViewAsType(source, R.id.tv_loan_interest_rate, "field 'interestRate'", TextView.class);
    target.interestName = Utils.findRequiredViewAsType(source, R.id.tv_interest_name, "field 'interestName'", TextView.class);
    // Bound as TextView, so the layout view under this id need only be a TextView or a subclass;
    // the same holds for etLoanNum and et_loan_time below.
    target.et_loan_year = Utils.findRequiredViewAsType(source, R.id.et_loan_year, "field 'et_loan_year'", TextView.class);
    target.et_loan_rate = Utils.findRequiredViewAsType(source, R.id.et_loan_rate, "field 'et_loan_rate'", TextView.class);
    target.rl_gjj_loan = Utils.findRequiredViewAsType(source, R.id.rl_gjj_loan, "field 'rl_gjj_loan'", RelativeLayout.class);
    // The description names both the field and the method, and it appears in the error raised if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.rl_gjj_rate, "field 'rl_gjj_rate' and method 'onClick'");
    target.rl_gjj_rate = Utils.castView(view, R.id.rl_gjj_rate, "field 'rl_gjj_rate'", RelativeLayout.class);
    rlGjjRateView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_sy_loan = Utils.findRequiredViewAsType(source, R.id.rl_sy_loan, "field 'rl_sy_loan'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_sy_rate, "field 'rl_sy_rate' and method 'onClick'");
    target.rl_sy_rate = Utils.castView(view, R.id.rl_sy_rate, "field 'rl_sy_rate'", RelativeLayout.class);
    rlSyRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loan_time, "field 'rl_loan_time' and method 'onClick'");
    target.rl_loan_time = Utils.castView(view, R.id.rl_loan_time, "field 'rl_loan_time'", RelativeLayout.class);
    rlLoanTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loan_year, "field 'rl_loan_year' and method 'onClick'");
    target.rl_loan_year = Utils.castView(view, R.id.rl_loan_year, "field 'rl_loan_year'", RelativeLayout.class);
    rlLoanYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_loan_interest_rate, "field 'rl_loan_interest_rate' and method 'onClick'");
    target.rl_loan_interest_rate = Utils.castView(view, R.id.rl_loan_interest_rate, "field 'rl_loan_interest_rate'", RelativeLayout.class);
    rlLoanInterestRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_gjj_rate = Utils.findRequiredViewAsType(source, R.id.tv_gjj_rate, "field 'tv_gjj_rate'", TextView.class);
    target.tv_sy_rate = Utils.findRequiredViewAsType(source, R.id.tv_sy_rate, "field 'tv_sy_rate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_loan_sy_rate, "field 'rl_loan_sy_rate' and method 'onClick'");
    target.rl_loan_sy_rate = Utils.castView(view, R.id.rl_loan_sy_rate, "field 'rl_loan_sy_rate'", RelativeLayout.class);
    rlLoanSyRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_loan_sy_rate = Utils.findRequiredViewAsType(source, R.id.tv_loan_sy_rate, "field 'tv_loan_sy_rate'", TextView.class);
    target.etHousePrice = Utils.findRequiredViewAsType(source, R.id.et_house_price, "field 'etHousePrice'", EditText.class);
    target.etLoanNum = Utils.findRequiredViewAsType(source, R.id.et_loan_price, "field 'etLoanNum'", TextView.class);
    target.et_gjj_price = Utils.findRequiredViewAsType(source, R.id.et_gjj_price, "field 'et_gjj_price'", EditText.class);
    target.et_sy_price = Utils.findRequiredViewAsType(source, R.id.et_sy_price, "field 'et_sy_price'", EditText.class);
    target.et_loan_time = Utils.findRequiredViewAsType(source, R.id.et_loan_time, "field 'et_loan_time'", TextView.class);
    // Method-only binding: the view is found but never cast or stored in the fragment, only in
    // rlLoanRateView.
    view = Utils.findRequiredView(source, R.id.rl_loan_rate, "method 'onClick'");
    rlLoanRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calculator, "method 'onClick'");
    btnCalculatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target into a local and nulls the field first, so a second call throws
   * IllegalStateException instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CalculatorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so the fragment no longer holds the view tree after
    // unbinding.
    target.tv_title = null;
    target.mTabSegment = null;
    target.interestRate = null;
    target.interestName = null;
    target.et_loan_year = null;
    target.et_loan_rate = null;
    target.rl_gjj_loan = null;
    target.rl_gjj_rate = null;
    target.rl_sy_loan = null;
    target.rl_sy_rate = null;
    target.rl_loan_time = null;
    target.rl_loan_year = null;
    target.rl_loan_interest_rate = null;
    target.tv_gjj_rate = null;
    target.tv_sy_rate = null;
    target.rl_loan_sy_rate = null;
    target.tv_loan_sy_rate = null;
    target.etHousePrice = null;
    target.etLoanNum = null;
    target.et_gjj_price = null;
    target.et_sy_price = null;
    target.et_loan_time = null;

    // Listeners are removed before the references are dropped, so these views stop holding
    // anonymous listeners that capture the fragment.
    rlGjjRateView.setOnClickListener(null);
    rlGjjRateView = null;
    rlSyRateView.setOnClickListener(null);
    rlSyRateView = null;
    rlLoanTimeView.setOnClickListener(null);
    rlLoanTimeView = null;
    rlLoanYearView.setOnClickListener(null);
    rlLoanYearView = null;
    rlLoanInterestRateView.setOnClickListener(null);
    rlLoanInterestRateView = null;
    rlLoanSyRateView.setOnClickListener(null);
    rlLoanSyRateView = null;
    rlLoanRateView.setOnClickListener(null);
    rlLoanRateView = null;
    btnCalculatorView.setOnClickListener(null);
    btnCalculatorView = null;
  }
}
