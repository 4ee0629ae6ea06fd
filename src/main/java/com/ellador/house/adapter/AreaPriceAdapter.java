/*
 * Draws each area's price as a horizontal bar whose width grows linearly with price. The lowest
 * price gets mMinWidth pixels and the highest gets the row's measured width. The constructor
 * parses every price once to find the extremes. convert then waits for a layout pass before sizing
 * the bar, and afterwards fills in the area name and the rate.
 */
package com.ellador.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;
import com.ellador.house.base.BaseAdapter;
import com.ellador.house.base.BaseViewHolder;
import com.ellador.house.entity.CheckPriceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AreaPriceAdapter extends BaseAdapter<CheckPriceEntity.AreaPricesBean> {

    //最大长度
    private int mWidth;
    //最小长度
    private int mMinWidth = 200;
    /**
     * Extremes of the parsed prices, fixed at construction.
     */
    private double mMinValue;
    private double mMaxValue;

    public AreaPriceAdapter(List<CheckPriceEntity.AreaPricesBean> list, Context context, int layout) {
        super(list, context, layout);

        // Every price must parse as a double or the constructor throws, and an empty list makes
        // Collections.max throw.
        int size = list.size();
        List<Double> prices = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            double v = Double.valueOf(list.get(i).getPrice());
            prices.add(v);
        }
        mMaxValue = Collections.max(prices);
        mMinValue = Collections.min(prices);
    }

    @Override
    public void convert(final BaseViewHolder holder, final CheckPriceEntity.AreaPricesBean bean, int position) {
        // The try covers only attaching the listener; the listener body runs later, during layout.
        try {
            final LinearLayout layout = holder.getView(R.id.ll_price);
            // The measured width is zero until layout has run, so sizing is deferred to a one-shot
            // listener that removes itself on its first call.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mWidth = layout.getMeasuredWidth();

                    double price = Double.valueOf(bean.getPrice());
                    // The lowest price gets exactly mMinWidth. When all prices are equal, every
                    // row lands here, so the division below never sees a zero range.
                    if (price == mMinValue) {
                        //设置控件宽高，参数对应布局的layout_width和layout_height
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mMinWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        //赋值给控件
                        TextView textView = holder.getView(R.id.tv_price);
                        textView.setLayoutParams(params);
                        textView.setText("￥"+bean.getPrice());
                    } else {
                        // Example: with mWidth 800, mMinWidth 200 and prices from 10000 to 20000,
                        // a price of 15000 gives 600 * 5000 / 10000 = 300, so the bar is 500 wide;
                        // the top price gets the full 800.
                        int width = mWidth - mMinWidth;
                        int value = (int) (width * (price - mMinValue)
                                / (mMaxValue - mMinValue));
                        int finalWidth = mMinWidth + value;

                        //设置控件宽高，参数对应布局的layout_width和layout_height
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        //赋值给控件
                        TextView textView = holder.getView(R.id.tv_price);
                        textView.setLayoutParams(params);
                        textView.setText("￥" + bean.getPrice());
                    }

                    String area = bean.getArea();
                    // Names longer than three characters are cut to three plus an ellipsis, so
                    // "ABCDE" shows as "ABC...".
                    if (area.length() > 3) {
                        area = area.substring(0, 3) + "...";
                    }
                    holder.setText(R.id.tv_area_name, area);
                    holder.setText(R.id.tv_rate, bean.getRate());
                    // The rate colour comes without a leading #, which is added before parsing.
                    if (!TextUtils.isEmpty(bean.getRate_color())) {
                        ((TextView)holder.getView(R.id.tv_rate)).setTextColor(Color.parseColor("#" + bean.getRate_color()));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
