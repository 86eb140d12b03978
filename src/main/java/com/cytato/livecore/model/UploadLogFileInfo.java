/*
 * Holds a log-upload reply: an int sign, an upload string, a time string of at most ten characters
 * per the note, a message and a status. CAN_UPLOAD is 1, the same value the sample shows for sign.
 */
package com.cytato.livecore.model;

public class UploadLogFileInfo {

    public static final int CAN_UPLOAD = 1;

    /**
     * sign : 1
     * time : 长度最大为10的时间戳
     * msg : 错误提示信息
     * status : S
     */

    private int sign;
    /**
     * upload does not appear in the sample above, so it stays null when the reply omits it.
     */
    private String upload;
    private String time;
    private String msg;
    private String status;

    public String getMsg() {
        return msg;
    }

    public int getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUpload() {
        return upload;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }
}
