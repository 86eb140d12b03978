/*
 * Serves as an app-wide event bus: post() pushes any object into one shared processor, and
 * observe() returns only the events of the requested type.
 */
package com.solsavio.paintboard.bus

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.PublishSubject

object RxBus {

    /**
     * Serialized so that post() can be called from several threads; subscribers receive only
     * events posted after they subscribe.
     */
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    init {
        PublishSubject.create<Any>().toSerialized()
    }

    fun post (any: Any){
        bus.onNext(any)
    }

    fun <U> observe (tClass: Class<U>): Flowable<U> {
        return bus.ofType<U>(tClass)
    }

}
