/*
 * Maps a pre-class material's extension to a list icon and to the action that opens it. Both
 * methods match the extension exactly, with the dot and the case as given, so ".PDF" finds no
 * branch. openMaterial sends web links, audio and video, images and documents to their in-app
 * screens. Anything else goes to the system DownloadManager, followed by a toast through
 * ToastUtils2, which must have been initialised.
 */
package com.solsavio.paintboard.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.impactedu.app.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.functional.ViewPagerActivity
import com.solsavio.paintboard.features.functional.WebBrowserActivity
import com.solsavio.paintboard.omo.PreClassMaterialPreviewActivity
import com.solsavio.paintboard.repository.pojo.PreClassMaterial

object PreClassMaterialOpener {

    /**
     * 根据预习资料文件的扩展名返回对应的Icon的resId
     */
    fun iconForExtension(ext: String): Int {
        // The extension sets here differ from openMaterial's: ".zip", images and several video
        // types get the fallback icon even though they open in-app.
        return when (ext) {
            ".uri", ".url", ".html", ".http", ".https" -> R.drawable.ff_ic_material_type_url
            ".mp3" -> R.drawable.ff_ic_material_type_mp3
            ".pdf" -> R.drawable.ff_ic_material_type_pdf
            ".ppt", ".pptx" -> R.drawable.ff_ic_material_type_ppt
            ".mp4" -> R.drawable.ff_ic_material_type_mp4
            else -> R.drawable.ff_ic_report
        }
    }

    fun openMaterial(preClassMaterial: PreClassMaterial, context: Context) {
        when (preClassMaterial.ext) {
            //打开网页
            ".uri", ".url", ".html", ".http", ".https" -> {
                context.startActivity(WebBrowserActivity
                        .createIntent(context, preClassMaterial.file))
            }
            //打开视频
            ".avi", ".mp4", ".mp3", ".flv", ".m3u8" -> {
                // ".mp3" goes to the video player along with the video types, and the file field
                // is passed on unchanged.
                FullScreenVideoActivity.start(context, preClassMaterial.file)
            }
            //打开图片
            ".jpg", ".png", ".jpeg" -> {
                context.startActivity(ViewPagerActivity.createIntent(context, listOf(preClassMaterial.file), 0))
            }
            //打开文档
            ".ppt", ".pdf", ".pptx", ".zip" -> {
                //统计预览预习资料
                Analytics.onEvent(TrackEvent.COURSE_TABLE_PREVIEW_ITEM)
                // The analytics event is recorded only in this document branch, just before the
                // preview screen starts.
                context.startActivity(PreClassMaterialPreviewActivity.createIntent(context, preClassMaterial))
            }
            //下载
            else -> {
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val uri = Uri.parse(preClassMaterial.file)
                val request = DownloadManager.Request(uri)
                //设置存储的路径
                val name = preClassMaterial.input_name
                val ext = preClassMaterial.ext
                // The extension is appended only when the name lacks it: input_name "notes" with
                // ext ".docx" is saved as notes.docx, while "notes.docx" is kept unchanged.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, if (name.endsWith(ext)) name else name + ext)
                //在移动网络和WiFi下可以下载
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)

                // The download notification stays visible while the download runs and after it
                // completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                //可显示在下载页面
                request.setVisibleInDownloadsUi(true)

                //设置通知栏标题
                request.setTitle("Acme附件(" + preClassMaterial.input_name + ")")

                // enqueue only queues the download, so the toast below appears at once, not when
                // the file arrives.
                manager.enqueue(request)
                ToastUtils2.showLong("正在下载...")
            }
        }
    }
}
