/*
 * Gson adapter for Integer fields that reads JSON null, the empty string and the string "null" as
 * 0 and parses anything else as an int. Serializing writes the Integer as a number.
 */
package com.cytato.commonutils.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Lenient int: "" and "null" read as 0 instead of failing the whole response.
 */
public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsString can throw for elements that are not primitives; that exception is ignored so
        // the getAsInt below gives the result.
        try {
            if (json.isJsonNull()) {
                return 0;
            }
            String s = json.getAsString();
            if ("".equals(s) || "null".equals(s)) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        try {
            // Text such as "abc" fails to parse and is rethrown as JsonSyntaxException, so Gson
            // reports a syntax error.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
