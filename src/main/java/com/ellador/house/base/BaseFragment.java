/*
 * Base for screens without swipe-back. It wraps the subclass layout and an EmptyView in a
 * FrameLayout that fits system windows, binds it with ButterKnife, and wires R.id.iv_back to go
 * back. init runs after the activity is created and lazyLoad after the enter animation ends. Any
 * back action, button or system, clears the shared AppUtils.mSelectedKeys. setThread moves
 * subscription to the IO scheduler and delivery to the main thread.
 */
package com.ellador.house.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ellador.house.R;
import com.ellador.house.common.AppUtils;
import com.ellador.house.widget.EmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    private ImageView iv_back;
    protected EmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        iv_back = rootView.findViewById(R.id.iv_back);
        view.addView(rootView);

        // An EmptyView kept from an earlier view creation is first detached from its old parent. A
        // View that already has a parent cannot be added to another, and addView would throw.
        if (emptyView == null) {
            emptyView = new EmptyView(inflater.getContext());
        } else if (emptyView.getParent() != null) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        view.addView(emptyView);

        // The wrapper takes padding for the system bars, instead of shifting a toolbar margin as
        // the swipe-back base does.
        view.setFitsSystemWindows(true);
        ButterKnife.bind(this, view);
        // iv_back must exist in every subclass layout, because it is used here without a null
        // check.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
                AppUtils.mSelectedKeys.clear();
            }
        });
        return view;
    }

    protected abstract void init();

    public abstract int getLayoutResId();

    protected abstract void lazyLoad();


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        lazyLoad();
    }

    @Override
    public boolean onBackPressedSupport() {
        AppUtils.mSelectedKeys.clear();
        return super.onBackPressedSupport();
    }

    public <T> ObservableTransformer<T, T> setThread() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
