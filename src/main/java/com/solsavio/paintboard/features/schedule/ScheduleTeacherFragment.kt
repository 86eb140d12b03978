/*
 * Shows a refreshable, paged list of teachers for booking a class, and lets the user narrow it by
 * gender, an "ever used" flag and a name query. The shared ScheduleSelectionState decides which of
 * two ScheduleTeacherViewModel implementations backs the screen. The fragment feeds filter and
 * query input into that view model and renders its LiveData (status, loading, list and load-more
 * status) into the views. Filter choices stay in the panel's selected states until the filter
 * button commits them and refreshes. Row buttons open a teacher resume, play a video or continue
 * to arranging, and onActivityResult turns booking results into dialogs, toasts or refreshes.
 */
package com.solsavio.paintboard.features.schedule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R as AppR
import com.solsavio.paintboard.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.api.ErrorMessages
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.teacher.TeacherResumeActivity
import com.solsavio.paintboard.features.teacher.TeacherResumeRepository
import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.utils.KeyboardUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.loadAvatar
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.utils.toList
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.roundToInt

/**
 * Every view lookup goes through requireView(), so the bind methods only work while the view
 * exists. Animation callbacks use view? instead, because they can fire after the view is gone.
 */
class ScheduleTeacherFragment : Fragment() {
    companion object {

        /**
         * Builds the fragment with an empty arguments bundle; the screen reads its inputs from
         * ScheduleSelectionState instead of from arguments.
         */
        fun newInstance(): ScheduleTeacherFragment {
            val args = Bundle()
            val fragment = ScheduleTeacherFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Assigned in onActivityCreated. Everything that reads it must run after that assignment, or
     * the lateinit access throws.
     */
    private lateinit var viewModel: ScheduleTeacherViewModel

    /**
     * 隐藏筛选面板
     */
    private fun hideFilterPanel() {
        // Fades the dimming mask to transparent. The mask stays VISIBLE and clickable until the
        // listener below marks it GONE at the end of the fade.
        requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).animate()
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // The mask becomes GONE, and then the listener is detached. animate() hands
                    // back the same animator for this view, so a listener left on it would hide
                    // the mask again when showFilterPanel's fade-in ends.
                    view?.findViewById<FrameLayout>(R.id.fl_filter_mask_root)?.visibility = View.GONE
                    //修整
                    view?.findViewById<FrameLayout>(R.id.fl_filter_mask_root)?.animate()?.setListener(null)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    // Cancellation is handled like completion, so an interrupted fade still ends
                    // with the mask GONE and the listener detached.
                    view?.findViewById<FrameLayout>(R.id.fl_filter_mask_root)?.visibility = View.GONE
                    //修整
                    view?.findViewById<FrameLayout>(R.id.fl_filter_mask_root)?.animate()?.setListener(null)
                }
            })
            .start()
        // Slides the panel up by its own measured height so it ends fully above its resting place;
        // for example, a 400 px panel ends at translationY -400.
        requireView().findViewById<ConstraintLayout>(R.id.cl_filter_mask).let {
            requireView().findViewById<ConstraintLayout>(R.id.cl_filter_mask).animate().translationY(-it.height.toFloat()).start()
        }
    }

    /**
     * 绑定过滤控制
     */
    private fun bindFilterControls() {
        //已有筛选条件
        viewModel.computedFlag.observe(viewLifecycleOwner, Observer { hasCondition ->
            requireView().findViewById<TextView>(R.id.tv_filter_conditions).isSelected = hasCondition
        })
        //性别
        val updateGender = { gender: Int ->
            requireView().findViewById<TextView>(R.id.tv_gender_all).isSelected = gender == 0
            requireView().findViewById<TextView>(R.id.tv_gender_male).isSelected = gender == 1
            requireView().findViewById<TextView>(R.id.tv_gender_female).isSelected = gender == 2
        }
        // The view model's gender drives the three tabs: 0 selects all, 1 selects male and 2
        // selects female. A value of 2 therefore leaves only tv_gender_female selected.
        viewModel.gender.observe(viewLifecycleOwner, Observer { gender ->
            updateGender(gender)
        })
        // Tab clicks change only the selected states. The view model sees the choice only when
        // btn_filter reads the tabs back and calls setSelection.
        requireView().findViewById<TextView>(R.id.tv_gender_all).setOnClickListener {
            updateGender(0)
        }
        requireView().findViewById<TextView>(R.id.tv_gender_male).setOnClickListener {
            updateGender(1)
        }
        requireView().findViewById<TextView>(R.id.tv_gender_female).setOnClickListener {
            updateGender(2)
        }
        //曾经使用过
        viewModel.booleanFlag.observe(viewLifecycleOwner, Observer { everUsed ->
            requireView().findViewById<TextView>(R.id.tv_state_ever_used).isSelected = everUsed
        })
        // Flips the ever-used toggle locally. Like the gender tabs, it is committed only by the
        // filter button.
        requireView().findViewById<TextView>(R.id.tv_state_ever_used).setOnClickListener { _ ->
            requireView().findViewById<TextView>(R.id.tv_state_ever_used).let { it.isSelected = !it.isSelected }
        }
        //筛选
        requireView().findViewById<Button>(R.id.btn_filter).setOnClickListener {
            // Turns the tab states back into the gender code. Male is checked before female, and
            // the value falls back to 0 when neither is selected.
            val gender = when {
                requireView().findViewById<TextView>(R.id.tv_gender_male).isSelected -> 1
                requireView().findViewById<TextView>(R.id.tv_gender_female).isSelected -> 2
                else -> 0
            }
            val everUsed = requireView().findViewById<TextView>(R.id.tv_state_ever_used).isSelected
            // The selection is stored before refresh so that the reload uses the new filter; the
            // panel closes afterwards.
            viewModel.setSelection(gender, everUsed)
            viewModel.refresh()
            //关闭
            hideFilterPanel()
        }
        //切换筛选面板
        requireView().findViewById<TextView>(R.id.tv_filter_conditions).setOnClickListener {
            // The mask's visibility serves as the panel's open state: it is VISIBLE from
            // showFilterPanel until the hide animation finishes.
            if (requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).visibility == View.VISIBLE) {
                hideFilterPanel()
            } else {
                // Dropping focus from the name field lets its focus listener hide the keyboard
                // before the panel opens.
                requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).clearFocus()
                showFilterPanel()
            }
        }
        //遮罩
        requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).setOnClickListener {
            // Tapping the dim area outside the panel closes it without committing any pending tab
            // changes.
            hideFilterPanel()
        }
        //绑定搜索控制
        bindQueryControl()
    }

    @SuppressLint("SimpleDateFormat")
    private fun updateSelectedTime() {
        // ScheduleSelectionState is a shared object, so the selected date read here is whatever
        // was stored in it before this fragment was shown.
        val selectionInfo = ScheduleSelectionState
        // Without a selected date, both the time label and the tips line are hidden. With one,
        // only the label text is set, and the tips line keeps its layout visibility.
        if (selectionInfo.getSelectedDate() == null) {
            requireView().findViewById<TextView>(R.id.tv_selected_time).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        } else {
            val selectedTime = getString(AppR.string.arrange_by_teacher_select_time, selectionInfo.formatTimeRange())
            requireView().findViewById<TextView>(R.id.tv_selected_time).text = selectedTime
        }
    }

    /**
     * Declared inner so that convert can call the fragment's getString. The three callbacks
     * receive the clicked view and the row's teacher.
     */
    inner class ScheduleAdapter(
        layoutResId: Int,
        //点击简介
        val onBioBtnClick: (view: View, teacher: AvailableOrderTeacher) -> Unit,
        //点击视频
        val onVideoBtnClick: (view: View, teacher: AvailableOrderTeacher) -> Unit,
        //预约
        val onReservationBtnClick: (view: View, teacher: AvailableOrderTeacher) -> Unit
    ) : BaseQuickAdapter<AvailableOrderTeacher, ReservationHolder>(layoutResId), LoadMoreModule {
        /**
         * Runs on every bind, so the click listeners are replaced each time and always capture the
         * teacher that a recycled holder currently shows.
         */
        override fun convert(holder: ReservationHolder, item: AvailableOrderTeacher) {
            //头像
            holder.rivAvatar.loadAvatar(item.avatar, gender = item.gender)
            //昵称
            holder.tvTeacherName.text = item.nickname
            //评分
            holder.tvTeacherScore.text = getString(AppR.string.teacher_resume_teacher_score, ScoreLevel.formatScore(item.teacher_score))
            //点击简介
            holder.tvTeacherBioBtn.setOnClickListener { view -> onBioBtnClick.invoke(view, item) }
            //点击视频
            holder.tvTeacherVideoBtn.setOnClickListener { view -> onVideoBtnClick.invoke(view, item) }
            //预约
            holder.btnReservation.setOnClickListener { v -> onReservationBtnClick.invoke(v, item) }
        }

        /**
         * With isEnableLoadMoreIfNotFullPage set to false, a first page that does not fill the
         * screen does not trigger loadMore.
         */
        override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
            val loadMore = super.addLoadMoreModule(baseQuickAdapter)
            //不满一页时不加载更多
            loadMore.isEnableLoadMoreIfNotFullPage = false
            return loadMore
        }

    }

    /**
     * Looks up each row view once, when the holder is created, so convert only has to assign
     * values.
     */
    class ReservationHolder(itemView: View) : BaseViewHolder(itemView) {
        val rivAvatar: RoundedImageView = itemView.findViewById(AppR.id.riv_avatar)
        val tvTeacherName: TextView = itemView.findViewById(AppR.id.tv_teacher_name)
        val tvTeacherScore: TextView = itemView.findViewById(AppR.id.tv_teacher_score)
        val btnReservation: Button = itemView.findViewById(AppR.id.btn_reservation)
        val tvTeacherBioBtn: TextView = itemView.findViewById(AppR.id.tv_teacher_bio_btn)
        val tvTeacherVideoBtn: TextView = itemView.findViewById(AppR.id.tv_teacher_video_btn)
    }

    /**
     * 显示筛选面板
     */
    private fun showFilterPanel() {
        //如果已经可见
        if (requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).visibility == View.VISIBLE) {
            return
        }
        // The mask is made visible at alpha 0 first, so the fade-in starts from transparent
        // instead of showing fully opaque for a frame.
        requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).alpha = 0f
        // Posting defers the slide until after the next layout pass, when cl_filter_mask has been
        // measured and its height gives the starting offset.
        requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).post {
            requireView().findViewById<FrameLayout>(R.id.fl_filter_mask_root).animate().alpha(1f).start()
            // Starts the panel one full height above its resting place and animates it down to 0,
            // the reverse of hideFilterPanel.
            requireView().findViewById<ConstraintLayout>(R.id.cl_filter_mask).translationY = -(requireView().findViewById<ConstraintLayout>(R.id.cl_filter_mask).height).toFloat()
            requireView().findViewById<ConstraintLayout>(R.id.cl_filter_mask).animate().translationY(0f).start()
        }
    }

    /**
     * Order matters here: the view model must be created and initialized before refresh, the
     * observers and the bind methods, because all of them read it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //视图模型
        val selectionInfo = ScheduleSelectionState
        // No selected date picks the first-step implementation; a selected date picks the
        // second-step one, which also needs that date.
        val viewModelImplClass = if (selectionInfo.getSelectedDate() == null) {
            ScheduleTeacherViewModelStep1Impl::class.java
        } else {
            ScheduleTeacherViewModelStep2Impl::class.java
        }
        // ViewModelProvider keys the instance by class, so the same implementation object is
        // returned for this fragment across configuration changes.
        viewModel = ViewModelProvider(this).get(viewModelImplClass) as ScheduleTeacherViewModel
        // ScheduleSelectionState must already hold order statistics at this point; a null result
        // makes the !! throw.
        viewModel.init(selectionInfo.requireOrderStatistics()!!)
        // Only the step-two implementation receives the selected time. The time is non-null in
        // this branch because a selected date was the condition for choosing that class.
        if (viewModel is ScheduleTeacherViewModelStep2Impl) {
            (viewModel as ScheduleTeacherViewModelStep2Impl).setSelectedTime(selectionInfo.getSelectedDate()!!)
        }
        //开启
        viewModel.refresh()
        //重试
        requireView().findViewById<StatusLayout>(R.id.status_layout).setOnRetry { viewModel.refresh() }
        //下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { viewModel.refresh() }
        //空状态
        requireView().findViewById<StatusLayout>(R.id.status_layout).setWhenBuildChild { status ->
            if (status.key == "status_empty") {
                // Only the status_empty key gets a custom child, with its own image and text, and
                // only while a context is available. Every other key, or a missing context,
                // returns null.
                context?.let {
                    return@setWhenBuildChild StatusLayout.Builder(it).apply {
                        this.setImage(AppR.drawable.ff_page_status_no_pending_class)
                        this.setText("没有符合您条件的老师")
                    }.build()
                }
            }
            return@setWhenBuildChild null
        }
        //结果显示
        viewModel.status.observe(viewLifecycleOwner, Observer { status ->
            requireView().findViewById<StatusLayout>(R.id.status_layout).setStatus(status)
        })
        //显示刷新
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = loading
        })
        //更新选中时间
        updateSelectedTime()
        //绑定过滤控制
        bindFilterControls()
        //数据
        setupReservationList()
    }

    /**
     * The suppression covers the touch listener below, which only clears focus and returns false.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupReservationList() {
        //老师列表适配器
        val adapter = ScheduleAdapter(AppR.layout.ff_item_schedule_teacher_card,
            { _, item ->
                val activity = this@ScheduleTeacherFragment.activity ?: return@ScheduleAdapter
                // The activity is null-checked because a click can arrive while the fragment is
                // detached; the resume screen is keyed by the teacher id.
                startActivity(TeacherResumeActivity.createIntent(activity, item.id))
            },
            { _, item ->
                val activity = this@ScheduleTeacherFragment.activity ?: return@ScheduleAdapter
                // The loading dialog may be null, so every show and dismiss goes through let, and
                // the request runs with or without a dialog.
                val loadingDialog = LoadingDialogs.createLoadingDialog("正在加载...")
                loadingDialog?.let { it.showDialogSafely() }
                // Fetches the resume on the io scheduler and delivers the result on the main
                // thread. bindUntilEvent disposes the subscription at ON_DESTROY, so no callback
                // runs after that.
                TeacherResumeRepository().fetchTeacherResume(item.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindUntilEvent(this@ScheduleTeacherFragment, Lifecycle.Event.ON_DESTROY)
                    .subscribe({ response ->
                        loadingDialog?.let { dismissSafely(it) }
                        // A null response body, or a null or empty video_file, ends here with a
                        // toast; the dialog has already been dismissed.
                        if (response.data?.video_file.isNullOrEmpty()) {
                            ToastUtils2.showShort("该外教暂无视频简介")
                            return@subscribe
                        }
                        // The video URL is the fixed base joined with the returned relative
                        // video_file, which the check above guarantees is non-empty.
                        FullScreenVideoActivity.start(
                            activity,
                            "https://static-files.example/" + response.data!!.video_file,
                            title = "外教视频"
                        )
                    }, { error ->
                        loadingDialog?.let { dismissSafely(it) }
                        // Errors also dismiss the dialog, and the toast embeds the text from
                        // formatErrorMessage.
                        ToastUtils2.showShort("请求视频地址错误(${formatErrorMessage(error)})")
                    })
            },
            { _, item ->
                ScheduleSelectionState.proceedToArrange(this, teacher = item)
            })
        //列表
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        // Spacing between cards comes from the card_margin_8 dimension, rounded to whole pixels.
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(ItemBoundDecoration(resources.getDimension(AppR.dimen.card_margin_8).roundToInt()))
        //触摸事件处理 -> 点到列表时自动清除文本框控件的焦点
        requireView().findViewById<RecyclerView>(R.id.rv).setOnTouchListener { _, _ ->
            requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).clearFocus()
            // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
            // still receive clicks.
            false
        }
        //绑定数据
        viewModel.list.observe(viewLifecycleOwner, Observer { classes -> adapter.setNewInstance(toList(classes)) })
        // Reaching the end of the list calls the view model's loadMore. The outcome comes back
        // through loadMoreStatus below, not through this listener.
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.loadMore() }
        // Maps the view model's paging state onto the adapter's footer. Any value other than
        // Complete, Fail or End shows the loading footer.
        viewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer { loadMoreStatus ->
            when (loadMoreStatus) {
                LoadMoreStatus.Complete -> {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                LoadMoreStatus.Fail -> {
                    adapter.loadMoreModule.loadMoreFail()
                }
                LoadMoreStatus.End -> {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                else -> {
                    adapter.loadMoreModule.loadMoreToLoading()
                }
            }
        })
    }

    /**
     * 绑定查询控制
     */
    private fun bindQueryControl() {
        // The equality check breaks a loop with the TextWatcher. setText would call
        // afterTextChanged, which writes the same text back to the view model and triggers this
        // observer again. The check also keeps the cursor from being reset while the user types.
        viewModel.query.observe(viewLifecycleOwner, Observer { queryStr ->
            if (queryStr != requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).text.toString()) {
                requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).setText(queryStr)
            }
        })
        //同步查询文本
        requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit updates the query at once, but the list reloads only on Enter or the
                // search button.
                viewModel.setQuery(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //获取焦点时管理 -> 失去焦点 -> 隐藏键盘 | 获取焦点 -> 隐藏面板
        requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the name field closes the filter panel, and losing focus hides the soft
                // keyboard.
                hideFilterPanel()
            } else {
                KeyboardUtils.hideKeyboard(activity, requireView().findViewById(R.id.et_filter_teacher_name))
            }
        }
        // Enter on key-down with a non-empty query refreshes the list, drops focus and consumes
        // the key. An empty query or any other key returns false, so the field handles the key
        // normally.
        requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).setOnKeyListener { _, keyCode, event ->
            //(回车搜索)
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                //如果有内容
                if (viewModel.query.value?.isNotEmpty() == true) {
                    viewModel.refresh()
                    requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).clearFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }
        //搜索按钮
        requireView().findViewById<ImageView>(R.id.iv_search_by_name_btn).setOnClickListener {
            // Unlike Enter, the search button refreshes even when the query is empty.
            viewModel.refresh()
            requireView().findViewById<AppCompatEditText>(R.id.et_filter_teacher_name).clearFocus()
        }
    }

    /**
     * Request code 1 with result -2 carries a message extra, which is compared with fixed strings
     * built from a code and its detailed text. Request code 2 with result -2 only reloads the
     * list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //约课失败的返回消息
        if (requestCode == 1 && resultCode == -2) {
            // Captured once so that each branch can fall back to a long toast when the fragment
            // has no context.
            val context = context
            // A missing message extra ends the handling without any feedback.
            val msg = data?.getStringExtra("message") ?: return
            //已预约
            if (msg == "(4019)${ErrorMessages.getDetailedErrorMessage(4019)}") {
                // The 4019 message gets its own dialog that cannot be cancelled; its only button
                // refreshes the list.
                if (context == null) {
                    ToastUtils2.showLong("该时间点, 此老师已被预约")
                } else {
                    AlertDialog.Builder(context).setTitle("约课失败")
                        .setMessage("手慢了! (ToT)\n该老师, 此时间点已被预约")
                        .setPositiveButton("选择其他老师") { dialog, _ ->
                            dismissSafely(dialog)
                            viewModel.refresh()
                        }
                        .setCancelable(false)
                        .create().showDialogSafely()
                }
                return
            }
            // Codes 4040 and 4029 share one dialog, which shows the message as it is and refreshes
            // the list.
            if (msg == "(4040)${ErrorMessages.getDetailedErrorMessage(4040)}" ||
                msg == "(4029)${ErrorMessages.getDetailedErrorMessage(4029)}"
            ) {
                if (context == null) {
                    ToastUtils2.showLong(msg)
                } else {
                    AlertDialog.Builder(context).setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("选择其他老师") { dialog, _ ->
                            dismissSafely(dialog)
                            viewModel.refresh()
                        }
                        .setCancelable(false)
                        .create().showDialogSafely()
                }
                return
            }
            // For 4018, the button instead sets result -2 on the host activity and finishes it,
            // which leaves this screen.
            if (msg == "(4018)${ErrorMessages.getDetailedErrorMessage(4018)}") {
                if (context == null) {
                    ToastUtils2.showLong(msg)
                } else {
                    AlertDialog.Builder(context).setTitle("提示")
                        .setMessage(msg)
                        .setPositiveButton("选择其他时间") { dialog, _ ->
                            dismissSafely(dialog)
                            activity?.setResult(-2)
                            activity?.finish()
                        }
                        .setCancelable(false)
                        .create().showDialogSafely()
                }
                return
            }
            //其他错误
            if (context == null) {
                // For any other message, the dialog can be cancelled, and its retry button calls
                // proceedToArrange without a teacher argument.
                ToastUtils2.showLong("约课失败(${msg})")
            } else {
                AlertDialog.Builder(context).setTitle("约课失败")
                    .setMessage(msg)
                    .setPositiveButton("重试") { dialog, _ ->
                        dismissSafely(dialog)
                        ScheduleSelectionState.proceedToArrange(this)
                    }
                    .create().showDialogSafely()
            }
        }
        if (requestCode == 2 && resultCode == -2) {
            viewModel.refresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(AppR.layout.ff_fragment_schedule_teacher, container, false)
    }

    /**
     * When the fragment stops being the visible page, focus is dropped from the name field; view?
     * skips this when no view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //清除焦点
        if (!isVisibleToUser) {
            view?.findViewById<AppCompatEditText>(R.id.et_filter_teacher_name)?.clearFocus()
        }
    }
}
