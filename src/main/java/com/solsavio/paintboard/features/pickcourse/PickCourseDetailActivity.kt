/*
 * Shows a course's detail for a student's lesson plan and lets the user choose how many
 * consecutive lessons to book, starting from a lesson index held in PickCourseDetailViewModel.
 * onCreate reads the course as JSON and the plan as a Parcelable from the intent, derives
 * maxChooseCount from them, builds the two pager pages and wires the counter bar and buttons.
 * selectCount, selectedIndex and lessonsData live in the ViewModel; the minus and plus buttons
 * write selectCount, and its observer redraws the counter through updateCounterUi. The confirm
 * button opens showConfirmDialog, whose own confirm button calls confirmSelection to create the
 * order and then show a success sheet.
 */
package com.solsavio.paintboard.features.pickcourse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.features.course.CourseDetailIntroFragment
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.SchoolStudentCourse
import com.solsavio.paintboard.repository.pojo.StudentLessonPlan
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.showSafely
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min

class PickCourseDetailActivity : BaseActivity() {

    companion object {

        /**
         * Key for the Parcelable lesson plan; the course travels under the literal key
         * arg_school_student_course, which onCreate must read with exactly the same string.
         */
        private const val EXTRA_STUDENT_LESSON_PLAN = "extra_student_lesson_plan"

        fun createIntent(context: Context,
                         schoolStudentCourse: SchoolStudentCourse,
                         studentLessonPlan: StudentLessonPlan
        ): Intent {
            // The course is serialized to a JSON string with Gson while the plan goes in as a
            // Parcelable, so onCreate decodes the two in different ways.
            return Intent(context, PickCourseDetailActivity::class.java)
                .putExtra(
                    "arg_school_student_course",
                    Gson().toJson(schoolStudentCourse)
                )
                .putExtra(
                    EXTRA_STUDENT_LESSON_PLAN,
                    studentLessonPlan
                )
        }
    }

    lateinit var viewModel: PickCourseDetailViewModel

