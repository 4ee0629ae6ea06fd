/*
 * Draws a centered ring, the largest that fits inside the padding, split into two arcs sized by
 * the two weights from setPercentage. The first arc starts at 12 o'clock and runs clockwise in a
 * fixed blue, and the second fills the rest in R.color.color_main. With no weight it draws a full
 * light-grey ring.
 */
package com.ellador.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ellador.house.R;

/**
 * 本金/利息占比圆环：本金用蓝色，利息用主题色（与页面上利息数字同色）
 */
public class RingRatioView extends View {

    private static final int PRINCIPAL_COLOR = Color.rgb(74, 144, 226);

    private Paint mPaint;
    private RectF mRect = new RectF();
    private float mPrincipal;
    private float mInterest;

    public RingRatioView(Context context) {
        this(context, null);
    }

    public RingRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置本金和利息所占的比例
     */
    public void setPercentage(float principal, float interest) {
        // Negatives count as 0; the values are relative weights and need not add up to 100.
        mPrincipal = principal < 0 ? 0 : principal;
        mInterest = interest < 0 ? 0 : interest;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float strokeWidth = size / 8;
        mPaint.setStrokeWidth(strokeWidth);
        // The stroke is centered on the oval's edge, so the oval is inset by half a stroke. For a
        // size of 80 the stroke is 10 and the oval is 70 wide, inset by 5.
        float left = getPaddingLeft() + (width - size) / 2 + strokeWidth / 2;
        float top = getPaddingTop() + (height - size) / 2 + strokeWidth / 2;
        mRect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        float total = mPrincipal + mInterest;
        // Reached when both weights are 0 after clamping, which also avoids dividing by zero
        // below.
        if (total <= 0) {
            mPaint.setColor(Color.rgb(230, 230, 230));
            canvas.drawArc(mRect, 0, 360, false, mPaint);
            return;
        }
        // Example: a principal of 3 and an interest of 1 give 270° of blue and then 90° in the
        // main color.
        float principalSweep = 360f * mPrincipal / total;
        mPaint.setColor(PRINCIPAL_COLOR);
        canvas.drawArc(mRect, -90, principalSweep, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.color_main));
        canvas.drawArc(mRect, -90 + principalSweep, 360f - principalSweep, false, mPaint);
    }
}
