/*
 * Reads flags from nullable school settings, where a null receiver or missing field counts as
 * false.
 */
package com.solsavio.paintboard.env

import com.solsavio.paintboard.repository.pojo.SchoolSettingsInfo
import com.solsavio.paintboard.utils.booleanOrFalse

val SchoolSettingsInfo?.isArrangeOpen get() = booleanOrFalse(this?.open_arrange)

val SchoolSettingsInfo?.isCancelClassOpen get() = booleanOrFalse(this?.open_cancel_class)
