/*
 * Activity-scoped selection state shared with the lessons fragment: the loaded lessons, a start
 * index and how many lessons from it are selected.
 */
package com.solsavio.paintboard.features.pickcourse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.Lesson

class PickCourseDetailViewModel : ViewModel() {

    val selectCount = MutableLiveData<Int>().apply { value = 0 }

    /**
     * -1 means no row has been tapped yet.
     */
    var selectedIndex = -1

    private val lessons: MutableLiveData<List<Lesson>?> = MutableLiveData()

    val lessonsData: MutableLiveData<List<Lesson>?>
        get() = lessons

    fun getLessonCount() = lessons.value?.size ?: 0
}
