package com.cytato.livecore.model;

/**
 * The "onlineRead" teacher command: {api, command: {..., args: {...}}}.
 */
public class OnlineReadCmd {

    public static class CommandBean {

        /**
         * Arguments of the reading task.
         */
        public static class ArgsBean {
        }
    }
}
