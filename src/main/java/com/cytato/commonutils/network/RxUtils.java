package com.cytato.commonutils.network;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reusable Observable transformers: thread switching, and unwrapping of the ApiResult envelope.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Subscribe on io, observe on the main thread.
     */
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps ApiResult through HttpResultFunc (failures become ServerException), subscribes on
     * io and delivers on the main thread.
     */
    public static <T> ObservableTransformer<ApiResult<T>, T> schedulerTransform() {
        return upstream -> upstream.map(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like schedulerTransform but stays on io, for chains that continue with more requests.
     */
    public static <T> ObservableTransformer<ApiResult<T>, T> schedulerTransformIO() {
        return upstream -> upstream.map(new HttpResultFunc<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }
}
