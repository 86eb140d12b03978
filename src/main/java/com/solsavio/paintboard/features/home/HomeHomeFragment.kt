/*
 * Builds the home tab: it asks HomeHomeViewModel to load data, then draws each LiveData it emits
 * as a carousel, up to three shortcut buttons, student and teacher video rows, class cards or an
 * empty-state banner, and a prompt for classes not yet evaluated. Joining a class first calls
 * requestPermission, which runs RoomLauncher.enterClazz once permissions are granted. A
 * GlobalNotifier listener is subscribed in onCreate and removed in onDestroy; it logs room join
 * and exit and opens evaluation when a class ends. viewModel and vcHelper are lateinit and
 * assigned in onCreate, so every other member depends on onCreate having run. Activity results
 * with request codes 1 and 2 start refreshes.
 */
package com.solsavio.paintboard.features.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.impactedu.app.R as AppR
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.PermissionActivity
import com.solsavio.paintboard.features.account.UserProfileActivity
import com.solsavio.paintboard.features.evaluation.EvaluateClassActivity
import com.solsavio.paintboard.features.functional.ClassReminderManager
import com.solsavio.paintboard.features.functional.WebBrowserActivity
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.omo.ClassItem
import com.solsavio.paintboard.omo.OmoClassDetailActivity
import com.solsavio.paintboard.repository.pojo.AppBtnConfig
import com.solsavio.paintboard.repository.pojo.AppTemporaryConfig
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.LoginInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.repository.pojo.RemindInfo
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.PermissionHelper
import com.solsavio.paintboard.utils.RoomLauncher
import com.solsavio.paintboard.utils.SystemSettingsHelper
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.booleanOrFalse
import com.solsavio.paintboard.utils.booleanOrTrue
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.intDpToPx
import com.solsavio.paintboard.utils.loadAvatar
import com.solsavio.paintboard.utils.localToServerTime
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.utils.toDp
import com.solsavio.paintboard.utils.toMonthDayString
import com.solsavio.paintboard.widgets.StatusLayout
import com.solsavio.paintboard.wxapi.WxHelper
import com.makeramen.roundedimageview.RoundedImageView
import com.qiniu.android.utils.StringUtils
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.cytato.liveui.listener.GlobalNotifier
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URISyntaxException
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt
import me.samlss.broccoli.Broccoli
import me.samlss.broccoli.BroccoliGradientDrawable
import me.samlss.broccoli.PlaceholderParameter

class HomeHomeFragment : BaseHomeFragment() {
    /**
     * Assigned in onCreate. onActivityCreated observes its LiveData, and loadData is called from
     * initViews, pull-to-refresh, the status-layout retry and a RESULT_OK for request code 2.
     */
    private lateinit var viewModel: HomeHomeViewModel
    /**
     * Created in onCreate with the host activity and released in onDestroy. Its clazzInfo is the
     * class that globalNotifyListener reports on, and enterClazz starts a live class after
     * permissions are granted.
     */
    private lateinit var vcHelper: RoomLauncher
    /**
     * Holds the permission request that is in progress. While it is non-null and not yet disposed,
     * requestPermission returns early, so only one permission request runs at a time.
     */
    private var permissionDisposable: Disposable? = null
    /**
     * Set to false the first time the unevaluated-class dialog opens. classList emits again on
     * every reload, so without this flag the dialog would reappear after each refresh.
     */
    private var unevaluatedDialogEnabled = true

