package com.cytato.commonutils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Meant for retryWhen: each item emitted below resubscribes upstream, and an error ends the chain.
 */
public class RetryWhen implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * The counters are per instance and never reset, so one instance allows at most 10 retries
     * over its whole life.
     */
    private int maxConnectCount = 10;// 设置最大重试次数为10
    private int currentRetryCount = 0;// 设置当前已重试次数为0
    private int waitRetryTime = 0;// 设置每次重试的时间间隔为0

    @Override
    public ObservableSource<?> apply(final Observable<Throwable> observable) throws Exception {
        // 在应该重新连接时（onError）返回一个不同的Observable
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            // The delay grows linearly: the 1st retry waits 1000 + 1*1000 = 2000 ms and the 10th
            // waits 11000 ms. Errors that are not IOException are passed on as they are.
            @Override
            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                // 如果这个异常在我处理的范围之内
                if (throwable instanceof IOException) {
                    // 如果当前连接次数小于最大连接次数（还应该重新连接）
                    if (currentRetryCount < maxConnectCount) {
                        // 记录重试次数
                        currentRetryCount++;
                        // 设置重试间隔时间
                        waitRetryTime = 1000 + currentRetryCount * 1000;
                        // 返回一个Observable 使onError被onNext代替
                        return Observable.just(observable).delay(waitRetryTime, TimeUnit.MILLISECONDS);
                    } else {
                        // 返回一个不会触发onNext的可观察对象，应该重试次数为终止
                        return Observable.error(new Throwable("重试次数已超过设置次数 = " + currentRetryCount + "，不再重试"));
                    }
                }
                // 这个异常还处理不了，继续透传
                return Observable.error(throwable);
            }
        });
    }
}
