/*
 * Binds one OrderStatistics per row into course name, expiry date, an info line and an optional
 * order button. convert picks one case in a fixed order: canceled, then expired, then classes
 * still to arrange, then all completed, else in progress. The case decides the info string,
 * whether the order button shows and the row's selected or activated flag. The two constructor
 * callbacks handle the order button and opening the detail, and the detail callback also serves as
 * the fallback when ordering is disabled.
 */
package com.solsavio.paintboard.features.course

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.env.AppSettings
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.orFalse

class OrderListAdapter(layoutResId: Int, private val onOrderBtnClick: (View, OrderStatistics) -> Unit, private val onCheckDetailClick: (View, OrderStatistics) -> Unit) : BaseQuickAdapter<OrderStatistics, OrderListAdapter.Holder>(layoutResId) {

    override fun convert(holder: Holder, item: OrderStatistics) {
        val resources = holder.itemView.resources
        val stat = item.statistic_data
        val totalCount = stat.total
        val unarrangeCount = stat.unarrangeCount
        val inArrangementCount = stat.arrangeCount
        val completedCount = stat.completedLessonCount
        // Arranged but not yet completed. Example: 5 arranged and 2 completed gives 3, which info2
        // shows.
        val inSchoolCount = inArrangementCount - completedCount
        val isExpired = item.isExpired
        val isCanceled = item.isOrderCanceled
        var selected = false
        var activated = false
        var infoBtnDescription = ""

        holder.itemView.run {
            setOnClickListener {
                onCheckDetailClick(it, item)
            }
        }

        holder.tvCourseName.run {
            text = item.course.name
        }

        // Takes the first ten characters of expires_end; a shorter string makes subSequence throw.
        val courseExpires = resources.getString(R.string.reservation_course_expires, item.expires_end.subSequence(0, 10))

        holder.tvCourseExpire.run {
            text = courseExpires
            // Disabled only for expired orders that are not canceled; canceled orders keep it
            // enabled even when expired.
            isEnabled = !isExpired || isCanceled
        }

        holder.tvCourseOrderBtn.run {
            // Reset on every bind because holders are reused; only the arrange branch shows the
            // button again.
            visibility = View.GONE
        }

        // 显示购买情况信息
        if (isCanceled) {
            activated = true
            infoBtnDescription = resources.getString(R.string.reservation_course_info4, stat.total, item.course.duration)
        } else if (isExpired) {
            activated = true
            infoBtnDescription = resources.getString(R.string.reservation_course_info1, stat.total, item.course.duration)
        } else if (unarrangeCount > 0) {
            selected = true
            holder.tvCourseOrderBtn.run {
                visibility = View.VISIBLE
                // Read once at bind time, so a later change to enabledLiveData affects this row
                // only after it is bound again.
                val enabled = AppSettings.enabledLiveData.value.orFalse()
                setOnClickListener {
                    // With ordering disabled, the button opens the detail view instead.
                    if (enabled) {
                        onOrderBtnClick.invoke(it, item)
                    } else {
                        onCheckDetailClick.invoke(it, item)
                    }
                }
                text = if (enabled) {
                    // Only the enabled state gets the end arrow; the other branch clears the
                    // drawables.
                    setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(holder.tvCourseDetailBtn.resources, R.drawable.ff_ic_arrow_right, holder.tvCourseDetailBtn.context?.theme), null)
                    resources.getString(R.string.reservation_course_btn, unarrangeCount)
                } else {
                    setCompoundDrawablesRelative(null, null, null, null)
                    resources.getString(R.string.reservation_course_btn_disable, unarrangeCount)
                }
            }

            infoBtnDescription = resources.getString(R.string.reservation_course_info1, stat.total, item.course.duration)
        } else if (completedCount >= totalCount) {
            infoBtnDescription = resources.getString(R.string.reservation_course_info3, stat.total, item.course.duration)
        } else {
            infoBtnDescription = resources.getString(R.string.reservation_course_info2, stat.total, item.course.duration, inSchoolCount)
        }

        holder.itemView.run {
            // Both flags are set on every bind, which clears state left over from a reused row;
            // post applies them after the current layout pass.
            post {
                isSelected = selected
                isActivated = activated
            }
        }

        holder.tvCourseInfo.run {
            // 课程总课时数
            // xxhxx/xxhxx 已安排课时
            text = infoBtnDescription
        }
    }

    /**
     * Looks up each row's views once when the holder is created, not on every bind.
     */
    class Holder(itemView: View) : BaseViewHolder(itemView) {
        val tvCourseName: TextView = itemView.findViewById(R.id.tv_course_name)
        val tvCourseInfo: TextView = itemView.findViewById(R.id.tv_course_info)
        val tvCourseExpire: TextView = itemView.findViewById(R.id.tv_course_expire)
        val tvCourseOrderBtn: TextView = itemView.findViewById(R.id.tv_course_order_btn)
        val tvCourseDetailBtn: TextView = itemView.findViewById(R.id.tv_course_detail_btn)
    }
}
