package com.solsavio.paintboard.utils

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Crops an image with the system crop activity ("com.android.camera.action.CROP"). Both files are
 * shared through the app's FileProvider, so they must lie in its configured paths.
 */
object ImageCropper {
    private const val ACTION_CROP = "com.android.camera.action.CROP"

    /**
     * Whether the image can be cropped into output: the source can be shared, a crop activity
     * exists and the output folder is there. When false the caller uses the image uncropped.
     */
    fun prepareCrop(context: Context, source: File, output: File): Boolean {
        val sourceUri = try {
            AppInfo.getUriForFile(source)
        } catch (e: IllegalArgumentException) {
            return false
        }
        val intent = Intent(ACTION_CROP).setDataAndType(sourceUri, "image/*")
        if (intent.resolveActivity(context.packageManager) == null) return false
        val folder = output.parentFile ?: return false
        return folder.exists() || folder.mkdirs()
    }

    /**
     * Starts cropping source into output at the aspect ratio aspectX:aspectY, scaled to
     * outputX × outputY pixels. The result arrives in fragment.onActivityResult with requestCode.
     */
    fun startCrop(
        fragment: Fragment,
        requestCode: Int,
        source: File,
        output: File,
        aspectX: Int,
        aspectY: Int,
        outputX: Int,
        outputY: Int
    ) {
        val sourceUri: Uri = AppInfo.getUriForFile(source)
        val outputUri: Uri = AppInfo.getUriForFile(output)
        val intent = Intent(ACTION_CROP)
            .setDataAndType(sourceUri, "image/*")
            .putExtra("crop", "true")
            .putExtra("aspectX", aspectX)
            .putExtra("aspectY", aspectY)
            .putExtra("outputX", outputX)
            .putExtra("outputY", outputY)
            .putExtra("scale", true)
            .putExtra("return-data", false)
            .putExtra(MediaStore.EXTRA_OUTPUT, outputUri)
            .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // The grant flags cover the data and the clip, so the output uri goes in the clip too.
        intent.clipData = ClipData.newRawUri(null, outputUri)
        fragment.startActivityForResult(intent, requestCode)
    }
}
