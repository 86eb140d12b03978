/*
 * Shows a read-only view of a submitted class evaluation, taking the class record and the
 * evaluation from a ClassEvaluationViewModel shared with the host activity. onViewCreated first
 * fills the course name and locks every rating bar and the description field. It then observes
 * evaluationInfo and, on each emission, writes the teacher, class time, comments, star ratings and
 * their text labels. Nothing is drawn unless the view model already holds clazzInfo when the view
 * is created, so the host must set it before this fragment's view is built.
 */
package com.solsavio.paintboard.features.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.utils.CommonUtils
import kotlinx.android.synthetic.main.ff_fragment_class_evaluation_v3.*

class ClassEvaluationV3Fragment : androidx.fragment.app.Fragment() {

    companion object Factory {
        /**
         * Passes an empty argument bundle, because all displayed data comes from the
         * activity-scoped view model rather than from arguments.
         */
        fun newInstance(): ClassEvaluationV3Fragment {
            val args = Bundle()

            val fragment = ClassEvaluationV3Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Assigned in onViewCreated, so reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var viewModel: ClassEvaluationViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_class_evaluation_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity rather than the fragment returns the same instance the host
        // filled in, so the fragment reads that data instead of loading its own; activity!! throws
        // if the fragment is not attached.
        viewModel = ViewModelProvider(activity!!).get(ClassEvaluationViewModel::class.java)

        val clazzDetail = viewModel.clazzInfo
        // With no class record the layout stays as inflated and the evaluation is never observed.
        if (clazzDetail != null) {
            // Disabling the field and hiding its counter turn the comment editor into display-only
            // text.
            et_description.isEnabled = false
            tv_description_counter.visibility = View.GONE

            tv_course_name.text = clazzDetail.course?.name

            // As indicators, the bars only display scores and ignore touches.
            mrb_internet_score.setIsIndicator(true)
            mrb_material_score.setIsIndicator(true)
            mrb_affinity_score.setIsIndicator(true)
            mrb_interaction_score.setIsIndicator(true)
            mrb_completion_score.setIsIndicator(true)
            mrb_material_difficulty_score.setIsIndicator(true)
            mrb_speed_speech_score.setIsIndicator(true)

            // The difficulty and speech-speed rows start hidden and are shown further down only
            // when the evaluation carries a positive value for them.
            mrb_material_difficulty_score.visibility = View.GONE
            tv_material_difficulty.visibility = View.GONE
            tv_material_difficulty_rating.visibility = View.GONE
            mrb_speed_speech_score.visibility = View.GONE
            tv_rating_speed_speech.visibility = View.GONE
            tv_rating_speed_speech_hint.visibility = View.GONE

            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and never
            // reach the synthetic view references afterward; a null emission leaves the screen
            // unchanged.
            viewModel.evaluationInfo.observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                CommonUtils.loadAvatar(riv_avatar, it.teacher.avatar, false, it.teacher.gender)
                tv_teacher_name.text = it.teacher.nickname
                tv_class_time.text = it.clazz.formatTimeWeekAndDuration()
                
                // An empty comment hides the box entirely instead of showing a blank disabled
                // field.
                if (it.comments.isEmpty()) {
                    et_description.visibility = View.GONE
                } else {
                    et_description.setText(it.comments)
                }

                // Label maps are keyed by the whole-number score
                val internetScore = ScoreLevel.toOffset(it.internet)
                mrb_internet_score.rating = internetScore
                // The same offset sets the bar and, truncated by toInt, picks the label, so the
                // stars and the text describe the same score.
                tv_net_condition_rating.text = LessonLabels.connectionLabels[internetScore.toInt()]

                val materialScore = ScoreLevel.toOffset(it.material)
                mrb_material_score.rating = materialScore
                tv_material_quality_rating.text = LessonLabels.enjoymentLabels[materialScore.toInt()]

                val affinityScore = ScoreLevel.toOffset(it.affinity)
                mrb_affinity_score.rating = affinityScore
                // Affinity, interaction and completion share one label set, while internet,
                // material, difficulty and pace each use their own.
                tv_rating_affinity_hint.text = LessonLabels.ratingLabels[affinityScore.toInt()]

                val interactionScore = ScoreLevel.toOffset(it.interactive)
                mrb_interaction_score.rating = interactionScore
                tv_rating_interaction_hint.text = LessonLabels.ratingLabels[interactionScore.toInt()]

                val completionScore = ScoreLevel.toOffset(it.material_completion)
                mrb_completion_score.rating = completionScore
                tv_rating_degree_of_completion_hint.text = LessonLabels.ratingLabels[completionScore.toInt()]

                // A value of zero or less skips this block, so the three difficulty views stay
                // hidden as set above.
                if (it.material_difficulty > 0) {
                    mrb_material_difficulty_score.visibility = View.VISIBLE
                    tv_material_difficulty.visibility = View.VISIBLE
                    tv_material_difficulty_rating.visibility = View.VISIBLE

                    val difficultyScore = ScoreLevel.toOffset(it.material_difficulty)
                    mrb_material_difficulty_score.rating = difficultyScore
                    tv_material_difficulty_rating.text = LessonLabels.difficultyLabels[difficultyScore.toInt()]
                }


                // Follows the same rule as difficulty: only a positive pace value reveals the row
                // and fills its label from paceLabels.
                if (it.speed_speech > 0) {
                    mrb_speed_speech_score.visibility = View.VISIBLE
                    tv_rating_speed_speech.visibility = View.VISIBLE
                    tv_rating_speed_speech_hint.visibility = View.VISIBLE

                    val speedScore = ScoreLevel.toOffset(it.speed_speech)
                    mrb_speed_speech_score.rating = speedScore
                    tv_rating_speed_speech_hint.text = LessonLabels.paceLabels[speedScore.toInt()]
                }
            })
        }
    }

    // Only defers to the base class; the observer above is tied to viewLifecycleOwner and needs no
    // manual removal here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
