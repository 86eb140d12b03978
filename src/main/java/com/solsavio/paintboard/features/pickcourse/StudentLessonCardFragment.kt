/*
 * Shows a student's lesson cards as a list, in one of two modes chosen by the `isValid` argument:
 * unexpired cards or expired ones. The fragment gets its `StudentLessonCardViewModel` from the
 * activity, so fragments in the same activity share one fetched list, and each one filters that
 * list by expiry date. It binds the view model's loading flag to the swipe-refresh spinner and its
 * status to the `StatusLayout`. After filtering, the fragment sets its own empty or content
 * status. Refreshing and retrying both go back through `loadLessons`, and tapping a card opens
 * `PickCourseActivity` only in the unexpired mode.
 */
package com.solsavio.paintboard.features.pickcourse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solsavio.paintboard.R
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.repository.pojo.StudentLessonPlan
import com.solsavio.paintboard.utils.DateFormats
import com.solsavio.paintboard.utils.toList
import com.solsavio.paintboard.widgets.StatusLayout
import java.util.Date

class StudentLessonCardFragment : Fragment() {
    private lateinit var viewModel: StudentLessonCardViewModel
    /**
     * Starts as true and is read again from the arguments in `onActivityCreated`, before the
     * adapter binds any row.
     */
    private var isValid: Boolean = true

    companion object {
        /**
         * The flag is stored under "arg_is_valid", the same key that `onActivityCreated` reads
         * back.
         */
        fun newInstance(isValid: Boolean): StudentLessonCardFragment {
            val bundle = Bundle()
            bundle.putBoolean("arg_is_valid", isValid)
            val fragment = StudentLessonCardFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is an inner class, so each bind reads the fragment's current `isValid` rather than a
     * copy.
     */
    inner class Adapter(layoutResId: Int) :
        BaseQuickAdapter<StudentLessonPlan, BaseViewHolder>(
            layoutResId
        ), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: StudentLessonPlan) {
            // `teacher_type` 2 puts the card and all its children into the selected state, and the
            // type label gets the opposite selected state.
            val isNormal = item.teacher_type == 2
            val enabled = this@StudentLessonCardFragment.isValid
            holder.getView<ViewGroup>(R.id.cl_student_lesson_card).apply {
                this.isEnabled = enabled
                this.isSelected = isNormal
                children.forEach {
                    it.isSelected = isNormal
                    it.isEnabled = enabled
                }
            }

            holder.getView<TextView>(R.id.tv_lesson_plan_type_label).apply {
                isSelected = !isNormal
                text = if (item.flag) {
                    "正课可用"
                } else "试听课可用"
            }

            holder.getView<View>(R.id.tv_pick_course_btn).apply {
                // The pick button shows only when the card is usable and has lessons left; a valid
                // card with `left_count` 0 hides it, for example.
                visibility = if (enabled && item.left_count > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            holder.setText(
                R.id.tv_teacher_type,
                LessonLabels.describeTeacherType(item.teacher_type)
            )
            holder.setText(
                R.id.tv_lesson_info,
                getString(
                    R.string.student_lesson_card_item_lesson_info,
                    item.total_count,
                    item.left_count
                )
            )
            // Only the first ten characters of `expires_end` are shown, so the string must be at
            // least that long.
            holder.setText(
                R.id.tv_expire,
                getString(R.string.student_lesson_card_item_expire, item.expires_end.subSequence(0, 10))
            )
            holder.setText(
                R.id.tv_lesson_left,
                "${item.left_count}"
            )
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // `Bundle.getBoolean` returns false for a missing key, so the fallback to true applies
        // only when there are no arguments at all.
        isValid = arguments?.getBoolean("arg_is_valid") ?: true

        activity?.let {
            // Scoping to the activity means every fragment instance observes the same lessons,
            // status and loading values.
            viewModel = ViewModelProvider(it).get(StudentLessonCardViewModel::class.java)

            requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                .setOnRefreshListener {
                    viewModel.loadLessons()
                }
            // The activity is the lifecycle owner here, so these observers follow the activity's
            // lifecycle and not the fragment view's.
            viewModel.loading.observe(it) { isLoading ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing =
                    isLoading
            }

            requireView().findViewById<StatusLayout>(R.id.status_layout).apply {
                setEmptyMessage(if (isValid) "无可用课时卡" else "无过期课时卡")
                setOnRetry {
                    viewModel.loadLessons()
                }
            }
            // The shared status first arrives as content for both modes; the lessons observer
            // below then replaces it with this fragment's own empty or content state.
            viewModel.status.observe(it) { value ->
                requireView().findViewById<StatusLayout>(R.id.status_layout).setStatus(value)
            }

            val adapter = Adapter(R.layout.ff_item_student_lesson_card)
            adapter.loadMoreModule.setOnLoadMoreListener(AdapterLoadMoreListener(adapter))
            // In the expired mode a tap is ignored, so expired cards never open the picker.
            adapter.setOnItemClickListener { adapter, _, position ->
                if (!isValid) {
                    return@setOnItemClickListener;
                }
                startActivity(
                    PickCourseActivity.createIntent(it, adapter.getItem(position) as StudentLessonPlan)
                )
            }
            with(requireView().findViewById<RecyclerView>(R.id.rv)) {
                layoutManager = LinearLayoutManager(it)
                this.adapter = adapter
            }

            // `Date()` is taken once per update, so every card in one pass is compared against the
            // same moment.
            viewModel.lessons.observe(it) { lessons ->
                val currentDate = Date()
                // valid cards are the ones not yet expired, otherwise only the expired ones are shown
                val filteredLessons = lessons.filter { lesson ->
                    val expireDate = DateFormats.parseTimestamp(lesson.expires_end)
                    if (isValid) {
                        // A card whose expiry equals the current time still counts as unexpired;
                        // only a strictly earlier expiry is shown in the expired mode.
                        expireDate >= currentDate
                    } else {
                        expireDate < currentDate
                    }
                }.toList()

                // This uses the filtered count, not the raw one, so one fragment can show empty
                // while another shows content from the same response.
                if (filteredLessons.isEmpty()) {
                    requireView().findViewById<StatusLayout>(R.id.status_layout).setStatus(
                        StatusLayout.StatusState("status_empty")
                    )
                } else {
                    requireView().findViewById<StatusLayout>(R.id.status_layout).setStatus(
                        StatusLayout.StatusState("status_content")
                    )
                }

                // The adapter's data is replaced with a mutable copy of the filtered list on every
                // update.
                adapter.setNewInstance(filteredLessons.toMutableList())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ff_fragment_student_lesson_card, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
