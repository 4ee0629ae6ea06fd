// Replacement for Fragmentation's SwipeBackFragment: a SupportFragment whose page can be closed by the back press.
// The edge-swipe gesture is not part of this replacement: attachToSwipeBack returns the page view as it is and the
// parallax offset is only kept.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    private float mParallaxOffset = 0.33f;

    protected View attachToSwipeBack(View view) {
        return view;
    }

    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }
}
