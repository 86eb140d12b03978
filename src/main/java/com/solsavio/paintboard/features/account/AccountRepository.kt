/*
 * Wraps the account and password endpoints of apiV2Apis as RxJava Observables that do their
 * network work on the io scheduler. Most calls hand back the raw RootResponse, and the caller
 * picks the thread it observes on. The two profile updates also switch to the main thread and pass
 * the reply through updateProfileMap, which merges the returned fields into UserSession's cached
 * login info.
 */
package com.solsavio.paintboard.features.account

import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.ResetPwdGetAuthCodeResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.StudentUpdateInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AccountRepository {
    /**
     * Used as an Rx map step. If data is null it throws, and map turns that into onError.
     * Otherwise it copies the fields into the cached login info: avatar, gender and last_login
     * keep their old values when the reply has null, while nickname, cellphone and first_name are
     * overwritten even with null. It returns the response unchanged.
     */
    private val updateProfileMap = { it: RootResponse<StudentUpdateInfo> ->
        it.data?.let { _ ->
            val cur = UserSession.loginInfoLiveData.value
            // With no cached login info, the session is left alone, but the response is still
            // passed downstream.
            cur?.let { loginInfo ->
                UserSession.setLoginInfo(loginInfo.copy(
                    avatar = it.data?.avatar ?: loginInfo.avatar,
                    nickname = it.data?.nickname,
                    cellphone = it.data?.cellphone,
                    first_name = it.data?.first_name,
                    gender = it.data?.gender ?: loginInfo.gender,
                    last_login = it.data?.last_login ?: loginInfo.last_login
                ))
            }
        } ?: throw NullPointerException("have response but it is empty")

        it
    }

    /**
     * 请求 手机验证码
     */
    @Suppress("SpellCheckingInspection")
    fun requestPhoneAuthCode(newPhoneNumber: String): Observable<RootResponse<Void>> {
        // Only subscribeOn is set, so subscribers get results on an io thread unless they add
        // observeOn themselves.
        return RetrofitManager.apiV2Apis.getAuthCode4UpdateCellphone(
            cellphone = newPhoneNumber
        ).subscribeOn(Schedulers.io())
    }

    /**
     * 重置 验证码
     */
    @Suppress("SpellCheckingInspection")
    fun verifyAuthCode(username: String, authCode: String): Observable<RootResponse<Void>> {
        return RetrofitManager.apiV2Apis.resetPwdAuthCode(
            phone = username,
            code = authCode
        ).subscribeOn(Schedulers.io())
    }

    /**
     * 请求 重置密码
     */
    @Suppress("SpellCheckingInspection")
    fun requestResetPwdAuthCode(username: String): Observable<RootResponse<ResetPwdGetAuthCodeResponse>> {
        return RetrofitManager.apiV2Apis.resetPwdGetCode(
            phone = username
        ).subscribeOn(Schedulers.io())
    }

    /**
     * 重置密码 验证码
     */
    @Suppress("SpellCheckingInspection")
    fun resetPassword(
        username: String,
        authCode: String,
        newPassword: String
    ): Observable<RootResponse<Void>> {
        return RetrofitManager.apiV2Apis.setNewPwd(
            phone = username,
            code = authCode,
            password = newPassword
        ).subscribeOn(Schedulers.io())
    }

    /**
     * 修改 新密码
     */
    @Suppress("SpellCheckingInspection")
    fun changePassword(
        oldPwd: String,
        newPwd: String
    ): Observable<RootResponse<Void>> {
        // The new password is sent as both new_pass and new_pass_re, so any check that the two
        // entries match has to happen before this call.
        return RetrofitManager
            .apiV2Apis
            .resetStudentPassword(
                old_pass = oldPwd,
                new_pass = newPwd,
                new_pass_re = newPwd
            ).subscribeOn(Schedulers.io())
    }

    /**
     * 请求 用户数据
     */
    fun updateNickname(name: String): Observable<RootResponse<StudentUpdateInfo>> {
        // observeOn comes before map, so updateProfileMap writes UserSession on the main thread,
        // and subscribers also receive the result there.
        return RetrofitManager
            .apiV2Apis
            .updateNickName(nickname = name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(updateProfileMap)
    }

    /*
     * 请求 用户数据
    */
    @Suppress("unused")
    fun updateFirstName(name: String)
            : Observable<RootResponse<StudentUpdateInfo>> {
        return RetrofitManager
            .apiV2Apis
            .updateEnglishName(first_name = name)
            .run {
                // Same chain as updateNickname, written inside run on the receiver Observable.
                subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(updateProfileMap)
            }
    }

    /**
     * 修改 手机号
     */
    @Suppress("SpellCheckingInspection")
    fun updatePhoneNumber(
        newPhoneNumber: String,
        authCode: String
    ): Observable<RootResponse<Void>> {
        // The auth code goes in the parameter named number; it is the code sent after
        // requestPhoneAuthCode.
        return RetrofitManager.apiV2Apis.updateCellphone(
            cellphone = newPhoneNumber,
            number = authCode
        ).subscribeOn(Schedulers.io())
    }

}
