/*
 * Hosts the app's fragment stack in one container built in code and makes the status bar
 * translucent. If no MainFragment is present yet, it loads MainFragment as the root fragment,
 * using horizontal transition animations.
 */
package com.ellador.house.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.ellador.house.R;
import com.ellador.house.base.BaseActivity;
import com.ellador.house.fragment.MainFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The container is created in code rather than inflated. Its id has to be set here,
        // because initView loads the root fragment into R.id.fl_container.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_container);
        setContentView(container);
    }

    @Override
    protected void initStatusBar() {
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        MainFragment mainFragment = findFragment(MainFragment.class);
        // The root is loaded only when findFragment finds no MainFragment, so a second root is
        // never added on top of an existing one.
        if (mainFragment == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();
    }
}
