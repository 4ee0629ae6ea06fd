/*
 * RecyclerView with nested scrolling turned off that always measures its height against a
 * near-unlimited AT_MOST bound.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌套在 ScrollView 里的 RecyclerView：不自己滑动，高度按全部 item 测量
 */
public class FixRecyclerView extends RecyclerView {

    public FixRecyclerView(Context context) {
        this(context, null);
    }

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by 2 keeps the size inside the 30-bit size field of a MeasureSpec.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
