/*
 * Pairs a command string with a payload object. The nested DataBean declares no fields, so the
 * payload carries no values.
 */
package com.cytato.liveui.bean;

public class InteractionH5 {

    private String cmd;
    private DataBean data;

    public String getCmd() {
        return cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
    }
}
