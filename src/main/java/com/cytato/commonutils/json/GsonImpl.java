/*
 * Implements the Json contract with a plain Gson that has no custom adapters, unlike JSONUtils and
 * HttpManager, which register IntegerDefaultAdapter.
 */
package com.cytato.commonutils.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonImpl extends Json {
    private Gson gson;

    public GsonImpl() {
        gson = new Gson();
    }

    @Override
    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    @Override
    public <T> List<T> toList(String json, Class<T> cls) {
        // Builds the runtime type ArrayList<cls> so elements come back as cls rather than Gson's
        // generic maps.
        Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
        return gson.fromJson(json, type);
    }

    @Override
    public <T> T toObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @Override
    public <T> T toObject(byte[] data, Class<T> cls) {
        // Bytes are decoded with the platform default charset.
        return gson.fromJson(new String(data), cls);
    }
}