    /**
     * The listener does nothing when vcHelper has no current clazzInfo or when the event type is
     * null. Each handled event uses the id of that current class.
     */
    private val globalNotifyListener = GlobalNotifier.OnGlobalNotifier { type, _ ->
        val clazzInfo = vcHelper.clazzInfo
        if (clazzInfo == null || type == null) return@OnGlobalNotifier
        when (type) {
            // Reports the join with action code 3 and the class id on the IO scheduler. Both
            // callbacks are empty, so success and failure are both ignored and nothing reaches the
            // UI.
            GlobalNotifier.TNotifyType.JOIN_ROOM_SUCCESS -> {
                // 上报进入房间日志
                RetrofitManager.instance.liveCloudApis.postLiveCloudActionLog(
                    3,
                    clazzInfo.id
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            }
            // Reports leaving the room with action code 4, using the same fire-and-forget pattern
            // as the join event.
            GlobalNotifier.TNotifyType.EXIT_ROOM -> {
                // 上报离开房间日志
                RetrofitManager.instance.liveCloudApis.postLiveCloudActionLog(
                    4,
                    clazzInfo.id
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            }
            // Shows a short toast, turns the ended class into a ClassItem and opens its evaluation
            // with request code 1000. onActivityResult has no branch for 1000, so the result of
            // that screen does not refresh this fragment.
            GlobalNotifier.TNotifyType.STATE_CLASS_END -> {
                ToastUtils2.showShort("已经下课啦")
                val classItem = ClassItem.fromClazzInfo(clazzInfo)
                classItem.openEvaluation(requireActivity(), 1000)
            }
            else -> {
            }
        }
    }

    /**
     * Handles one shortcut-button config by its type string: "mini_program", "app", "web" or
     * "inner_web". Any other type is only logged, and the tap has no visible effect.
     */
    private fun openConfigItem(context: Context, item: AppBtnConfig.ConfigItem) {
        val itemType = item.type
        when {
            "mini_program" == itemType -> {
                // Dereferences the mini block with !!, so a "mini_program" item without one throws
                // instead of showing a message.
                WxHelper.create(context).launchMiniProgram(item.mini!!.ora_id, item.mini.path)
            }
            "app" == itemType -> {
                // Parses the configured intent URI in android-app scheme mode. A
                // URISyntaxException turns into null, and the elvis run block then shows a toast
                // and returns from openConfigItem.
                val intent: Intent = try {
                    Intent.parseUri(item.app!!.intent, Intent.URI_ANDROID_APP_SCHEME)
                } catch (e: URISyntaxException) {
                    null
                } ?: run {
                        ToastUtils2.showShort("intent解析出错")
                        return
                    }
                // The installed-package check only runs when the parsed intent names a package. A
                // blank package skips the check and goes straight to launching.
                if (!StringUtils.isBlank(intent.getPackage()) && !isPackageInstalled(
                        context,
                        intent.getPackage()
                    )
                ) {
                    ToastUtils2.showShort("您目前没有Neo Study使用权限，请联系您的教练老师进行开通。")
                    return
                }
                // A MAIN intent with no component is swapped for the launcher intent of its
                // package. If there is no package, or the package has no launchable activity, a
                // toast is shown and nothing starts.
                if (Intent.ACTION_MAIN == intent.action && intent.component == null) {
                    val packageName: String? = intent.getPackage()
                    val launchIntent: Intent = packageName?.let {
                        context.packageManager.getLaunchIntentForPackage(it)
                    } ?: run {
                        ToastUtils2.showShort("intent解析出错")
                        return
                    }
                    context.startActivity(launchIntent)
                } else {
                    // Intents that have a component or a non-MAIN action are started exactly as
                    // parsed.
                    context.startActivity(intent)
                }
            }
            "web" == itemType -> {
                // Opens the URL with ACTION_VIEW through the fragment's activity. If the fragment
                // is detached, activity is null and the tap does nothing.
                val uri = Uri.parse(item.url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                activity?.startActivity(intent)
            }
            "inner_web" == itemType -> {
                // Builds an explicit intent for the in-app WebBrowserActivity, pinned to this
                // app's own package, and passes the URL under the "arg_url" extra.
                val intent = Intent(context, WebBrowserActivity::class.java).apply {
                    setPackage(context.packageName)
                    putExtra("arg_url", item.url)
                }

                activity?.startActivity(intent)
            }
            else -> Log.w("homeFragment", "unknonw itemType: $itemType")
        }
    }

    /**
     * 创建加载中占位View
     */
    private fun createLoadingPlaceholder(): View {
        // Inflates the loading skeleton and gives each of its eleven placeholder views a
        // shimmering rounded drawable before returning the layout to StatusLayout.
        val broccoli = Broccoli()
        val colorPlaceHolder = ResourcesCompat.getColor(
            resources,
            AppR.color.loading_placeholder,
            activity?.theme
        )
        val colorHighLight = ResourcesCompat.getColor(
            resources,
            AppR.color.loading_placeholder_highlight,
            activity?.theme
        )
        val loadingView = View.inflate(context, AppR.layout.ff_view_home_loading_placeholder, null)
        // Each view id gets its own BroccoliGradientDrawable. It sweeps between the placeholder
        // colour and the highlight colour over 1000 ms with a linear interpolator, using the
        // corner_8 radius.
        val createPlaceholder = { res: Int ->
            PlaceholderParameter.Builder()
                .setView(loadingView.findViewById(res))
                .setDrawable(
                    BroccoliGradientDrawable(
                        colorPlaceHolder,
                        colorHighLight,
                        resources.getDimension(AppR.dimen.corner_8),
                        1000,
                        LinearInterpolator()
                    )
                )
                .build()
        }
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_1))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_2))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_3))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_4))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_5))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_6))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_7))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_8))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_9))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_10))
        broccoli.addPlaceholder(createPlaceholder(AppR.id.riv_placeholder_11))
        // Starts the shimmer on all eleven placeholders added above.
        broccoli.show()
        val horizontalMargin = resources.getDimension(AppR.dimen.home_banner_horizontal_margin)
        val bannerPlaceholder = loadingView.findViewById<View>(AppR.id.ll_placeholder_banner_container)
        // 按宽度调整轮播占位高度
        bannerPlaceholder.post {
            val layoutParams = bannerPlaceholder.layoutParams
            layoutParams.height = ((bannerPlaceholder.width - horizontalMargin * 2 + intDpToPx(18)) * 0.436).roundToInt()
            bannerPlaceholder.layoutParams = layoutParams
        }
        return loadingView
    }

    /**
     * 显示正在上的课程
     */
    private fun showOmoPendingClasses(list: List<Any>) {
        // 保留一个第一个子项，移除之后子项
        val llOmoPendingClass = requireView().findViewById<LinearLayout>(R.id.ll_omo_pending_class)
        // The observer redraws this list on every load, so the cards added last time must be
        // removed. Otherwise they pile up; only the first child stays.
        if (llOmoPendingClass.childCount > 1) {
            requireView().findViewById<LinearLayout>(R.id.ll_omo_pending_class)
                .removeViews(1, llOmoPendingClass.childCount - 1)
        }
        // Adds one freshly inflated card for each element. Elements can be ClazzInfo or OmoClass;
        // any other type keeps the layout's default texts and uses the current time for both start
        // and end.
        for (pendingClass in list) {
            val view = View.inflate(activity, AppR.layout.ff_item_omo_waiting_class, null)
            requireView().findViewById<LinearLayout>(R.id.ll_omo_pending_class).addView(view)
            val tvTime = view.findViewById<TextView>(AppR.id.tv_class_time)
            val tvAttendance = view.findViewById<TextView>(AppR.id.tv_class_attendance)
            val tvType = view.findViewById<TextView>(AppR.id.tv_class_type)
            val tvCourseName = view.findViewById<TextView>(AppR.id.tv_course_name)
            val tvTeacher = view.findViewById<TextView>(AppR.id.tv_teacher_name)
            val avatarIv = view.findViewById<RoundedImageView>(AppR.id.riv_avatar)
            val enterBtn = view.findViewById<TextView>(AppR.id.tv_enter_class_btn)
            val offlineClassRoomBtn = view.findViewById<TextView>(AppR.id.tv_offline_class_btn)
            val tvCountdown = view.findViewById<TextView>(AppR.id.tv_countdown_timer)
            // Tapping the card opens class details with request code 1. A RESULT_OK from that
            // screen makes onActivityResult call ClassReminderManager.fetchLatestPendingClass.
            view.findViewById<View>(AppR.id.cl_class_card).setOnClickListener {
                activity?.let { activity ->
                    if (pendingClass is ClazzInfo) {
                        startActivityForResult(
                            OmoClassDetailActivity.createClazzIntent(
                                activity,
                                pendingClass
                            ), 1
                        )
                    } else if (pendingClass is OmoClass) {
                        startActivityForResult(
                            OmoClassDetailActivity.createOmoIntent(
                                activity,
                                pendingClass
                            ), 1
                        )
                    }
                }
            }
            // 点击进入上课
            enterBtn.setOnClickListener {
                // The enter button only acts for ClazzInfo items, and only after the permission
                // request grants. Tapping it on an OmoClass card does nothing.
                if (pendingClass is ClazzInfo) {
                    requestPermission(false) {
                        vcHelper.enterClazz(pendingClass)
                    }
                }
            }
            offlineClassRoomBtn.visibility = View.GONE
            enterBtn.visibility = View.VISIBLE
            // These start as "now" and are replaced by the class's parsed start and end times in
            // the matching branch below.
            var startDateTime: Date = Date()
            var endDateTime: Date = Date()
            when (pendingClass) {
                is ClazzInfo -> {
                    tvTime.text =
                        toMonthDayString(DateFormatter.parseDate(pendingClass.start_time)) + " " + DateFormatter.formatWeekday(
                            pendingClass.start_time
                        ) + " " + pendingClass.classDuration()
                    tvAttendance.text = LessonLabels.describeLessonStatus(pendingClass.attendance)
                    tvType.text = pendingClass.classType2String()
                    tvCourseName.text = pendingClass.course?.name
                    tvTeacher.text = pendingClass.teacher?.nickname
                    avatarIv.loadAvatar(pendingClass.teacher?.avatar, gender = pendingClass.teacher?.gender ?: 2)
                    startDateTime = DateFormatter.parseDate(pendingClass.start_time)
                    endDateTime = DateFormatter.parseDate(pendingClass.getFullEndTime())
                }
                is OmoClass -> {
                    tvTime.text =
                        toMonthDayString(DateFormatter.parseDate(pendingClass.start_time)) + " " + DateFormatter.formatWeekday(
                            pendingClass.start_time
                        ) + " " + pendingClass.classDuration()
                    tvAttendance.text = LessonLabels.describeLessonStatus(pendingClass.attendance)
                    tvType.text = pendingClass.classType2String()
                    // Puts the type label in its selected state for offline classes, so a
                    // state-list drawable or colour in the layout can style it differently.
                    tvType.isSelected = pendingClass.isOffline()
                    tvCourseName.text = pendingClass.course?.name ?: "缺省课程包"
                    tvTeacher.text = pendingClass.teacher?.nickname
                    avatarIv.loadAvatar(pendingClass.teacher?.avatar, gender = pendingClass.teacher?.gender ?: 2)
                    tvCountdown.text = formatCountdown(DateFormatter.parseDate(pendingClass.start_time))
                    // Class types 1 and 2 swap the enter button for a classroom button that shows
                    // the real classroom's name, or an empty name when there is none.
                    if (pendingClass.class_type == 1 || pendingClass.class_type == 2) {
                        offlineClassRoomBtn.visibility = View.VISIBLE
                        enterBtn.visibility = View.GONE
                        offlineClassRoomBtn.text = "教室: " + (pendingClass.real_classroom?.name ?: "")
                    }
                    startDateTime = DateFormatter.parseDate(pendingClass.start_time)
                    endDateTime = DateFormatter.parseDate(pendingClass.end_time)
                }
                else -> Unit
            }
            // Uses server-adjusted time. The card is enterable within [start − threshold, end +
            // threshold]. Example: with a 10-minute threshold and a 10:00–11:00 class, at 9:45 the
            // button turns yellow-light, at 9:55 it keeps its default background, and after 11:10
            // the countdown reads as ended.
            val serverTimeMillis = localToServerTime(Date()).time
            // 不在可进入教室的时间范围内
            val enterThreshold = AppSettingsRepository.getEnterClassroomTimeMillis()
            if (serverTimeMillis < startDateTime.time - enterThreshold
                || serverTimeMillis > endDateTime.time + enterThreshold
            ) {
                enterBtn.setBackgroundResource(AppR.drawable.ff_shape_label_yellow_light_round)
            }
            // 课程已经结束
            if (serverTimeMillis > endDateTime.time + enterThreshold) {
                tvCountdown.text = "课程已结束"
            } else {
                tvCountdown.text = formatCountdown(startDateTime)
            }

        }
    }


    /**
     * 显示当前正在上的课程
     */
    private fun showCurrentPendingClass(info: RemindInfo) {
        // Fills in the single class card shown to non-OMO users from the class wrapped in the
        // RemindInfo.
        val clazz: ClazzInfo = info.clazz
        val currentPendingClass =
            requireView().findViewById<LinearLayout>(R.id.current_pending_class)
        // Tapping anywhere on the card asks HomeActivity to switch pages with setPageTo(2, 0).
        // Under any other host activity the tap does nothing.
        currentPendingClass.setOnClickListener {
            val activity: Activity? = activity
            if (activity is HomeActivity) {
                activity.setPageTo(2, 0)
            }
        }
        val tvTime = currentPendingClass.findViewById<TextView>(AppR.id.tv_class_time)
        val tvCheckMaterial =
            currentPendingClass.findViewById<TextView>(AppR.id.tv_check_material_btn)
        val tvType = currentPendingClass.findViewById<TextView>(AppR.id.tv_class_type)
        val tvCourseName = currentPendingClass.findViewById<TextView>(AppR.id.tv_course_name)
        val avatarIv = currentPendingClass.findViewById<RoundedImageView>(AppR.id.riv_avatar)
        val tvTeacher = currentPendingClass.findViewById<TextView>(AppR.id.tv_teacher_name)
        val clEnterBtn =
            currentPendingClass.findViewById<ViewGroup>(AppR.id.cl_enter_class_btn)
        val tvCountdown = currentPendingClass.findViewById<TextView>(AppR.id.tv_countdown)
        val course_start_time = clazz.start_time
        // Takes the characters at indexes 5 to 9 of start_time, so a non-empty start_time must
        // have at least 10 characters. An empty one leaves the layout's default time text.
        if (course_start_time.isNotEmpty()) {
            tvTime.text =
                "${course_start_time.subSequence(5, 10)} ${
                    DateFormatter.formatWeekday(
                        course_start_time
                    )
                } ${clazz.classDuration()}"
        }
        // 查看资料
        tvCheckMaterial.setOnClickListener {
            activity?.let {
                startActivity(OmoClassDetailActivity.createClazzIntent(it, info.clazz))
            }
        }
        tvType.text = clazz.classType2String()
        tvCourseName.text = clazz.course?.name
        avatarIv.loadAvatar(clazz.teacher?.avatar, gender = clazz.teacher?.gender ?: 2)
        tvTeacher.text = clazz.teacher?.nickname
        val serverTimeMillis = localToServerTime(Date()).time
        val date = DateFormatter.parseDate(clazz.start_time)
        val enterRoomThreshold = AppSettingsRepository.getEnterClassroomTimeMillis()
        // 未到上课时间
        if (serverTimeMillis < date.time - enterRoomThreshold) {
            clEnterBtn.setBackgroundResource(AppR.drawable.ff_shape_label_yellow_light_round)
        }
        // 点击进入上课
        clEnterBtn.setOnClickListener {
            requestPermission(false) {
                vcHelper.enterClazz(info.clazz)
            }
        }
        // When HomeActivity was opened with the "enterVc" action, this clicks the enter button
        // automatically. It then clears the action so that later redraws of this card do not try
        // to join again.
        if ((activity as HomeActivity).action == "enterVc") {
            clEnterBtn.performClick()
            (activity as HomeActivity).action = null
        }
        // 倒计时
        tvCountdown.text = formatCountdown(date)
    }

    /**
     * Hides the empty banner and picks a layout from UserSession.isOmo: the OMO list of cards, or
     * the single basic card.
     */
    private fun showPendingClasses(list: List<Any>) {
        requireView().findViewById<FrameLayout>(R.id.fl_empty_banner_container).visibility = View.GONE
        if (UserSession.isOmo) {
            // OMO
            requireView().findViewById<LinearLayout>(R.id.current_pending_class).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_omo_pending_class).visibility = View.VISIBLE
            showOmoPendingClasses(list)
        } else {
            // BASIC
            requireView().findViewById<LinearLayout>(R.id.current_pending_class).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_omo_pending_class).visibility = View.GONE
            // The basic layout uses only the first element and expects it to be a RemindInfo.
            showCurrentPendingClass(list.first() as RemindInfo)
        }
    }

    /**
     * Shows the empty-state banner and hides both class containers. AppSettings.enabledLiveData
     * (false when unset) chooses between two sets of texts.
     */
    private fun showEmptyBanner() {
        val flEmptyBannerContainer =
            requireView().findViewById<FrameLayout>(R.id.fl_empty_banner_container)
        flEmptyBannerContainer.visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.current_pending_class).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_omo_pending_class).visibility = View.GONE
        if (AppSettings.enabledLiveData.value.booleanOrFalse()) {
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_order_state_subtitle)
                .setText(AppR.string.home_reservation_banner_has_unordered_classes1)
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_order_state_tips)
                .setText(AppR.string.home_reservation_banner_has_unordered_classes2)
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_reservation_hint)
                .setTextColor(Color.parseColor("#ffffff"))
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_reservation_hint)
                .setText(AppR.string.home_reservation_banner_has_unordered_classes3)
            // When enabled, the arrow is visible and tapping the banner calls
            // HomeActivity.setPageTo(1, 0).
            flEmptyBannerContainer.findViewById<View>(AppR.id.iv_arrow).visibility = View.VISIBLE
            flEmptyBannerContainer.setOnClickListener {
                val activity: Activity? = activity
                if (activity is HomeActivity) {
                    activity.setPageTo(1, 0)
                }
            }
        } else {
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_order_state_subtitle)
                .setText(AppR.string.home_reservation_banner_has_no_unordered_classes1)
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_order_state_tips)
                .setText(AppR.string.home_reservation_banner_has_no_unordered_classes2)
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_reservation_hint)
                .setTextColor(Color.parseColor("#ffffff"))
            flEmptyBannerContainer.findViewById<TextView>(AppR.id.tv_reservation_hint)
                .setText(AppR.string.home_reservation_banner_has_no_unordered_classes3)
            // INVISIBLE rather than GONE, so the arrow's space stays and the texts do not shift
            // between the two states.
            flEmptyBannerContainer.findViewById<View>(AppR.id.iv_arrow).visibility = View.INVISIBLE
        }
    }

    /**
     * Returns either the time since the class started or the time until it starts, each wrapped in
     * its own string resource, measured against server-adjusted now.
     */
    private fun formatCountdown(date: Date): String {
        val serverTime = localToServerTime(Date())
        val serverTimeMillis = serverTime.time
        val targetMillis = serverTimeMillis - date.time
        // "Past" includes the exact start instant, so a difference of 0 is shown with the "has
        // been in class for" string.
        val isPast = targetMillis >= 0
        val millisecondsLeft = abs(date.time - serverTimeMillis)

        // Despite their names, daysLeft, hoursLeft and minutes hold what remains after removing
        // whole days, hours and minutes. Each let block works like a modulo.
        val daysLeft = TimeUnit.MILLISECONDS.toDays(millisecondsLeft).let {
            if (it > 0) {
                millisecondsLeft - TimeUnit.DAYS.toMillis(it)
            } else {
                millisecondsLeft
            }
        }

        val hoursLeft = TimeUnit.MILLISECONDS.toHours(daysLeft).let {
            if (it > 0) {
                daysLeft - TimeUnit.HOURS.toMillis(it)
            } else {
                daysLeft
            }
        }
        val minutes = TimeUnit.MILLISECONDS.toMinutes(hoursLeft).let {
            if (it > 0) {
                hoursLeft - TimeUnit.MINUTES.toMillis(it)
            } else {
                hoursLeft
            }
        }
        val seconds = TimeUnit.MILLISECONDS.toSeconds(minutes)
        // Keeps only the two largest units. Example: 98,400,000 ms is 1 day with 12,000,000 ms
        // left, which is 3 hours, giving the days-and-hours form with 1 and 3. 2,730,000 ms has no
        // days or hours and gives 45 minutes and 30 seconds.
        val timeLeft = when {
            TimeUnit.MILLISECONDS.toDays(millisecondsLeft) > 0 ->
                "${TimeUnit.MILLISECONDS.toDays(millisecondsLeft)}天${
                    TimeUnit.MILLISECONDS.toHours(daysLeft)
                }小时"
            TimeUnit.MILLISECONDS.toHours(daysLeft) > 0 ->
                "${TimeUnit.MILLISECONDS.toHours(daysLeft)}小时${
                    TimeUnit.MILLISECONDS.toMinutes(hoursLeft)
                }分钟"
            else -> "${TimeUnit.MILLISECONDS.toMinutes(hoursLeft)}分钟${seconds}秒"
        }
        return if (isPast) {
            getString(AppR.string.home_recent_class_banner_have_been_class_for, timeLeft)
        } else {
            getString(AppR.string.home_recent_class_banner_to_be_class_countdown, timeLeft)
        }
    }

    @SuppressLint("CheckResult")
    private fun requestPermission(silent: Boolean = true, onGranted: (() -> Unit)? = null) {
        // booleanOrTrue treats a null disposable as disposed. So a request starts when there has
        // never been one or the last one has finished, and is skipped while one is still in
        // progress.
        if (!permissionDisposable?.isDisposed.booleanOrTrue()) {
            return
        }
        // The chain is bound to ON_DESTROY so it cannot call back into a destroyed fragment.
        permissionDisposable = PermissionHelper.requestRequiredPermissions(this)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                // Disposes of itself when the first result arrives, which lets the next
                // requestPermission call start a new request.
                permissionDisposable?.dispose()
                when (it) {
                    PermissionHelper.PermissionResult.GRANT -> onGranted?.invoke()
                    // NEVER_ASK opens PermissionActivity only for non-silent calls. ERROR shows a
                    // toast and opens the app's system settings whether or not the call is silent.
                    PermissionHelper.PermissionResult.NEVER_ASK -> if (!silent) {
                        startActivity(Intent(activity, PermissionActivity::class.java))
                    }
                    PermissionHelper.PermissionResult.ERROR -> activity?.let { act ->
                        ToastUtils2.showLong("请手动开启权限")
                        SystemSettingsHelper.openAppSettings(act)
                    }
                    else -> Unit
                }
            }
    }

    /**
     * Goes through the whole installed-package list and looks for an exact package-name match.
     */
    private fun HomeHomeFragment.isPackageInstalled(context: Context, packageName: String): Boolean {
        val packages: List<PackageInfo> = context.packageManager.getInstalledPackages(0)
        return packages.any { packageName == it.packageName }
    }

    /**
     * Starts the first data load. The view's observers, set up in onActivityCreated, draw whatever
     * the load emits.
     */
    override fun initViews() {
        viewModel.loadData()
    }

    /**
     * Sets up listeners and observers. All observers use viewLifecycleOwner, so they are removed
     * when the view is destroyed and added again the next time it is created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).title = ""
        // The toolbar becomes the action bar here only if the fragment is already visible.
        // setUserVisibleHint does the same when it becomes visible later.
        if (userVisibleHint) {
            val activity = activity as AppCompatActivity
            activity.setSupportActionBar(requireView().findViewById(R.id.toolbar))
        }
        // Keeps the title and avatar in step with the logged-in user. A null login info clears the
        // title and passes a null avatar.
        UserSession.loginInfoLiveData.observe(viewLifecycleOwner, Observer<LoginInfo> {
            requireView().findViewById<TextView>(R.id.tv_title).text = it?.nickname
            requireView().findViewById<RoundedImageView>(R.id.riv_avatar)?.let { imageView ->
                imageView.loadAvatar(it?.avatar, true)
            }
        })
        requireView().findViewById<RoundedImageView>(R.id.riv_avatar)
            .setOnClickListener {
                val intent = Intent(activity, UserProfileActivity::class.java)
                startActivity(intent)
            }
        // 下拉加载刷新Listener
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).setOnRefreshListener {
            viewModel.loadData()
        }
        requireView().findViewById<StatusLayout>(R.id.status_layout).setOnRetry {
            viewModel.loadData()
        }
        // For the "status_loading" child, StatusLayout gets the shimmering skeleton. It gets null
        // when there is no context or for any other key.
        requireView().findViewById<StatusLayout>(R.id.status_layout).setWhenBuildChild {
            when (it.key) {
                "status_loading" -> {
                    context?.let { return@setWhenBuildChild createLoadingPlaceholder() }
                }
                else -> null
            }
        }
        val horizontalMargin = resources.getDimension(AppR.dimen.home_banner_horizontal_margin)
        // Sizes the real banner with the same width-based formula as the loading skeleton. It runs
        // after layout, and skips the resize if the view is already gone.
        requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).post {
            val w = view?.findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout)?.let {
                it.width - (horizontalMargin * 2) + intDpToPx(18)
            }
            if (w != null) {
                val layoutParams = requireView().findViewById<XBanner>(R.id.banner).layoutParams
                layoutParams.height = (w * 0.436).roundToInt()
                requireView().findViewById<XBanner>(R.id.banner).layoutParams = layoutParams
            }
        }
        // Converts the margin dimension to a whole number of dp, doubles it and passes it to
        // setViewPagerMargin.
        val viewPagerMargin =
            resources.getDimension(AppR.dimen.home_banner_viewpager_margin).toDp().toInt() * 2
        requireView().findViewById<XBanner>(R.id.banner).apply {
            setViewPagerMargin(viewPagerMargin)
            setPageTransformer(Transformer.Default)
            setClipChildrenLeftRightMargin(horizontalMargin.toDp().toInt())
            // Every banner model is cast to Carousel, and its url is loaded into the item's
            // ImageView with Glide.
            loadImage { _, model, view, _ ->
                Glide.with(view)
                    .load((model as AppTemporaryConfig.Carousel).url)
                    .into(view as ImageView)
            }
            // Adds sojumpparm with the user id, using "&" when the link already has a "?" and "?"
            // when it does not, then opens the result in the in-app browser.
            setOnItemClickListener { _, model: Any, _, _ ->
                val carousel = model as AppTemporaryConfig.Carousel
                activity?.let { activity ->
                    val delimiter = if (carousel.link_url.contains("?")) "&" else "?"
                    val url = carousel.link_url + "${delimiter}sojumpparm=${UserSession.id}"
                    activity.startActivity(WebBrowserActivity.createIntent(activity, url))
                }
            }
        }

        // The student and teacher rows each use their own adapter in a horizontal
        // LinearLayoutManager. Their observers below replace the whole data set on each emission.
        val studentAdapter = HomeHomeStudentShowAdapter(AppR.layout.ff_item_student_show)
        requireView().findViewById<RecyclerView>(R.id.rv_student_show).apply {
            adapter = studentAdapter
            layoutManager = LinearLayoutManager(this@HomeHomeFragment.context, RecyclerView.HORIZONTAL, false)
        }

        val teacherAdapter = HomeHomeTeacherShowAdapter(AppR.layout.ff_item_teacher_show)
        requireView().findViewById<RecyclerView>(R.id.rv_teacher_show).apply {
            adapter = teacherAdapter
            layoutManager = LinearLayoutManager(this@HomeHomeFragment.context, RecyclerView.HORIZONTAL, false)
        }
        requireView().findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { }
        // The FAB is hidden and shown by a helper that follows the nested scroll view's scroll
        // changes.
        requireView().findViewById<NestedScrollView>(R.id.nested_scroll_view)
            .setOnScrollChangeListener(
                FABNestScrollAutoHideHelper(requireView().findViewById(R.id.fab))
            )
        // The load status drives StatusLayout, which shows the skeleton, error or content. The
        // separate loading flag drives the pull-to-refresh spinner.
        viewModel.status.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<StatusLayout>(R.id.status_layout).setStatus(it)
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.home_refresh_layout).isRefreshing = it
        })
        viewModel.carousel.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<XBanner>(R.id.banner).setBannerData(
                AppR.layout.ff_item_home_home_top_banner,
                it
            )
        })
        // An empty video list hides its whole section, title included, instead of showing an empty
        // row.
        viewModel.talkVideos.observe(viewLifecycleOwner, Observer {
            studentAdapter.setNewInstance(it.toMutableList())
            requireView().findViewById<LinearLayout>(R.id.ll_student_show_container).visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
        })
        viewModel.teacherVideos.observe(viewLifecycleOwner, Observer {
            teacherAdapter.setNewInstance(it.toMutableList())
            requireView().findViewById<LinearLayout>(R.id.ll_teacher_show_container).visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
        })
        // All three shortcut buttons are hidden first, then the first three configs are shown by
        // index, and any further configs are ignored. Example: a list of size 2 shows buttons 1
        // and 2 and leaves button 3 hidden.
        viewModel.buttonConfigs.observe(viewLifecycleOwner, Observer { list ->
            requireView().findViewById<RelativeLayout>(R.id.btn_home_app1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.btn_home_app2).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.btn_home_app3).visibility = View.GONE
            if (list.size > 0) {
                requireView().findViewById<RelativeLayout>(R.id.btn_home_app1).visibility =
                    View.VISIBLE
                // clearOnDetach clears the Glide request when the icon view is detached from its
                // window.
                Glide.with(this)
                    .load(list[0].icon)
                    .into(requireView().findViewById<ImageView>(R.id.btn_home_icon1))
                    .clearOnDetach()

                requireView().findViewById<TextView>(R.id.btn_home_tv1).text = list[0].name

                // Each button is given the config at its own index. openConfigItem uses the
                // clicked view's context.
                requireView().findViewById<RelativeLayout>(R.id.btn_home_app1).setOnClickListener { v ->

                    openConfigItem(v.context, list[0])
                }
            }

            if (list.size > 1) {
                requireView().findViewById<RelativeLayout>(R.id.btn_home_app2).visibility =
                    View.VISIBLE
                Glide.with(this)
                    .load(list[1].icon)
                    .into(requireView().findViewById<ImageView>(R.id.btn_home_icon2))
                    .clearOnDetach()
                requireView().findViewById<TextView>(R.id.btn_home_tv2).text = list[1].name

                requireView().findViewById<RelativeLayout>(R.id.btn_home_app2).setOnClickListener { v ->
                    openConfigItem(
                        v.context,
                        list[1]
                    )
                }
            }

            if (list.size > 2) {
                requireView().findViewById<RelativeLayout>(R.id.btn_home_app3).visibility =
                    View.VISIBLE
                Glide.with(this)
                    .load(list[2].icon)
                    .into(requireView().findViewById<ImageView>(R.id.btn_home_icon3))
                    .clearOnDetach()
                requireView().findViewById<TextView>(R.id.btn_home_tv3).text = list[2].name

                requireView().findViewById<RelativeLayout>(R.id.btn_home_app3).setOnClickListener { v ->
                    openConfigItem(
                        v.context,
                        list[2]
                    )
                }
            }

            // Asks the buttons' shared parent to lay out again after their visibility changes.
            requireView().findViewById<RelativeLayout>(R.id.btn_home_app1).parent.requestLayout()
        })
        // An empty object list means no class to show, so the empty banner appears. Otherwise the
        // class cards are drawn.
        viewModel.objectList.observe(viewLifecycleOwner, Observer {
            if (it.isEmpty()) {
                showEmptyBanner()
            } else {
                showPendingClasses(it)
            }
        })
        // Shows the unevaluated-class entry only when there are classes, with their count. Tapping
        // it opens batch evaluation with a copy of the list under request code 2, and a RESULT_OK
        // reloads the data.
        viewModel.classList.observe(viewLifecycleOwner, Observer { classes ->
            requireView().findViewById<ConstraintLayout>(R.id.cl_unevaluated_class).visibility =
                if (classes.isEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_unevaluated_class)
                .setOnClickListener {
                    startActivityForResult(
                        EvaluateClassActivity.createBatchIntent(
                            requireActivity(),
                            ArrayList(classes)
                        ),
                        2
                    )
                }
            requireView().findViewById<TextView>(R.id.tv_unevaluated_class_count).text =
                classes.size.toString()
            // The flag is turned off before the dialog is shown, so only the first non-empty
            // emission, and only one while attached to an activity, ever opens it.
            if (classes.isNotEmpty() && unevaluatedDialogEnabled) {
                activity?.let { act ->
                    unevaluatedDialogEnabled = false
                    val dialogView =
                        View.inflate(context, AppR.layout.ff_dialog_unevaluated_class1, null)
                    val dialog = AlertDialog.Builder(act)
                        .setView(dialogView)
                        .create()
                    // Makes the window background transparent when the dialog shows, so only the
                    // dialog layout's own background is visible.
                    dialog.setOnShowListener {
                        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    dialog.showDialogSafely()
                    dialogView.findViewById<View>(AppR.id.btn_cancel)
                        .setOnClickListener { dismissSafely(dialog) }
                    dialogView.findViewById<View>(AppR.id.btn_confirm)
                        .setOnClickListener {
                            dismissSafely(dialog)
                            startActivityForResult(
                                EvaluateClassActivity.createBatchIntent(
                                    act,
                                    ArrayList(classes)
                                ),
                                2
                            )
                        }
                }
            }
        })
    }

    /**
     * Only RESULT_OK is acted on. Code 1 comes from the class detail screens and fetches the
     * latest pending class; code 2 comes from batch evaluation and reloads the data. Code 1000 and
     * other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> ClassReminderManager.fetchLatestPendingClass()
                    2 -> viewModel.loadData()
                    else -> Unit
                }
            }
        }
    }

    /**
     * Order matters: vcHelper must be assigned before the listener is subscribed, because the
     * listener reads vcHelper.clazzInfo.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(HomeHomeViewModel::class.java)
        vcHelper = RoomLauncher(requireActivity())
        GlobalNotifier.getInstance().subscribe(globalNotifyListener)
        // 延时1秒后静默申请权限
        Observable.just("")
            .delay(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requestPermission()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registers the fragment for options-menu callbacks before returning the inflated home
        // layout.
        setHasOptionsMenu(true)
        return inflater.inflate(AppR.layout.ff_fragment_home_home, container, false)
    }

    /**
     * Undoes what onCreate set up: it releases RoomLauncher and unsubscribes the global listener
     * so no more room events reach this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        vcHelper.release()
        GlobalNotifier.getInstance().unSubscribe(globalNotifyListener)
    }

    /**
     * Banner auto-play runs only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<XBanner>(R.id.banner).stopAutoPlay()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<XBanner>(R.id.banner).startAutoPlay()
    }

    /**
     * Each time the fragment becomes visible, its toolbar is made the host activity's action bar.
     * This only happens when the host is an AppCompatActivity.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        val activity = activity
        if (isVisibleToUser && activity is AppCompatActivity) {
            activity.setSupportActionBar(view?.findViewById(R.id.toolbar))
        }
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments Bundle, so the arguments are non-null.
         */
        fun newInstance(): HomeHomeFragment {
            val args = Bundle()
            val fragment = HomeHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
