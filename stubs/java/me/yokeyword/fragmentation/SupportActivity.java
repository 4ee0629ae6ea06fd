// Replacement for Fragmentation's SupportActivity: an AppCompatActivity that hosts a stack of SupportFragments in
// its support FragmentManager. Back goes to the fragment the user sees (then to its parents); when none consumes it,
// onBackPressedSupport() pops the stack, or finishes the activity at the root fragment.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private int mContainerId;

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        SupportTransactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        Fragment top = SupportTransactions.getTopFragment(getSupportFragmentManager(), 0);
        int containerId = top != null ? top.getId() : mContainerId;
        if (containerId == 0) {
            containerId = android.R.id.content;
        }
        SupportTransactions.start(getSupportFragmentManager(), containerId, toFragment, launchMode);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportTransactions.findFragment(getSupportFragmentManager(), fragmentClass, 0);
    }

    public ISupportFragment getTopFragment() {
        return (ISupportFragment) SupportTransactions.getTopFragment(getSupportFragmentManager(), 0);
    }

    @Override
    public void onBackPressed() {
        ISupportFragment activeFragment = SupportTransactions.getActiveFragment(getSupportFragmentManager(), null);
        if (SupportTransactions.dispatchBackPressed(activeFragment)) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Called when no fragment consumed the back press: pops the top fragment, or finishes at the root.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            SupportTransactions.pop(getSupportFragmentManager());
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }
}
