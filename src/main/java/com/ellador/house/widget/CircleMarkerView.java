/*
 * Builds a map marker bubble in code. It is a vertical LinearLayout with a translucent oval
 * background in the main colour, holding two centred single-line white labels: the area name above
 * and the listing count below. The two setters only change the labels' text.
 */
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
 * 地图找房 区域覆盖物：圆形气泡，上面区域名，下面房源套数
 */
public class CircleMarkerView extends LinearLayout {

    private TextView tv_area;
    private TextView tv_house_num;

    public CircleMarkerView(Context context) {
        super(context);
        // 72dp is a minimum size, not a fixed one, so a long area name widens the bubble and the
        // oval background stretches with it.
        int size = QMUIDisplayHelper.dp2px(getContext(), 72);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setPadding(QMUIDisplayHelper.dp2px(getContext(), 6), QMUIDisplayHelper.dp2px(getContext(), 6), QMUIDisplayHelper.dp2px(getContext(), 6), QMUIDisplayHelper.dp2px(getContext(), 6));

        int mainColor = getResources().getColor(R.color.color_main);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // Alpha 230 of 255 keeps the main colour's RGB but lets about a tenth of the map show
        // through.
        background.setColor(Color.argb(230, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor)));
        setBackgroundDrawable(background);

        tv_area = new TextView(context);
        tv_area.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv_area.setTextColor(Color.WHITE);
        tv_area.setSingleLine(true);
        tv_area.setGravity(Gravity.CENTER);
        // Both labels wrap their text and are centred by the parent's CENTER gravity, stacked in
        // the order they are added.
        addView(tv_area, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_house_num = new TextView(context);
        tv_house_num.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv_house_num.setTextColor(Color.WHITE);
        tv_house_num.setSingleLine(true);
        tv_house_num.setGravity(Gravity.CENTER);
        addView(tv_house_num, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 房源套数
     */
    public void setHouseNum(String num) {
        // The count is passed as the argument of the house_num string resource rather than shown
        // raw.
        tv_house_num.setText(getContext().getString(R.string.house_num, num));
    }

    /**
     * 区域名称
     */
    public void setTextArea(String area) {
        tv_area.setText(area);
    }
}
