/*
 * Reads the key typed into the dev-mode dialog and turns dev mode on only on an exact match. The
 * dialog is dismissed first in every case, and a wrong key changes nothing.
 */
package com.solsavio.paintboard.features.account

import android.content.DialogInterface
import android.widget.EditText
import com.solsavio.paintboard.env.AppSettings

/**
 * 开发者模式密码事件
 */
internal class DevModeKeyListener internal constructor(private val text: EditText) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val devPwd = text.text.toString()
        val examplePwd = "0o9i8765"
        if (examplePwd == devPwd) {
            AppSettings.setDevMode(true)
        }
    }
}
