package com.cytato.liveui.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class PracticeDetail {

    /**
     * The JSON key status_code maps to statusCode. data stays an untyped JsonObject, so callers
     * read its members by name.
     */
    @SerializedName("status_code") public String statusCode;
    public JsonObject data;
    public String traceId;

    /**
     * data's answer_history, or null when it is missing, JSON null or not an array.
     */
    public JsonArray getAnswerHistory() {
        JsonElement element = data.get("answer_history");
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

}
