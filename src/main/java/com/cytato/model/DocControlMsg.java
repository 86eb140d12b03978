/*
 * Gson-mapped control message whose fields travel under short JSON keys; the constructor presets
 * cmd to "jspenetratecmd" so a freshly built message needs only its page, step, document, role and
 * script fields set.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class DocControlMsg {

    private String cmd;

    /**
     * The singular field maps to the plural JSON key roles.
     */
    @SerializedName("roles")
    private String role;

    @SerializedName("ipageid")
    private int curPage;  // 当前所在页

    /**
     * Current step within the page, sent under the key istepid.
     */
    @SerializedName("istepid")
    private int curStep;

    @SerializedName("strdocid")
    private String docId;

    @SerializedName("jscmd")
    private String jsCmd;

    /**
     * Gson uses this no-arg constructor, so a parsed message keeps "jspenetratecmd" when its JSON
     * has no cmd key.
     */
    public DocControlMsg() {
        this.cmd = "jspenetratecmd";
    }

    public String getCmd() {
        return cmd;
    }

    public int getCurPage() {
        return curPage;
    }

    public int getCurStep() {
        return curStep;
    }

    public String getDocId() {
        return docId;
    }

    public String getJsCmd() {
        return jsCmd;
    }

    public String getRole() {
        return role;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setJsCmd(String jsCmd) {
        this.jsCmd = jsCmd;
    }

    public void setRole(String role) {
        this.role = role;
    }

}
