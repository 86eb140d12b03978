/*
 * Loads the class list for one order and publishes it with a loading, empty, content or error
 * status for the UI to observe. setOrdersStatistics stores the order and starts loadClasses, which
 * must not run before it because ordersStatistics is lateinit. When auto_set_lesson is true, the
 * order's classes and lessons are fetched together and merged by zipFunction; otherwise the
 * classes alone are padded or cut to a fixed count. One subscription is kept, replaced on each
 * reload and disposed in onCleared.
 */
package com.solsavio.paintboard.features.course

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solsavio.paintboard.repository.pojo.OrderLesson
import com.solsavio.paintboard.repository.pojo.OrderLessonClazz
import com.solsavio.paintboard.repository.pojo.OrderLessonClazz.ClassLesson
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.utils.isNullOrEmpty
import com.solsavio.paintboard.utils.toList
import com.solsavio.paintboard.widgets.StatusLayout.StatusState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

class CourseDetailClassesViewModel : ViewModel() {

    private val repository = OrderRepository()

    /**
     * Starts in the loading state, so observers see a spinner before the first load finishes.
     */
    private val statusLiveData: MutableLiveData<StatusState> by  lazy {
        MutableLiveData<StatusState>().apply {
            value = StatusState("status_loading")
        }
    }

    private val classesLiveData: MutableLiveData<List<ClassLesson>> by lazy {
        MutableLiveData<List<ClassLesson>>()
    }

    /**
     * Holds the current load so a new load or onCleared can cancel it and a stale result cannot
     * overwrite a newer one.
     */
    private var subscription: Disposable? = null

    val status: LiveData<StatusState>
        get() = mutableStatus

    val classes: LiveData<List<ClassLesson>>
        get() = mutableClasses

    private val mutableStatus: MutableLiveData<StatusState>
        get() = statusLiveData

    private val mutableClasses: MutableLiveData<List<ClassLesson>>
        get() = classesLiveData

    private lateinit var ordersStatistics: OrderStatistics

    /**
     * Keeps the leading classes up to the trailing run of class_attendance == 1, then fills the
     * remaining slots with lesson names. Example: attendances [0,0,1,1] with preCount 6 give 2
     * kept classes, 2 trailing ones and 2 placeholders, so 4 slots take the first 4
     * inject-then-normal lessons.
     */
    private val zipFunction = BiFunction<OrderLessonClazz, OrderLesson, List<ClassLesson>> { orderLessonsInfo: OrderLessonClazz, lesson: OrderLesson ->
        val preCount = ordersStatistics.statistic_data.total + ordersStatistics.statistic_data.reschedule + (ordersStatistics.statistic_data.no_teacher)
        val classLessons = orderLessonsInfo.class_lesson

        var classNotArrangedCount = 0
        // 已安排课程
        for (i in classLessons.size - 1 downTo 0) {
            if (classLessons[i].class_attendance == 1) {
                classNotArrangedCount++;
            } else {
                break
            }
        }
        val classArranged = classLessons.subList(0, classLessons.size - classNotArrangedCount)
        /**
         *
         * 未安排课程
         */
        val classNotArranged = if (classNotArrangedCount > 0) {
            classLessons.subList(classLessons.size - classNotArrangedCount, classLessons.size)
        } else emptyList<ClassLesson>()
        // Negative when there are more classes than preCount; then no placeholders are added and
        // the coercion below keeps the fill count at zero or more.
        val completedLessonCount = preCount - classLessons.size
        val restArrangedCount = (classNotArrangedCount + completedLessonCount).coerceAtLeast(0)
        val restLessons = ArrayList<ClassLesson>()
        restLessons.addAll(classNotArranged)

        // 可安排课程为空
        for (i in 0 until completedLessonCount) {
            restLessons.add(ClassLesson(lesson_id = 0, lesson_name = "", material = mutableListOf()))
        }
        val injectLessons = lesson.inject_lesson.toMutableList()
        injectLessons.addAll(lesson.normal_lesson)

        // Needs at least restArrangedCount lessons; otherwise subList throws, and zip passes that
        // to the error callback as status_error.
        val collectLessons = injectLessons.subList(0, restArrangedCount)
        for (i in 0 until restArrangedCount) {
            restLessons[i] = restLessons[i].copy(lesson_id = collectLessons[i].lesson_id, lesson_name = collectLessons[i].lesson_name, material = collectLessons[i].material.toMutableList())
        }
        val classes = classArranged.toMutableList()
        classes.addAll(restLessons)
        classes
    }

    private fun zipClassesAndLessons(): Observable<List<ClassLesson>> {
        val orderId = ordersStatistics.id
        val lessons = repository.fetchOrderLessons(orderId)
        val classes = repository.fetchOrderLessonClazzes(orderId)
        return Observable.zip(classes, lessons, zipFunction)
    }

    /**
     * Returns exactly total entries: real classes by index, then placeholders. Example: total 3
     * with 5 classes keeps the first 3, and total 5 with 2 classes adds 3 placeholders.
     */
    private fun loadClassesByCount(): Observable<List<ClassLesson>> {
        val total = ordersStatistics.statistic_data.total + ordersStatistics.statistic_data.reschedule + ordersStatistics.statistic_data.no_teacher
        return repository.fetchOrderLessonClazzes(ordersStatistics.id)
            .map { classes: OrderLessonClazz ->
                val list = mutableListOf<ClassLesson>()
                for (i in 0 until total) {
                    val classLessons = classes.class_lesson
                    list.add(if (i in 0..classLessons.lastIndex) classLessons[i] else ClassLesson(lesson_id = 0, lesson_name = "", material = mutableListOf()))
                }
                list
            }
    }

    fun loadClasses() {
        val orderId = ordersStatistics.id
        // Shows loading again on every reload, not only on the first one.
        mutableStatus.value = StatusState("status_loading")

        subscription?.dispose()
        // The choice depends on auto_set_lesson, so calling setOrdersStatistics with a changed
        // order can switch between the two paths.
        subscription = (if (ordersStatistics.auto_set_lesson) zipClassesAndLessons() else loadClassesByCount())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ classes ->
                mutableClasses.value = classes.toList()
                // The status is chosen from the list just published, so an empty result shows
                // status_empty and not an empty content view.
                mutableStatus.value = StatusState(if (mutableClasses.value.isNullOrEmpty()) "status_empty" else "status_content")
            }) { error ->
                error.printStackTrace()
                // Passes the throwable along with the error status so the status layout can use
                // it.
                mutableStatus.value = StatusState("status_error", error)
            }
    }

    fun setOrdersStatistics(ordersStatistics: OrderStatistics) {
        this.ordersStatistics = ordersStatistics
        loadClasses()
    }

    override fun onCleared() {

        subscription?.dispose()

        super.onCleared()
    }
}
