/*
 * Binds each AssessmentInfo row: the date, score text built from level and total, the teacher's
 * name and avatar, and a score background chosen by level. Tapping a row opens the report activity
 * for that item's id. The adapter also supplies its own load-more module.
 */
package com.solsavio.paintboard.features.analysis

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.repository.pojo.AssessmentInfo
import com.solsavio.paintboard.utils.CommonUtils
import kotlin.math.min

class AnalysisAssessmentAdapter(layoutResId: Int) :
    BaseQuickAdapter<AssessmentInfo, BaseViewHolder>(layoutResId),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AssessmentInfo) {
        // Keeps at most the first 10 characters, so a 19-character create_time shows only its
        // first 10. A shorter string is kept whole, which avoids an out-of-range substring.
        val date = item.create_time.substring(0, min(10, item.create_time.length))

        holder.itemView.resources.let {
            holder.setText(
                R.id.tv_assess_date,
                it.getString(R.string.assessment_item_label_date, date)
            )
                .setText(
                    R.id.tv_assess_score,
                    it.getString(R.string.assessment_item_label_score, item.level, item.total)
                )
                .setText(R.id.tv_teacher_name, item.teacher.nickname)
                .setBackgroundResource(R.id.tv_assess_score, ScoreLevel.levelIcon(item.level))
        }

        CommonUtils.loadAvatar(
            holder.getView(R.id.riv_avatar),
            item.teacher.avatar,
            gender = item.teacher.gender
        )

        // The listener is set again on every bind, so a recycled view always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            val context = it.context
            context.startActivity(
                AssessmentReportActivity.createIntent(
                    context,
                    item.id
                )
            )
        }
    }

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter).also {
            // Load-more will not fire while the first page is too short to fill the list.
            it.isEnableLoadMoreIfNotFullPage = false
        }
    }
}
