/*
 * Three string constants for online-test command values: closedialog, start and stop.
 */
package com.cytato.liveui.interaction

const val ONLINE_TEST_CMD_CLOSE = "closedialog"
const val ONLINE_TEST_CMD_START = "start"
const val ONLINE_TEST_CMD_STOP = "stop"
