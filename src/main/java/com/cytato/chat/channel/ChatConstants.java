package com.cytato.chat.channel;

/**
 * Socket.io event names of the chat namespace.
 */
public class ChatConstants {

    /**
     * Every value gets a StateListener in ChatChannelService; eventName is the wire name.
     */
    public enum ChatEvent {
        EVENT_AUTHENTICATE("authenticate"),
        EVENT_AUTHENTICATED("authenticated"),
        EVENT_UNAUTHENTICATED("unauthenticated"),
        EVENT_JOIN_ROOM("join_room"),
        EVENT_LEAVE_ROOM("leave_room"),
        EVENT_MESSAGE("message"),
        EVENT_UNSPEAK("unspeak"),
        EVENT_NOTICE("notice");

        public final String eventName;

        ChatEvent(String eventName) {
            this.eventName = eventName;
        }
    }
}
