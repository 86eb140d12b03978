/*
 * Shows a read-only class evaluation in a five-dimension layout, reading its data from an
 * OmoClassEvaluationViewModel shared with the host activity. onViewCreated sets the course name
 * from omoClass and locks the description and rating bars. It then observes evaluationData and, on
 * each emission, fills the teacher, class time, comments and five star ratings. If omoClass is
 * null when the view is created, nothing is filled in and no observer is registered.
 */
package com.solsavio.paintboard.features.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.utils.CommonUtils
import kotlinx.android.synthetic.main.ff_fragment_class_evaluation_v4.*

class ClassEvaluationV4Fragment : Fragment() {

    companion object Factory {
        /**
         * Builds the fragment with an empty bundle, because its content comes from the shared view
         * model, not from arguments.
         */
        fun newInstance(): ClassEvaluationV4Fragment {
            val args = Bundle()
            val fragment = ClassEvaluationV4Fragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: OmoClassEvaluationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_class_evaluation_v4, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws IllegalStateException when the fragment is not attached; the
        // activity scope yields the instance the host already populated.
        viewModel = ViewModelProvider(requireActivity()).get(OmoClassEvaluationViewModel::class.java)
        val clazzDetail = viewModel.omoClass
        if (clazzDetail != null) {
            et_description.isEnabled = false
            tv_course_name.text = clazzDetail.course?.name
            // Indicator mode makes all five bars display-only.
            mrb_tv_dimension1_score.setIsIndicator(true)
            mrb_tv_dimension2_score.setIsIndicator(true)
            mrb_tv_dimension3_score.setIsIndicator(true)
            mrb_tv_dimension4_score.setIsIndicator(true)
            mrb_tv_dimension5_score.setIsIndicator(true)

            // Observed with viewLifecycleOwner, so emissions after onDestroyView are not
            // delivered; null values are ignored.
            viewModel.evaluationData.observe(viewLifecycleOwner, Observer {
                if (it == null) return@Observer
                CommonUtils.loadAvatar(riv_avatar, it.teacher.avatar, false, it.teacher.gender)
                tv_teacher_name.text = it.teacher.nickname
                tv_class_time.text = it.clazz.formatTimeWeekAndDuration()
                if (it.comments.isEmpty()) {
                    et_description.visibility = View.GONE
                } else {
                    et_description.setText(it.comments)
                }

                // Each dimension goes straight to its bar through ScoreLevel.toOffset; no text
                // labels are set and no row is hidden, so all five bars always show.
                mrb_tv_dimension1_score.rating = ScoreLevel.toOffset(it.v4_dimension1)
                mrb_tv_dimension2_score.rating = ScoreLevel.toOffset(it.v4_dimension2)
                mrb_tv_dimension3_score.rating = ScoreLevel.toOffset(it.v4_dimension3)
                mrb_tv_dimension4_score.rating = ScoreLevel.toOffset(it.v4_dimension4)
                mrb_tv_dimension5_score.rating = ScoreLevel.toOffset(it.v4_dimension5)

            })
        }
    }

    // Adds nothing to the base behaviour; the observer is released together with the view
    // lifecycle.
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
