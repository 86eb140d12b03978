package com.cytato.chat.channel.model;

/**
 * Results the chat channel hands to its listeners.
 */
public interface ChatListener {

    /**
     * resultCode 0 is success, -1 failure; data carries the payload or the reason.
     */
    class Result<T> {
        public int resultCode;
        public T data;

        @Override
        public String toString() {
            return "Result{resultCode=" + resultCode + ", data=" + data + '}';
        }
    }
}
