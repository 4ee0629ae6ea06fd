// Replacement for Fragmentation's SupportFragment: a support Fragment that can start other fragments over itself
// (standard or single-task), hears the back press first, and gets the Fragmentation visibility callbacks:
// onLazyInitView on its first visibility, onSupportVisible/onSupportInvisible when it becomes the shown fragment or
// stops being it, and onEnterAnimationEnd once its view is in place (there are no slide animations here).
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mIsSupportVisible;
    private boolean mIsFirstVisible = true;
    private boolean mEnterAnimationEnded;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        if (!mEnterAnimationEnded) {
            // after the transaction that shows this fragment
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mEnterAnimationEnded && isAdded() && getView() != null) {
                        mEnterAnimationEnded = true;
                        onEnterAnimationEnd(savedInstanceState);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden && mIsSupportVisible) {
            dispatchSupportVisible(false);
        } else if (!hidden && !mIsSupportVisible && isShownToUser()) {
            dispatchSupportVisible(true);
        }
    }

    private boolean isShownToUser() {
        if (isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        return !(parent instanceof SupportFragment) || ((SupportFragment) parent).isSupportVisible();
    }

    private void dispatchSupportVisible(boolean visible) {
        mIsSupportVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (getActivity() == null) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (!(child instanceof SupportFragment)) {
                continue;
            }
            SupportFragment fragment = (SupportFragment) child;
            if (visible) {
                if (!fragment.mIsSupportVisible && fragment.isResumed() && fragment.isShownToUser()) {
                    fragment.dispatchSupportVisible(true);
                }
            } else if (fragment.mIsSupportVisible) {
                fragment.dispatchSupportVisible(false);
            }
        }
    }

    /**
     * Every fragment transition gets a zero-length animation, which callers may listen to. It is finished on the
     * next loop at the latest, since the fragment manager waits for its end before it destroys a removed fragment.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Animation animation = new Animation() {
        };
        animation.setDuration(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!animation.hasEnded()) {
                    animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
                }
            }
        });
        return animation;
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * Starts the fragment in the container of the activity-level fragment this one belongs to, over the top one.
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment host = this;
        while (host.getParentFragment() != null) {
            host = host.getParentFragment();
        }
        SupportTransactions.start(host.getFragmentManager(), host.getId(), toFragment, launchMode);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportTransactions.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportTransactions.findFragment(getChildFragmentManager(), fragmentClass, 0);
    }

    public final boolean isSupportVisible() {
        return mIsSupportVisible;
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * The animator is only returned here: onCreateAnimation in this stub never reads it and gives
     * every transition a zero-length animation, unlike Fragmentation, where the FragmentAnimator
     * supplies the enter and exit animations of fragment transactions.
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        if (_mActivity instanceof SupportActivity) {
            return ((SupportActivity) _mActivity).onCreateFragmentAnimator();
        }
        return new FragmentAnimator();
    }

    protected void hideSoftInput() {
        Activity activity = _mActivity;
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showSoftInput(final View view) {
        if (view == null || _mActivity == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }
}
