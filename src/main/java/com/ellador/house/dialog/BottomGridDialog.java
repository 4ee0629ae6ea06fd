/*
 * Three-column grid variant of the calculator bottom picker. It passes action 0 to the base dialog
 * and renders each option with CalculGridAdapter.
 */
package com.ellador.house.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.ellador.house.R;
import com.ellador.house.adapter.CalculGridAdapter;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.entity.CalculatorItemEntity;

import java.util.List;

/**
 * 计算器 底部网格选择框（贷款比例、贷款年限），选中后发 CalculatorEvent（action = 0, fromType 0-贷款比例 1-贷款年限）
 */
public class BottomGridDialog extends BottomSelectDialog {

    public BottomGridDialog(Context context, int themeResId) {
        super(context, themeResId, 0);
        // The base constructor has already found rv_content, so its layout manager can be set
        // right after super. The 3 puts three options in each row.
        rv_content.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    protected BaseAdapter<CalculatorItemEntity> createAdapter(List<CalculatorItemEntity> data) {
        return new CalculGridAdapter(data, mContext, R.layout.item_calcul_grid);
    }
}
