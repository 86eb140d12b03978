/*
 * Opens a pre-class material passed in the intent by handing it to a matching viewer chosen by
 * file extension, then finishes itself. Video and slide types may hold several URLs, so one is
 * chosen first through a dialog that emits the pick as an Observable. Images open together in a
 * pager and PDFs open in a picture viewer. Unknown types or a missing material show a message
 * dialog whose dismissal leaves the screen.
 */
package com.solsavio.paintboard.omo

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.functional.ViewPagerActivity
import com.solsavio.paintboard.features.material.MaterialPicsActivity
import com.solsavio.paintboard.features.material.MaterialWebActivity
import com.solsavio.paintboard.repository.pojo.PreClassMaterial
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showDialogSafely
import io.reactivex.Observable

@Suppress("HardCodedStringLiteral")
class PreClassMaterialPreviewActivity : BaseActivity() {
    /**
     * 在这里，我们只做逻辑分发，按扩展名打开对应的预览页面
     */

    companion object {
        /**
         * Extra key under which createIntent stores the parcelable material and onCreate reads it
         * back.
         */
        internal const val PREVIEW_PRE_CLASS_MATERIAL = "preview_pre_class_material"
        fun createIntent(context: Context, material: PreClassMaterial): Intent =
                Intent(context, PreClassMaterialPreviewActivity::class.java)
                        .putExtra(PREVIEW_PRE_CLASS_MATERIAL, material)

    }

    /**
     * The dialog cannot be cancelled, so the button is the only way out, and any dismissal
     * triggers back navigation.
     */
    private fun showMessageDialog(message: String) {
        AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("返回") { dialog, _ -> dialog.dismissSafely() }
                .setOnDismissListener { onBackPressed() }
                .setCancelable(false)
                .create()
                .also { it.showDialogSafely() }

    }

    private fun openPicsPreview(urls: ArrayList<String>) {
        startActivity(MaterialPicsActivity.createIntent(this, urls))
        finish()
    }

    private fun openWebPreview(url: String, ext: String) {
        startActivity(MaterialWebActivity.createIntent(this, url, ext))
        finish()
    }

    /**
     * 选择使用哪个课件
     */
    private fun pickLessonUrl(urls: List<String>): Observable<String> {
        // With exactly one URL, no dialog is shown and the URL is emitted at once.
        if (urls.size == 1) return Observable.just(urls.first())

        // Entries are numbered from 1, and a chosen index maps back to the same position in the
        // list of URLs; for example, tapping the second entry emits the second URL.
        return Observable.create<String> { emitter ->
            val items = Array<String>(urls.size) { index -> "第 ${index + 1} 段" }
            AlertDialog.Builder(this)
                    .setTitle("请选择要查看的课件")
                    .setItems(items) { dialog, which ->
                        dialog.dismissSafely()
                        emitter.onNext(urls[which])
                        emitter.onComplete()
                    }
                    .setOnCancelListener {
                        // A cancel completes the stream without emitting anything, so the
                        // subscriber opens nothing and the screen backs out.
                        it.dismissSafely()
                        emitter.onComplete()
                        onBackPressed()
                    }
                    .create()
                    .also { it.showDialogSafely() }


        }
    }

    /**
     * 根据扩展名适配预览方式
     */
    private fun previewByExtension(ext: String, urls: List<String>) {
        when (ext) {
            ".avi", ".flv", ".mp3", ".mp4", ".m3u8" ->
                pickLessonUrl(urls).subscribe {
                    // Video playback gets the single chosen URL, while image and PDF types below
                    // receive the whole list.
                    FullScreenVideoActivity.start(this, it)
                    finish()
                }

            ".jpg", ".png", ".jpeg" -> {
                startActivity(ViewPagerActivity.createIntent(this, urls, 0))
                finish()
            }

            ".pdf" -> openPicsPreview(ArrayList(urls))
            ".ppt", ".zip", ".pptx" ->
                pickLessonUrl(urls).subscribe {
                    openWebPreview(it, ext)
                }

            else -> {
                // The match is exact and case-sensitive, so an extension such as ".MP4" falls
                // through to this message.
                showMessageDialog("不支持预览 $ext 格式的课件")
            }
        }

    }

    /**
     * The Disposables returned by the subscribe calls in previewByExtension are not kept.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_material_preview)

        // The value is null when the intent carries no material extra.
        val material: PreClassMaterial? = intent.getParcelableExtra(PREVIEW_PRE_CLASS_MATERIAL)
        if (null == material) {
            showMessageDialog("未关联上课教材")
            return
        }

        previewByExtension(material.ext, material.preview_url)
    }
}
