package com.solsavio.paintboard.omo

import com.solsavio.paintboard.bus.ClassCancelledEvent
import com.solsavio.paintboard.bus.RxBus
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.functions.Consumer

/**
 * Tells the rest of the app, through RxBus, that the class with this id was cancelled, so the
 * lists that show it can reload.
 */
class CancelClassConsumer(private val classId: Int) : Consumer<RootResponse<String>> {
    override fun accept(response: RootResponse<String>) {
        RxBus.post(ClassCancelledEvent(classId))
    }
}
