/*
 * Gson-mapped sync request envelope whose constructor sets api "onlineDoc" and version "1.0"; the
 * nested Command holds the request itself, with needAck 0, cmd "requestDocSync" and empty aspects
 * preset.
 */
package com.cytato.model;

public class DocSyncCommand {

    private String api;

    private String version;

    /**
     * Inside this class the simple name Command refers to the nested class, not
     * com.cytato.model.Command, because the member class shadows the package one.
     */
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

    /**
     * The command field stays null until setCommand is called.
     */
    public DocSyncCommand() {
        this.api = "onlineDoc";
        this.version = "1.0";
    }

    /**
     * Nested type named like com.cytato.model.Command but unrelated; field names are the JSON
     * keys, and requestID is a String here, not an int.
     */
    public static class Command {

        private String cmd; // requestDocSync

        private String from;

        private String docID;

        private String requestID;

        private int needAck;

        private String aspects;

        /**
         * Gson uses this constructor when parsing, so these defaults remain for keys the JSON
         * lacks.
         */
        public Command() {
            this.needAck = 0;
            this.cmd = "requestDocSync";
            // An empty string rather than null, so Gson, which skips null fields by default, still
            // writes an aspects key.
            this.aspects = "";
        }

        public String getAspects() {
            return aspects;
        }

        public String getCmd() {
            return cmd;
        }

        public String getDocID() {
            return docID;
        }

        public String getFrom() {
            return from;
        }

        public int getNeedAck() {
            return needAck;
        }

        public String getRequestID() {
            return requestID;
        }

        public void setAspects(String aspects) {
            this.aspects = aspects;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setDocID(String docID) {
            this.docID = docID;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setNeedAck(int needAck) {
            this.needAck = needAck;
        }

        public void setRequestID(String requestID) {
            this.requestID = requestID;
        }
    }

}
