/*
 * Sets the dev-mode menu item's title to show the action a tap will take.
 */
package com.solsavio.paintboard.features.account

import android.view.Menu
import androidx.lifecycle.Observer
import com.impactedu.app.R
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.utils.CommonUtils

/**
 * 根据开发者模式更新菜单标题
 */
internal class DevModeMenuObserver internal constructor(private val menu: Menu) : Observer<Boolean> {
    override fun onChanged(aBoolean: Boolean?) {
        // Reads the setting's current value instead of the argument; a null value counts as off,
        // so the title reads "Enable Dev Mode".
        val title = if (CommonUtils.booleanOrFalse(AppSettings.devModeLiveData.value)) "Disable Dev Mode" else "Enable Dev Mode"
        val item = menu.findItem(R.id.menu_dev_mode)
        // If the menu has no such item, nothing is changed.
        item?.title = title
    }
}
