package com.jalvinor.utils.rx

import io.reactivex.Flowable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/** App-wide event bus: post an object, listen for its class with toFlowable. */
object RxBus {

    /**
     * toSerialized lets post be called from several threads at once. Events posted before a
     * subscriber listens are not replayed.
     */
    private val bus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toFlowable(type: Class<T>): Flowable<T> {
        return bus.ofType(type)
    }
}
