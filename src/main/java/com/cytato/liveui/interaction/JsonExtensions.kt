package com.cytato.liveui.interaction

import com.cytato.commonutils.json.JSONUtils

/**
 * Reads this JSON text as a T, for example jsonMsg.toObject<ResponderCmd>(); T can also be
 * inferred from the assignment target.
 */
inline fun <reified T> String.toObject(): T = JSONUtils.toObject(this, T::class.java)
