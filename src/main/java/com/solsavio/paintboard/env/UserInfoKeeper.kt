package com.solsavio.paintboard.env

/**
 * The signed-in user's id for request defaults; 0 without a login.
 */
object UserInfoKeeper {

    val uid: Int
        get() = UserSession.id
}
