/*
 * Wraps one final payload of any type for passing as an event.
 */
package com.cytato.scribble.utils;

public class MessageEvent<T> {
    private final T t;

    public MessageEvent(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }
}
