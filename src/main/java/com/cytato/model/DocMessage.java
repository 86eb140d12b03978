package com.cytato.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytato.commonutils.json.ParameterizedTypeImpl;

import java.lang.reflect.Type;

public class DocMessage<T> {

    private String api;

    private String version;

    private T command;

    /**
     * Holds "0" by default and stays a string, not a number or boolean.
     */
    private String nosevercache;

    private String actorId;

    public static final String API_ONLINE_DOC = "onlineDoc";

    public DocMessage() {
        this.api = API_ONLINE_DOC;
        this.version = "1.0";
        this.nosevercache = "0";
    }

    /** parses a json string into a DocMessage
     * @param json doc json
     * @param dataClass docmessage data body type
     * */
    public static <T> DocMessage<T> toDocMessage(String json, Class<T> dataClass) {
        // A null or empty string fails here with IllegalArgumentException before Gson is called.
        if (TextUtils.isEmpty(json)) throw new IllegalArgumentException("json is null");
        // The type passed to Gson names DocMessage with dataClass as its argument, so the command
        // body is built as that class; a raw DocMessage.class would leave T unknown to Gson.
        Type type = new ParameterizedTypeImpl(DocMessage.class, new Class[]{dataClass});
        // Fields missing from the JSON keep the constructor defaults; for example, parsing
        // {"command":{"docID":"a"}} with GotoDocPageCommand gives api "onlineDoc" and a command
        // with docId "a" and roles "student".
        return new Gson().fromJson(json, type);
    }

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public T getCommand() {
        return command;
    }

    public String getNosevercache() {
        return nosevercache;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCommand(T command) {
        this.command = command;
    }

    public void setNosevercache(String nosevercache) {
        this.nosevercache = nosevercache;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
