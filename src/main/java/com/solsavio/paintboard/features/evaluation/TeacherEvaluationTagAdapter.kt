/*
 * Binds SelectableTag items into rows of the given layout, which needs a TextView with id
 * tv_evaluation_tag. The label is looked up in LessonLabels.feedbackTags by the tag index, and the
 * selected flag drives the view's selected state.
 */
package com.solsavio.paintboard.features.evaluation

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.impactedu.app.R
import com.solsavio.paintboard.env.LessonLabels

class TeacherEvaluationTagAdapter(layoutResId: Int) :
    BaseQuickAdapter<SelectableTag, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: SelectableTag) {
        holder.getView<TextView>(R.id.tv_evaluation_tag).apply {
            text = LessonLabels.feedbackTags[item.tag]
            isSelected = item.isSelected
        }
    }
}
