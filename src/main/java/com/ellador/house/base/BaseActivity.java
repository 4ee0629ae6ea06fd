package com.ellador.house.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.ellador.house.MyApplication;
import com.ellador.house.widget.EmptyView;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    protected Context mContext;
    protected EmptyView loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initStatusBar();
        initContentView(savedInstanceState);
        ButterKnife.bind(this);
        // 保存状态栏高度
        MyApplication.getInstance().setStatusHeight(QMUIStatusBarHelper.getStatusbarHeight(this));

        // 加载视图盖在内容上面
        FrameLayout content = findViewById(android.R.id.content);
        loading = new EmptyView(this);
        content.addView(loading);

        initView();
        initData();
    }

    protected abstract void initContentView(Bundle savedInstanceState);

    protected abstract void initStatusBar();

    protected abstract void initView();

    protected abstract void initData();
}
