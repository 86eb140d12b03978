/*
 * Models the small-class online-test message as three nested beans: the outer bean wraps a
 * Command, which wraps Args holding the answer options. The three string constants are values to
 * compare with Command.getCmd(). Command and Args each keep their own mode, timestamp and
 * teacher-id fields, so a reader must choose which level to consult. In the sample the outer mode
 * is 3 and the inner mode is 1.
 */
package com.cytato.livecore.model;

import java.util.List;

/**
 * 小班课 在线测试命令
 */
public class SmallClassOnlineTestCmd {
    /**
     * The sample's cmd "start" matches ONLINE_TEST_CMD_START; compare with equals, since these are
     * String values.
     */
    public static final String ONLINE_TEST_CMD_START = "start";
    public static final String ONLINE_TEST_CMD_STOP = "stop";
    /**
     * "closedialog" is a command value of its own, not a variant of stop.
     */
    public static final String ONLINE_TEST_CMD_CLOSE = "closedialog";

    /**
     * api : onlineTest
     * version : 1
     * command : {"args":{"timestamp":1523940305637,"mode":1,"options":["A","B","C","D"]},"cmd":"start","mode":3,"timestamp":1523940306578,"id":1523940306244}
     */

    private String api;
    private String version;
    private Command command;

    public String getApi() {
        return api;
    }

    public Command getCommand() {
        return command;
    }

    public String getVersion() {
        return version;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class Command {
        /**
         * args : {"timestamp":1523940305637,"mode":1,"options":["A","B","C","D"]}
         * cmd : start
         * mode : 3
         * timestamp : 1523940306578
         * id : 1523940306244
         */

        private Args args;
        private String cmd;
        /**
         * Teacher ids exist at both the Command level and the Args level; each level has its own
         * getter and setter, and nothing here copies one into the other.
         */
        private int ms_teacher_id;
        private int we_teacher_id;
        /**
         * Starts at 1, so an instance made with the default constructor reports mode 1 until it is
         * set; the sample overrides it with 3.
         */
        private int mode = 1;
        /**
         * The thirteen-digit sample value 1523940306578 is beyond the int range, which is why this
         * field is a long.
         */
        private long timestamp;
        /**
         * url does not appear in the sample, so it stays null unless the message supplies it.
         */
        private String url;
        /**
         * id is a long like timestamp: the sample's 1523940306244 also exceeds the int maximum.
         */
        private long id;

        public Args getArgs() {
            return args;
        }

        public String getCmd() {
            return cmd;
        }

        public long getId() {
            return id;
        }

        public int getMode() {
            return mode;
        }

        public int getMs_teacher_id() {
            return ms_teacher_id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public int getWe_teacher_id() {
            return we_teacher_id;
        }

        public void setArgs(Args args) {
            this.args = args;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMs_teacher_id(int ms_teacher_id) {
            this.ms_teacher_id = ms_teacher_id;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWe_teacher_id(int we_teacher_id) {
            this.we_teacher_id = we_teacher_id;
        }

        /**
         * Inner arguments of the test command. options lists the choices, A to D in the sample.
         * The mode and timestamp here are separate from the Command fields of the same name: in
         * the sample the inner timestamp 1523940305637 comes 941 before the outer 1523940306578.
         */
        public static class Args {
            /**
             * timestamp : 1523940305637
             * mode : 1
             * options : ["A","B","C","D"]
             */

            private long timestamp;
            private int mode = 1;
            private int ms_teacher_id;
            private int we_teacher_id;
            /**
             * The setter stores the given list reference and the getter returns that same
             * reference, so a change to the returned list shows in this object.
             */
            private List<String> options;
            /**
             * interactionId starts at 0 and is absent from the sample, so it reads 0 when the
             * message does not carry it.
             */
            private int interactionId = 0;

            public int getInteractionId() {
                return interactionId;
            }

            public int getMode() {
                return mode;
            }

            public int getMs_teacher_id() {
                return ms_teacher_id;
            }

            public List<String> getOptions() {
                return options;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public int getWe_teacher_id() {
                return we_teacher_id;
            }

            public void setInteractionId(int interactionId) {
                this.interactionId = interactionId;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

            public void setMs_teacher_id(int ms_teacher_id) {
                this.ms_teacher_id = ms_teacher_id;
            }

            public void setOptions(List<String> options) {
                this.options = options;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public void setWe_teacher_id(int we_teacher_id) {
                this.we_teacher_id = we_teacher_id;
            }
        }
    }
}
