/*
 * Shows calculator options as grid cells whose background and text colour mark which one is
 * selected.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.CalculatorItemEntity;

import java.util.List;

public class CalculGridAdapter extends BaseAdapter<CalculatorItemEntity> {

    public CalculGridAdapter(List<CalculatorItemEntity> list, Context context, int layout) {
        super(list, context, layout);
    }

    @Override
    public void convert(BaseViewHolder holder, CalculatorItemEntity entity, int position) {
        if (entity != null) {
            holder.setText(R.id.tv_name, entity.getName());
            TextView textView = holder.getView(R.id.tv_name);
            int textColor;
            // Only an isSelect of exactly 1 counts as selected, and every other value draws the
            // normal state. Both branches set the background and the colour, so each bind
            // overwrites whatever a reused cell showed before.
            if (entity.getIsSelect() == 1) {
                textView
                        .setBackgroundResource(R.drawable.bg_button_click);
                textColor = Color.WHITE;
            } else {
                textView
                        .setBackgroundResource(R.drawable.bg_button_normal);
                textColor = getContext().getResources().getColor(R.color.color_666666);
            }
            textView.setTextColor(textColor);
        }
    }
}
