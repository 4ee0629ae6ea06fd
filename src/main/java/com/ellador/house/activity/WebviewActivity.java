/*
 * Hosts a single WebviewFragment in fl_container and hands it the list of DeitcParamsEntity read
 * from the intent extra "detail_params". Between initView and onDestroy the activity is subscribed
 * to AlbumEvent on the default EventBus. Those events toggle isOpenAlbum, which decides whether a
 * back press at the root fragment closes the activity.
 */
package com.ellador.house.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ellador.house.R;
import com.ellador.house.base.BaseActivity;
import com.ellador.house.entity.DeitcParamsEntity;
import com.ellador.house.event.AlbumEvent;
import com.ellador.house.fragment.WebviewFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebviewActivity extends BaseActivity{

    /**
     * True after an AlbumEvent of type 1, false after any other type; a null event leaves it
     * unchanged.
     */
    private boolean isOpenAlbum;

    @Override
    protected void initContentView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }


    @Override
    protected void initStatusBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Stays null when there is no intent or no such extra, and null is passed on to
        // newInstance unchanged.
        ArrayList<DeitcParamsEntity> list = null;
        if (getIntent() != null) {
            list
                    = (ArrayList<DeitcParamsEntity>) getIntent().getSerializableExtra("detail_params");
        }
        // After recreation the fragment manager restores the existing fragment, so a new root is
        // loaded only when none is found.
        WebviewFragment fragment = findFragment(WebviewFragment.class);
        if (fragment == null) {
            loadRootFragment(R.id.fl_container, WebviewFragment.newInstance(list));
        }

    }

    @Override
    public void onBackPressedSupport() {
        if (getTopFragment() instanceof WebviewFragment) {
            // With the album open the back press is swallowed here and does nothing.
            if (!isOpenAlbum) {
                this.finish();
                overridePendingTransition(R.anim.activity_enter_anim,R.anim.activity_exit_anim);
            }
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumEvent event) {
        if (event != null) {
            if (event.getType() == 1) {
                isOpenAlbum = true;
            } else {
                isOpenAlbum = false;
            }
        }
    }
}
