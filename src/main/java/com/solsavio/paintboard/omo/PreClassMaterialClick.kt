package com.solsavio.paintboard.omo

import android.app.Activity
import android.view.View
import com.solsavio.paintboard.repository.pojo.PreClassMaterial
import com.solsavio.paintboard.utils.PreClassMaterialOpener

/**
 * Opens one pre-class material with the viewer that fits its extension.
 */
class PreClassMaterialClick(private val material: PreClassMaterial, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        PreClassMaterialOpener.openMaterial(material, activity)
    }
}
