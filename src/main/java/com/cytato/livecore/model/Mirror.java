/*
 * Carries an api name and a mirroring flag read from the JSON key value.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class Mirror {
    @SerializedName("value")
    private int mirror;//0-不镜像,1-镜像(互动流)
    private String api;

    public String getApi() {
        return api;
    }

    /**
     * Returns true only when the stored value is exactly 1. A value of 0, a missing value or any
     * other number, such as 2, gives false.
     */
    public boolean isMirror() {
        return mirror==1?true:false;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }
}
