/*
 * Builds the retry signal for RxJava's retryWhen. Each upstream error either waits delayMillis and
 * then lets the source resubscribe, or, once the retry budget is spent, ends the chain with that
 * error.
 */
package com.solsavio.paintboard.utils

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelay(private val maxRetries: Int,
                    private val delayMillis: Long) : Function<Observable<Throwable>, ObservableSource<*>> {
    private var retryCount = 0

    override fun apply(throwableObservable: Observable<Throwable>): Observable<*> {
        // retryCount lives in the instance and is never reset here. With maxRetries 3, the first
        // three errors are delayed and retried, and the fourth is passed on.
        return throwableObservable.flatMap { throwable ->
            if (retryCount++ < maxRetries) {
                Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            } else {
                Observable.error(throwable)
            }
        }
    }
}
