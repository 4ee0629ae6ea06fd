/*
 * Adapts RxJava's Observer to responses wrapped in BaseEntity, so a subclass only implements
 * onSuccess and onFailure. onNext sends an entity whose status is "success" to onSuccess and
 * otherwise toasts the entity's message. onError maps the throwable to a short user message before
 * calling onFailure. The context is optional and is used only for that toast.
 */
package com.ellador.house.base;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 观察者基类
 */
public abstract class BaseObserver<T> implements Observer<BaseEntity<T>> {

    protected abstract void onSuccess(BaseEntity<T> t);

    protected abstract void onFailure(Throwable e, String errorMsg);

    protected Context context;

    public BaseObserver() {
        //没有提示context
    }

    public BaseObserver(Context context) {
        this.context = context;
    }

    /**
     * With the no-argument constructor the context is null, so a failed status is passed over
     * silently.
     */
    protected void showMessage(BaseEntity<T> rootBean) {
        if (context != null) {
            Toast.makeText(context, rootBean.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Connection, timeout and unknown-host errors share one network message, Gson syntax errors
     * get a parse message, and anything else gets a generic retry message; an exception thrown
     * inside onFailure is printed and dropped.
     */
    @Override
    public void onError(Throwable e) {

        try {
            String errorMsg;
            if (e instanceof ConnectException
                    || e instanceof TimeoutException
                    || e instanceof SocketTimeoutException
                    || e instanceof NetworkErrorException
                    || e instanceof UnknownHostException) {
                errorMsg = "网络异常";
            } else if (e instanceof JsonSyntaxException) {
                errorMsg = "JSON解析异常";
            } else {
                errorMsg = "加载数据失败，请稍后再试";
            }
            onFailure(e, errorMsg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseEntity<T> rb) {
        // The match is exact and case-sensitive, so "SUCCESS" or a null status takes the message
        // path.
        boolean success = "success".equals(rb.getStatus());
        // Exceptions from onSuccess or the toast are printed here and never reach onError.
        try {
            if (success) {
                onSuccess(rb);
            } else {
                showMessage(rb);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
