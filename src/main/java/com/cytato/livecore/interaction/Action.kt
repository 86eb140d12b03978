package com.cytato.livecore.interaction

import org.json.JSONException

/**
 * One classroom interaction (dice, red packet, responder, ...). [action] is the "api" value of the
 * channel messages it handles; InteractPresenter hands each such message to [exe] together with
 * the InteractView that shows the action's window.
 */
abstract class Action(val action: String) {

    @Throws(JSONException::class)
    open fun exe(jsonMsg: String, iv: InteractView) {
        InteractionLog.d("interaction", "$action exe: $jsonMsg")
    }
}
