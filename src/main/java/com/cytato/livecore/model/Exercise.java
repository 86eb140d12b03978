/*
 * Describes one answer-sheet command: its cmd word, an ack flag, a second command string, Chinese
 * and English labels, and a flag for whether content is attached. Every field is bound to an
 * explicit JSON key, so nameCN and nameEN read CHName and ENName, and hasContent reads bimagehave.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 功能: 答题信令
 *
 */
public class Exercise {
    /**
     * cmd : exercisesteaching
     * needAck : 1
     * strcmd : exercisesteaching
     * CHName : 老师讲评试卷
     * ENName : teachingexercise
     */

    /**
     * 信令名称
     */
    @SerializedName("cmd")
    private String cmd;

    /**
     * 默认1
     */
    @SerializedName("needAck")
    private int needAck;

    /**
     * 默认和cmd 是相同的；
     */
    @SerializedName("strcmd")
    private String strCmd;

    /**
     * 中文描述；
     */
    @SerializedName("CHName")
    private String nameCN;
    /**
     * 英文描述；
     */
    @SerializedName("ENName")
    private String nameEN;

    /**
     * 是否有数据内容
     */
    @SerializedName("bimagehave")
    private boolean hasContent = true;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * hasContent starts true, so a message without bimagehave counts as having content, and only
     * an explicit false turns it off.
     */
    public boolean isHasContent() {
        return hasContent;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public String getNameCN() {
        return nameCN;
    }

    public void setNameCN(String nameCN) {
        this.nameCN = nameCN;
    }

    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    public int getNeedAck() {
        return needAck;
    }

    public void setNeedAck(int needAck) {
        this.needAck = needAck;
    }

    /**
     * Returned as parsed. Nothing here copies cmd into it, so it is null when strcmd is absent,
     * even if cmd is set.
     */
    public String getStrCmd() {
        return strCmd;
    }

    public void setStrCmd(String strCmd) {
        this.strCmd = strCmd;
    }
}
