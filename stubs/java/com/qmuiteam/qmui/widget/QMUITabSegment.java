// Replacement for QMUI 1.x's QMUITabSegment: a horizontal bar of tabs (text, optionally with an icon above it) that
// share the width evenly. Clicking a tab selects it and tells the OnTabSelectedListeners; an optional indicator line is
// drawn under (or over) the selected tab.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {

    /**
     * 固定模式：所有 tab 平分宽度（本实现的 tab 总是平分宽度）
     */
    public static final int MODE_FIXED = 1;

    private static final long DOUBLE_TAP_TIMEOUT = 300;

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSelectedIndex = -1;
    private boolean mHasIndicator = true;
    private boolean mIndicatorTop = false;
    private boolean mIndicatorWidthAdjustContent = true;
    private int mIndicatorHeight;
    private int mTabTextSize;
    private int mDefaultNormalColor = 0xFF999999;
    private int mDefaultSelectedColor = 0xFF333333;
    private long mLastClickTime;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density + 0.5f);
        mTabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
    }

    public void reset() {
        mTabs.clear();
        mSelectedIndex = -1;
        removeAllViews();
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        rebuildTabViews();
        return this;
    }

    public Tab getTab(int index) {
        return mTabs.get(index);
    }

    public void notifyDataChanged() {
        rebuildTabViews();
    }

    public void setHasIndicator(boolean hasIndicator) {
        mHasIndicator = hasIndicator;
        invalidate();
    }

    public void setIndicatorPosition(boolean isTop) {
        mIndicatorTop = isTop;
        invalidate();
    }

    public void setIndicatorWidthAdjustContent(boolean indicatorWidthAdjustContent) {
        mIndicatorWidthAdjustContent = indicatorWidthAdjustContent;
        invalidate();
    }

    public void setMode(int mode) {
        // tab 总是平分宽度，即 MODE_FIXED（应用只用这一种模式）
    }

    public void setTabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
        rebuildTabViews();
    }

    public void setDefaultNormalColor(int defaultNormalColor) {
        mDefaultNormalColor = defaultNormalColor;
        updateTabViews();
    }

    public void setDefaultSelectedColor(int defaultSelectedColor) {
        mDefaultSelectedColor = defaultSelectedColor;
        updateTabViews();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        if (index == mSelectedIndex) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabReselected(index);
            }
            return;
        }
        int old = mSelectedIndex;
        mSelectedIndex = index;
        updateTabViews();
        if (old != -1) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
            listener.onTabSelected(index);
        }
    }

    private void onTabClick(int index) {
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = index == mSelectedIndex && now - mLastClickTime < DOUBLE_TAP_TIMEOUT;
        mLastClickTime = now;
        if (doubleTap) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onDoubleTap(index);
            }
            return;
        }
        selectTab(index);
    }

    private void rebuildTabViews() {
        removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < mTabs.size(); i++) {
            final int index = i;
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setPadding(0, padding, 0, padding);
            tabView.setCompoundDrawablePadding(padding / 2);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
            tabView.setText(mTabs.get(i).getText());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            // Every tab is an equal-weight TextView, whereas QMUI's segment also has a scrollable
            // mode in which tabs keep their own widths.
            addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabViews();
    }

    private void updateTabViews() {
        for (int i = 0; i < getChildCount() && i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            TextView tabView = (TextView) getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tabView.setSelected(selected);
            tabView.setTextColor(selected ? getSelectedColor(tab) : getNormalColor(tab));
            Drawable icon = selected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
            tabView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        invalidate();
    }

    private int getNormalColor(Tab tab) {
        return tab.hasCustomColor ? tab.normalColor : mDefaultNormalColor;
    }

    private int getSelectedColor(Tab tab) {
        return tab.hasCustomColor ? tab.selectedColor : mDefaultSelectedColor;
    }

    /**
     * The indicator is drawn straight under the selected tab, whereas QMUI moves it over with an
     * animation when the selection changes.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasIndicator || mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
            return;
        }
        TextView tabView = (TextView) getChildAt(mSelectedIndex);
        int left = tabView.getLeft();
        int right = tabView.getRight();
        if (mIndicatorWidthAdjustContent) {
            int textWidth = (int) tabView.getPaint().measureText(String.valueOf(tabView.getText()));
            int center = (left + right) / 2;
            left = Math.max(left, center - textWidth / 2);
            right = Math.min(right, center + textWidth / 2);
        }
        int top = mIndicatorTop ? tabView.getTop() : tabView.getBottom() - mIndicatorHeight;
        mIndicatorPaint.setColor(getSelectedColor(mTabs.get(mSelectedIndex)));
        canvas.drawRect(left, top, right, top + mIndicatorHeight, mIndicatorPaint);
    }

    public static class Tab {
        private Drawable normalIcon;
        private Drawable selectedIcon;
        private CharSequence text;
        private boolean hasCustomColor;
        private int normalColor;
        private int selectedColor;

        public Tab(CharSequence text) {
            this.text = text;
        }

        // 图标不做着色（应用总是传 dynamicChangeIconColor = false）
        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.hasCustomColor = true;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
