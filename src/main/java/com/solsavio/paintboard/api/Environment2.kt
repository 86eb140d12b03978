/*
 * Enumerates three environment choices, named as lowercase constants.
 */
package com.solsavio.paintboard.api

enum class Environment2 {
    dev123,
    dev,
    pro
}
