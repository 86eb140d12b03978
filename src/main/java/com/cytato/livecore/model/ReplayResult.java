/*
 * Holds a lesson's replay result as a status code, a lesson id and a play URL, with Gson mapping
 * the snake-case JSON keys onto the camel-case fields.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class ReplayResult {
    /**
     * An unset status reads 0, which equals STATUS_LOADING, so a result that never received a
     * status looks the same as one that is still loading.
     */
    public static final int STATUS_LOADING = 0;
    public static final int STATUS_OK = 1;

    private int status;
    @SerializedName("lesson_id")
    private String lessonId;

    @SerializedName("play_url")
    private String playUrl;

    public String getLessonId() {
        return lessonId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ReplayResult{" +
                "status=" + status +
                ", lessonId='" + lessonId + '\'' +
                ", playUrl='" + playUrl + '\'' +
                '}';
    }
}
