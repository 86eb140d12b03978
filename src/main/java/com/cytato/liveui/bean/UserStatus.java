/*
 * Stores the state of one user, keyed by actorId: a seat position, an award count and three
 * switches for video, audio and scribble. Video and audio start enabled, scribble starts disabled
 * and awardNum starts at 0. The no-argument constructor leaves actorId null, while
 * UserStatus(String) sets it.
 */
package com.cytato.liveui.bean;

/**
 * 观看端用户的奖励数 视频状态  音频状态 批注状态
 */
public class UserStatus {
    /**
     * enterPosition has no initializer, so it stays 0 until set. Nothing here checks its range.
     */
    private int enterPosition; //该用户上麦的第几号位
    private boolean isVideoEnable = true; //视频开关
    private boolean isAudioEnable = true; //音频开关
    private boolean isScribbleEnable = false; //批注开关
    private int awardNum = 0; //奖励数量
    private String actorId; //对应用户ID userId


    public String getActorId() {
        return actorId;
    }

    public int getAwardNum() {
        return awardNum;
    }

    public int getEnterPosition() {
        return enterPosition;
    }

    public boolean isAudioEnable() {
        return isAudioEnable;
    }

    public boolean isScribbleEnable() {
        return isScribbleEnable;
    }

    public boolean isVideoEnable() {
        return isVideoEnable;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    /**
     * The setters for the is-prefixed flags drop the prefix, so isAudioEnable is changed through
     * setAudioEnable.
     */
    public void setAudioEnable(boolean audioEnable) {
        isAudioEnable = audioEnable;
    }

    public void setAwardNum(int awardNum) {
        this.awardNum = awardNum;
    }

    public void setEnterPosition(int enterPosition) {
        this.enterPosition = enterPosition;
    }

    public void setScribbleEnable(boolean scribbleEnable) {
        isScribbleEnable = scribbleEnable;
    }

    public void setVideoEnable(boolean videoEnable) {
        isVideoEnable = videoEnable;
    }



    public UserStatus() {

    }

    public UserStatus(String actorId) {
        this.actorId = actorId;
    }
}
