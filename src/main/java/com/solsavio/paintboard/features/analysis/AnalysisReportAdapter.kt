/*
 * Binds each StudyReport to one row of the analysis report list, showing the class time range,
 * course name, teacher nickname and the writer's avatar. Each row is wired to open that report
 * when tapped. The adapter also implements LoadMoreModule, which gives it a load-more footer whose
 * behaviour is set when the module is created.
 */
package com.solsavio.paintboard.features.analysis

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.repository.pojo.StudyReport
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DateFormats

/**
 * The row layout is passed in by the caller, so this adapter only knows the view ids it fills and
 * not the layout itself.
 */
class AnalysisReportAdapter(layoutResId:Int) : BaseQuickAdapter<StudyReport, BaseViewHolder>(layoutResId), LoadMoreModule {

    init {
        // Stable ids are off, so RecyclerView tracks rows by position and not by getItemId.
        setHasStableIds(false)
    }

    override fun convert(holder: BaseViewHolder, item: StudyReport) {
        // Both timestamps are formatted first and then joined by formatRange into a single label.
        holder
            .setText(R.id.tv_date_label, DateFormats.formatRange(
                DateFormats.formatTimestamp(item.classes.start_time),
                DateFormats.formatTimestamp(item.classes.end_time)))
            .setText(R.id.tv_course_name, item.classes.course_name)
            .setText(R.id.tv_teacher_name, item.classes.teacher_nickname)

        val ivAvatar = holder.getView<ImageView>(R.id.riv_avatar)
        // The avatar comes from the report's writer, while the name shown above comes from the
        // class's teacher.
        CommonUtils.loadAvatar(ivAvatar, item.writer.avatar)

        // A new listener is built on each bind and captures the current item, so a recycled row
        // opens the report it now shows.
        holder.itemView.setOnClickListener(ItemClickListener(item))

    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        val module = super.addLoadMoreModule(baseQuickAdapter)
        // With this off, a first page too short to fill the screen does not trigger loading the
        // next page by itself.
        module.isEnableLoadMoreIfNotFullPage = false
        return  module
    }
}
