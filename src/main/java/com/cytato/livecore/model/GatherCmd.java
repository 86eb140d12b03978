/*
 * Wraps a gather-mode command: api, version and actorId at the top level, with a nested Command
 * for the cmd word, ack flag, a url and two play-state flags. The CMD_ constants give the cmd
 * values start, end, openmp3 and mp3control. The nested flags are stored as ints from JSON and
 * read back as booleans that are true only when the value is exactly 1.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

public class GatherCmd {

    public static final String CMD_START = "start";
    public static final String CMD_END = "end";
    public static final String CMD_OPEN_MP3 = "openmp3";
    public static final String CMD_MP3_CONTROL = "mp3control";

    /**
     * api : gatherCmd
     * version : 1.0
     * actorId : GA000034
     * command : {"cmd":"start","needAck":1,"teacher_stream_id":"33055000000_1501","student_stream_id":"S00000440_1001","packageName":"mp3url","ispause":0,"play":0}
     */

    private String api;
    private String version;
    private String actorId;
    /**
     * The nested class shadows the package's Command constant holder here too, so references to
     * those constants need the full name.
     */
    private Command command;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public static class Command {
        /**
         * cmd : start
         * needAck : 1
         * teacher_stream_id : 33055000000_1501
         * student_stream_id : S00000440_1001
         * packageName : mp3url
         * ispause : 0
         * play : 0
         */

        private String cmd;
        private int needAck;
        /**
         * The sample lists packageName and two stream-id keys but no url key. Only a key named url
         * fills this field, and Gson skips keys that have no matching field.
         */
        private String url;
        @SerializedName("ispause")
        private int isPause;
        private int play;

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public int getNeedAck() {
            return needAck;
        }

        public void setNeedAck(int needAck) {
            this.needAck = needAck;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Only 1 reads as paused. Any other value, such as 0 or 2, or a missing key, gives false.
         */
        public boolean isPause() {
            return isPause == 1;
        }

        public void setIsPause(int isPause) {
            this.isPause = isPause;
        }

        /**
         * Follows the same rule as isPause: 1 gives true, and every other value gives false.
         */
        public boolean isPlay() {
            return play == 1;
        }

        public void setPlay(int play) {
            this.play = play;
        }
    }
}
