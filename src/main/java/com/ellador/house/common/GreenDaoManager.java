/*
 * Opens the app's greenDAO database on first use and hands out the single DaoSession created over
 * its writable connection.
 */
package com.ellador.house.common;

import com.ellador.house.MyApplication;
import com.ellador.house.gen.DaoMaster;
import com.ellador.house.gen.DaoSession;

/**
 * greenDAO 数据库管理
 */
public class GreenDaoManager {

    private static final String DB_NAME = "house.db";
    private static volatile GreenDaoManager instance;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        // The empty braces create an anonymous subclass of the generated OpenHelper. The
        // getWritableDb call below opens or creates house.db synchronously, on whichever thread
        // first calls getInstance.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(MyApplication.getContext(), DB_NAME) {};
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        mDaoSession = daoMaster.newSession();
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
