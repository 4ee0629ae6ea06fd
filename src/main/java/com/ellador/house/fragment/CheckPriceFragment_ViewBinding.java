/*
 * Connects a CheckPriceFragment to its layout. The constructor looks up twelve views by id in
 * source, casts each to the declared type and assigns it to the matching @BindView field, and
 * unbind clears them all. No listeners are bound here; the fragment sets its click handlers itself
 * in init.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.FixRecyclerView;
import com.ellador.house.widget.LineChartView;

public class CheckPriceFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private CheckPriceFragment target;

  /**
   * Must run on the UI thread. A missing id or a wrong view type throws during lookup, so binding
   * stops at the first bad view.
   */
  @UiThread
  public CheckPriceFragment_ViewBinding(CheckPriceFragment target, View source) {
    this.target = target;

    target.mChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mChart'", LineChartView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_rate_month = Utils.findRequiredViewAsType(source, R.id.tv_rate_month, "field 'tv_rate_month'", TextView.class);
    target.tv_rate_year = Utils.findRequiredViewAsType(source, R.id.tv_rate_year, "field 'tv_rate_year'", TextView.class);
    target.tv_esf_num = Utils.findRequiredViewAsType(source, R.id.tv_esf_num, "field 'tv_esf_num'", TextView.class);
    target.tv_half_text = Utils.findRequiredViewAsType(source, R.id.tv_half_text, "field 'tv_half_text'", TextView.class);
    target.year_text = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'year_text'", TextView.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", FixRecyclerView.class);
    target.ll_check_more = Utils.findRequiredViewAsType(source, R.id.ll_check_more, "field 'll_check_more'", LinearLayout.class);
    target.rl_esf = Utils.findRequiredViewAsType(source, R.id.rl_esf, "field 'rl_esf'", RelativeLayout.class);
    target.tv_city_text = Utils.findRequiredViewAsType(source, R.id.tv_city_text, "field 'tv_city_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing fields makes a second unbind throw IllegalStateException
    // instead of running twice.
    CheckPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any fragment code that runs after unbind, such as a late network callback, sees these fields
    // as null.
    target.mChart = null;
    target.tv_title = null;
    target.tv_price = null;
    target.tv_rate_month = null;
    target.tv_rate_year = null;
    target.tv_esf_num = null;
    target.tv_half_text = null;
    target.year_text = null;
    target.rv_content = null;
    target.ll_check_more = null;
    target.rl_esf = null;
    target.tv_city_text = null;
  }
}
