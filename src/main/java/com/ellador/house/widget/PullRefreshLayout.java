/*
 * QMUIPullRefreshLayout subclass adding no behaviour, with only the XML-inflation constructor.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;

/**
 * 列表下拉刷新控件
 */
public class PullRefreshLayout extends QMUIPullRefreshLayout {

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
