/*
 * Click listener that opens the preview screen for the one material it was built with.
 */
package com.solsavio.paintboard.omo

import android.app.Activity
import android.view.View
import com.solsavio.paintboard.features.material.MaterialPreviewActivity
import com.solsavio.paintboard.repository.pojo.Material

/**
 * Opens the preview of one class material.
 */
class MaterialClick(private val material: Material, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Starts from the activity's own context, so the preview opens in that activity's task.
        activity.startActivity(MaterialPreviewActivity.createIntentForMaterial(activity, material))
    }
}
