package com.cytato.livecore.interaction

import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Delivers interaction messages to every attached InteractPresenter, keyed by the message's
 * "api" field.
 */
object EventSender {

    private val presenters = CopyOnWriteArrayList<InteractPresenter>()

    internal fun attach(presenter: InteractPresenter) {
        presenters.addIfAbsent(presenter)
    }

    internal fun detach(presenter: InteractPresenter) {
        presenters.remove(presenter)
    }

    /**
     * A message that is not a JSON object, or has no "api", is logged and dropped.
     */
    fun send(msg: String) {
        val api = try {
            JSONObject(msg).optString("api")
        } catch (e: JSONException) {
            InteractionLog.e("interaction", "send: not a json message: $msg")
            return
        }
        if (api.isEmpty()) {
            InteractionLog.w("interaction", "send: message without api: $msg")
            return
        }
        for (presenter in presenters) {
            presenter.dispatch(api, msg)
        }
    }
}
