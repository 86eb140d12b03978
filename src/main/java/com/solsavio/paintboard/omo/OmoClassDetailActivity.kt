/*
 * Shows one class session, built from either a ClazzInfo or an OmoClass that arrives as Gson JSON
 * in the launching intent and is turned into a ClassItem. onCreate decodes that extra, asks the
 * view model to load materials, wires refresh and retry to viewModel.refresh(), and observes
 * status, loading and material LiveData. It then fills the detail panel once from the ClassItem
 * and starts the homework requests. The list containers keep their first child and replace the
 * rest on each bind, so rebinding does not duplicate tiles. Evaluation results come back through
 * onActivityResult and trigger a refresh, while a successful cancellation finishes with RESULT_OK.
 */
package com.solsavio.paintboard.omo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.isCancelClassOpen
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.LessonMaterial
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.PreClassMaterialOpener
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.loadAvatar
import com.solsavio.paintboard.utils.showDialog
import com.solsavio.paintboard.utils.toMonthDayString
import com.solsavio.paintboard.widgets.StatusLayout
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class OmoClassDetailActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any observer or refresh listener is registered.
     */
    private lateinit var viewModel: OmoClassDetailModel

    companion object{
        /**
         * Request code passed to ClassItem.openEvaluation; onActivityResult refreshes only for
         * this code combined with RESULT_OK.
         */
        const val REQ_KEY_EVALUATION = 1
        /**
         * onCreate reads ARG_FF_CLASS first and falls back to this key only when that extra is
         * missing or empty.
         */
        const val ARG_OMO_CLASS = "arg_omo_class"
        const val ARG_FF_CLASS = "arg_ff_class"

        /**
         * The ClazzInfo is sent as a Gson JSON string, so it must round-trip through Gson to be
         * rebuilt in onCreate.
         */
        fun createClazzIntent(context: Context, ffClass: ClazzInfo): Intent{
            return Intent(context, OmoClassDetailActivity::class.java)
                    .putExtra(ARG_FF_CLASS, Gson().toJson(ffClass))
        }

        fun createOmoIntent(context: Context, omoClass: OmoClass): Intent{
            return Intent(context, OmoClassDetailActivity::class.java)
            .putExtra(ARG_OMO_CLASS, Gson().toJson(omoClass))
        }
    }

    @SuppressLint("CheckResult")
    fun cancelClass(classId: Int){
        var dialog = LoadingDialogs.createLoadingDialog("正在取消课...", context = this)
        // The dialog factory returns a nullable dialog, so every show and dismiss is guarded.
        dialog?.let {
            it.showDialog()
        }
        OmoClassRepository().cancelClass(classId)
            .doOnNext(CancelClassConsumer(classId))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(
                { res ->
                    dialog?.let {
                        it.dismissSafely()
                    }
                    ToastUtils2.showLong("取消课表成功")
                    // RESULT_OK tells the launching screen that the class was cancelled before
                    // this one closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                },
                CancelClassError(dialog)
            )
    }

    /**
     * Inflates a tile with no parent; a null tailingIcon or tailingText leaves whatever the layout
     * defines for that view.
     */
    private fun createListTile(iconRes: Int, title: String, tailingIcon: Int?, tailingText: String?): View{
        var view = View.inflate(this, R.layout.ff_list_tile, null)

        view.findViewById<ImageView>(R.id.iv_leading).setImageResource(iconRes)
        view.findViewById<TextView>(R.id.tv_title).text = title

        val ivTailing = view.findViewById<ImageView>(R.id.iv_tailing)
        tailingIcon?.let {
            ivTailing.setImageResource(it)
        }

        val tvTailing = view.findViewById<TextView>(R.id.tv_tailing)
        tailingText?.let {
            tvTailing.text = it
        }

        return view
    }

    @SuppressLint("CheckResult")
    private fun openClazzReplay(info: ClazzInfo){
        val dialog = LoadingDialogs.createLoadingDialog("正在获取回放地址...")
        dialog?.let {
            it.showDialog()
        }
        NetClient.apiV2Client.getClassVideo(info.id)
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe(
                        OpenClazzReplaySuccess(this, dialog),
                        OpenReplayError(dialog))
    }

    @SuppressLint("CheckResult")
    private fun openOmoReplay(omoClass: OmoClass){
        val dialog = LoadingDialogs.createLoadingDialog("正在获取回放地址...")
        dialog?.let {
            it.showDialog()
        }
        NetClient.omoClient.getClassVideo(omoClass.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(
                OpenOmoReplaySuccess(this, dialog),
                OpenOmoReplayError(dialog)
            )
    }

    /**
     * With exactly one address the callback runs at once; otherwise it shows labels 第1段…第N段, and
     * SegmentChoice maps the picked index back into list, so three addresses give three labels. An
     * empty list falls into the dialog branch with no items.
     */
    fun playback(list: List<String>, onSegmentSelected: (String) -> Unit){
        if (list.size == 1){
            onSegmentSelected(list[0])
        } else{
            val segments = (1..list.size).map {
                "第${it}段"
            }
            val dialog = AlertDialog.Builder(this).setTitle("选择录像")
                    .setItems(segments.toTypedArray(), SegmentChoice(onSegmentSelected, list))
                    .setCancelable(true)
                    .create()
            dialog.showDialog()
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun bindClassDetail(item: ClassItem){

        // The time line is the month/day string, then the formatted timestamp, then item.duration,
        // separated by spaces.
        val startDate = toMonthDayString(DateFormatter.toStartDate(item.startTime))
        val startDateAndWeek = startDate + " ${DateFormatter.formatTimestamp(item.startTime)}"

        findViewById<TextView>(R.id.tv_class_attendance).text = item.attendanceText
        findViewById<TextView>(R.id.tv_class_time).text = "$startDateAndWeek ${item.duration}"

        findViewById<TextView>(R.id.tv_class_type).also {
            it.text = item.classTypeText
            // The selected state styles the class-type label for group classes.
            it.isSelected = item.isGroupClass
        }

        findViewById<TextView>(R.id.tv_course_name).text = item.courseName
        findViewById<TextView>(R.id.tv_teacher_name).text = item.teacherNickname

        findViewById<TextView>(R.id.tv_offline_class).apply {
            text = "教室: ${item.classroomName}"
            // The classroom line is shown only for group classes.
            visibility = if (item.isGroupClass) View.VISIBLE else View.GONE
        }

        findViewById<RoundedImageView>(R.id.riv_avatar).loadAvatar(
                item.teacherAvatar,
                gender = item.teacherGender)

        findViewById<TextView>(R.id.tv_review_btn).apply {
            visibility = if (item.isEvaluable) View.VISIBLE else View.GONE
            text = if (item.hasMyEvaluation) "查看评价  " else "我要评价  "
            // The activated state marks an existing evaluation; a click opens the evaluation
            // screen for a result keyed by REQ_KEY_EVALUATION.
            isActivated = item.hasMyEvaluation
            setOnClickListener {
                item.openEvaluation(this@OmoClassDetailActivity, REQ_KEY_EVALUATION)
            }
        }


        // Status 2 shows a disabled "generating replay" button, status 3 an enabled replay button,
        // and any other value hides the button.
        when(item.videoButtonStatus){
            2 -> findViewById<TextView>(R.id.tv_record_btn).apply {
                text = "正在生成回放"
                isEnabled = false
                visibility = View.VISIBLE
            }
            3 -> findViewById<TextView>(R.id.tv_record_btn).apply {
                text = "课堂回放"
                isEnabled = true
                visibility = View.VISIBLE
                setOnClickListener {
                    Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_CLASS_REPLAY)

                    // Prefers clazzInfo; otherwise it relies on omoClass being set, and the !!
                    // throws if both are null.
                    if (item.clazzInfo != null) {
                        openClazzReplay(item.clazzInfo!!)
                    } else {
                        openOmoReplay(item.omoClass!!)
                    }
                }

            }
            else -> findViewById<TextView>(R.id.tv_record_btn).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_cancel_btn).apply {
            val clazz = item.clazzInfo

            // Cancel appears only for ClazzInfo-based items with class_type 1 and attendance 1,
            // before the start time and while the school setting allows it, so an item built from
            // an OmoClass never shows it.
            val canCancel = clazz != null &&
                    clazz.class_type == 1 &&
                    clazz.attendance == 1 &&
                    Date().before(DateFormatter.toStartDate(item.startTime)) &&
                    AppSettingsRepository.schoolSettings.value.isCancelClassOpen
            if (canCancel){
                visibility = View.VISIBLE
                setOnClickListener(CancelClickListener(this@OmoClassDetailActivity, item))
            } else{
                visibility = View.GONE
            }
        }

        findViewById<LinearLayout>(R.id.ll_report).apply {
            // With no class note the report section is hidden; otherwise the first child is kept
            // and a single note tile is appended.
            if (item.myClassNote == null){
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                if (childCount > 1) {
                    removeViews(1, childCount - 1)
                }
                val noteTile = createListTile(R.drawable.ff_ic_material, "查看课堂笔记", null, null)
                noteTile.setOnClickListener(ReportClickListener(item))
                addView(noteTile)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadHomework(item: ClassItem){
        findViewById<LinearLayout>(R.id.ll_homework).apply {
            visibility = View.GONE
        }

        if (item.omoClass == null) return

        findViewById<LinearLayout>(R.id.ll_homework).apply {
            // Clears tiles from an earlier bind while keeping the container's first child.
            if (childCount > 1) {
                removeViews(1, childCount - 1)
            }
        }

        val submittedTiles = NetClient.omoClient.getHomeworkResult(clazz_id = item.omoClass!!.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {res ->
                res.data?.entries?.map {
                    createListTile(R.drawable.ff_ic_material, it.homework.name, null, "已提交")
                            .apply{ setOnClickListener(submittedHomeworkClick) }
                }!!.toList()
            }


        // These tiles are marked 未提交 and the submitted results above are marked 已提交, each with its
        // own click listener.
        val unsubmittedTiles = NetClient.omoClient.getHomework(clazz_id = item.omoClass!!.id, finishStatus = "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map{res ->
                    res.data?.entries?.map {
                        createListTile(R.drawable.ff_ic_material, it.name, null, "未提交")
                                .apply{ setOnClickListener(unsubmittedHomeworkClick) }
                    }!!.toList()
                }

        val thirdTiles = NetClient.omoClient.getHomework(clazz_id = item.omoClass!!.id, finishStatus = "3")
                .filter(homeworkFilter)
                .map(homeworkMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.map { hw ->
                        createListTile(R.drawable.ff_ic_material, hw.name, null, null)
                                .apply{ setOnClickListener(thirdHomeworkClick) }
                    }.toList()
                }

        // merge emits each list as its request completes, so tile order follows arrival order, not
        // submittedTiles, unsubmittedTiles, thirdTiles. Each list is appended separately to the same
        // container.
        Observable.merge(listOf(submittedTiles, unsubmittedTiles, thirdTiles))
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .subscribe({
                    // An empty list is skipped so it cannot make an empty section visible.
                    if (it.isNullOrEmpty()) return@subscribe
                    findViewById<LinearLayout>(R.id.ll_homework).visibility = View.VISIBLE
                    it.forEach {v ->
                        findViewById<LinearLayout>(R.id.ll_homework).addView(v)
                    }
                }, { })
    }

    /**
     * Runs each time the material LiveData emits a non-null value, rebuilding the material and
     * pre-class sections from scratch.
     */
    private fun bindMaterials(material: LessonMaterial){
        findViewById<LinearLayout>(R.id.ll_material).also {
            if (it.childCount > 1) {
                it.removeViews(1, it.childCount - 1)
            }
        }

        // Each tile's icon comes from the material's file extension, and MaterialClick opens that
        // material.
        val list = material.getAllMaterials().map {
            createListTile(PreClassMaterialOpener.iconForExtension(it.ext), it.name, null, null).apply {
                setOnClickListener(MaterialClick(it, this@OmoClassDetailActivity))
            }
        }
        if (list.isEmpty()){
            // Passing 0 as the trailing icon clears that image, and the disabled title gives the
            // placeholder its inactive look.
            val placeholderTile = createListTile(R.drawable.ff_ic_material, "未关联上课教材", 0, null).apply {
                findViewById<View>(R.id.tv_title).isEnabled = false
            }
            findViewById<LinearLayout>(R.id.ll_material).addView(placeholderTile)
        } else{
            list.forEach {
                findViewById<LinearLayout>(R.id.ll_material).addView(it)
            }
        }

        val preClassList = material.getAllPreClassMaterials().map {
            createListTile(PreClassMaterialOpener.iconForExtension(it.ext), it.input_name, null, null).apply {
                setOnClickListener(PreClassMaterialClick(it, this@OmoClassDetailActivity))
            }
        }
        findViewById<LinearLayout>(R.id.ll_prepare).let {
            // When the pre-class list is empty the section is only hidden, so its older tiles stay
            // in place until a non-empty list clears them.
            if (preClassList.isEmpty()){
                it.visibility = View.GONE
            } else{
                it.visibility = View.VISIBLE
                if (it.childCount > 1){
                    it.removeViews(1, it.childCount - 1)
                }
                preClassList.forEach {v ->
                    findViewById<LinearLayout>(R.id.ll_prepare).addView(v)
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts exactly like the back button.
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are handled; cancelled or failed returns leave the screen as it
        // is.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == REQ_KEY_EVALUATION){
            viewModel.refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_class_detail)

        val clazzJson = intent.getStringExtra(ARG_FF_CLASS) ?: ""
        // An empty string counts as absent, so the OMO extra is used whenever the ClazzInfo extra
        // is missing or blank.
        val item: ClassItem = if (clazzJson.isNotEmpty()){
            ClassItem.fromClazzInfo(Gson().fromJson(clazzJson, ClazzInfo::class.java))
        } else{
            val omoJson = intent.getStringExtra(ARG_OMO_CLASS)
            ClassItem.fromOmoClass(Gson().fromJson(omoJson, OmoClass::class.java))
        }



        viewModel = ViewModelProvider(this).get(OmoClassDetailModel::class.java)
        // -1 stands in for the id of whichever source was not used; for example, an item built
        // from an OmoClass passes its id and -1.
        viewModel.loadMaterial(item.omoClass?.id ?: - 1, item.clazzInfo?.id ?: -1)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<StatusLayout>(R.id.status_layout).apply {
            // Starts in the content state so the detail panel is visible before the material
            // request reports a status.
            setStatus(StatusLayout.StatusState(StatusLayout.STATUS_CONTENT))
        }

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            viewModel.refresh()
        }


        findViewById<StatusLayout>(R.id.status_layout).setOnRetry {
            viewModel.refresh()
        }

        // Status and loading LiveData drive the StatusLayout and the swipe spinner, so the refresh
        // listener and retry only call refresh().
        viewModel.status.observe(this, Observer {
            findViewById<StatusLayout>(R.id.status_layout).setStatus(it)
        })

        viewModel.loading.observe(this, Observer {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = it
        })

        viewModel.material.observe(this, Observer {
            // Null material values are ignored, which leaves the last bound tiles on screen.
            it?.let(::bindMaterials)
        })

        // The detail panel is bound only here, from the intent data, so a refresh updates
        // materials and status but not these views.
        bindClassDetail(item)

        // Homework is requested once per onCreate; a swipe refresh does not reload it.
        loadHomework(item)
    }
}
