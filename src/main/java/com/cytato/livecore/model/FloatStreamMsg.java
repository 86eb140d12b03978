/*
 * Wraps a float-stream request: api and version at the top level, with a nested Command that holds
 * the cmd word, ack flag, a seats string and a request id. The nested class has the same simple
 * name as the package's Command constant holder. Inside this file Command therefore means the
 * nested class, and the constants have to be reached by their full name.
 */
package com.cytato.livecore.model;

public class FloatStreamMsg {

    /**
     * api : customcmd
     * version : 1.0
     * command : {"cmd":"floatstream","needAck":1,"seats":"S0000001","requestID":1000000}
     */

    private String api;
    private String version;
    /**
     * Null until set or parsed.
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

    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    public static class Command {
        /**
         * cmd : floatstream
         * needAck : 1
         * seats : S0000001
         * requestID : 1000000
         */

        private String cmd;
        private int needAck;
        /**
         * A single string; the sample holds one seat id.
         */
        private String seats;
        /**
         * Defaults to 0 when absent; the sample carries 1000000.
         */
        private int requestID;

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

        public String getSeats() {
            return seats;
        }

        public void setSeats(String seats) {
            this.seats = seats;
        }

        public int getRequestID() {
            return requestID;
        }

        public void setRequestID(int requestID) {
            this.requestID = requestID;
        }
    }
}
