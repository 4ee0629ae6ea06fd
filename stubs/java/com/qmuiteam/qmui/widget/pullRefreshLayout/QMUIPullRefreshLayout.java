// Replacement for QMUI 1.x's QMUIPullRefreshLayout: wraps one content view. Dragging down while the content can't
// scroll up moves the content down and uncovers a spinner; releasing past the refresh offset keeps the spinner turning
// and calls OnPullListener.onRefresh() until finishRefresh(). setEnabled(false) turns the gesture off.
package com.qmuiteam.qmui.widget.pullRefreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUILoadingView;

public class QMUIPullRefreshLayout extends ViewGroup {

    private static final float DRAG_RATE = 0.5f;

    private final QMUILoadingView mRefreshView;
    private final int mTouchSlop;
    private final int mRefreshOffset;     // 松手后能触发刷新的内容下移距离，也是刷新中内容停留的位置
    private final int mMaxOffset;
    private View mTargetView;
    private OnPullListener mListener;
    private int mTargetOffset;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private float mDragStartY;
    private ValueAnimator mAnimator;

    public QMUIPullRefreshLayout(Context context) {
        this(context, null);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshOffset = (int) (60 * density + 0.5f);
        mMaxOffset = mRefreshOffset * 2;
        mRefreshView = new QMUILoadingView(context);
        mRefreshView.setVisibility(INVISIBLE);
        addView(mRefreshView);
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void finishRefresh() {
        mRefreshing = false;
        animateOffsetTo(0);
    }

    private View getTargetView() {
        if (mTargetView == null || mTargetView.getParent() != this) {
            mTargetView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mRefreshView) {
                    mTargetView = child;
                    break;
                }
            }
        }
        return mTargetView;
    }

    private boolean canChildScrollUp() {
        View target = getTargetView();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View target = getTargetView();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                            MeasureSpec.EXACTLY));
        }
        measureChild(mRefreshView, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View target = getTargetView();
        if (target != null) {
            int top = getPaddingTop() + mTargetOffset;
            target.layout(getPaddingLeft(), top, getPaddingLeft() + target.getMeasuredWidth(),
                    top + target.getMeasuredHeight());
        }
        int refreshWidth = mRefreshView.getMeasuredWidth();
        int refreshHeight = mRefreshView.getMeasuredHeight();
        int refreshTop = getPaddingTop() + (mTargetOffset - refreshHeight) / 2;
        mRefreshView.layout((width - refreshWidth) / 2, refreshTop, (width + refreshWidth) / 2,
                refreshTop + refreshHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || (!mBeingDragged && canChildScrollUp())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY());
                if (mBeingDragged) {
                    moveTo(dragOffset(ev.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    onRelease(dragOffset(ev.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    animateOffsetTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled && mBeingDragged) {
            mBeingDragged = false;
            animateOffsetTo(0);
        }
    }

    private void startDragIfNeeded(float y) {
        if (!mBeingDragged && y - mDownY > mTouchSlop) {
            mBeingDragged = true;
            mDragStartY = mDownY + mTouchSlop;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private int dragOffset(float y) {
        int offset = (int) ((y - mDragStartY) * DRAG_RATE);
        return Math.max(0, Math.min(offset, mMaxOffset));
    }

    private void onRelease(int offset) {
        moveTo(offset);
        if (offset >= mRefreshOffset) {
            mRefreshing = true;
            animateOffsetTo(mRefreshOffset);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private void animateOffsetTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (offset == mTargetOffset) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mTargetOffset, offset);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((int) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveTo(int offset) {
        if (offset == mTargetOffset) {
            return;
        }
        mTargetOffset = offset;
        mRefreshView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        requestLayout();
        if (mListener != null) {
            mListener.onMoveTarget(offset);
            mListener.onMoveRefreshView(offset);
        }
    }

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }
}
