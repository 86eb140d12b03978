/*
 * Immutable pair of a command string and an interaction name.
 */
package com.cytato.liveui.interaction

data class GetInterfaceInfoParam(val commond: String,
                                 val interactionName: String)
