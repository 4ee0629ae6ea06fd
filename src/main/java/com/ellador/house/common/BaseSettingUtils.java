/*
 * Loads the app's site settings once and caches them in a process-wide singleton.
 * getBaseSettingEntity either reports the cached entity to the registered listener at once, or
 * starts one request on the IO scheduler. That request's result is cached and reported on the main
 * thread. The string getters read the cache and return an empty string until it is filled. Only
 * one listener is held, so setting a new one replaces the old one.
 */
package com.ellador.house.common;

import com.ellador.house.base.BaseEntity;
import com.ellador.house.base.BaseObserver;
import com.ellador.house.entity.BaseSettingEntity;
import com.ellador.house.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * App 参数设置（siteconfig）
 */
public class BaseSettingUtils {

    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed instance.
     */
    private static volatile BaseSettingUtils instance;
    private BaseSettingEntity mEntity;
    private BaseSettingListener mListener;
    /**
     * Stops a second request from starting while one is in flight. Every callback of the request
     * clears it.
     */
    private boolean isLoading;

    private BaseSettingUtils() {
    }

    public static BaseSettingUtils getInstance() {
        if (instance == null) {
            synchronized (BaseSettingUtils.class) {
                if (instance == null) {
                    instance = new BaseSettingUtils();
                }
            }
        }
        return instance;
    }

    public void setBaseSettingListener(BaseSettingListener listener) {
        this.mListener = listener;
    }

    /**
     * 获取参数设置，未加载时去请求，结果通过BaseSettingListener返回
     */
    public BaseSettingEntity getBaseSettingEntity() {
        // While a request is pending, a call neither starts another request nor notifies the
        // listener, and it returns null. For example, the first call returns null and later fires
        // onBaseSettingSucceed(true). A call after that returns the entity and fires the listener
        // synchronously.
        if (mEntity != null) {
            notifyListener(true);
        } else if (!isLoading) {
            isLoading = true;
            RetrofitUtils.getInstance().getApiService().getBaseSettingData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseSettingEntity>() {
                        @Override
                        protected void onSuccess(BaseEntity<BaseSettingEntity> entity) {
                            isLoading = false;
                            // A successful response with no data leaves the cache null. The
                            // listener then hears false, and the next call requests again.
                            mEntity = entity.getData();
                            notifyListener(mEntity != null);
                        }

                        @Override
                        protected void onFailure(Throwable e, String errorMsg) {
                            isLoading = false;
                            notifyListener(false);
                        }

                        // This path also clears the loading flag and reports failure, so a later
                        // call can retry.
                        @Override
                        protected void showMessage(BaseEntity<BaseSettingEntity> entity) {
                            isLoading = false;
                            notifyListener(false);
                        }
                    });
        }
        return mEntity;
    }

    private void notifyListener(boolean isSucceed) {
        if (mListener != null) {
            mListener.onBaseSettingSucceed(isSucceed);
        }
    }

    /**
     * Each of these getters returns an empty string until the settings have loaded. After that it
     * returns the field as received, which can itself be null.
     */
    public String getResoldPhoneTile() {
        return mEntity == null ? "" : mEntity.getResold_phone_title();
    }

    public String getResoldPhone() {
        return mEntity == null ? "" : mEntity.getResold_phone();
    }

    public String getCityMapLat() {
        return mEntity == null ? "" : mEntity.getCity_map_lat();
    }

    public String getCityMapLng() {
        return mEntity == null ? "" : mEntity.getCity_map_lng();
    }

    public String getMapAreaScale() {
        return mEntity == null ? "" : mEntity.getMap_area_scale();
    }

    public interface BaseSettingListener {
        void onBaseSettingSucceed(boolean isSucceed);
    }
}
