/*
 * Lets the user replace their avatar from a picked image. The base bottom sheet hands the chosen
 * paths to deliverResult. It checks the first path, has ImageUploader upload that file and passes
 * the first returned URL to uploadAvatar. That call sends the URL to the server and, on success,
 * copies the returned avatar into the session's login info. Every outcome closes the sheet.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.api.ImageUploader
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.StudentUpdateInfo
import com.solsavio.paintboard.utils.ToastUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 更换头像弹框
 */
class UpdateAvatarDialog : PickPicsBottomSheet() {
    @SuppressLint("CheckResult")
    private fun uploadAvatar(avatarUrl: String) {
        RetrofitManager.apiV2Apis
            .updateAvatar(avatarUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: RootResponse<StudentUpdateInfo> ->
                val old = UserSession.loginInfoLiveData.value
                val data = response.data
                // The session is updated only when the response has data and login info already
                // exists. The success toast is shown either way.
                val newInfo = if (null == data) null else old?.copy(avatar = data.avatar)
                if (null != newInfo) {
                    UserSession.setLoginInfo(newInfo)
                }
                ToastUtils2.showLong("上传头像成功!")
                dismiss()
            }
            ) { throwable ->
                ToastUtils2.showLong("头像上传失败")
                dismiss()
            }
    }

    override fun deliverResult(files: List<String>) {
        val firstPath = files.firstOrNull()
        // An empty list gives a null first path; a path to a missing file fails in the same way.
        if (null == firstPath || !File(firstPath).exists()) {
            ToastUtils2.showLong("选择头像失败")
            dismiss()
            return
        }
        ImageUploader(arrayListOf(firstPath),
            { urls ->
                uploadAvatar(urls.first())
            }).retry()
    }
}
