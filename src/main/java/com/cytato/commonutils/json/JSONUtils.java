/*
 * Serializes and parses JSON through one shared static Gson that routes Integer and int values
 * through IntegerDefaultAdapter; parsing trims the text and reads it leniently.
 */
package com.cytato.commonutils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.cytato.commonutils.network.IntegerDefaultAdapter;

import java.io.StringReader;
import java.util.Objects;

/**
 * JSONUtils
 */

public final class JSONUtils {
    private static Gson gson;

    static {
        gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .create();
    }

    private JSONUtils() {
    }

    public static <T> String getString(T t) {
        // A null object fails fast instead of being written as the JSON text null.
        Objects.requireNonNull(t, "object is null");
        return gson.toJson(t);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        // Null or empty input throws here, but whitespace-only input passes and reaches Gson as
        // empty text after trimming.
        if (TextUtils.isEmpty(json)) {
            throw new NullPointerException("json is null");
        }
        JsonReader jsonReader = new JsonReader(new StringReader(json.trim()));
        // Lenient mode accepts looser syntax such as unquoted names and single-quoted strings.
        jsonReader.setLenient(true);
        return gson.fromJson(jsonReader, clazz);
    }
}
