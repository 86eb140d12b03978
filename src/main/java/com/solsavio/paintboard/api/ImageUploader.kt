/*
 * Uploads a list of local picture paths through a Qiniu UploadManager and returns the storage keys
 * in the order of the input list. retry() is the entry point: it either reports success at once,
 * or asks the backend for an upload token and then starts, one per second from the main thread, an
 * upload for each picture that still has no key. Results gather in imageKeys and failedPics, which
 * persist across rounds, so a retry resends only keyless pictures. A loading dialog is replaced at
 * each step, and failures go to onFailure or, if it declines, to a retry dialog.
 */
package com.solsavio.paintboard.api

import android.annotation.SuppressLint
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.solsavio.paintboard.App
import com.solsavio.paintboard.env.Platform
import com.solsavio.paintboard.env.ServerClock
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.RetryWithDelay
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.qiniu.android.storage.UploadManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class ImageUploader(
        private val pics: List<String>,
        private val onSuccess: (List<String>) -> Unit,
        private val onFailure: ((List<String>, Throwable) -> Boolean)? = null
) {

    /**
     * Maps each picture path to the key the server returned; repeated paths share one entry, so
     * pics [a, b, a] needs only two entries.
     */
    private val imageKeys = HashMap<String, String>()
    /**
     * Paths that failed in the current round.
     */
    private val failedPics = ArrayList<String>()
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss_")
    private var loadingDialog: Dialog? = null
    private var token: String? = null
    /**
     * Appended to every generated file name and never reset, so names created within the same
     * second still differ.
     */
    private var uploadSeq = 0

    /**
     * With pics [a, b, a], this is true once a and b have keys and nothing failed; an empty pics
     * list makes it true at once.
     */
    private val allUploaded: Boolean
        get() = failedPics.isEmpty() && (imageKeys.size == pics.distinct().size)

    @SuppressLint("CheckResult")
    private fun requestTokenAndUpload() {
        // A stored non-empty token skips the token request and its loading dialog.
        if (!token.isNullOrEmpty()) {
            uploadAll(token!!)
            return
        }
        loadingDialog?.let { CommonUtils.dismissSafely(it) }
        loadingDialog = LoadingDialogs.createLoadingDialog("正在上传图片...")
        loadingDialog?.let {
            CommonUtils.showDialogSafely(it)
        }
        // Requests a token for the current user and platform; errors pass through RetryWithDelay
        // before reaching the error branch, and both branches run on the main thread.
        RetrofitManager.instance.getApiV2Apis()
                .getQiniuToken(UserSession.getId().toString(),
                        Platform.getPlatform())
                .retryWhen(RetryWithDelay(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null or empty token counts as a failure: the dialog is closed and the
                    // normal failure flow runs.
                    if (it.uptoken.isNullOrEmpty()) {
                        loadingDialog?.let { dialog -> CommonUtils.dismissSafely(dialog) }
                        reportFailure(ApiResultException(RootResponse<Any>("uptoken is null", -1, false, null)))
                    } else {
                        uploadAll(it.uptoken!!)
                    }
                }, {
                    loadingDialog?.let { dialog -> CommonUtils.dismissSafely(dialog) }
                    reportFailure(it)
                })
    }

    private fun reportFailure(e: Throwable) {
        // An onFailure that returns true takes over and suppresses both the dialog and the toast;
        // it receives the live failedPics list.
        if (onFailure?.invoke(failedPics, e) == true) {
            return
        }
        // With no top activity to host a dialog, a toast is shown instead.
        val activity = App.instance.topActivity
        if (activity != null) {
            val confirmDialog = AlertDialog.Builder(activity)
                    .setTitle("上传失败")
                    .setMessage("图片上传失败")
                    .setPositiveButton("重试") { dialog, _ ->
                        CommonUtils.dismissSafely(dialog)
                        retry()
                    }
                    .setNegativeButton("取消") { dialog, _ ->
                        CommonUtils.dismissSafely(dialog)
                    }
                    .setCancelable(false)
                    .create()
            CommonUtils.showDialogSafely(confirmDialog)
        } else {
            ToastUtils2.showShort("上传失败")
        }
    }

    /**
     * Keeps the order of pics and skips paths that have no key; a repeated path repeats its key,
     * so [a, b, a] gives [ka, kb, ka].
     */
    private fun collectKeys(): List<String> {
        val result = ArrayList<String>()
        for (pic in pics) {
            val imageKey = imageKeys[pic]
            if (imageKey != null) {
                result.add(imageKey)
            }
        }
        return result
    }

    // Uploads the pictures that have no key yet, one per second
    @SuppressLint("CheckResult")
    private fun uploadAll(token: String) {
        // A new round forgets earlier failures, while keys from earlier rounds are kept and those
        // paths are skipped below.
        failedPics.clear()
        val pendingPics = ArrayList<String>()
        for (pic in pics) {
            if (!imageKeys.containsKey(pic) && !pendingPics.contains(pic)) {
                pendingPics.add(pic)
            }
        }
        // Emits indexes 0 to n-1, the first one immediately; with no pending pictures it emits
        // nothing, so no upload callback runs.
        Observable.intervalRange(0, pendingPics.size.toLong(), 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val pic = pendingPics[it.toInt()]
                    uploadOne(token, pic)
                }
    }

    private fun uploadOne(token: String, pic: String) {
        loadingDialog?.let { CommonUtils.dismissSafely(it) }
        // The counter shows successes so far against pics.size, and pics.size includes repeated
        // paths.
        loadingDialog = LoadingDialogs.createLoadingDialog("正在上传图片(${imageKeys.size}/${pics.size})")
        loadingDialog?.let {
            CommonUtils.showDialogSafely(it)
        }
        // The name has one-second resolution from the server clock plus the user id and a sequence number.
        val key = dateFormat.format(ServerClock.now()) + UserSession.getId() + "_" + (uploadSeq++) + ".jpg"
        val uploadManager = UploadManager(UploadRedirect.configuration())
        uploadManager.put(pic, key, token, { imageKey, info, _ ->
            loadingDialog?.let { CommonUtils.dismissSafely(it) }
            // On success, the key reported by the server is stored, not the locally generated
            // name.
            if (info.isOK) {
                imageKeys[pic] = imageKey
            } else {
                failedPics.add(pic)
            }
            if (allUploaded) {
                onSuccess(collectKeys())
            } else if (failedPics.size + imageKeys.size == pics.distinct().size) {
                reportFailure(ApiResultException(RootResponse<Any>("Some pictures upload failed", -1, false, null)))
            }
        }, null)
    }

    /**
     * Used for the first upload and for every retry: finished work is reported right away;
     * otherwise a new round starts with a token request.
     */
    fun retry() {
        if (allUploaded) {
            onSuccess(collectKeys())
        } else {
            requestTokenAndUpload()
        }
    }

}
