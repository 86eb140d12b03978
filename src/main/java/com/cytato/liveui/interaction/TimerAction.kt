package com.cytato.liveui.interaction

import com.cytato.commonutils.json.JSONUtils
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.model.TimerMsg

/**
 * Runs the teacher's timer messages (api "timer") on the timer in the given window: start, pause,
 * continue, sync and close.
 */
class TimerAction(private val window: TimerActionWindow) : Action("timer") {

    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        val command = JSONUtils.toObject(jsonMsg, TimerMsg::class.java)?.command ?: return
        val cmd = command.cmd ?: return

        if (cmd == TimerMsg.TIMER_CMD_CLOSE) {
            iv.hide(this)
        } else {
            iv.show(this)
        }
        // Posted on the timer view, so the update runs after the view has been added and bound
        // its child views; a close that arrives while it is not shown waits for the next show.
        val timerView = window.timerView
        timerView.post {
            timerView.updateTimer(cmd, command.cause, command.state, command.seconds)
        }
    }
}
