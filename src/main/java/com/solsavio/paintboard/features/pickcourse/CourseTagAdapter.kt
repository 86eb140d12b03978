/*
 * Shows course tags as flow-layout chips: each position inflates the chip layout and writes the
 * tag's name into its text view.
 */
package com.solsavio.paintboard.features.pickcourse

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.impactedu.app.R
import com.solsavio.paintboard.repository.pojo.CourseTag
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class CourseTagAdapter(list: List<CourseTag>) : TagAdapter<CourseTag>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: CourseTag): View {
        // Passing false inflates the chip without attaching it, leaving placement inside the flow
        // layout to the caller.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.ff_tag_pick_course_tag, parent, false)
        v.findViewById<TextView>(R.id.tv_course_tag).text = t.name
        return v
    }
}
