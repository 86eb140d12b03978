/*
 * Shows the class lessons of a course order as a list. onCreate reads the order statistics JSON
 * from the fragment arguments, parses it with Gson and passes it to a fragment-scoped view model.
 * initViews runs from onActivityCreated, once the view exists, and wires a RecyclerView adapter
 * and a StatusLayout to the view model's classes and status LiveData. Each row shows an index,
 * lesson name, teacher, time window and attendance, and has a button that opens material preview.
 * The JSON must come through newInstance, because onCreate throws when the argument is missing.
 */
package com.solsavio.paintboard.features.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.material.MaterialPreviewActivity
import com.solsavio.paintboard.repository.pojo.OrderLessonClazz
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout

import kotlin.math.roundToInt

class CourseDetailClassesFragment : Fragment() {

    /**
     * Assigned in onCreate, which runs before onActivityCreated, so initViews can rely on it.
     */
    private lateinit var viewModel: CourseDetailClassesViewModel

    private fun initViews() {
        val classesAdapter = CourseDetailClassesAdapter(R.layout.ff_item_course_classes)
        requireView().findViewById<RecyclerView>(R.id.rv_classes).apply {
            adapter = classesAdapter
            layoutManager = LinearLayoutManager(this@CourseDetailClassesFragment.context)
            addItemDecoration(ItemBoundDecoration(this@CourseDetailClassesFragment.resources.getDimension(R.dimen.card_margin_8).roundToInt()))
        }
        // A retry only triggers a reload; the new data and status reach the screen through the
        // observers below.
        requireView().findViewById<StatusLayout>(R.id.status_layout).setOnRetry {
            viewModel.loadClasses()
        }
        // These observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again for each new view. The list is copied with toMutableList
        // because setNewInstance takes a mutable list.
        viewModel.classes.observe(viewLifecycleOwner) {
            classesAdapter.setNewInstance(it.toMutableList())
        }
        viewModel.status.observe(viewLifecycleOwner) {
            requireView().findViewById<StatusLayout>(R.id.status_layout).setStatus(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireNotNull throws IllegalArgumentException with this message when the argument is
        // absent.
        val ordersStatisticsJson = requireNotNull(arguments?.getString(ARG_ORDERS_CLAZZ_INFO)) { "The param ordersStatisticsJson must not be null" }
        val ordersStatistics = Gson().fromJson(ordersStatisticsJson, OrderStatistics::class.java)
        // ViewModelProvider(this) keeps the same view model across configuration changes, and
        // setOrdersStatistics is called again on every onCreate.
        viewModel = ViewModelProvider(this).get(CourseDetailClassesViewModel::class.java)
        viewModel.setOrdersStatistics(ordersStatistics)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ff_fragment_course_detail_classes, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Declared inner so that binding can use the fragment's getString, resources, activity and
     * startActivity.
     */
    inner class CourseDetailClassesAdapter(layoutResId: Int) : BaseQuickAdapter<OrderLessonClazz.ClassLesson, CourseDetailClassesAdapter.Holder>(layoutResId) {

        inner class Holder(itemView: View) : BaseViewHolder(itemView) {
            val tvIndex: TextView = itemView.findViewById(R.id.tv_index)
            val tvMaterialName: TextView = itemView.findViewById(R.id.tv_material_name)
            val tvTeacherName: TextView = itemView.findViewById(R.id.tv_teacher_name)
            val tvClassTime: TextView = itemView.findViewById(R.id.tv_class_time)
            val tvClassAttendance: TextView = itemView.findViewById(R.id.tv_class_attendance)
            val ivCheckMaterialBtn: ImageView = itemView.findViewById(R.id.iv_check_material_btn)
        }

        // A single material opens directly; several let the user pick one first
        private fun openMaterial(classLesson: OrderLessonClazz.ClassLesson) {
            // When the fragment is not attached to an activity, activity is null and the tap does
            // nothing.
            activity?.let { activity ->
                if (classLesson.material.size == 1) {
                    Analytics.onEvent(TrackEvent.MY_COURSE_DETAIL_PREVIEW)
                    startActivity(MaterialPreviewActivity.createIntentForMaterialId(activity, classLesson.material.first().material_id))
                } else {
                    // Names are mapped in the same order as material, so the dialog's which index
                    // picks the matching material_id.
                    val materialsName = classLesson.material.map { it.material_name }
                    CommonUtils.showDialogSafely(
                        AlertDialog.Builder(activity)
                            .setTitle("请选择要查看的课件")
                            .setItems(materialsName.toTypedArray()) { dialog, which ->
                                CommonUtils.dismissSafely(dialog)
                                Analytics.onEvent(TrackEvent.MY_COURSE_DETAIL_PREVIEW)
                                startActivity(MaterialPreviewActivity.createIntentForMaterialId(activity, classLesson.material[which].material_id))
                            }.create()
                    )
                }
            }
        }

        override fun convert(holder: Holder, item: OrderLessonClazz.ClassLesson) {
            // adapterPosition is zero-based, so the first row shows 1.
            holder.tvIndex.text = getString(R.string.course_classes_index, holder.adapterPosition + 1)
            holder.tvMaterialName.text = item.lesson_name ?: "上课教材"
            holder.tvTeacherName.text = getString(R.string.course_detail_class_teacher, item.teacher_nickname)
            // The teacher text is always set, then the view is hidden when the nickname is null or
            // empty.
            holder.tvTeacherName.visibility = if (item.teacher_nickname.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (item.class_end_time.isNullOrEmpty()) {
                holder.tvClassTime.visibility = View.GONE
            } else {
                holder.tvClassTime.visibility = View.VISIBLE
                // The start string is cut to its first 16 characters and the end string to
                // characters 11 to 15, which yields a start date plus hour:minute and only an end
                // hour:minute for a "yyyy-MM-dd HH:mm:ss" value. A non-empty end shorter than 16
                // characters throws here.
                holder.tvClassTime.text = "${item.class_start_time?.subSequence(0, 16)}~${item.class_end_time.subSequence(11, 16)}"
            }
            val attendance = LessonLabels.describeLessonStatus(item.class_attendance)
            holder.tvClassAttendance.text = attendance ?: "未约课"
            // A row with no attendance label gets purple text, and a row with a label gets the
            // normal text colour.
            holder.tvClassAttendance.setTextColor(ResourcesCompat.getColor(resources, (if (attendance.isNullOrEmpty()) R.color.purple else R.color.textColor), activity?.theme))

            holder.ivCheckMaterialBtn.setOnClickListener {
                openMaterial(item)
            }
            // Enabled state and visibility both depend on whether the lesson has materials.
            // INVISIBLE keeps the button's space, so rows stay aligned.
            holder.ivCheckMaterialBtn.isEnabled = !CommonUtils.isNullOrEmpty(item.material)
            holder.ivCheckMaterialBtn.visibility = if (CommonUtils.isNullOrEmpty(item.material)) View.INVISIBLE else View.VISIBLE
        }
    }

    companion object FragmentFactory {

        /**
         * This key is shared by newInstance, which writes the argument, and onCreate, which reads
         * it.
         */
        private const val ARG_ORDERS_CLAZZ_INFO = "arg_orders_clazz_info"

        /**
         * The string must be OrderStatistics JSON that Gson can parse in onCreate.
         */
        fun newInstance(ordersStatisticsJson: String) = CourseDetailClassesFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ORDERS_CLAZZ_INFO, ordersStatisticsJson)
            }
        }
    }

}
