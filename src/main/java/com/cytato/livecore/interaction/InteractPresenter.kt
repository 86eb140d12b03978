package com.cytato.livecore.interaction

/**
 * Keeps the actions registered on one InteractView and runs the one a message is meant for.
 */
class InteractPresenter(private val view: InteractView) {

    private val actions = LinkedHashMap<String, Action>()
    private var sender: EventSender? = null

    /**
     * Starts receiving the messages sent through [sender].
     */
    fun attach(sender: EventSender) {
        this.sender = sender
        sender.attach(this)
    }

    fun register(name: String, action: Action) {
        actions[name] = action
    }

    fun unregister(name: String) {
        actions.remove(name)
    }

    /**
     * Stops receiving messages and forgets every action.
     */
    fun release() {
        sender?.detach(this)
        sender = null
        actions.clear()
    }

    internal fun dispatch(api: String, msg: String) {
        val action = actions[api] ?: return
        try {
            action.exe(msg, view)
        } catch (e: Exception) {
            InteractionLog.e("interaction", "$api exe failed: ${e.message}")
        }
    }
}
