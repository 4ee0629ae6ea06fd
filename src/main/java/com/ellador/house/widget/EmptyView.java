/*
 * White overlay that covers page content with either a spinner plus loading text or a tap-to-retry
 * message. The show overloads set a top margin, switch the layer to its loading state and make it
 * visible; showLoadFail switches to the failure text; a tap on that text hides the layer and then
 * calls the registered retry listener. Both states live in this one view, and exactly one child is
 * visible whenever the layer is shown.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellador.house.MyApplication;
import com.ellador.house.R;
import com.ellador.house.common.Const;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 页面加载状态层：盖在页面内容上面，显示"加载中"或"加载失败，点击重试"
 * <p>
 * show(true) 时从状态栏+标题栏下面开始覆盖（标题栏和返回键仍可见），
 * show(false) 时覆盖整个页面；第二个参数是再往下留出的高度（如筛选栏）；
 * show(int) 从状态栏下面给定高度处开始覆盖。
 */
public class EmptyView extends FrameLayout {

    private LinearLayout mLoadingLayout;
    private TextView mFailView;
    /**
     * Retry callback; while it is null, taps on the failure text do nothing and do not hide the
     * layer.
     */
    private OnClickListener mOnFailedClickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.WHITE);
        //加载状态层拦截点击，不让下面的内容被点到
        setClickable(true);

        mLoadingLayout = new LinearLayout(context);
        mLoadingLayout.setOrientation(LinearLayout.VERTICAL);
        mLoadingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(context);
        int size = QMUIDisplayHelper.dp2px(getContext(), 32);
        mLoadingLayout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loadingText.setTextColor(getResources().getColor(R.color.color_7a7a7a));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = QMUIDisplayHelper.dp2px(getContext(), 10);
        mLoadingLayout.addView(loadingText, textParams);
        // Both children are centred in the same frame on top of each other; their visibility
        // decides which one shows.
        addView(mLoadingLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mFailView = new TextView(context);
        mFailView.setText("加载失败，点击重试");
        mFailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFailView.setTextColor(getResources().getColor(R.color.color_7a7a7a));
        mFailView.setGravity(Gravity.CENTER);
        mFailView.setPadding(QMUIDisplayHelper.dp2px(getContext(), 20), QMUIDisplayHelper.dp2px(getContext(), 20), QMUIDisplayHelper.dp2px(getContext(), 20), QMUIDisplayHelper.dp2px(getContext(), 20));
        mFailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFailedClickListener != null) {
                    //重试：先收起失败提示，请求失败时页面会再调 showLoadFail()
                    hide();
                    mOnFailedClickListener.onClick(v);
                }
            }
        });
        addView(mFailView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Starts hidden, with the loading child as the default state.
        mFailView.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * 显示加载中
     *
     * @param belowToolbar true 留出状态栏和标题栏，false 覆盖整个页面
     */
    public void show(boolean belowToolbar) {
        show(belowToolbar, 0);
    }

    /**
     * 显示加载中
     *
     * @param belowToolbar true 留出状态栏和标题栏，false 覆盖整个页面
     * @param topMargin    在此基础上再往下留出的高度 px
     */
    public void show(boolean belowToolbar, int topMargin) {
        int margin = topMargin;
        if (belowToolbar) {
            // Example in px: with TOOLBAR_HEIGHT 140 and a 60 status bar, show(true, 40) gives a
            // margin of 240, while show(false, 40) gives just 40.
            margin += Const.TOOLBAR_HEIGHT + MyApplication.getInstance().getStatusHeight();
        }
        setTopMargin(margin);
        showLoading();
        setVisibility(VISIBLE);
    }

    /**
     * 显示加载中，从状态栏下面 topMargin 处开始覆盖（topMargin 一般含标题栏高度）
     */
    public void show(int topMargin) {
        // Unlike show(boolean, int), this overload always adds the status bar height; e.g.
        // show(100) with a 60px status bar gives a margin of 160.
        setTopMargin(topMargin + MyApplication.getInstance().getStatusHeight());
        showLoading();
        setVisibility(VISIBLE);
    }

    /**
     * 显示加载失败，点击重试
     */
    public void showLoadFail() {
        // Leaves the margin untouched, so the layer keeps the position set by the last show call.
        mLoadingLayout.setVisibility(GONE);
        mFailView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        mOnFailedClickListener = listener;
    }

    private void showLoading() {
        mFailView.setVisibility(GONE);
        mLoadingLayout.setVisibility(VISIBLE);
    }

    private void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only params that support margins are updated; when the parent's params have no margins,
        // the value is dropped and the layer stays at its own top.
        if (params instanceof MarginLayoutParams) {
            ((MarginLayoutParams) params).topMargin = topMargin;
            setLayoutParams(params);
        } else if (params == null) {
            // With no params yet, the layer gets MATCH_PARENT in both directions plus the margin,
            // and these params are used when the view is later added to a parent without explicit
            // params.
            LayoutParams newParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            newParams.topMargin = topMargin;
            setLayoutParams(newParams);
        }
    }
}
