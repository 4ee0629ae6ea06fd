/*
 * Binds the view fields of SearchFragment to views found by resource id under a root view, and
 * clears them again on unbind. Each lookup is required: a missing id or a view of the wrong type
 * fails at bind time with a message naming the field.
 */
package com.ellador.house.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellador.house.R;
import com.ellador.house.widget.FixRecyclerView;
import com.ellador.house.widget.FlowTagLayout;
import com.qmuiteam.qmui.widget.QMUILoadingView;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. Null means the bindings have already been
   * cleared.
   */
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.frv_history = Utils.findRequiredViewAsType(source, R.id.frv_history, "field 'frv_history'", FixRecyclerView.class);
    target.fl_tag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'fl_tag'", FlowTagLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_delete_history = Utils.findRequiredViewAsType(source, R.id.tv_delete_history, "field 'tv_delete_history'", TextView.class);
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    target.v_divide2 = Utils.findRequiredView(source, R.id.v_divide2, "field 'v_divide2'");
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
    target.v_divide1 = Utils.findRequiredView(source, R.id.v_divide1, "field 'v_divide1'");
    target.rv_search_content = Utils.findRequiredViewAsType(source, R.id.rv_search_content, "field 'rv_search_content'", RecyclerView.class);
    target.ll_search_layout = Utils.findRequiredViewAsType(source, R.id.ll_search_layout, "field 'll_search_layout'", LinearLayout.class);
    target.fl_search_content = Utils.findRequiredViewAsType(source, R.id.fl_search_content, "field 'fl_search_content'", FrameLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", QMUILoadingView.class);
    target.iv_delete_input = Utils.findRequiredViewAsType(source, R.id.iv_delete_input, "field 'iv_delete_input'", ImageView.class);
    target.tv_search_empty = Utils.findRequiredViewAsType(source, R.id.tv_search_empty, "field 'tv_search_empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frv_history = null;
    target.fl_tag = null;
    target.et_search = null;
    target.tv_cancel = null;
    target.tv_delete_history = null;
    target.tv_history = null;
    target.v_divide2 = null;
    target.tv_hot = null;
    target.v_divide1 = null;
    target.rv_search_content = null;
    target.ll_search_layout = null;
    target.fl_search_content = null;
    target.loading = null;
    target.iv_delete_input = null;
    target.tv_search_empty = null;
  }
}
