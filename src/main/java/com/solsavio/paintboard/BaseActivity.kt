/*
 * Base class for the app's activities. It keeps text at font scale 1, forwards activity results to
 * attached fragments, and sends any activity recreated from saved state back to the login screen
 * in a fresh task.
 */
package com.solsavio.paintboard

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solsavio.paintboard.features.account.LoginActivity

abstract class BaseActivity : AppCompatActivity(){

    override fun getResources(): Resources {
        val resources = super.getResources()
        // Uses the same reset as App: a non-default fontScale replaces the configuration with
        // defaults.
        if (resources.configuration.fontScale != 1f) {
            val configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (supportFragmentManager.fragments.size > 0) {
            // Only top-level fragments get the result; their child fragments are not visited.
            for (fragment in supportFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated. The state is dropped and the
        // task is cleared, so the user starts again at LoginActivity.
        if (savedInstanceState != null) {
            savedInstanceState.clear()
            val intent = Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }
}
