/*
 * Shows a list of strings as a horizontal row of small chips, rebuilt from scratch on each setData
 * call. Empty strings are skipped. Each remaining chip takes the next of three text colors in
 * turn, on a fill of the same color at alpha 25 of 255. A null or empty list hides the row.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

/**
 * 房源标签：一行小标签（如"满五唯一"、"近地铁"）
 */
public class TagView extends LinearLayout {

    //标签文字颜色，依次循环使用
    private static final int[] TAG_COLORS = {
            Color.rgb(74, 144, 226),
            Color.rgb(245, 143, 62),
            Color.rgb(76, 175, 80)
    };

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setData(List<String> tags) {
        // Clears the old chips first, so repeated calls replace the row rather than append to it.
        removeAllViews();
        if (tags == null || tags.size() == 0) {
            // GONE, so the empty row takes no space in the layout.
            setVisibility(GONE);
            return;
        }
        // A list holding only empty strings passes the check above, so the row stays visible with
        // no chips.
        setVisibility(VISIBLE);
        // Counts only the chips actually added, so skipped empties affect neither the color
        // rotation nor the margin rule: for ["a", "", "b"], "a" is blue and "b" is orange with a
        // 5dp gap.
        int index = 0;
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            // The modulo wraps the palette: a fourth chip, at index 3, gets blue again.
            int color = TAG_COLORS[index % TAG_COLORS.length];
            TextView textView = new TextView(getContext());
            textView.setText(tag);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(color);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 1), QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 1));

            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(), 2));
            // The chip's own color at alpha 25 of 255, about 10% opacity, as a faint tint behind
            // the text.
            background.setColor(Color.argb(25, Color.red(color), Color.green(color), Color.blue(color)));
            textView.setBackgroundDrawable(background);

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only chips after the first get the 5dp gap, so the row starts flush with its left
            // edge.
            if (index > 0) {
                params.leftMargin = QMUIDisplayHelper.dp2px(getContext(), 5);
            }
            addView(textView, params);
            index++;
        }
    }
}
