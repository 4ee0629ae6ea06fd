/*
 * ViewGroup that fills rows with tag TextViews from left to right and starts a new row when the
 * next tag would pass the available width, with 10dp gaps between tags and between rows. setLabels
 * rebuilds all children from a list of strings and wires each one to the click listener with its
 * text and index. onMeasure and onLayout repeat the same row-breaking rule, one to size the group
 * and one to place the children, so any change to the wrapping must be made in both.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellador.house.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * 流式标签布局：标签一行放不下时自动换行，点击标签回调 OnLabelClickListener
 */
public class FlowTagLayout extends ViewGroup {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private OnLabelClickListener mOnLabelClickListener;

    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontalSpacing = QMUIDisplayHelper.dp2px(getContext(), 10);
        mVerticalSpacing = QMUIDisplayHelper.dp2px(getContext(), 10);
    }

    /**
     * 设置标签
     */
    public void setLabels(List<String> labels) {
        removeAllViews();
        // A null list leaves the layout empty, the same as an empty list.
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            addLabel(labels.get(i), i);
        }
    }

    private void addLabel(final String data, final int position) {
        final TextView label = new TextView(getContext());
        label.setText(data);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setTextColor(getResources().getColor(R.color.color_666666));
        label.setPadding(QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 6), QMUIDisplayHelper.dp2px(getContext(), 12), QMUIDisplayHelper.dp2px(getContext(), 6));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(), 15));
        background.setColor(getResources().getColor(R.color.color_f5f5f5));
        label.setBackgroundDrawable(background);

        // The tag holds the label text so callers can find a tag view by its text.
        label.setTag(data);
        label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLabelClickListener != null) {
                    // position is the index in the list given to setLabels, captured when the
                    // label was built.
                    mOnLabelClickListener.onLabelClick(label, data, position);
                }
            }
        });
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mOnLabelClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Content width available per row; under UNSPECIFIED the width is unlimited, so every tag
        // stays on the first row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A tag wider than a whole row is clipped to the row width instead of overflowing it.
            int childWidth = Math.min(child.getMeasuredWidth(), maxWidth);
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 check keeps the first tag on a row even if it alone is too wide.
            // Example: maxWidth 300, spacing 30, tags of 120 and 160 give 120 + 30 + 160 = 310 >
            // 300, so the second tag starts row two.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxWidth) {
                //换行
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // Spacing is added only in front of a tag that is not first on its row.
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last row, which the loop never closes; with no visible children, both sums
        // stay 0.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY uses the given width; otherwise the widest row plus padding, capped at the limit
        // under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        // resolveSize treats the height limit like width: exact if EXACTLY, capped if AT_MOST.
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in the view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Same clipping as in onMeasure: no wider than the content width.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int childHeight = child.getMeasuredHeight();
            // left already includes the spacing after the previous tag, so this matches the
            // onMeasure test when the laid-out width equals the width that was measured.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            // The spacing is added after every tag, including the last on a row; it is discarded
            // when the next tag wraps.
            left += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    public interface OnLabelClickListener {
        /**
         * data is the label text String, passed typed as Object.
         */
        void onLabelClick(TextView label, Object data, int position);
    }
}
