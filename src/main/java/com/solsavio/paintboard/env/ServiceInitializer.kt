package com.solsavio.paintboard.env

import android.app.Application
import com.solsavio.paintboard.features.functional.ClassReminderManager

/**
 * Starts the app's background service at launch: with a login restored by UserSession.refresh(),
 * the class reminder runs as it does after a fresh login.
 */
class ServiceInitializer private constructor() {

    fun init(app: Application) {
        if (UserSession.id > 0) {
            ClassReminderManager.start()
        }
    }

    companion object {
        val instance: ServiceInitializer by lazy { ServiceInitializer() }
    }
}
