/*
 * Sends an Android activity into a live classroom through one of several back ends. enterClazz and
 * enterOmoClass record which class is being entered, show a loading dialog and fetch provider data
 * from ProviderRepository with RxJava. The result then goes one of three ways: joinVelmeren
 * through RoomClient, loadLiveCloudInfo followed by joinLiveCloud through JoinRoomHelper, or a
 * room URL query passed to RoomClient. The class fields, userRole and dialog are shared with the
 * callback from createCallback, which closes the dialog and can open an evaluation when a class
 * ends. release disposes pending fetches and unregisters the RoomClient callback.
 */
package com.solsavio.paintboard.utils

import android.app.Activity
import android.app.Dialog
import android.util.Log
import com.zalnotra.room.RoomClient
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.ProviderRepository
import com.solsavio.paintboard.omo.ClassItem
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.LiveCloudProviderInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.repository.pojo.VcProviderInfo
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.cytato.livecore.model.ClassStatus
import com.cytato.livecore.model.WcrClassJoinInfo
import com.cytato.liveui.helper.JoinRoomHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RoomLauncher(val activity: Activity) {
    /**
     * Set by enterClazz, which clears omoClass. onClassDismiss checks this before omoClass.
     */
    var clazzInfo: ClazzInfo? = null
        private set

    var omoClass: OmoClass? = null
        private set

    /**
     * Loading dialog from the latest enter call. A later call replaces the reference.
     */
    var dialog: Dialog? = null
        private set

    private val repository = ProviderRepository()

    /**
     * Holds only the latest provider fetch. loadLiveCloudInfo overwrites the subscription started
     * by enterClazz, so release disposes the later one.
     */
    private var providerSubscription: Disposable? = null
    private var publicRoomSubscription: Disposable? = null

    /**
     * Starts at 2 and is set only by enterClazz. Role 2 selects the parameter-map join in
     * joinVelmeren and allows the evaluation on class dismiss.
     */
    var userRole: Int = 2
        private set

    /**
     * Second fetch, used only for cytato classes. Failures go to JoinFailureHandler, which shows a
     * message dialog rather than a toast.
     */
    private fun loadLiveCloudInfo(classId: Int) {
        providerSubscription = repository
            .fetchLiveCloudProviders(classId.intOrZero())
            .subscribe(
                {
                    val providerInfo = it.data!!
                    joinLiveCloud(providerInfo)
                },
                JoinFailureHandler
            )
    }

    /**
     * 加入直播教室(Cytato)
     */
    fun joinLiveCloud(info: LiveCloudProviderInfo) {
        var wcrClassJoinInfo = WcrClassJoinInfo()


        var userInfo = WcrClassJoinInfo.User()//用户信息
        var classInfo = WcrClassJoinInfo.ClassInfo()//课堂信息

        // The scheduled and actual times both receive the same start_time and end_time.
        classInfo.setSchedualStartTime(info.start_time)
        classInfo.setSchedualEndTime(info.end_time)
        classInfo.setActualStartClassTime(info.start_time)
        classInfo.setActualEndClassTime(info.end_time)

        classInfo.setTeacherID("${info.teacher_id}")


        // Status 1, 2 and 3 map to prepare, ongoing and over. Any other value, 0 included, becomes
        // expired.
        classInfo.setClassState(
            when (info.status) {
                1 -> ClassStatus.CLASS_PREPARE
                2 -> ClassStatus.CLASS_ONGOING
                3 -> ClassStatus.CLASS_OVER
                else -> ClassStatus.CLASS_EXPIRE
            }
        )
        // The class id fills both the class id and the course id.
        classInfo.setClassID("${info.clazz_id}")
        classInfo.setCourseId("${info.clazz_id}")
        classInfo.setClasstype(info.class_type.toInt())
        classInfo.setDuration(10000)
        classInfo.setClassTitle(info.title)
        classInfo.setInstitutionID("${info.institution_id}")
        //数据初始化
        userInfo.setUserId("${info.user_id}")
        // The teaching platform's student id (the in-class exercises' detail and page) is the same student.
        userInfo.setSaasUserId("${info.user_id}")
        userInfo.setAvatar(info.avatar)
        userInfo.setUserRole(info.user_role)
        userInfo.setUserName(info.nickname)
        userInfo.setUserToken(info.token_id)
        userInfo.setPhoneNumber("")
        classInfo.setWaitingDocument("https://i.cytato.com/static/zby/loading_4_3.html")
        classInfo.setWatermarkShow(0)
        classInfo.setLogoShow(0)


        wcrClassJoinInfo.setUser(userInfo)
        wcrClassJoinInfo.setClassInfo(classInfo)
        JoinRoomHelper.joinRoom(activity, wcrClassJoinInfo)
    }

    private fun createCallback(): RoomCallback {
        return object : VCCallbackImpl() {
            /**
             * Dismisses the loading dialog for every code, after the base handling has run.
             */
            override fun callBack(code: Int) {
                super.callBack(code)
                dialog?.dismissSafely()
            }

            override fun onClassDismiss() {
                // Builds the item from whichever class was entered last, because each enter method
                // clears the other field.
                var info:ClassItem? = when {
                    clazzInfo != null -> ClassItem.fromClazzInfo(clazzInfo!!)
                    omoClass != null -> ClassItem.fromOmoClass(omoClass!!)
                    else -> null
                }
                // Only role 2 opens the evaluation, and only when a class was recorded.
                if (userRole == 2 && info != null) {
                    info.openEvaluation(activity, 1000)
                }
            }

            override fun onEnterRoomFailed(code: Int, msg: String) {
                super.onEnterRoomFailed(code, msg)
                // Shows a toast only for positive codes. Zero and negative codes show nothing
                // here.
                if (code > 0) {
                    ToastUtils.showToastLong("进入教室失败($code)\n$msg")
                }
            }
       }
    }

    /**
     * 加入 velmeren 教室
     */
    fun joinVelmeren(info: VcProviderInfo, callback: RoomCallback?) {
        Analytics.onEvent(TrackEvent.COURSE_TABLE_ENTER_TK_CLASS)
        // A supplied callback wins over the default one. The same object is registered for both
        // interfaces.
        val callback = callback ?: createCallback()
        RoomClient.getInstance().regiestInterface(callback, callback)

        // True only when the URL contains that scheme marker. A null URL counts as not an app
        // link.
        val isApp = info.url?.contains("yhctalkroom://?").booleanOrFalse()

        val data: String?
        if (userRole == 2) {
            val param = HashMap<String, Any>()
            param["userrole"] = userRole
            param["host"] = info.host!!
            // Uses new_port, then port, then "80". For example, a null new_port and a port of
            // "8443" gives 8443. A non-numeric string makes toInt throw.
            param["port"] = (info.new_port ?: info.port ?: "80").toInt()
            param["serial"] = info.url!!
            param["nickname"] = info.nickname!!
            param["userid"] = info.uid!!
            param["clientType"] = "2"
            RoomClient.getInstance().joinRoom(activity, param)
        } else if (listOf(4, 3).contains(userRole) && isApp) {
            data = info.url?.let {
                // Keeps the text after the first '?', so "x?a=1&b=2" yields "a=1&b=2". With no
                // '?', indexOf returns -1, start becomes 0 and the whole URL is passed.
                val start = it.indexOf("?") + 1
                return@let it.substring(start)
            }
            RoomClient.getInstance().joinRoom(activity, data)
        } else {
            // Reached for other roles, and for role 3 or 4 when the URL is not an app link. The
            // loading dialog is closed and a message dialog is shown.
            dialog?.dismissSafely()
            LoadingDialogs.instance.createMessageDialog("无法进入教室, 请联系机构进行处理").showSafely()
        }
    }

    /**
     * 进入教室
     */
    fun enterClazz(clazzInfo: ClazzInfo,
                   userRole: Int = 2,
                   callback: RoomCallback? = null) {
        // Recording this class and clearing omoClass lets onClassDismiss rebuild the right item
        // later.
        this.clazzInfo = clazzInfo
        this.omoClass = null
        this.userRole = userRole

        val dialog = LoadingDialogs.instance.createLoadingDialog("", context = activity)
        this.dialog = dialog
        dialog?.showSafely()

        providerSubscription = repository
            .fetchVcProviders(clazzInfo.id.intOrZero(), userRole)
            .subscribe(
                {
                    val info = it.data
                    // For velmeren the loading dialog stays up; the default callback from
                    // createCallback dismisses it when callBack fires. Every other branch closes
                    // it here.
                    if (info?.provider != "velmeren") {
                        this.dialog?.dismissSafely()
                    }
                    when (info?.provider) {
                        "velmeren" -> joinVelmeren(it.data!!, callback)
                        "cytato" -> loadLiveCloudInfo(clazzInfo.id.intOrZero())
                        // A missing or empty provider reports the server message from the
                        // response.
                        null, "" -> ToastUtils.showToastLong("获取教室类型失败(${it.msg})")
                        else -> ToastUtils.showToastLong("暂不支持的教室类型: ${it.data?.provider}, 请尝试升级App版本")
                    }
                },
                {
                    // A failed fetch closes the dialog and shows the formatted error.
                    this.dialog?.dismissSafely()
                    ToastUtils.showToastLong(it.formatErrorMessage())
                }
            )
    }

    /**
     * 进入公开课
     */
    fun enterOmoClass(omoClass: OmoClass, callback: RoomCallback? = null) {
        this.omoClass = omoClass
        this.clazzInfo = null

        val dialog = LoadingDialogs.instance.createLoadingDialog("", context = activity)
        this.dialog = dialog
        dialog?.showSafely()

        publicRoomSubscription = repository
            .fetchPublicLiveRooms(omoClass.id)
            .subscribe(
                {
                    val mobile = it.data?.mobile
                    // A missing or empty mobile URL stops here, before any callback is registered.
                    if (mobile.isNullOrEmpty()) {
                        this.dialog?.dismissSafely()
                        ToastUtils.showToastLong("获取公开课教室信息失败")
                        return@subscribe
                    }
                    val callback = callback ?: createCallback()
                    RoomClient.getInstance().regiestInterface(callback, callback)

                    // The query is extracted the same way as in joinVelmeren. When UserSession.id
                    // is positive it is appended, so "a=1" with id 42 becomes "a=1&userid=42".
                    val start = mobile.indexOf("?") + 1
                    val data = mobile.substring(start).run {
                        if (UserSession.id > 0) {
                            "$this&userid=${UserSession.id}"
                        } else {
                            this
                        }
                    }
                    RoomClient.getInstance().joinRoom(activity, data)
                },
                {
                    this.dialog?.dismissSafely()
                    ToastUtils.showToastLong(it.formatErrorMessage())
                }
            )
    }

    /**
     * Playback skips the loading dialog and any fetch, and records no class. onClassDismiss
     * therefore uses whatever an earlier enter call left behind.
     */
    fun joinPlayback(url: String, callback: RoomCallback? = null) {
        val callback = callback ?: createCallback()
        RoomClient.getInstance().regiestInterface(callback, callback)
        RoomClient.getInstance().joinPlayBackRoom(activity, url)
    }

    /**
     * Call this when the activity is done. Without it, pending fetches can still call back, and
     * RoomClient keeps its reference to the callback.
     */
    fun release() {
        providerSubscription?.dispose()
        publicRoomSubscription?.dispose()
        RoomClient.getInstance().regiestInterface(null, null)
    }

    /**
     * A single shared object with no reference to the launcher. It logs the error and shows a
     * message dialog. The loading dialog was already closed by enterClazz before the cytato fetch
     * started.
     */
    private object JoinFailureHandler: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.w("ClassroomApp", "进入教室失败", t)
            val error = "进入教室失败\n${t.formatErrorMessage()}"
            LoadingDialogs.instance.createMessageDialog(error).showSafely()
        }
    }
}
