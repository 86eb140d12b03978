/*
 * Gson adapter pair for Boolean fields: reading accepts booleans, numbers and strings, and writing
 * always produces a number.
 */
package com.cytato.commonutils.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Maps a 0/1 JSON number to a boolean and back: non-zero is true. JSON booleans and the strings
 * "true"/"1" are accepted too; anything else is false.
 */
public class Int2BooleanJsonSerializer implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Objects, arrays and JSON null read as false instead of failing the parse.
        if (json == null || !json.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // Any non-zero number is true, so 2 and -1 both give true.
            return primitive.getAsInt() != 0;
        }
        String s = primitive.getAsString();
        // Only "true" is compared ignoring case, so "TRUE" gives true while "yes" and "0" give
        // false.
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    @Override
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        // A null Boolean is written as 0, the same as false.
        return new JsonPrimitive(src != null && src ? 1 : 0);
    }
}