    /**
     * Set only inside the let block in onCreate; confirmSelection reads its id, so it may be used
     * only after that block has run.
     */
    private lateinit var studentLessonPlan: StudentLessonPlan
    /**
     * Upper bound for selectCount that the plus button enforces; it stays 0 when the plan extra is
     * absent.
     */
    private var maxChooseCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_pick_course_detail)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(
            this
        ).get(PickCourseDetailViewModel::class.java)

        val gson = Gson()
        val extra = intent.getStringExtra("arg_school_student_course")
        val schoolCourse = gson.fromJson(
            extra,
            SchoolStudentCourse::class.java
        )
        val course = schoolCourse.course

        // All content setup and every button listener depend on the plan extra; when it is
        // missing, the screen keeps only the toolbar.
        intent.getParcelableExtra<StudentLessonPlan>(EXTRA_STUDENT_LESSON_PLAN)?.let {
            studentLessonPlan = it
            // 每节课按 30 分钟折算的课时数
            val divisions = ceil(course.duration / 30.0)
            // 剩余课时最多可选的课数
            maxChooseCount = floor((studentLessonPlan.left_count / divisions)).toInt()
            // Worked example: duration 45 gives divisions ceil(1.5) = 2, and left_count 5 gives
            // floor(2.5) = 2; when flag is false, the count is further capped to 1.
            if (!studentLessonPlan.flag) {
                maxChooseCount = min(maxChooseCount, 1)
            }

            findViewById<TextView>(R.id.tv_course_name).text = course.name
            findViewById<TextView>(R.id.tv_course_info).text = resources
                .getString(
                    R.string.pick_course_detail_lesson_count_duration,
                    course.total_lesson,
                    course.duration
                )
            // Page order matters: index 0 is the class list, which receives maxChooseCount, and
            // index 1 is the syllabus, matching getPageTitle and the tab check below.
            val fragments = arrayListOf<Fragment>(
                PickCourseDetailClassesFragment.newInstance(course.id, maxChooseCount),
                CourseDetailIntroFragment.newInstance(course.syllabus)
            )

            findViewById<ViewPager>(R.id.vp_fragment_container).adapter =
                object :
                    FragmentStatePagerAdapter(supportFragmentManager) {
                    override fun getCount(): Int {
                        return fragments.size
                    }

                    // Returns the prebuilt instances from the list rather than creating new ones
                    // for each position.
                    override fun getItem(position: Int): Fragment {
                        return fragments[position]
                    }

                    override fun getPageTitle(position: Int): CharSequence? {
                        return when (position) {
                            0 -> "课时列表"
                            1 -> "课程介绍"
                            else -> super.getPageTitle(position)
                        }
                    }
                }

            // tabs
            findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById(R.id.vp_fragment_container))
            findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    // The first tab slides the counter bar back to its resting place; any other
                    // tab pushes it down by its own measured height, out of view below.
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
                        if (tabLayout.selectedTabPosition == 0) {
                            findViewById<View>(R.id.cl_counter_bar).animate()
                                .setDuration(380)
                                .translationY(0f)
                                .start()
                        } else {
                            findViewById<View>(R.id.cl_counter_bar).animate()
                                .setDuration(380)
                                .translationY(findViewById<View>(R.id.cl_counter_bar).measuredHeight.toFloat())
                                .start()
                        }
                    }
                }
            )

            // Draws the counter once before observing; selectCount must already hold a value here,
            // because updateCounterUi reads it with !!.
            updateCounterUi()

            // Every write to selectCount, including those from the minus and plus buttons, redraws
            // the counter.
            viewModel.selectCount.observe(this,
                Observer {
                    updateCounterUi()
                }
            )

            // 监听课时列表的数据变化
            viewModel.lessonsData.observe(this,
                Observer {
                    // A null or empty list hides the counter bar the same way the second tab does;
                    // because this observer and the tab listener both animate translationY, the
                    // animation started later decides where the bar ends up.
                    val noLessons = it == null || it.isEmpty()
                    if (noLessons) {
                        findViewById<View>(R.id.cl_counter_bar).animate()
                            .setDuration(380)
                            .translationY(findViewById<View>(R.id.cl_counter_bar).measuredHeight.toFloat())
                            .start()
                    } else {
                        findViewById<View>(R.id.cl_counter_bar).animate()
                            .setDuration(380)
                            .translationY(0f)
                            .start()
                    }
                }
            )

            // 减少选课的数量
            val minusIv = findViewById<ImageView>(R.id.iv_minus)
            minusIv.setOnClickListener {
                // The minus button stops at 0; reaching 0 makes updateCounterUi hide the counter
                // and disable confirm.
                val selectCount = viewModel.selectCount.value!!
                if (selectCount > 0) {
                    viewModel.selectCount.value = viewModel.selectCount.value!!.minus(1)
                }
            }

            // 增加选课的数量
            findViewById<ImageView>(R.id.iv_plus).setOnClickListener {
                val selectedIndex = viewModel.selectedIndex
                val selectCount = viewModel.selectCount.value!!
                val lessonCount = viewModel.getLessonCount()
                // Only a count that is already at least 1 is raised; it must stay below
                // maxChooseCount, and the last chosen lesson must stay inside the list. Example:
                // maxChooseCount 3, selectedIndex 3, lessonCount 5, count 1 gives 3+1 < 5, so
                // count becomes 2; next, 3+2 = 5 is not below 5, so it stops.
                if (selectCount in 1 until maxChooseCount && (selectedIndex + selectCount) < lessonCount) {
                    viewModel.selectCount.value = viewModel.selectCount.value!!.plus(1)
                }
            }
            // 确认选课
            findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
                showConfirmDialog(course.id)
            }
        }
    }

    /**
     * Builds and shows the bottom sheet that asks the user to confirm the chosen lesson range
     * before the order is placed.
     */
    private fun showConfirmDialog(courseId: Int) {
        val dialog =
            BottomSheetDialog(this)
        val contentView = View.inflate(this, R.layout.ff_dialog_pick_course_confirm, null).also {
            dialog.setContentView(it)
        }
        // The sheet's parent container is made transparent so only the inflated layout's
        // background shows; a failed cast of the parent is caught and just printed.
        try {
            contentView?.let {
                val parent = contentView.parent as View
                parent.setBackgroundResource(android.R.color.transparent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        contentView.findViewById<View>(R.id.iv_close_btn).setOnClickListener(
            CloseDialogListener(
                dialog
            )
        )
        contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener(
            CancelDialogListener(
                dialog
            )
        )
        // Confirm closes this sheet first, then starts the order request, which shows its own
        // loading dialog.
        contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            dialog.dismissSafely()
            confirmSelection(courseId)
        }

        // The warning shows a 1-based range: selectedIndex 2 and count 3 give lessons 3 to 5, 3 in
        // total.
        contentView.findViewById<TextView>(R.id.tv_warning).text = getString(
            R.string.pick_course_detail_confirm_warning,
            viewModel.selectedIndex + 1,
            viewModel.selectedIndex + viewModel.selectCount.value!!,
            viewModel.selectCount.value!!
        )
        dialog.showSafely()
    }

    /**
     * Creates the order for selectCount lessons starting at the selected lesson, showing a loading
     * dialog while the request runs.
     */
    private fun confirmSelection(courseId: Int) {
        val loadingDialog = LoadingDialogs.createLoadingDialog(
            "正在确认选课, 请稍候...",
            false,
            this
        )
        loadingDialog.showSafely()

        // The order is keyed by the first selected lesson's id, so lessonsData must be loaded and
        // selectedIndex must lie within it.
        val lessonId = viewModel.lessonsData.value!![viewModel.selectedIndex].id
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // can touch dialogs and views.
        val observable: Observable<RootResponse<Any>> = NetClient
            .apiV2Client
            .createOrder(
                courseId,
                viewModel.selectCount.value!!,
                lessonId,
                studentLessonPlan.id
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The subscription is bound to ON_DESTROY, so results are not delivered after the activity
        // is destroyed; errors go to LoadErrorConsumer, which closes the loading dialog and shows
        // a toast.
        observable.bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(
                Consumer {
                    loadingDialog.dismissSafely()
                    // 选课成功
                    val sucessDialog = BottomSheetDialog(this)
                    val contentView = View.inflate(
                        this,
                        R.layout.ff_dialog_pick_course_sucess,
                        null
                    )
                    sucessDialog.setContentView(contentView)
                    // The success sheet cannot be cancelled by the back key; its close button is
                    // the only handler here that dismisses it.
                    sucessDialog.setCancelable(false)

                    try {
                        contentView.let {
                            val parent = contentView.parent as View
                            parent.setBackgroundResource(android.R.color.transparent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Closing reports RESULT_OK to the caller and finishes this screen.
                    contentView.findViewById<View>(R.id.iv_close_btn).setOnClickListener {
                        setResult(Activity.RESULT_OK)
                        sucessDialog.dismissSafely()
                        finish()
                    }
                    // Opens the home screen on a specific page; this sheet stays shown and this
                    // activity is not finished.
                    contentView.findViewById<View>(R.id.btn_check_orders).setOnClickListener {
                        startActivity(
                            HomeActivity.createPageIntent(
                                this,
                                1,
                                0
                            )
                        )
                    }
                    sucessDialog.show()
                },
                LoadErrorConsumer(
                    loadingDialog
                )
            )
    }

    /**
     * Redraws the hint, the count and the confirm state from selectCount and selectedIndex;
     * selectCount must be non-null.
     */
    private fun updateCounterUi() {
        val selectCount = viewModel.selectCount.value!!

        // Zero means nothing is chosen: placeholder dashes in the hint, confirm disabled, counter
        // container gone.
        if (selectCount == 0) {
            findViewById<TextView>(R.id.tv_hint1)
                .text = getString(R.string.pick_course_detail_hint_selected_lesson, "-", "-")

            findViewById<TextView>(R.id.btn_confirm).isEnabled = false
            findViewById<TextView>(R.id.tv_selected_count).text = "0"
            findViewById<LinearLayout>(R.id.ll_counter_container).visibility = View.GONE
        } else {
            // The range is 1-based and inclusive: selectedIndex 0 with count 2 shows 1 to 2.
            val startIndex = viewModel.selectedIndex + 1
            val endIndex = viewModel.selectedIndex + selectCount

            findViewById<TextView>(R.id.tv_hint1)
                .text = getString(
                R.string.pick_course_detail_hint_selected_lesson,
                startIndex.toString(),
                endIndex.toString()
            )
            findViewById<TextView>(R.id.btn_confirm).isEnabled = true
            findViewById<TextView>(R.id.tv_selected_count).text = selectCount.toString()
            findViewById<LinearLayout>(R.id.ll_counter_container).visibility = View.VISIBLE
        }
    }

    /**
     * The toolbar's up arrow behaves like back; returning true marks the navigation as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


}
