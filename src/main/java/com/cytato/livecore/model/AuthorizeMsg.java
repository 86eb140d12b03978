/*
 * Carries an authorize reply made of the cmd word, an integer result, an ack flag kept as text, a
 * star count and a document mode. The constants name the values for result (PERMISSION_DENY 0,
 * PERMISSION_GRANTED 1) and for docMode (MODE_OTHER 0, MODE_DOC 1).
 */
package com.cytato.livecore.model;

public class AuthorizeMsg {

    /**
     * 打开授权框
     */
    public static final int MODE_DOC = 1;

    /**
     * 其他模式
     */
    public static final int MODE_OTHER = 0;

    /**
     * 拒绝request
     */
    public static final int PERMISSION_DENY = 0;

    /**
     * 授予request
     */
    public static final int PERMISSION_GRANTED = 1;


    /**
     * cmd : authorize
     * result : 1
     * needAck : 1
     * starNum : 1
     */

    private String cmd;
    /**
     * Stays 0 when the key is missing, and 0 equals PERMISSION_DENY, so an absent result reads as
     * a denial.
     */
    private int result;
    /**
     * Held as text, so compare it as the string "1" rather than as a number.
     */
    private String needAck;
    private int starNum;
    /**
     * Defaults to 0, which is MODE_OTHER, when not set.
     */
    private int docMode; // 为1表示打开文档授权弹框

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getNeedAck() {
        return needAck;
    }

    public void setNeedAck(String needAck) {
        this.needAck = needAck;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getDocMode() {
        return docMode;
    }

    public void setDocMode(int docMode) {
        this.docMode = docMode;
    }
}
