package com.ellador.house.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellador.house.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * 地图找房 小区覆盖物：长条标签，小区名 + 房源套数
 */
public class StripMarkerView extends LinearLayout {

    private TextView tv_area;
    private TextView tv_house_num;

    public StripMarkerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp left and right and 4dp top and bottom, converted to pixels for the screen density by
        // dp2px.
        setPadding(QMUIDisplayHelper.dp2px(getContext(), 8), QMUIDisplayHelper.dp2px(getContext(), 4), QMUIDisplayHelper.dp2px(getContext(), 8), QMUIDisplayHelper.dp2px(getContext(), 4));

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(), 4));
        background.setColor(getResources().getColor(R.color.color_main));
        setBackgroundDrawable(background);

        tv_area = new TextView(context);
        tv_area.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_area.setTextColor(Color.WHITE);
        tv_area.setSingleLine(true);
        // The order of the addView calls gives the left-to-right order: the name first, then the
        // count.
        addView(tv_area, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_house_num = new TextView(context);
        tv_house_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_house_num.setTextColor(Color.WHITE);
        tv_house_num.setSingleLine(true);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = QMUIDisplayHelper.dp2px(getContext(), 6);
        addView(tv_house_num, params);
    }

    /**
     * 房源套数
     */
    public void setHouseNum(String num) {
        // num becomes a format argument of house_num, so the resource decides the wording around
        // it.
        tv_house_num.setText(getContext().getString(R.string.house_num, num));
    }

    /**
     * 小区名称
     */
    public void setTextArea(String area) {
        tv_area.setText(area);
    }
}
