/*
 * Shows a course's lessons in a list and lets the user select a run of consecutive lessons
 * starting at a tapped row, capped by a remaining count passed in the arguments. The fragment's
 * own view model loads the lessons and drives a StatusLayout. Each loaded list is also pushed into
 * an activity-scoped PickCourseDetailViewModel. A tap writes a start index and a count into that
 * shared model, and an observer on the count re-marks every lesson's isChecked and redraws. Each
 * row can also open material previews, either directly or through a chooser dialog.
 */
package com.solsavio.paintboard.features.pickcourse

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.material.MaterialPreviewActivity
import com.solsavio.paintboard.repository.pojo.Lesson
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.isEmptyOrNull
import com.solsavio.paintboard.utils.showSafely
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import kotlin.math.min
import kotlin.math.roundToInt

class PickCourseDetailClassesFragment : Fragment() {

    private var courseId: Int = 0

    /**
     * Upper bound on how many lessons one tap may select; it is also shown in the hint text.
     */
    private var leftCount: Int = 0

    private lateinit var viewModel: PickCourseDetailClassesViewModel

    private lateinit var parentViewModel: PickCourseDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key yields 0 for both values.
        courseId = arguments?.getInt(ARG_COURSE_ID) ?: 0
        leftCount = arguments?.getInt(ARG_LEFT_COUNT) ?: 0
        viewModel = ViewModelProvider(this).get(PickCourseDetailClassesViewModel::class.java)
        // Loading here rather than in onActivityCreated keeps a view recreation, such as a return
        // from the back stack, from fetching again; loadLessons also disposes any earlier request.
        viewModel.loadLessons(courseId)
        // Scoped to the activity so the selection state outlives this fragment's view and is the
        // same instance the host sees; activity!! throws if called while detached.
        parentViewModel = ViewModelProvider(activity!!).get(PickCourseDetailViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_pick_course_detail_classes, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_hint2).text = getString(R.string.pick_course_detail_hint_max_count, leftCount)

        val adapter = CourseDetailClassesAdapter(R.layout.ff_item_pick_course_classes)
        requireView().findViewById<RecyclerView>(R.id.rv_classes).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_classes).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_classes).addItemDecoration(ItemBoundDecoration(resources.getDimension(R.dimen.card_margin_8).roundToInt()))

        // Retry repeats the load for the same course id.
        requireView().findViewById<StatusLayout>(R.id.status_layout).setOnRetry {
            viewModel.loadLessons(courseId)
        }
        viewModel.status.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<StatusLayout>(R.id.status_layout).status = it
        })
        viewModel.lessons.observe(viewLifecycleOwner, Observer {
            // The same Lesson objects go to the shared model and the adapter, so the isChecked
            // flags set below are visible through lessonsData too.
            parentViewModel.lessonsData.value = it
            adapter.setNewInstance(it)
        })

        // Selects from the tapped row toward the end, cut off by the list end. For example, with
        // 10 lessons, leftCount 3 and a tap on position 8, the count is min(3, 2) = 2, so rows 8
        // and 9 are checked. Rows exist only after lessons has a value, which the !! relies on.
        adapter.setOnItemClickListener { _, _, position ->
            val left = leftCount
            parentViewModel.selectedIndex = position
            parentViewModel.selectCount.value = min(left, viewModel.lessons.value!!.size - position)
        }
        // Check the lessons from the selected index up to the selected count
        parentViewModel.selectCount.observe(viewLifecycleOwner, Observer {
            // The initial index -1 with count 0 checks nothing. LiveData redelivers the last count
            // when the view is recreated, so the marks are restored from the shared model.
            val index = parentViewModel.selectedIndex
            val count = parentViewModel.selectCount.value!!
            adapter.data.forEachIndexed { i, lesson ->
                lesson.isChecked = i >= index && i < index + count
            }
            // A new selection can uncheck rows anywhere in the list, so the whole list is rebound.
            adapter.notifyDataSetChanged()
        })
    }

    companion object {

        private const val ARG_COURSE_ID = "arg_course_id"

        private const val ARG_LEFT_COUNT = "arg_left_count"

        /**
         * Values go through the arguments bundle so onCreate can read them again after the system
         * recreates the fragment.
         */
        fun newInstance(courseId: Int, leftCount: Int): PickCourseDetailClassesFragment {
            val args = Bundle()
            args.putInt(ARG_COURSE_ID, courseId)
            args.putInt(ARG_LEFT_COUNT, leftCount)
            val fragment = PickCourseDetailClassesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    inner class CourseDetailClassesAdapter(layoutResId: Int) : BaseQuickAdapter<Lesson, CourseDetailClassesAdapter.Holder>(layoutResId) {
        /**
         * Does nothing once detached. A single material opens its preview directly. Several
         * materials show a dialog listing their names in list order, so the clicked index maps
         * straight back into lesson.materials.
         */
        private fun showMaterials(lesson: Lesson) {
            val act = activity
            if (act != null) {
                if (lesson.materials.size == 1) {
                    Analytics.onEvent(TrackEvent.MY_COURSE_DETAIL_PREVIEW)
                    startActivity(MaterialPreviewActivity.createIntentForMaterialId(act, lesson.materials.first().id))
                } else {
                    AlertDialog.Builder(act).setTitle("请选择要查看的课件").setItems(lesson.materials.map { it.name }.toTypedArray(), MaterialItemClickListener(act, lesson))
                            .create().showSafely()
                }
            }
        }

        override fun convert(holder: Holder, item: Lesson) {
            holder.ivCheck.isSelected = item.isChecked
            // Numbering is the position plus 1; for example, position 0 is labelled with 1,
            // followed by the lesson name.
            holder.tvIndex.text = getString(R.string.course_classes_index, holder.adapterPosition + 1) + "  " + item.name
            // The listener is set on every bind because recycled holders would otherwise keep a
            // previous lesson.
            holder.tvCheckMaterialBtn.setOnClickListener { showMaterials(item) }
            // Without materials, the button is disabled and shows the other label, so
            // showMaterials is not reached with an empty list through this button.
            holder.tvCheckMaterialBtn.isEnabled = !item.materials.isEmptyOrNull()
            if (item.materials.isEmptyOrNull()) {
                holder.tvCheckMaterialBtn.text = "未关联"
            } else {
                holder.tvCheckMaterialBtn.text = "查看课件"
            }
        }

        /**
         * which is the tapped dialog row, used as an index into the same materials list the names
         * came from.
         */
        inner class MaterialItemClickListener(private val activity: FragmentActivity, private val lesson: Lesson) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Closes the chooser before the preview activity starts.
                dialog.dismissSafely()
                Analytics.onEvent(TrackEvent.MY_COURSE_DETAIL_PREVIEW)
                startActivity(MaterialPreviewActivity.createIntentForMaterialId(activity, lesson.materials[which].id))
            }
        }

        inner class Holder(itemView: View) : BaseViewHolder(itemView) {
            val llLessonContainer: View = itemView.findViewById(R.id.ll_lesson_container)
            val tvIndex: TextView = itemView.findViewById(R.id.tv_index)
            val tvCheckMaterialBtn: TextView = itemView.findViewById(R.id.tv_check_material_btn)
            val ivCheck: ImageView = itemView.findViewById(R.id.iv_check)
        }
    }
}
