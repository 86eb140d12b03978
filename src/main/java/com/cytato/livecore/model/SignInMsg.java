/*
 * Holds one sign-in message as received: the api and version strings plus a nested Command with
 * the duration, the ids and the command name. The class has no timestamp field, so that value from
 * the sample above is not kept.
 */
package com.cytato.livecore.model;

/**
 * 返回给签到功能进行交互的model
 * */

public class SignInMsg {

    /**api : rollcall.start
     * command : {"duration":10000,"id":"35581","teacherId":"10","cmd":"rollcall.start","classroomId":"666"}
     * timestamp : 1505525111976
     * version : 1.0
     * }*/

        private String api;
        /**
         * Null until it is set or filled from the command object.
         */
        private Command command;
        private String version;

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
         * A non-static inner class, so every Command belongs to an enclosing SignInMsg, and code
         * outside must create one as msg.new Command(). duration is a plain int, and the ids stay
         * strings.
         */
        public class Command {
            private int duration;
            private String id;
            private String teacherId;
            private String cmd;

            public String getCmd() {
                return cmd;
            }

            public int getDuration() {
                return duration;
            }

            public String getId() {
                return id;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }
        }



}
