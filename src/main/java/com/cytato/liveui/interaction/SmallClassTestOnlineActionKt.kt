/*
 * Holds the log tag; JvmName sets the generated Java class name.
 */
@file:JvmName("SmallClassTestOnlineActionKt")

package com.cytato.liveui.interaction

const val TAG = "interaction.testonline"
