package com.cytato.livecore.model.notify;

/**
 * Result handed to a CompleteListener: code 0 is success, anything else failure; info may carry
 * a reason.
 */
public class CompleteResult {
    private int code = -1;
    private String info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "CompleteResult{code=" + code + ", info='" + info + "'}";
    }
}
