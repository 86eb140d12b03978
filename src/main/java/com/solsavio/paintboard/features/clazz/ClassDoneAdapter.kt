/*
 * Binds finished-class records to list rows and gets load-more paging from LoadMoreModule. For
 * each row, convert sets a date header that shows only where the day changes, then the course,
 * teacher and attendance text, and then chooses which action buttons appear. Taps on review,
 * material and replay go back to the three callbacks given at construction, along with the row's
 * adapter position. The class report button instead opens ReportDetailActivity directly. Rows
 * whose course id is 32 or whose attendance is 4 hide the review button and the report
 * placeholder, and answer the material button with a toast.
 */
package com.solsavio.paintboard.features.clazz

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.analysis.ReportDetailActivity
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.loadAvatar
import com.makeramen.roundedimageview.RoundedImageView

class ClassDoneAdapter(
        layoutResId: Int,
        private val onReview: (adapter: ClassDoneAdapter, view: View, position: Int) -> Unit,
        private val onCheckMaterial: (adapter: ClassDoneAdapter, view: View, position: Int) -> Unit,
        private val onPlayRecord: (adapter: ClassDoneAdapter, view: View, position: Int) -> Unit
) : BaseQuickAdapter<ClazzInfo, ClassDoneAdapter.Holder>(layoutResId), LoadMoreModule {

    override fun convert(holder: Holder, item: ClazzInfo) {

        // The first ten characters of start_time act as the day key, so start_time must be at
        // least that long or substring throws.
        val dataString = item.start_time.substring(0, 10)
        val timeString = DateFormatter.formatTimestamp(item.start_time)
        // Rows are grouped by day. The label is hidden when the previous row in data has the same
        // day key, so row 0 and the first row of each new day show it.
        val shouldHideDataLabel = holder.adapterPosition > 0 && data[holder.adapterPosition - 1].start_time.substring(0, 10) == dataString
        holder.tvDateLabel.visibility = if (shouldHideDataLabel) View.GONE else View.VISIBLE
        holder.tvDateLabel.text = "$dataString $timeString"


        // Attendance 1 adds nothing; any other value appends its string form after the duration.
        val attend = if (item.attendance == 1) "" else item.attendance2String()
        holder.tvClassTime.text = "${item.classDuration()} $attend"
        holder.tvClassType.text = item.classType2String()
        // Rows matching either flag get the reduced set of buttons below.
        val isForeignCourse = item.course?.id == 32
        val isAdminCourse = item.attendance == 4

        holder.tvCourseName.text = item.course?.name
        // Gender falls back to 2 when the teacher or its gender is null.
        holder.rivAvatar.loadAvatar(item.teacher?.avatar, gender = item.teacher?.gender ?: 2)
        holder.tvTeacherName.text = item.teacher?.nickname

        holder.tvReviewBtn.visibility = if (isForeignCourse || isAdminCourse) View.GONE else View.VISIBLE
        // If the current student has already evaluated, the button reads as view-evaluation and is
        // activated; otherwise it invites a new review. Text is set even on rows where the button
        // is hidden.
        item.evaluation_v2_list?.find { it.student_id == UserSession.id }?.let {
            holder.tvReviewBtn.text = "查看评价"
            holder.tvReviewBtn.isActivated = true
        } ?: run {
            holder.tvReviewBtn.text = "我要评价"
            holder.tvReviewBtn.isActivated = false
        }

        // The position is read at click time rather than bind time, so it follows later moves of
        // the row.
        holder.tvReviewBtn.setOnClickListener {
            onReview.invoke(this, it, holder.adapterPosition)
        }

        holder.flCheckMaterialBtn.setOnClickListener {
            if (isForeignCourse || isAdminCourse) {
                ToastUtils2.showLong("未关联课件")
            } else {
                onCheckMaterial.invoke(this, it, holder.adapterPosition)
            }
        }

        // Status 2 shows a disabled "generating replay" label and 3 an enabled replay button; any
        // other value hides the button.
        when (item.video_btn_status) {
            2 -> {
                holder.tvRecordBtn.text = "正在生成回放"
                holder.tvRecordBtn.isEnabled = false
                holder.tvRecordBtn.visibility = View.VISIBLE
            }
            3 -> {
                holder.tvRecordBtn.text = "课堂回放"
                holder.tvRecordBtn.isEnabled = true
                holder.tvRecordBtn.visibility = View.VISIBLE
                // This is the only branch that sets the listener. In the other branches a recycled
                // row keeps its older listener, but the button is then disabled or gone.
                holder.tvRecordBtn.setOnClickListener {
                    onPlayRecord.invoke(this, it, holder.adapterPosition)
                }
            }
            //不显示回放按钮
            else -> holder.tvRecordBtn.visibility = View.GONE
        }

        // A class note for the current student enables the report button. A tap logs an analytics
        // event and then opens the note URL for item.id.
        item.class_notes?.find { it.student_id == UserSession.id }?.let {
            holder.flReportBtn.visibility = View.VISIBLE
            holder.flReportBtn.isEnabled = true
            holder.flReportBtn.text = "课堂报告"
            holder.flReportBtn.setOnClickListener {
                Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_CLASS_NOTE)
                it.context.startActivity(
                        ReportDetailActivity.createIntent(
                                it.context,
                                RetrofitManager.instance.getClassNoteUrl(item.id),
                                "课堂报告"
                        )
                )
            }
        } ?: run {
            // Without a note, regular classes show a disabled "report generating" button.
            if (isForeignCourse || isAdminCourse) {
                holder.flReportBtn.visibility = View.GONE
            } else {
                holder.flReportBtn.visibility = View.VISIBLE
                holder.flReportBtn.isEnabled = false
                holder.flReportBtn.text = "报告生成中"
            }
        }
    }

    /**
     * Finds every row view once when the holder is created, so convert can reuse them.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        val tvClassTime: TextView = view.findViewById(R.id.tv_class_time)
        val tvClassType: TextView = view.findViewById(R.id.tv_class_type)
        val tvCourseName: TextView = view.findViewById(R.id.tv_course_name)
        val rivAvatar: RoundedImageView = view.findViewById(R.id.riv_avatar)
        val tvTeacherName: TextView = view.findViewById(R.id.tv_teacher_name)
        val tvReviewBtn: TextView = view.findViewById(R.id.tv_review_btn)
        val flCheckMaterialBtn: TextView = view.findViewById(R.id.fl_check_material_btn)
        val tvRecordBtn: TextView = view.findViewById(R.id.tv_record_btn)
        val flReportBtn: TextView = view.findViewById(R.id.fl_report_btn)
        val tvDateLabel: TextView = view.findViewById(R.id.tv_date_label)
    }
}
