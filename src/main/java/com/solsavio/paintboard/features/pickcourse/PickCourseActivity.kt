/*
 * Lets the user pick a course for the student lesson plan passed in the intent. Search, tag
 * selection, pull-to-refresh, the status layout's retry and a successful return from the detail
 * screen all call viewModel.loadCourses, and the list it publishes reaches PickCourseAdapter
 * through NewCoursesObserver. Tags come from the view model into a single-choice flow layout whose
 * container collapses to a fixed height and expands on a rotating arrow. Tapping a row opens the
 * detail screen for a result, passing both the course and the plan read in onCreate.
 */
package com.solsavio.paintboard.features.pickcourse

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.repository.pojo.CourseTag
import com.solsavio.paintboard.repository.pojo.SchoolStudentCourse
import com.solsavio.paintboard.repository.pojo.StudentLessonPlan
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.KeyboardUtils
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.android.synthetic.main.ff_activity_pick_course.*
import kotlin.math.roundToInt

class PickCourseActivity : BaseActivity() {
    companion object {
        const val ANIMATION_DURATION = 380L
        /**
         * Pixel height of the collapsed tag container, computed once from 38dp; for example, at 2
         * pixels per dp this is 76.
         */
        val COLLAPSED_HEIGHT = CommonUtils.intDpToPx(38).roundToInt()

        /**
         * Matched in onActivityResult to tell a return from the detail screen apart from other
         * results.
         */
        const val REQ_CODE_PICK_COURSE_DETAIL = 1

        const val EXTRA_STUDENT_LESSON_PLAN = "extra_student_lesson_plan"

        fun createIntent(context: Context, studentLessonPlan: StudentLessonPlan): Intent =
            Intent(context, PickCourseActivity::class.java)
                .putExtra(EXTRA_STUDENT_LESSON_PLAN, studentLessonPlan)
    }

