/*
 * Observer for merged filter-and-list responses that splits outcomes into subclass callbacks.
 * onNext sends a response whose status is exactly "success" to onSuccess, and otherwise toasts its
 * message. onError picks a message based on the throwable's type and passes both the throwable and
 * the message to onFailure.
 */
package com.ellador.house.base;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.ellador.house.entity.BaseMergeEntity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseMergeObserver implements Observer<BaseMergeEntity> {

    /**
     * Subclasses must set this for failure messages to show; while it is null, showMessage does
     * nothing.
     */
    protected Context context;


    protected abstract void onSuccess(BaseMergeEntity baseEntity);

    protected abstract void onFailure(Throwable e, String errorMsg);

    protected void showMessage(BaseMergeEntity entity) {
        if (context != null) {
            Toast.makeText(context, entity.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseMergeEntity entity) {
        String status = entity.getStatus();
        // Calling equals on the literal treats a null status as failure without throwing.
        boolean isSuccess = "success".equals(status);
        try {
            if (isSuccess) {
                onSuccess(entity);
            } else {
                showMessage(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {

        try {
            String errorMsg;
            // Connection, timeout, unknown-host and network errors share one message. JSON syntax
            // errors get a second message, and anything else gets a generic one.
            if (e instanceof ConnectException ||
                    e instanceof TimeoutException ||
                    e instanceof SocketTimeoutException ||
                    e instanceof NetworkErrorException ||
                    e instanceof UnknownHostException) {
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
}
