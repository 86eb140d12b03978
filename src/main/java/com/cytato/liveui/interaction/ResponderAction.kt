/*
 * Handles responder commands. exe parses a ResponderCmd, shows the interaction view on start and
 * hides it on result or close. It then passes every command, with the winner's id and name, to the
 * ResponderView held by ResponderWindow.
 */
package com.cytato.liveui.interaction

import android.content.Context
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.ActionWindow
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.model.ResponderCmd
import com.cytato.livecore.model.WcrClassJoinInfo
import com.cytato.msgchannel.ChannelService

class ResponderAction @JvmOverloads constructor(
        context: Context,
        onClick: (() -> Unit)? = null,
        private val joinInfo: WcrClassJoinInfo,
        private val channelService: ChannelService
) : Action("responder"){

    /**
     * The view receives the join info once, at construction, and each click on it invokes onClick.
     */
    private val responderWindow = ResponderWindow(context).apply {
        rv.setJoinInfo(joinInfo)
        rv.setOnClickListener { onClick?.invoke() }
    }

    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        val responderCmd = jsonMsg.toObject<ResponderCmd>()
        val cmd = responderCmd.command.cmd
        val winUserId = responderCmd.command.winuserid
        val winUserName = responderCmd.command.winusername

        when (cmd){
            "start" ->{
                iv.show(this)
            }
            "result" -> {
                iv.hide(this)
            }
            "close" -> {
                iv.hide(this)
            }
        }
        // Runs after the show or hide, and also for commands that match none of the branches.
        responderWindow.rv.processResponderCmd(cmd,winUserId,winUserName)
    }

    fun getWindow(): ActionWindow = responderWindow

}
