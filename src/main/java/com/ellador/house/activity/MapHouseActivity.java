/*
 * Hosts MapHouseFragment as the root fragment in fl_container and passes it the TYPE_TAB intent
 * extra. Back on that root fragment finishes the activity with the app's exit animation; otherwise
 * the Fragmentation base class handles it. Fragment transitions slide horizontally.
 */
package com.ellador.house.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ellador.house.R;
import com.ellador.house.base.BaseActivity;
import com.ellador.house.fragment.MapHouseFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MapHouseActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_map_house);
    }

    @Override
    protected void initStatusBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent mIntent = getIntent();
        // Defaults to 0 when there is no intent or no TYPE_TAB extra.
        int type = 0;
        if (mIntent != null) {
            type = getIntent().getIntExtra("TYPE_TAB", 0);
        }
        MapHouseFragment mapHouseFragment = findFragment(MapHouseFragment.class);
        // After recreation the fragment is already restored, so loading only when none is found
        // avoids a duplicate root.
        if (mapHouseFragment == null) {
            loadRootFragment(R.id.fl_container, MapHouseFragment.newInstance(type));
        }

    }

    @Override
    public void onBackPressedSupport() {
        if (getTopFragment() instanceof MapHouseFragment) {
            finish();
            overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
            return;
        }
        // Deeper fragments are popped by the base class instead.
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();
    }
}
