/*
 * Shows an existing version-2 evaluation read-only: the description is disabled and the rating
 * bars are indicators only. It shares the activity's ClassEvaluationViewModel, reading the course
 * name from its clazzInfo once and filling everything else when evaluationInfo emits. Each score
 * is turned into a rating offset through ScoreLevel, and that offset, truncated, also indexes a
 * label list. Tags appear only when LessonLabels.feedbackTags knows them.
 */
package com.solsavio.paintboard.features.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.impactedu.app.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.utils.DeviceConfig
import com.solsavio.paintboard.utils.asMutableList
import com.solsavio.paintboard.utils.loadAvatar
import kotlinx.android.synthetic.main.ff_fragment_class_evaluation_v2.*

class ClassEvaluationV2Fragment : Fragment() {

    companion object Factory {
        /**
         * Arguments are an empty bundle; all data comes from the shared ViewModel.
         */
        fun create() = ClassEvaluationV2Fragment().apply {
            arguments = Bundle()
        }
    }

    private lateinit var viewModel : ClassEvaluationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_class_evaluation_v2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! throws if the fragment is detached. Using the activity as owner returns the
        // same instance the activity filled.
        viewModel = ViewModelProvider(activity!!).get(ClassEvaluationViewModel::class.java)

        et_description.isEnabled = false
        tv_description_counter.visibility = View.GONE

        mrb_teacher_score.setIsIndicator(true)
        mrb_internet_score.setIsIndicator(true)
        mrb_material_score.setIsIndicator(true)

        // Six tag columns on tablets, three otherwise.
        rv_teacher_tags.layoutManager = GridLayoutManager(context, if (DeviceConfig.isPad) { 6 } else { 3 })
        val evaluationTagAdapter = TeacherEvaluationTagAdapter(R.layout.ff_tag_teacher_evaluation_tag)
        rv_teacher_tags.adapter = evaluationTagAdapter

        // Read once: the activity sets clazzInfo before adding this fragment, and a null course
        // leaves the text empty.
        tv_course_name.text = viewModel.clazzInfo?.course?.name

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and a
        // recreated view registers afresh.
        viewModel.evaluationInfo.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            riv_avatar.loadAvatar(it.teacher.avatar, gender = it.teacher.gender)
            tv_teacher_name.text = it.teacher.nickname
            tv_class_time.text = it.clazz.formatTimeWeekAndDuration()

            val scoreLevel = ScoreLevel

            val teacherScoreOffset = scoreLevel.toOffset(it.score)
            mrb_teacher_score.rating = teacherScoreOffset
            // The offset doubles as the label index: toInt truncates, so an offset of 3.0 picks
            // ratingLabels[3].
            tv_rating.text = LessonLabels.ratingLabels[teacherScoreOffset.toInt()]

            val netScoreOffset = scoreLevel.toOffset(it.internet)
            mrb_internet_score.rating = netScoreOffset
            tv_net_condition_rating.text = LessonLabels.connectionLabels[netScoreOffset.toInt()]

            val materialScoreOffset = scoreLevel.toOffset(it.material)
            mrb_material_score.rating = materialScoreOffset
            tv_material_quality_rating.text = LessonLabels.enjoymentLabels[materialScoreOffset.toInt()]

            val selectableTags = ArrayList<SelectableTag>().apply {
                // Tags missing from feedbackTags are dropped, and each kept tag is marked
                // selected, e.g. [a, unknown, b] yields a and b.
                it.evaluation_tags.forEach { tag ->
                    LessonLabels.feedbackTags[tag.evaluation_tag]?.let {
                        add(SelectableTag(tag = tag.evaluation_tag, isSelected = true))
                    }
                }
            }
            // With no known tags the grid is hidden rather than shown empty.
            if (selectableTags.isEmpty()) {
                rv_teacher_tags.visibility = View.GONE
            }
            else {
                evaluationTagAdapter.setNewInstance(selectableTags.asMutableList())
            }

            // Empty comments hide the field instead of showing an empty disabled box.
            if (it.comments.isEmpty()) {
                et_description.visibility = View.GONE
            }
            else {
                et_description.setText(it.comments)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
