/*
 * Shows a permission notice with two choices: ignore just closes the screen, while the settings
 * choice opens the app's system settings through DeviceInfo and then closes the screen too.
 */
package com.solsavio.paintboard.features

import android.os.Bundle
import android.widget.TextView
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.utils.DeviceInfo

class PermissionActivity:BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_permission)

        findViewById<TextView>(R.id.tv_activity_permission_ignore).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tv_activity_permission_goto_setting).setOnClickListener {
            DeviceInfo.openAppSettings(this)
            onBackPressed()
        }
    }

}
