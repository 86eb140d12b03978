/*
 * Writes the eye-protection setting each time the settings switch changes state, on or off.
 */
package com.solsavio.paintboard.features.account

import android.widget.CompoundButton
import com.solsavio.paintboard.env.AppSettings

/**
 * 护眼模式选择监听
 */
internal object EyeProtectionCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        AppSettings.setEyeProtectionMode(isChecked)
    }
}
