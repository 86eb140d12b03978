package com.cytato.livecore.model;

/**
 * Chat permission notice of the chat channel ("unspeak" / "unspeak_list"), handed to
 * ChatViewModel.Listener.setChatPermission.
 */
public class ChatPermissionCmd {
}
