/*
 * Replaces the course list's contents with each list the view model emits, then marks load-more as
 * finished so no further page is requested.
 */
package com.solsavio.paintboard.features.pickcourse

import androidx.lifecycle.Observer
import com.solsavio.paintboard.repository.pojo.SchoolStudentCourse

class NewCoursesObserver(private val adapter: PickCourseActivity.PickCourseAdapter) :
    Observer<List<SchoolStudentCourse>> {
    override fun onChanged(courses: List<SchoolStudentCourse>) {
        adapter.setNewInstance(courses.toMutableList())
        adapter.loadMoreModule.loadMoreEnd()
    }
}
