/*
 * Carries the server's start-of-class notice as three strings: the api name, the room and a Unix
 * time, read and written through plain getters and setters.
 */
package com.cytato.livecore.model;

/**
 * 服务器下发开始上课
 */
public class StartClass {

    private String api;
    private String room;
    /**
     * unixtime is kept as a String, so a caller that needs a number must parse it and handle a
     * non-numeric value itself.
     */
    private String unixtime;


    public String getApi() {
        return api;
    }
    public String getRoom() {
        return room;
    }
    public String getUnixtime() {
        return unixtime;
    }


    public void setApi(String api) {
        this.api = api;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setUnixtime(String unixtime) {
        this.unixtime = unixtime;
    }
}
