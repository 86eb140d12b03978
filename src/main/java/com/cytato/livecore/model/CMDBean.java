/*
 * Parses a command word together with a data payload that holds a duration and a words string. The
 * fields are bound by name, so the JSON keys must be exactly cmd, data, duration and words.
 */
package com.cytato.livecore.model;

/**
 * <p>
 * 功能: 答题器返回参数
 *
 */
public class CMDBean {

    /**
     * cmd : startexercise
     * data : {"duration":0,"words":"A"}
     */

    private String cmd;
    /**
     * Null when the payload has no data object, so check it before reading duration or words.
     */
    private DataBean data;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * duration : 0
         * words : A
         */

        private int duration;
        private String words;

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
