/*
 * Binds ClazzInfo records into class cards for a BaseQuickAdapter list with load-more support. For
 * each row, convert takes a day label from the start time and shows it only when the day differs
 * from the previous row's. It then fills in the course and teacher fields and wires the material
 * and cancel buttons to callbacks the caller supplies. The cancel button depends on the shared
 * school settings and the class type, and the showActions flag overrides both buttons last.
 */
package com.solsavio.paintboard.features.clazz

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.isCancelClassOpen
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.intDpToPx
import com.solsavio.paintboard.utils.loadAvatar
import com.makeramen.roundedimageview.RoundedImageView

class ClassPendingAdapter(
        layoutResId: Int,
        private val showActions: Boolean,
        private val onCheckMaterial: (adapter: ClassPendingAdapter, view: View, position: Int) -> Unit,
        private val onAsk4Leave: (adapter: ClassPendingAdapter, view: View, position: Int) -> Unit)
    : BaseQuickAdapter<ClazzInfo, ClassPendingAdapter.Holder>(layoutResId), LoadMoreModule {

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        val baseLoadMoreModule = super.addLoadMoreModule(baseQuickAdapter)
        // With this off, the library does not trigger load-more when the loaded rows don't fill
        // the screen.
        baseLoadMoreModule.isEnableLoadMoreIfNotFullPage = false
        return baseLoadMoreModule
    }

    override fun convert(holder: Holder, item: ClazzInfo) {
        // substring(0, 10) throws if start_time has fewer than ten characters; the same prefix of
        // the previous row decides the grouping.
        val scheduleDateStr = item.start_time.substring(0, 10)
        val scheduleTimeStr = DateFormatter.formatTimestamp(item.start_time)

        var previousItemDateStr: String? = null
        if (holder.adapterPosition > 0) {
            val previousItem = data[holder.adapterPosition - 1];
            previousItemDateStr = previousItem.start_time.substring(0, 10)
        }

        // The date label is only shown on the first class of each day
        var timeGroupLabel = scheduleDateStr
        // At position 0, previousItemDateStr stays null, so the first row always shows its label;
        // both branches set visibility because recycled holders keep their last value.
        if (previousItemDateStr != scheduleDateStr) {
            holder.tvDateLabel.visibility = View.VISIBLE
        } else {
            holder.tvDateLabel.visibility = View.GONE
        }
        timeGroupLabel += " " + scheduleTimeStr

        holder.tvDateLabel.text = timeGroupLabel
        holder.tvClassTime.text = item.classDuration()
        holder.tvClassType.text = item.classType2String()
        holder.tvCourseName.text = item.course?.name
        // Gender falls back to 2 when the teacher or its gender is null.
        holder.rivAvatar.loadAvatar(item.teacher?.avatar, gender = item.teacher?.gender?: 2)
        holder.tvTeacherName.text = item.teacher?.nickname

        holder.flCheckMaterialBtn.setOnClickListener {
           // The position is read at click time, not bind time, so it stays correct after rows
           // move.
           onCheckMaterial(this@ClassPendingAdapter, it, holder.adapterPosition)
        }

        val schoolSettings = AppSettingsRepository.schoolSettings.value
        // A row offers cancellation only when its class_type is 1 and the school setting turns it
        // on.
        val cancelClassOpen = schoolSettings.isCancelClassOpen && item.class_type == 1

        if (cancelClassOpen) {
            holder.tvMoreBtn.visibility = View.VISIBLE
            holder.tvMoreBtn.setOnClickListener { view ->
                val popupWindow = PopupWindow(view.context)
                popupWindow.isOutsideTouchable = true
                popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                val popupContentView = View.inflate(view.context, R.layout.ff_popup_menu_class_card_more, null)
                popupContentView.findViewById<TextView>(R.id.tv_cancel_btn).setOnClickListener {
                    popupWindow.dismiss()
                    // The popup is dismissed before the callback, which gets the more button as
                    // its view.
                    onAsk4Leave(this@ClassPendingAdapter, view, holder.adapterPosition)
                }
                popupWindow.contentView = popupContentView
                // The x offset centres a 120dp-wide popup on the button: a 200px button at density
                // 2 gives (200 - 240) / 2 = -20px. The y offset lifts the popup by the button's
                // height plus 35dp, so it appears above the button rather than below it.
                popupWindow.showAsDropDown(view, (view.width - intDpToPx(120).toInt())/2, -(view.height + intDpToPx(35).toInt()))
            }
        } else {
            holder.tvMoreBtn.visibility = View.GONE
        }

        // This runs last so it overrides the VISIBLE set above for cancellable classes.
        if (!showActions) {
            holder.tvMoreBtn.visibility = View.GONE
            holder.flCheckMaterialBtn.visibility = View.GONE
        }

    }

    /**
     * Looks up each child view once, when the holder is created, so convert only assigns values.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        val tvClassTime: TextView = view.findViewById(R.id.tv_class_time)
        val tvClassType: TextView = view.findViewById(R.id.tv_class_type)
        val tvCourseName: TextView = view.findViewById(R.id.tv_course_name)
        val rivAvatar: RoundedImageView = view.findViewById(R.id.riv_avatar)
        val tvTeacherName: TextView = view.findViewById(R.id.tv_teacher_name)
        val flCheckMaterialBtn: TextView = view.findViewById(R.id.fl_check_material_btn)
        val tvMoreBtn: TextView = view.findViewById(R.id.tv_more_btn)
        val tvDateLabel: TextView = view.findViewById(R.id.tv_date_label)
    }

}
