/*
 * Shows an app-update prompt whose buttons depend on which ways of getting the new version the
 * device supports. onCreate reads the force-upgrade flag from the launching intent and then builds
 * the dialog. The market and browser intents are resolved first, and each is null when no activity
 * can handle it. A direct download goes through DownloadManager into the public Downloads folder.
 * When the upgrade is forced, the dialog cannot be cancelled, back presses are ignored, and
 * dismissing it puts up a loading dialog instead of closing the activity.
 */
package com.solsavio.paintboard.features.functional

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import com.solsavio.paintboard.App
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showDialog
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs

class UpdateDialogActivity : BaseActivity() {
    /**
     * Decides whether the dialog can be cancelled, which message it shows, what dismissal does and
     * whether back is honoured; it is kept across recreation through the saved-instance bundle.
     */
    var isNeedForceUpgrade = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isNeedForceUpgrade = getIntent().getBooleanExtra(EXTRA_IS_NEED_FORCE_UPGRADE, false)

        showUpdateDialog(this)
    }

    /**
     * Enqueues a download of AppSettingsRepository.downloadUrl as app-update.apk over Wi-Fi or
     * mobile data, with a system notification during and after the transfer; the title embeds the
     * version reported by AppSettingsRepository.
     */
    private fun downloadApk() {
        val dm = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val uri = Uri.parse(AppSettingsRepository.downloadUrl)
        val request = DownloadManager.Request(uri)
        //这个方法确定下载到指定位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app-update.apk")
        request.setMimeType("application/vnd.android.package-archive")
        //确定网络类型下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        //下载中及完成后显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setVisibleInDownloadsUi(true)
        val newVersion = AppSettingsRepository.getAppVersion()
        request.setTitle("示例课堂v${newVersion}.apk")
        dm.enqueue(request)

        ToastUtils2.showLong("正在下载示例课堂App安装包")
    }

    private fun createBrowserDownloadIntent(): Intent? {
        val context = App.getAppContext()
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(AppSettingsRepository.downloadUrl)
        // The intent is started from the application context, and outside an activity that needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Null when no installed app handles the download URL, which tells showUpdateDialog to
        // leave out the browser option.
        return intent.resolveActivity(context.packageManager)?.let {
            intent
        }
    }

    private fun createMarketIntent(): Intent? {
        val context = App.getAppContext()

        val intent = Intent(Intent.ACTION_VIEW)
        // Removes every ".debug" in the package name, so com.example.app.debug becomes
        // com.example.app in the market details link.
        val packageName = App.getApp().packageName.replace(".debug", "")
        intent.data = Uri.parse("market://details?id=$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent.resolveActivity(context.packageManager)?.let {
            intent
        }
    }

    //弹出对话框
    private fun showUpdateDialog(context: Activity) {
        val marketIntent = createMarketIntent()
        val browserDownloadIntent = createBrowserDownloadIntent()

        val builder = AlertDialog.Builder(context)
            .setTitle("版本更新")
            .setOnDismissListener {
                if (isNeedForceUpgrade) {
                    LoadingDialogs.instance.createLoadingDialog("请安装新版本后重启应用").showDialog()
                } else {
                    onBackPressed()
                }
            }
            .setCancelable(!isNeedForceUpgrade)
        if (isNeedForceUpgrade) {
            builder.setMessage("您使用的版本太旧，必须更新才能使用")
        } else {
            builder.setMessage("有新版本需要下载哦~\n为了拥有更好的上课体验,记得及时安装")
        }
        // Four layouts: neither intent resolves gives only Download now; browser only gives
        // browser plus Download now; market only gives market plus Download now; both give market
        // and browser, with no direct download.
        if (null == marketIntent) {
            if (null == browserDownloadIntent) {
                builder.setPositiveButton("立即下载") { dialog, which ->
                    dialog.dismissSafely()
                    downloadApk()
                }
            } else {
                builder.setPositiveButton("浏览器下载", BrowserOnlyClickListener(browserDownloadIntent))
                    .setNegativeButton("立即下载") { dialog, which ->
                        dialog.dismissSafely()
                        downloadApk()
                    }
            }
        } else if (null == browserDownloadIntent) {
            builder.setPositiveButton("前往应用市场", MarketOnlyClickListener(marketIntent))
                .setNegativeButton("立即下载") { dialog, which ->
                    dialog.dismissSafely()
                    downloadApk()
                }
        } else {
            builder.setPositiveButton("前往应用市场", MarketIntentClickListener(marketIntent))
                .setNegativeButton("浏览器下载", BrowserIntentClickListener(browserDownloadIntent))
        }
        builder.create()
            .showDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_NEED_FORCE_UPGRADE, isNeedForceUpgrade)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onCreate, so on recreation the dialog takes its message and cancelability
     * from the intent extra, while dismissal and back handling read the value restored here.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isNeedForceUpgrade = savedInstanceState.getBoolean(EXTRA_IS_NEED_FORCE_UPGRADE, false)
    }

    /**
     * All four listener classes share one body: dismiss the dialog, then start the stored intent
     * from the application context.
     */
    private class MarketIntentClickListener(private val intent: Intent) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismissSafely()
            App.getAppContext().startActivity(intent)
        }
    }

    private class BrowserIntentClickListener(private val intent: Intent) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismissSafely()
            App.getAppContext().startActivity(intent)
        }
    }

    private class MarketOnlyClickListener(private val intent: Intent) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismissSafely()
            App.getAppContext().startActivity(intent)
        }
    }

    private class BrowserOnlyClickListener(private val intent: Intent) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismissSafely()
            App.getAppContext().startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // Ignored while an upgrade is forced, so back cannot take the user away from the prompt.
        if (isNeedForceUpgrade) return

        super.onBackPressed()
    }

    companion object {
        const val EXTRA_IS_NEED_FORCE_UPGRADE = "extra_is_need_force_upgrade"
    }
}
