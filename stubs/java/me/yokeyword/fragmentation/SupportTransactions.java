// Part of the replacement for Fragmentation: the fragment-stack operations shared by SupportActivity and
// SupportFragment, done with plain support-library transactions. Every started fragment is added over the top one
// (which is hidden) with a back-stack entry named after its class; a root fragment has no back-stack entry.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.List;

final class SupportTransactions {

    private static final String TAG = "Fragmentation";

    private SupportTransactions() {
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment toFragment = (Fragment) to;
        fm.beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    static void start(FragmentManager fm, int containerId, ISupportFragment to, int launchMode) {
        Fragment toFragment = (Fragment) to;
        String tag = toFragment.getClass().getName();
        Fragment top = getTopFragment(fm, containerId);
        // Any mode other than SINGLETASK starts a new instance; Fragmentation's SINGLETOP (1)
        // reuses a matching top fragment instead.
        if (launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = findFragment(fm, toFragment.getClass(), containerId);
            if (existing != null && existing != toFragment) {
                if (existing != top) {
                    popTo(fm, existing);
                }
                Bundle args = toFragment.getArguments();
                ((ISupportFragment) existing).onNewBundle(args != null ? args : new Bundle());
                if (Fragmentation.isDebug()) {
                    Log.d(TAG, "start(SINGLETASK) reused " + tag);
                }
                return;
            }
        }
        FragmentTransaction transaction = fm.beginTransaction().add(containerId, toFragment, tag);
        if (top != null && !top.isHidden()) {
            transaction.hide(top);
        }
        transaction.addToBackStack(tag).commitAllowingStateLoss();
        if (Fragmentation.isDebug()) {
            Log.d(TAG, "start " + tag);
        }
    }

    /**
     * Pops every fragment above the given one (it must be in the manager).
     */
    private static void popTo(FragmentManager fm, Fragment target) {
        String name = target.getTag();
        boolean hasEntry = false;
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name != null && name.equals(fm.getBackStackEntryAt(i).getName())) {
                hasEntry = true;
                break;
            }
        }
        if (hasEntry) {
            if (fm.isStateSaved()) {
                fm.popBackStack(name, 0);
            } else {
                fm.popBackStackImmediate(name, 0);
            }
        } else if (fm.getBackStackEntryCount() > 0) {
            // the target is the root: pop the whole back stack
            int firstId = fm.getBackStackEntryAt(0).getId();
            if (fm.isStateSaved()) {
                fm.popBackStack(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                fm.popBackStackImmediate(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() == 0) {
            return;
        }
        if (fm.isStateSaved()) {
            fm.popBackStack();
        } else {
            fm.popBackStackImmediate();
        }
    }

    /**
     * The last added fragment of the stack (in the given container, or in any when containerId is 0).
     */
    static Fragment getTopFragment(FragmentManager fm, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && (containerId == 0 || fragment.getId() == containerId)) {
                return fragment;
            }
        }
        return null;
    }

    static <T> T findFragment(FragmentManager fm, Class<T> fragmentClass, int containerId) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment.getClass() == fragmentClass && (containerId == 0 || fragment.getId() == containerId)) {
                return fragmentClass.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The fragment the user sees: the top shown fragment, followed down through the child managers.
     */
    static ISupportFragment getActiveFragment(FragmentManager fm, ISupportFragment parent) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isResumed() && !fragment.isHidden()
                    && fragment.getUserVisibleHint()) {
                return getActiveFragment(fragment.getChildFragmentManager(), (ISupportFragment) fragment);
            }
        }
        return parent;
    }

    /**
     * Offers the back press to the fragment and then to its parents; true when one of them consumed it.
     */
    static boolean dispatchBackPressed(ISupportFragment fragment) {
        while (fragment != null) {
            if (fragment.onBackPressedSupport()) {
                return true;
            }
            Fragment parent = ((Fragment) fragment).getParentFragment();
            fragment = parent instanceof ISupportFragment ? (ISupportFragment) parent : null;
        }
        return false;
    }
}
