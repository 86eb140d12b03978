/*
 * Shows a course syllabus as HTML in the layout's tv_content view. The text comes from the
 * fragment arguments set by newInstance, and the no_intro string stands in when nonEmptyOrElse
 * does not keep the syllabus.
 */
package com.solsavio.paintboard.features.course

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.impactedu.app.R
import com.solsavio.paintboard.utils.nonEmptyOrElse

class CourseDetailIntroFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_course_detail_intro, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val syllabus = arguments?.getString(ARG_COURSE_INTRO_SYLLABUS)
        val content = syllabus.nonEmptyOrElse(resources.getString(R.string.no_intro))
        requireView().findViewById<TextView>(R.id.tv_content).apply {
            // Legacy mode parses the syllabus markup with HtmlCompat; plain text passes through as
            // it is.
            text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object Factory {
        private const val ARG_COURSE_INTRO_SYLLABUS = "arg_course_intro_syllabus"

        fun newInstance(syllabus: String?): CourseDetailIntroFragment =
            CourseDetailIntroFragment().apply {
                arguments = Bundle().apply {
                    // A null syllabus is stored as an empty string, so the fallback above decides
                    // what is shown.
                    putString(ARG_COURSE_INTRO_SYLLABUS, syllabus.orEmpty())
                }
            }
    }
}
