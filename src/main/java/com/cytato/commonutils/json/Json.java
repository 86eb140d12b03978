/*
 * Lazily creates one shared GsonImpl backend and declares the conversions it provides: object to
 * text, text or bytes to an object, and text to a typed list.
 */
package com.cytato.commonutils.json;

import java.util.List;

/**
 * JSON facade. get() returns the shared backend, a GsonImpl.
 */
public abstract class Json {

    private static volatile Json json;

    public static Json get() {
        if (json == null) {
            synchronized (Json.class) {
                // The second check under the lock stops two threads from both creating a backend.
                if (json == null) {
                    json = new GsonImpl();
                }
            }
        }
        return json;
    }

    public abstract String toJson(Object obj);

    public abstract <T> List<T> toList(String json, Class<T> cls);

    public abstract <T> T toObject(String json, Class<T> cls);

    public abstract <T> T toObject(byte[] data, Class<T> cls);
}
