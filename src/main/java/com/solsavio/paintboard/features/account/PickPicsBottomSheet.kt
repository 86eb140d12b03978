/*
 * A bottom sheet that lets the user take a photo or pick gallery images, optionally crops one
 * image, and hands the resulting file paths back to its target fragment. A button click first
 * requests the needed permission. It then launches the camera (request 1) or Matisse (request 2),
 * and onActivityResult either starts a crop (request 3) or delivers the paths. After launching,
 * the sheet is hidden but stays attached to receive the result, and only deliverResult or
 * deliverCancel dismisses it. The capture and crop paths are kept in instance state, so they
 * survive recreation while another app is in front.
 */
package com.solsavio.paintboard.features.account

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.impactedu.app.R
import com.solsavio.paintboard.App
import com.solsavio.paintboard.features.functional.GlideImageEngine
import com.solsavio.paintboard.utils.AppInfo
import com.solsavio.paintboard.utils.ImageCropper
import com.solsavio.paintboard.utils.PermissionHelper
import com.solsavio.paintboard.utils.booleanOrFalse
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import java.util.UUID

open class PickPicsBottomSheet : BottomSheetDialogFragment() {

    companion object Factory {
        /**
         * The crop flag and image limit travel as fragment arguments and are read back in
         * onActivityCreated, so they survive recreation.
         */
        fun newInstance(crop: Boolean, maxImg: Int): PickPicsBottomSheet {
            return PickPicsBottomSheet().apply {
                arguments = Bundle().apply {
                    putBoolean("arg_crop_enable", crop)
                    putInt("arg_max_images", maxImg)
                }
            }
        }
    }

    /**
     * A random UUID name in the external cache gives each instance its own capture target;
     * onCreate replaces it with the saved path after recreation.
     */
    private var rawFile = File(App.instance.externalCacheDir, "ff_${UUID.randomUUID()}.jpg")

    /**
     * The crop destination, assigned only when a camera or gallery result arrives; it stays null
     * until then.
     */
    private var outputFile: File? = null

    private var cropEnabled = false

    private var maxImages = 1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cropEnabled = booleanOrFalse(arguments?.getBoolean("arg_crop_enable", false))
        // Defaults to 1 image when no arguments were set.
        maxImages = arguments?.getInt("arg_max_images", 1) ?: 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If outputFile was null at save time, its key holds null, so the let block is skipped and
        // outputFile stays null.
        savedInstanceState?.getString("state_raw_file")?.let { rawFile = File(it) }
        savedInstanceState?.getString("state_output_file")?.let { outputFile = File(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_raw_file", rawFile.absolutePath)
        outState.putString("state_output_file", outputFile?.absolutePath)
    }

    private fun startCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Above API 23, a content URI from AppInfo is passed along with a read grant; API 23 and
        // below get a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                AppInfo.getUriForFile(rawFile)
            )
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(rawFile))
        }
        startActivityForResult(intent, 1)
    }

    // Request codes: 1 = camera capture, 2 = gallery pick, 3 = crop
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored, and the sheet stays open.
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (cropEnabled) {
                        // The crop output is named from the current time in milliseconds, inside
                        // the same external cache directory.
                        outputFile = File(requireContext().externalCacheDir, "${System.currentTimeMillis()}.jpg")
                        ImageCropper.startCrop(this, 3, rawFile, outputFile!!, 1, 1, 500, 500)
                    } else {
                        deliverResult(listOf(rawFile.absolutePath))
                    }
                } else {
                    deliverCancel()
                }
            }
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first picked path is cropped; if crop is off or prepareCrop returns
                    // false, every picked path is delivered unchanged.
                    val photos = Matisse.obtainPathResult(data)
                    val imgFile = File(photos.first())
                    outputFile = File(requireContext().externalCacheDir, "${System.currentTimeMillis()}.jpg")
                    if (cropEnabled && ImageCropper.prepareCrop(requireContext(), imgFile, outputFile!!)) {
                        ImageCropper.startCrop(this, 3, imgFile, outputFile!!, 1, 1, 500, 500)
                    } else {
                        deliverResult(photos)
                    }
                } else {
                    deliverCancel()
                }
            }
            3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Relies on outputFile having been set by branch 1 or 2, or restored in
                    // onCreate after recreation.
                    deliverResult(listOf(outputFile!!.absolutePath))
                } else {
                    deliverCancel()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheet = BottomSheetDialog(requireContext())
        val contentView = View.inflate(requireContext(), R.layout.ff_bottom_sheet_pick_pic_way, null)
        contentView.findViewById<View>(R.id.tv_pick_pic_from_camera_btn)
            .setOnClickListener {
                PermissionHelper.requestPermissions(this, Manifest.permission.CAMERA)
                    .subscribe { permission ->
                        when (permission) {
                            PermissionHelper.PermissionResult.GRANT -> {
                                startCamera()
                                // Hides the sheet instead of dismissing it, because this fragment
                                // must stay alive to receive the camera result.
                                contentView.alpha = 0.0F
                            }
                            PermissionHelper.PermissionResult.DENIED,
                            PermissionHelper.PermissionResult.NEVER_ASK -> {
                                // Shows the settings prompt only while the fragment is still
                                // attached; other permission results do nothing.
                                this.context?.let { ctx ->
                                    PermissionHelper.showPermissionSettingsDialog(ctx, "相机")
                                }
                            }
                            else -> {

                            }
                        }
                    }
            }
        contentView.findViewById<View>(R.id.tv_pick_pic_from_gallery_btn)
            .setOnClickListener {
                PermissionHelper.requestPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe { permission ->
                        when (permission) {
                            PermissionHelper.PermissionResult.GRANT -> {
                                // With crop on, only one image can be selected, since only the
                                // first would be cropped anyway.
                                Matisse.from(this)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .maxSelectable(if (!cropEnabled) maxImages else 1)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85F)
                                    .imageEngine(GlideImageEngine())
                                    .forResult(2)
                                contentView.alpha = 0.0F
                            }
                            PermissionHelper.PermissionResult.DENIED,
                            PermissionHelper.PermissionResult.NEVER_ASK -> {
                                this.context?.let { ctx ->
                                    PermissionHelper.showPermissionSettingsDialog(ctx, "存储")
                                }
                            }
                            else -> {

                            }
                        }
                    }
            }
        contentView.findViewById<View>(R.id.tv_cancel_btn)
            .setOnClickListener {
                dismiss()
            }
        bottomSheet.setContentView(contentView)
        // The cast throws if the content view has no parent or its parent is not a View; the
        // exception is caught, so the sheet still opens, just without the transparent background.
        try {
            val parent = contentView.parent as View
            parent.setBackgroundResource(android.R.color.transparent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bottomSheet
    }

    protected open fun deliverResult(files: List<String>) {
        // Paths go into the "files" string-list extra; with no target fragment nothing is
        // delivered, but the sheet still dismisses.
        val intent = Intent().putStringArrayListExtra("files", ArrayList<String>(files))
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
        dismiss()
    }

    protected open fun deliverCancel() {
        // A cancel is reported with result code -2 and no data.
        targetFragment?.onActivityResult(targetRequestCode, -2, null)
        dismiss()
    }

}
