/*
 * Plain bean for a chat room: a String room id plus integer class mode, institution id and play
 * mode, with getters and setters that store values as given and no other logic.
 */
package com.cytato.chat.entity;

public class ChatRoomInfo {

    private int classmode;
    private int institutionid;
    private int playmode;
    private String roomid;

    public int getClassmode() {
        return classmode;
    }

    public int getInstitutionid() {
        return institutionid;
    }

    public int getPlaymode() {
        return playmode;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setClassmode(int classmode) {
        this.classmode = classmode;
    }

    public void setInstitutionid(int institutionid) {
        this.institutionid = institutionid;
    }

    public void setPlaymode(int playmode) {
        this.playmode = playmode;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
