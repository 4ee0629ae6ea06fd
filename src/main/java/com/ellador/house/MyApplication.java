/*
 * Application subclass that sets up the app's libraries at process start and exposes itself and
 * its application context through static getters. attachBaseContext installs MultiDex first;
 * onCreate then stores the singleton and context and sets up utilities, Fragmentation, the
 * GreenDao manager, Baidu maps, MobSDK, Bugly crash reporting and logging, and finally Umeng
 * analytics and push. It also carries the status bar height that activities read to size their
 * spacer views.
 */
package com.ellador.house;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.ellador.apputils.LogUtils;
import com.ellador.apputils.Utils;
import com.ellador.house.common.AppUtils;
import com.ellador.house.common.GreenDaoManager;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import me.yokeyword.fragmentation.Fragmentation;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class MyApplication extends Application {
    /**
     * Set in onCreate from getApplicationContext, so it is null until the application has been
     * created.
     */
    private static Context mContext;
    private static MyApplication instance;

    /**
     * 状态栏高度
     */
    private int mStatusHeight;

    /**
     * 获取Context
     */
    public static Context getContext() {
        return mContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 初始化Fragmentation
     */
    private void initFragmentation() {
        Fragmentation.builder()
                .stackViewMode(Fragmentation.NONE)
                .debug(false)
                .install();
    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        // Umeng's keys are read through instance, which onCreate assigns before calling this
        // method.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, instance.getString(R.string.umeng_message_secret));
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_DUM_NORMAL);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.openActivityDurationTrack(false);
        PushAgent mPushAgent = PushAgent.getInstance(this);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.e("umeng deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        //小米通道
        MiPushRegistar.register(this, instance.getString(R.string.xiaomi_app_id), instance.getString(R.string.xiaomi_app_key));
        //华为通道
        HuaWeiRegister.register(this);
        //魅族通道
        MeizuRegister.register(this, instance.getString(R.string.meizu_app_id), instance.getString(R.string.meizu_app_key));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes in secondary dex files can be loaded by
        // the setup code there.
        MultiDex.install(this);
    }

    /**
     * Zero until setStatusHeight is called; AroundSearchActivity and FullScreenMapActivity use it
     * as the height of their status bar spacer.
     */
    public int getStatusHeight() {
        return mStatusHeight;
    }

    public void setStatusHeight(int mStatusHeight) {
        this.mStatusHeight = mStatusHeight;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because initUmeng calls getString through instance; moving this later
        // would leave it null there.
        instance = this;

        mContext = this.getApplicationContext();

        Utils.init(this);

        initFragmentation();

        GreenDaoManager.getInstance();

        SDKInitializer.initialize(this);
        SDKInitializer.setCoordType(CoordType.BD09LL);

        MobSDK.init(this);
        CrashReport.initCrashReport(getApplicationContext(), AppUtils.getStringFromConfig(R.string.bugly_key), true);
        LogUtils.getConfig().setLogSwitch(false);

        initUmeng();
    }
}
