/*
 * An Action built with userState that parses each incoming JSON message and, for hand-raise
 * commands, calls the optional onHandUp callback with the actor id and a raised flag.
 */
package com.cytato.liveui.interaction

import com.cytato.commonutils.json.JSONUtils
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.interaction.InteractionLog
import com.cytato.livecore.model.SmallClassHandUpCmd
import org.json.JSONException
import org.json.JSONObject

class HandupAction(val onHandUp: ((studentId: String, up: Boolean) -> Unit)?) : Action("userState") {

    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        try {
            val jsonObject = JSONObject(jsonMsg)
            val api = jsonObject.optString("api")
            // Only version 1.0 messages whose states.cmd is handup reach the callback; others are
            // ignored, and malformed JSON is only logged.
            if (jsonObject.optString("version") == "1.0") {
                val states = jsonObject.optJSONObject("states")
                if (states?.optString("cmd") == "handup") {
                    val interactionAction = JSONUtils.toObject(jsonMsg, SmallClassHandUpCmd::class.java)

                    // A result of 1 counts as raised; any other value, such as 0, is reported as
                    // lowered.
                    onHandUp?.invoke(interactionAction.actorId, interactionAction.states.result == 1)
                }
            }
        } catch (e: JSONException) {
            InteractionLog.e("interaction.testonline", "" + e)
        }
    }
}
