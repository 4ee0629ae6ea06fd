/*
 * Text block that folds content longer than three lines behind an expand/collapse toggle. setText
 * resets to collapsed and flags a re-check. The next onMeasure measures the full text and, only if
 * it runs past three lines, clamps it and shows the toggle. After that, the toggle switches
 * between all lines and three lines without counting lines again.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;

/**
 * 可展开/收起的文本：超过 3 行时折叠，点击"展开"显示全部
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 3;

    private TextView mContentView;
    private TextView mToggleView;
    private boolean mCollapsed = true;
    /**
     * Set by setText and cleared by the next onMeasure that runs while visible, so lines are
     * counted once per text, not on every layout pass.
     */
    private boolean mRelayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        mContentView = new TextView(context);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContentView.setTextColor(getResources().getColor(R.color.color_666666));
        mContentView.setLineSpacing(0, 1.2f);
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mToggleView = new TextView(context);
        mToggleView.setText("展开");
        mToggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mToggleView.setTextColor(getResources().getColor(R.color.color_main));
        mToggleView.setGravity(Gravity.RIGHT);
        // 6dp converted by hand using display density; e.g. at density 3 the toggle gets 18px of
        // padding above and below.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        mToggleView.setPadding(0, padding, 0, padding);
        mToggleView.setVisibility(GONE);
        mToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollapsed = !mCollapsed;
                mToggleView.setText(mCollapsed ? "展开" : "收起");
                mContentView.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
            }
        });
        addView(mToggleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // Every new text starts folded, even if the previous text was expanded.
        mRelayout = true;
        mCollapsed = true;
        mToggleView.setText("展开");
        mContentView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While GONE the flag is left set, so the check runs on the first measure after the view
        // becomes visible.
        if (!mRelayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;

        //先按全部行数测量，看是否超过折叠行数
        mToggleView.setVisibility(GONE);
        mContentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Three or fewer lines: the toggle stays hidden and the full-height measurement above
        // stands.
        if (mContentView.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }

        // A second measure is needed because the line limit and the newly visible toggle change
        // the height measured above; e.g. a 5-line text measures as 3 lines plus the toggle row.
        if (mCollapsed) {
            mContentView.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mToggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
