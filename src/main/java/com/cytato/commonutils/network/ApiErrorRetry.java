/*
 * Retry handler shaped for RxJava's retryWhen: each upstream error is zipped with an attempt
 * number from 1 to retryCount. An error paired with a number below retryCount makes the handler
 * emit, which resubscribes the source, and the error paired with retryCount is passed on. With the
 * default 3, two failures are retried and the third reaches the subscriber.
 */
package com.cytato.commonutils.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public class ApiErrorRetry implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private int retryCount = 3;

    public ApiErrorRetry(int retryCount) {
        this.retryCount = retryCount;
    }

    public ApiErrorRetry() {
    }

    @Override
    public ObservableSource<?> apply(final Observable<? extends Throwable> observable) throws Exception {
        // A negative retryCount makes Observable.range throw IllegalArgumentException.
        final Observable<Integer> range = Observable.range(1, retryCount);
        return Observable.merge(observable.zipWith(range, new BiFunction<Throwable, Integer, Observable<Integer>>() {
            @NotNull
            @Override
            public Observable<Integer> apply(@NotNull Throwable throwable, @NotNull Integer attempt) throws Exception {
                if (attempt < retryCount) {
                    return range;
                }
                return Observable.error(throwable);
            }
        }));
    }
}
