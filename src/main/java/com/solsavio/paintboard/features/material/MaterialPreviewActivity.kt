/*
 * Shows one course material by sending it to a viewer screen chosen by its file extension.
 * onCreate reads a class id, a material id or a Material from the intent and passes them to
 * MaterialPreviewViewModel. It then observes three LiveData streams. The status stream drives the
 * StatusLayout and the exit dialogs. The list stream either loads the only entry or asks the user
 * to pick one. The preview stream is dispatched by showPreview, and each viewer launch finishes
 * this activity.
 */
package com.solsavio.paintboard.features.material

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R as AppR
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.functional.ViewPagerActivity
import com.solsavio.paintboard.repository.pojo.Material
import com.solsavio.paintboard.repository.pojo.MaterialPreview
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.StatusLayout

class MaterialPreviewActivity : BaseActivity() {

    private lateinit var viewModel: MaterialPreviewViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppR.layout.ff_activity_material_preview)

        // ViewModelProvider scopes the view model to this activity, so it and its LiveData survive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(MaterialPreviewViewModel::class.java)

        val intent = this.intent
        // Missing extras read as 0 or null. Each companion factory sets only one of these three
        // extras, so initialize sees the other two as absent.
        val classId = intent.getIntExtra(PREVIEW_CLASS_ID, 0)
        val materialId = intent.getIntExtra(PREVIEW_MATERIAL_ID, 0)
        val material = intent.getParcelableExtra<Material>(PREVIEW_MATERIAL)

        // The order of precedence is material, then materialId, then classId. For example,
        // createIntentForMaterialId(ctx, 42) gives classId 0, materialId 42 and a null material,
        // so only the preview for 42 is requested. With all three absent, nothing is loaded.
        viewModel.initialize(classId, materialId, material)

        // Retry repeats the same start-up path with the intent's values, so a failed list or
        // preview request is run again from the start.
        findViewById<StatusLayout>(R.id.status_layout).setOnRetry {
            viewModel.initialize(classId, materialId, material)
        }

        // Errors 4123 and 4141 are reported by a dialog, so the layout only shows an empty frame
        findViewById<StatusLayout>(R.id.status_layout).setWhenBuildChild { state ->
            when (state.status) {
                "status_error" -> {
                    if (state.throwable is Throwable &&
                        (CommonUtils.hasHttpCode(state.throwable as Throwable, 4123)
                                || CommonUtils.hasHttpCode(state.throwable as Throwable, 4141)))
                        FrameLayout(this)
                    else null
                }
                else -> null
            }
        }

        // Status drives both the layout and the exit dialogs. An empty list, an empty preview, or
        // error 4123 or 4141 shows a message, and dismissing that message leaves the screen.
        viewModel.observeState().observe(this, Observer { state ->
            findViewById<StatusLayout>(R.id.status_layout).status = state
            if (state.status == "status_empty"
                || (state.throwable is Throwable && CommonUtils.hasHttpCode(state.throwable as Throwable, 4123))) {
                showMessage("未关联上课教材")
            } else if (state.throwable is Throwable && CommonUtils.hasHttpCode(state.throwable as Throwable, 4141)) {
                showMessage("未关联上课教材")
            }
        })

        // A list comes either from a class id load or from initialize wrapping a passed Material.
        // A single entry is previewed directly: a Material passed in the intent becomes a one-item
        // list, and its id goes to loadPreview. Any other size shows a picker of names.
        viewModel.getMaterialList().observe(this, Observer { result ->
            if (result.size == 1) {
                viewModel.loadPreview(result.first().id)
            } else {
                val choices = result.map { it.name }
                CommonUtils.showDialogSafely(AlertDialog.Builder(this)
                        .setTitle("请选择要查看的课件")
                        .setItems(choices.toTypedArray()) { dialog, pos ->
                            CommonUtils.dismissSafely(dialog)
                            // choices maps result in the same order, so pos from the picker
                            // indexes result directly.
                            viewModel.loadPreview(result[pos].id)
                        }
                        .setOnCancelListener { dialog ->
                            CommonUtils.dismissSafely(dialog)
                            // Cancelling the picker without a choice leaves the screen, because
                            // nothing else would be loaded.
                            onBackPressed()
                        }
                        .create())
            }
        })

        viewModel.getPreview().observe(this, Observer { preview ->
            showPreview(preview)
        })
    }

    private fun showPreview(preview: MaterialPreview) {
        // No branch below can open an empty url list, and several of them read url.first().
        if (preview.url.isEmpty()) {
            showMessage("没有课件或课件还在转换中, 目前不能预览.")
            return
        }
        // ext is matched with its leading dot and is case-sensitive, so ".JPG" falls through to
        // the unsupported-format message.
        when (preview.ext) {
            ".jpg", ".png", ".jpeg" -> {
                // Images open the whole url list in a pager starting at index 0. Every viewer
                // branch finishes this activity, so Back returns to the caller.
                startActivity(ViewPagerActivity.createIntent(this@MaterialPreviewActivity,
                        preview.url, 0))
                finish()
            }
            ".mp4" -> {
                // Video and audio formats pass only the first url to the full-screen player.
                FullScreenVideoActivity.start(this@MaterialPreviewActivity,
                        preview.url.first())
                finish()
            }
            ".flv" -> {
                FullScreenVideoActivity.start(this@MaterialPreviewActivity,
                        preview.url.first())
                finish()
            }
            ".mp3" -> {
                FullScreenVideoActivity.start(this@MaterialPreviewActivity,
                        preview.url.first())
                finish()
            }
            ".avi" -> {
                FullScreenVideoActivity.start(this@MaterialPreviewActivity,
                        preview.url.first())
                finish()
            }
            ".m3u8" -> {
                FullScreenVideoActivity.start(this@MaterialPreviewActivity,
                        preview.url.first())
                finish()
            }
            ".pdf" -> {
                // PDF previews pass the whole url list, copied into an ArrayList for the intent.
                startActivity(MaterialPicsActivity.createIntent(this@MaterialPreviewActivity,
                        ArrayList(preview.url)))
                finish()
            }
            ".zip", ".ppt", ".pptx" -> openWebPage(preview.url.first(), preview.ext)
            else -> showMessage("不支持预览 ${preview.ext} 格式的课件")
        }
    }

    /**
     * The dialog cannot be cancelled and has one button. That button is the only user action that
     * closes it, and the dismiss listener then calls onBackPressed.
     */
    private fun showMessage(message: String) {
        CommonUtils.showDialogSafely(AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("返回", DismissClickListener)
                .setOnDismissListener { onBackPressed() }
                .setCancelable(false)
                .create())
    }

    /**
     * Archives and slides go to MaterialWebActivity along with their extension, and this screen
     * finishes as in the other viewer branches.
     */
    private fun openWebPage(path: String, ext: String) {
        startActivity(MaterialWebActivity.createIntent(this@MaterialPreviewActivity,
                path, ext))
        finish()
    }

    companion object {

        /**
         * These are the extra keys read in onCreate, and each factory below sets exactly one of
         * them.
         */
        const val PREVIEW_CLASS_ID = "preview_class_id"
        const val PREVIEW_MATERIAL = "preview_material"
        const val PREVIEW_MATERIAL_ID = "preview_material_id"

        fun createIntentForClassId(context: Context, classId: Int): Intent {
            return Intent(context, MaterialPreviewActivity::class.java)
                    .putExtra(PREVIEW_CLASS_ID, classId)
        }

        fun createIntentForMaterialId(context: Context, materialId: Int): Intent {
            return Intent(context, MaterialPreviewActivity::class.java)
                    .putExtra(PREVIEW_MATERIAL_ID, materialId)
        }

        fun createIntentForMaterial(context: Context, material: Material): Intent {
            return Intent(context, MaterialPreviewActivity::class.java)
                    .putExtra(PREVIEW_MATERIAL, material)
        }
    }
}
