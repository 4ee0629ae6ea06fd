/*
 * Single-column list variant of the calculator bottom picker. It passes action 1 to the base
 * dialog, stacks the options vertically and renders each one with CalculListAdapter.
 */
package com.ellador.house.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.ellador.house.R;
import com.ellador.house.adapter.CalculListAdapter;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.entity.CalculatorItemEntity;

import java.util.List;

/**
 * 计算器 底部列表选择框（公积金/商业贷款利率），选中后发 CalculatorEvent（action = 1, fromType 0-公积金利率 1-商业贷款利率）
 */
public class BottomListDialog extends BottomSelectDialog {

    public BottomListDialog(Context context, int themeResId) {
        super(context, themeResId, 1);
        // The base constructor has already found rv_content, so the layout manager can be attached
        // right after super.
        rv_content.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected BaseAdapter<CalculatorItemEntity> createAdapter(List<CalculatorItemEntity> data) {
        return new CalculListAdapter(data, mContext, R.layout.item_calcul_list);
    }
}
