/*
 * Serves as the container for the home tab. It supplies an empty FrameLayout as its view and loads
 * HomeFragment into it as the root child once the activity exists. Child fragments call
 * startBrotherFragment, so a new page is started from this fragment through the Fragmentation
 * library rather than from the child itself.
 */
package com.ellador.house.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ellador.house.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 首页容器，HomeFragment 为其子Fragment
 */
public class MainFragment extends SupportFragment {

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is built in code instead of being inflated; its id must be fl_container
        // because onActivityCreated loads the child into that id.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(R.id.fl_container);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When state is restored the child fragment is recreated with it, so HomeFragment is only
        // loaded when none is found; loading again would stack a second one.
        if (findChildFragment(HomeFragment.class) == null) {
            loadRootFragment(R.id.fl_container, HomeFragment.newInstance());
        }
    }

    /**
     * 子Fragment启动同级Fragment
     */
    public void startBrotherFragment(SupportFragment targetFragment) {
        // Starting from this fragment puts the new page beside it rather than inside the caller's
        // child stack.
        start(targetFragment);
    }
}
