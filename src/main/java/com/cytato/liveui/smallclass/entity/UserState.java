/*
 * Mutable holder of three boolean flags (doodle authorization, document authorization, highlight)
 * and one int. It has only plain getters and setters, with no validation or derived state.
 */
package com.cytato.liveui.smallclass.entity;

public class UserState {
    /**
     * Defaults to false, like the other two booleans, until its setter runs.
     */
    private boolean isDoodleAuthorize;
    private boolean docAuthorize;
    /**
     * Defaults to 0; setStartNum accepts any int, including negatives.
     */
    private int startNum;
    private boolean isHighLight;

    public int getStartNum() {
        return startNum;
    }

    public boolean isDocAuthorize() {
        return docAuthorize;
    }

    public boolean isDoodleAuthorize() {
        return isDoodleAuthorize;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setDocAuthorize(boolean docAuthorize) {
        this.docAuthorize = docAuthorize;
    }

    public void setDoodleAuthorize(boolean doodleAuthorize) {
        isDoodleAuthorize = doodleAuthorize;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
