/*
 * Lists calculator options as text rows labelled with a name and a percentage and coloured by
 * selection.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.CalculatorItemEntity;

import java.util.List;

public class CalculListAdapter extends BaseAdapter<CalculatorItemEntity> {

    public CalculListAdapter(List<CalculatorItemEntity> list, Context context, int layout) {
        super(list, context, layout);
    }

    @Override
    public void convert(BaseViewHolder holder, CalculatorItemEntity entity, int position) {
        if (entity != null) {
            // A name "Rate" with value 4.9 renders as "Rate(4.9)%".
            holder.setText(R.id.tv_name, entity.getName() + "(" + entity.getValue() + ")%");
            TextView textView = holder.getView(R.id.tv_name);
            // Only isSelect 1 gets the main colour; any other value uses the default text colour.
            if (entity.getIsSelect() == 1) {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_main));
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.color_default_text));
            }
        }
    }
}
