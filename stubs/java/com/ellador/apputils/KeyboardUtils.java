// Replacement for the maker's utility library (com.ellador.apputils): KeyboardUtils hides the soft keyboard and
// reports its height changes (the part of the window the keyboard covers) to a listener until it is unregistered.
package com.ellador.apputils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public final class KeyboardUtils {

    private static ViewTreeObserver.OnGlobalLayoutListener sLayoutListener;

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout contentView = activity.findViewById(android.R.id.content);
        final int[] lastHeight = {getContentViewInvisibleHeight(activity)};
        sLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = getContentViewInvisibleHeight(activity);
                if (lastHeight[0] != height) {
                    lastHeight[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(sLayoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView != null && sLayoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(sLayoutListener);
        }
        sLayoutListener = null;
    }

    private static int getContentViewInvisibleHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return 0;
        }
        Rect outRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(outRect);
        int delta = Math.abs(contentView.getBottom() - outRect.bottom);
        // small differences are the navigation or status bar, not the keyboard
        float density = activity.getResources().getDisplayMetrics().density;
        return delta <= 100 * density ? 0 : delta;
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
