/*
 * Hosts MediationDetailFragment as root in fl_container, handing it the SHOP_ID extra, under a
 * translucent status bar in dark mode. Back on the root fragment finishes with the exit animation;
 * otherwise the base class handles it. Fragment transitions slide horizontally.
 */
package com.ellador.house.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ellador.house.R;
import com.ellador.house.base.BaseActivity;
import com.ellador.house.fragment.MediationDetailFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MediationDetailActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mediation_detail);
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
        Intent mIntent = getIntent();
        // Stays 0 when the intent or the SHOP_ID extra is missing, so the fragment then receives
        // id 0.
        int id = 0;
        if (mIntent != null) {
            id = getIntent().getIntExtra("SHOP_ID", 0);
        }
        MediationDetailFragment fragment = findFragment(MediationDetailFragment.class);
        // Skipped when a restored instance already exists, which keeps a single root fragment.
        if (fragment == null) {
            loadRootFragment(R.id.fl_container, MediationDetailFragment.newInstance(id));
        }

    }

    @Override
    public void onBackPressedSupport() {
        if (getTopFragment() instanceof MediationDetailFragment) {
            finish();
            overridePendingTransition(R.anim.activity_enter_anim, R.anim.activity_exit_anim);
            return;
        }
        // Only deeper fragments reach here; the base class pops them.
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向(和安卓4.x动画相同)
        return new DefaultHorizontalAnimator();
    }
}
