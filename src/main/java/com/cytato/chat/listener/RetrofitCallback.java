/*
 * Base Retrofit callback that sends 2xx responses to onSuccess and everything else to onFailure,
 * and adds an onLoading progress hook.
 */
package com.cytato.chat.listener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            // A non-2xx response reaches onFailure as a Throwable holding only the HTTP status
            // message.
            onFailure(call, new Throwable(response.message()));
        }
    }

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);

    /**
     * 处理成功回调
     */
    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * 处理进度回调
     */
    public abstract void onLoading(long total, long progress);
}
