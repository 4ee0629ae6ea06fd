/*
 * Custom View that draws a line chart from matching lists of labels and numeric strings. setData
 * keeps only the pairs whose value parses as a float, then triggers a redraw. onDraw finds the
 * value range, reserves margins for the axis text, and draws five horizontal grid lines with
 * rounded values. It spreads the points evenly across the width above their labels and joins them
 * with a line and dots. Values are scaled between the observed minimum and maximum, not from zero.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ellador.house.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 房价走势折线图：横轴是日期，纵轴按数据的最小值和最大值缩放
 */
public class LineChartView extends View {

    //纵轴刻度个数
    private static final int Y_LINES = 4;

    /**
     * setData keeps mLabels and mValues the same length and in step, and onDraw reads both at the
     * same index.
     */
    private List<String> mLabels = new ArrayList<>();
    private List<Float> mValues = new ArrayList<>();

    private Paint mLinePaint;
    private Paint mPointPaint;
    private Paint mGridPaint;
    private Paint mTextPaint;
    private Path mPath = new Path();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int mainColor = getResources().getColor(R.color.color_main);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(QMUIDisplayHelper.dp2px(getContext(), 2));
        mLinePaint.setColor(mainColor);

        mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(mainColor);

        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1);
        mGridPaint.setColor(Color.rgb(230, 230, 230));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(QMUIDisplayHelper.dp2px(getContext(), 10));
        mTextPaint.setColor(getResources().getColor(R.color.color_7a7a7a));
    }

    /**
     * 设置数据
     *
     * @param labels 横轴文字（日期）
     * @param values 每个点的值（价格）
     */
    public void setData(List<String> labels, List<String> values) {
        mLabels.clear();
        mValues.clear();
        if (labels != null && values != null) {
            // Extra entries in the longer list are ignored.
            int size = Math.min(labels.size(), values.size());
            for (int i = 0; i < size; i++) {
                float value;
                try {
                    // Null or non-numeric strings throw and drop the whole pair, so a label is
                    // kept only with its value; e.g. values ["10", "", "12"] keep the first and
                    // third points.
                    value = Float.valueOf(values.get(i));
                } catch (Exception e) {
                    continue;//没有价格的点不画
                }
                // A null label is drawn as empty text so the point still gets an x slot.
                mLabels.add(labels.get(i) == null ? "" : labels.get(i));
                mValues.add(value);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mValues.size();
        if (size == 0) {
            return;
        }

        float max = mValues.get(0);
        float min = mValues.get(0);
        for (float value : mValues) {
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        if (max == min) {
            //所有点相同，上下各留一点空间
            float delta = max == 0 ? 1 : Math.abs(max) * 0.1f;
            max += delta;
            min -= delta;
        }

        //左边留出纵轴文字，下边留出横轴文字
        float yTextWidth = mTextPaint.measureText(formatValue(max));
        yTextWidth = Math.max(yTextWidth, mTextPaint.measureText(formatValue(min)));
        float left = getPaddingLeft() + yTextWidth + QMUIDisplayHelper.dp2px(getContext(), 6);
        float right = getWidth() - getPaddingRight() - QMUIDisplayHelper.dp2px(getContext(), 16);
        float top = getPaddingTop() + QMUIDisplayHelper.dp2px(getContext(), 10);
        // The bottom margin reserves one text height plus 10dp for the date labels.
        float bottom = getHeight() - getPaddingBottom() - mTextPaint.getTextSize() - QMUIDisplayHelper.dp2px(getContext(), 10);
        // A view too small for any plot area draws nothing.
        if (right <= left || bottom <= top) {
            return;
        }

        //纵轴刻度和横线
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Offset that centres text vertically on a y coordinate, since drawText places text by its
        // baseline.
        float textCenterOffset = -(fm.ascent + fm.descent) / 2;
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= Y_LINES; i++) {
            // i = 0 is the bottom line at min and i = Y_LINES the top line at max; e.g. min 100
            // and max 300 label the ticks 100, 150, 200, 250 and 300.
            float y = bottom - (bottom - top) * i / Y_LINES;
            canvas.drawLine(left, y, right, y, mGridPaint);
            float value = min + (max - min) * i / Y_LINES;
            canvas.drawText(formatValue(value), left - QMUIDisplayHelper.dp2px(getContext(), 6), y + textCenterOffset, mTextPaint);
        }

        //横轴文字
        float stepX = size > 1 ? (right - left) / (size - 1) : 0;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits above the bottom padding by the descent, so descenders stay inside the
        // view.
        float labelY = getHeight() - getPaddingBottom() - fm.descent;
        for (int i = 0; i < size; i++) {
            float x = size > 1 ? left + stepX * i : (left + right) / 2;
            canvas.drawText(mLabels.get(i), x, labelY, mTextPaint);
        }

        //折线和圆点
        mPath.reset();
        for (int i = 0; i < size; i++) {
            float x = size > 1 ? left + stepX * i : (left + right) / 2;
            // Linear map from value to height: min lands on bottom, max on top; e.g. min 100, max
            // 300, bottom 500, top 100 puts value 200 at y 300.
            float y = bottom - (bottom - top) * (mValues.get(i) - min) / (max - min);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        // The line is drawn before the dots so the dots cover the joints.
        canvas.drawPath(mPath, mLinePaint);
        for (int i = 0; i < size; i++) {
            float x = size > 1 ? left + stepX * i : (left + right) / 2;
            float y = bottom - (bottom - top) * (mValues.get(i) - min) / (max - min);
            canvas.drawCircle(x, y, QMUIDisplayHelper.dp2px(getContext(), 3), mPointPaint);
        }
    }

    private String formatValue(float value) {
        // Rounds to the nearest whole number for the axis labels; e.g. 12.5 becomes 13.
        return String.valueOf(Math.round(value));
    }
}
