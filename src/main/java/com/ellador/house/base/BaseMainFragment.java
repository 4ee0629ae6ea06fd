/*
 * Base for top-level screens. It inflates and binds the layout, then calls init straight away
 * during view creation, earlier than the other base fragments do. Back never pops this screen; a
 * second press within WAIT_TIME finishes the activity.
 */
package com.ellador.house.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMainFragment extends SupportFragment {

    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 2000;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);

        ButterKnife.bind(this, view);

        init();

        return view;
    }

    protected abstract void init();
    public abstract int getLayoutResId();

    @Override
    public boolean onBackPressedSupport() {
        // Suppose a first press at 10000 ms. A second press at 11500 is 1500 ms later, under 2000,
        // and exits. A second press at 12500 instead restarts the window and shows the toast
        // again. TOUCH_TIME starts at 0, so the first press always shows the toast.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME){
            _mActivity.finish();
        }else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(_mActivity, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
        // Returning true always consumes the back event.
        return true;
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
