/*
 * Holds an end-of-class message with a room id and an api name, both as text, so a numeric-looking
 * id such as 2189 stays a string.
 */
package com.cytato.livecore.model;

public class EndClass {

    /**
     * roomId : 2189
     * api : custom
     */

    private String roomId;
    private String api;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

}