    lateinit var studentLessonPlan: StudentLessonPlan
    lateinit var viewModel: PickCourseViewModel

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_pick_course)

        // Without the extra, onCreate stops here, so no listener, observer or adapter is set up
        // and the lateinit view model stays unset.
        studentLessonPlan = (intent.getParcelableExtra<StudentLessonPlan>(EXTRA_STUDENT_LESSON_PLAN)
            ?: return)

        viewModel = ViewModelProvider(this)[PickCourseViewModel::class.java].apply {
            // A null flag_str is passed as an empty string.
            loadTags(studentLessonPlan.flag_str ?: "")
        }
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        refresh_layout.setOnRefreshListener {
            viewModel.loadCourses()
        }
        status_layout.setOnRetry {
            viewModel.loadCourses()
        }
        // Both observers only mirror view-model state: the status layout shows the load status and
        // the spinner follows the loading flag.
        viewModel.status.observe(this) {
            status_layout.status = it
        }
        viewModel.loading.observe(this) {
            refresh_layout.isRefreshing = it
        }
        //region ### 搜索栏
        // 清空搜索栏
        iv_clear_search.setOnClickListener {
            et_search_course.setText("")
        }
        // 根据焦点和输入内容控制清空按钮的显示和隐藏
        et_search_course.setOnFocusChangeListener { _, focused ->
            iv_clear_search.visibility = if (focused) {
                // The clear button appears only while the field is focused and holds text.
                if (et_search_course.text.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                View.GONE
            }
        }
        et_search_course.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                iv_clear_search.visibility = if (s.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                // The query is only stored here; courses reload on Enter, the search button,
                // refresh, retry or a tag change, not on each keystroke.
                viewModel.searching.value = s.toString()
            }
        })
        // With a non-empty query, Enter is consumed for both key-down and key-up, but only key-up
        // clears focus, hides the keyboard and reloads, so one press gives one load; with an empty
        // query the key falls through to default handling.
        et_search_course.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER
                && viewModel.searching.value?.isNotEmpty() == true
            ) {
                if (event.action == KeyEvent.ACTION_UP) {
                    et_search_course.clearFocus()
                    KeyboardUtils.hideKeyboard(this, et_search_course)
                    viewModel.loadCourses()
                }
                true
            } else {
                false
            }
        }

        tv_search_btn.setOnClickListener {
            et_search_course.clearFocus()
            KeyboardUtils.hideKeyboard(this, et_search_course)
            viewModel.loadCourses()
        }
        //endregion

        //region ### 标签TagFlowLayout
        viewModel.tags.observe(this) { bindTags(it) }

        // Every change of the selected tags reloads the list, including deselecting the only tag.
        viewModel.selectedTags.observe(this) { viewModel.loadCourses() }
        //endregion

        //region ### 课程RecyclerView
        val adapter = PickCourseAdapter(R.layout.ff_item_pick_course).apply {
            // The load-more listener ends paging immediately, so the list shows only what one load
            // returns.
            loadMoreModule.setOnLoadMoreListener(LoadMoreListenerImpl(this))
        }
        rv_courses.adapter = adapter
        rv_courses.layoutManager = LinearLayoutManager(this)
        rv_courses.addItemDecoration(
            ItemBoundDecoration(
                resources.getDimension(R.dimen.card_margin_8).roundToInt()
            )
        )
        // Touching the list dismisses the keyboard; returning false leaves the touch to the list
        // so scrolling and row taps still work.
        rv_courses.setOnTouchListener { _, _ ->
            et_search_course.clearFocus()
            KeyboardUtils.hideKeyboard(this, et_search_course)
            false
        }

        viewModel.courses.observe(this, NewCoursesObserver(adapter))
        //endregion
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Rebuilds the tag adapter and the collapse handling each time the view model emits a tag
     * list.
     */
    private fun bindTags(tags: List<CourseTag>) {
        val adapter = CourseTagAdapter(tags)
        tag_flow_layout.apply {
            // At most one tag can be selected, so selectedTags holds zero or one item.
            setMaxSelectCount(1)
            setAdapter(adapter)
            setOnSelectListener {
                // The listener receives selected positions, which are mapped back to CourseTag
                // items through the same adapter.
                viewModel.selectedTags.value = CommonUtils.toList(
                    it.map { i ->
                        adapter.getItem(i)
                    })
            }
            // Posting waits until the flow layout has been measured, so measuredHeight holds the
            // full height of all chips.
            post {
                if (tag_flow_layout.measuredHeight > 0) {
                    // The container is collapsed only if the flow layout has a height at all; with
                    // no tags it is left as it is.
                    animateTagHeight(COLLAPSED_HEIGHT)
                }
                // The expand arrow is shown only when the chips need more room than the collapsed
                // height; at 76 collapsed pixels, a 200-pixel flow layout shows it and a 60-pixel
                // one does not.
                if (tag_flow_layout.measuredHeight > COLLAPSED_HEIGHT) {
                    iv_expand_tag.visibility = View.VISIBLE
                } else {
                    iv_expand_tag.visibility = View.INVISIBLE
                }
            }
        }
        iv_expand_tag.setOnClickListener {
            // The arrow's rotation records the state: 180 means expanded, so a tap collapses and
            // turns it back to 0, and any other value expands.
            if (iv_expand_tag.rotation > 0) {
                animateTagHeight(COLLAPSED_HEIGHT)
                it.animate().rotation(0F).setDuration(ANIMATION_DURATION).start()
            } else {
                // Expands to the flow layout's full measured height; the flow layout keeps that
                // height while only its container is resized.
                animateTagHeight(tag_flow_layout.measuredHeight)
                it.animate().rotation(180F).setDuration(ANIMATION_DURATION).start()
            }
        }
    }

    /**
     * One shared animator resizes ll_tags_container on every frame by writing the animated value
     * into its layout height.
     */
    private val heightAnimator by lazy {
        ValueAnimator().apply {
            duration = ANIMATION_DURATION
            addUpdateListener { animation ->
                ll_tags_container.updateLayoutParams {
                    height = animation.animatedValue as Int
                }
            }
        }
    }

    private fun animateTagHeight(targetHeight: Int) {
        // Starting from the container's current height means a tap during a running animation
        // continues from the height already reached instead of jumping.
        heightAnimator.setIntValues(ll_tags_container.height, targetHeight)
        heightAnimator.start()
    }

    /**
     * Only a RESULT_OK from the detail screen reloads the course list; cancelled or other results
     * leave it unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQ_CODE_PICK_COURSE_DETAIL -> viewModel.loadCourses()
            }
        }
    }

    /**
     * Being an inner class, the adapter uses the activity's resources, studentLessonPlan and
     * startActivityForResult; implementing LoadMoreModule gives it the loadMoreModule used for
     * paging.
     */
    inner class PickCourseAdapter(layoutResId: Int) :
        BaseQuickAdapter<SchoolStudentCourse, PickCourseAdapter.Holder>(layoutResId),
        LoadMoreModule {

        /**
         * Runs for every bind, so the click listener is set again each time and a recycled holder
         * always opens its current item.
         */
        override fun convert(holder: Holder, item: SchoolStudentCourse) {
            CommonUtils.loadPhoto(
                holder.rivCourseAlbum,
                item.course.albumUrl,
                resources.getDrawable(R.drawable.ff_img_course_placeholder)
            )
            holder.tvCourseName.text = item.course.name
            val context = holder.itemView.context
            // Type, duration and lesson count are each formatted through their own string resource
            // with the course value as the argument.
            holder.tvCourseType.text = context.getString(
                R.string.pick_course_item_course_type,
                item.course.typeString
            )
            holder.tvCourseDuration.text =
                context.getString(
                    R.string.pick_course_item_course_duration,
                    item.course.duration
                )
            holder.tvLessonCount.text = context.getString(
                R.string.pick_course_item_lesson_count,
                item.course.total_lesson
            )
            // The pick button and the whole row share one listener, so both open the same detail
            // screen for the same course and plan.
            val onClick = View.OnClickListener {
                startActivityForResult(
                    PickCourseDetailActivity.createIntent(
                        context,
                        item,
                        studentLessonPlan
                    ), REQ_CODE_PICK_COURSE_DETAIL
                )
            }
            holder.btnPickup.setOnClickListener(onClick)
            holder.itemView.setOnClickListener(onClick)
        }

        /**
         * Looks up each child view once when the holder is created, so convert only sets values.
         */
        inner class Holder(itemView: View) : BaseViewHolder(itemView) {
            val rivCourseAlbum: RoundedImageView = itemView.findViewById(R.id.riv_course_album)
            val tvCourseName: TextView = itemView.findViewById(R.id.tv_course_name)
            val tvCourseType: TextView = itemView.findViewById(R.id.tv_course_type)
            val tvCourseDuration: TextView = itemView.findViewById(R.id.tv_course_duration)
            val tvLessonCount: TextView = itemView.findViewById(R.id.tv_lesson_count)
            val btnPickup: Button = itemView.findViewById(R.id.btn_pickup)
        }
    }
}
