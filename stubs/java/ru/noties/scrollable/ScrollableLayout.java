// Replacement for Scrollable's ScrollableLayout: a FrameLayout that scrolls itself up by at most maxScrollY (to push
// a header out of sight) before its content scrolls. Its children are measured maxScrollY taller than the layout, so
// content placed below a header of that height fills the layout once the header is scrolled away. A drag up first
// scrolls the layout; a drag down scrolls it back once the content (asked through CanScrollVerticallyDelegate) is at
// its top. The max scroll comes from setMaxScrollY or from a `scrollable_maxScroll` dimension attribute, when the
// app declares that attribute.
package ru.noties.scrollable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Every scroll offset goes through scrollTo, which drops x and clamps y to 0..mMaxScrollY, so
 * drags, flings and setMaxScrollY all stay in range. Each change is passed to the listeners from a
 * copy of their list, so a listener that adds another during the callback causes no
 * ConcurrentModificationException. onInterceptTouchEvent and onTouchEvent share mLastY, mDragging
 * and one VelocityTracker. A move past the touch slop, in a direction canScrollSelf allows, claims
 * the gesture, and later moves scroll by the finger's delta. A fast enough release starts an
 * OverScroller fling, which computeScroll applies frame by frame, and up or cancel ends the drag
 * and releases the tracker.
 */
public class ScrollableLayout extends FrameLayout {

    private final List<OnScrollChangedListener> mOnScrollChangedListeners = new ArrayList<>();
    private CanScrollVerticallyDelegate mCanScrollVerticallyDelegate;
    private int mMaxScrollY;

    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    private float mLastY;
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        if (attrs != null) {
            int maxScrollAttr = context.getResources()
                    .getIdentifier("scrollable_maxScroll", "attr", context.getPackageName());
            if (maxScrollAttr != 0) {
                TypedArray array = context.obtainStyledAttributes(attrs, new int[]{maxScrollAttr});
                mMaxScrollY = array.getDimensionPixelSize(0, 0);
                array.recycle();
            }
        }
    }

    public void setMaxScrollY(int maxY) {
        mMaxScrollY = Math.max(0, maxY);
        if (getScrollY() > mMaxScrollY) {
            scrollTo(0, mMaxScrollY);
        }
        requestLayout();
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        if (listener != null && !mOnScrollChangedListeners.contains(listener)) {
            mOnScrollChangedListeners.add(listener);
        }
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mCanScrollVerticallyDelegate = delegate;
    }

    /**
     * Scrolls the layout itself; y is kept within 0..maxScrollY.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxScrollY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : new ArrayList<>(mOnScrollChangedListeners)) {
            listener.onScrollChanged(t, oldt, mMaxScrollY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || mMaxScrollY == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            if (!mScroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    private boolean canScrollSelf(float dy) {
        if (dy > 0) {
            return getScrollY() < mMaxScrollY;
        }
        return getScrollY() > 0 && !(mCanScrollVerticallyDelegate != null
                && mCanScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void endDrag() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragging = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event);
                float dy = mLastY - event.getY();
                if (Math.abs(dy) > mTouchSlop && canScrollSelf(dy)) {
                    mDragging = true;
                    mLastY = event.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - event.getY();
                if (!mDragging && Math.abs(dy) > mTouchSlop && canScrollSelf(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollTo(0, getScrollY() + (int) dy);
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging && mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinimumFlingVelocity) {
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxScrollY);
                        postInvalidateOnAnimation();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }
}
