package com.cytato.chat.listener;

import j.b;
import j.d;
import j.r;

/**
 * Callback base class. Besides the interface methods, it adds onSuccess and onLoading for
 * subclasses.
 */
public abstract class RetrofitCallback<T> implements d<T> {

    @Override
    public void onResponse(b<T> call, r<T> response) {
        // A response that fails this check goes to onFailure, wrapped in a Throwable, so
        // subclasses handle one failure path.
        if (response.d()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new Throwable(response.e()));
        }
    }

    @Override
    public abstract void onFailure(b<T> call, Throwable t);

    /**
     * 处理成功回调
     */
    public abstract void onSuccess(b<T> call, r<T> response);

    /**
     * 处理进度回调
     */
    public abstract void onLoading(long total, long progress);
}
