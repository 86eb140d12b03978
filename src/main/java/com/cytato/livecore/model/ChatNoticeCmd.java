/*
 * Holds a notice text and its Unix time as a long.
 */
package com.cytato.livecore.model;

public class ChatNoticeCmd {

    /**
     * message : 你能回答吗？
     * unixtime : 1564369126
     */

    private String message;
    /**
     * The sample 1564369126 has ten digits, which is a count of seconds. The field keeps the JSON
     * key unixtime, while its accessors are named getUnixTime and setUnixTime.
     */
    private long unixtime;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getUnixTime() {
        return unixtime;
    }

    public void setUnixTime(long unixtime) {
        this.unixtime = unixtime;
    }
}
