package com.solsavio.paintboard.repository.pojo

/**
 *
 * @property cancel 取消
 * @property reschedule 调课
 * @property reschedule_only 调课不扣费
 * @property normal 正常
 * @property late 迟到
 * @property no_teacher 老师缺席
 * @property no_teacher_only 老师缺席不扣费
 * @property no_show 未出席
 * @property sub 代课
 * @property finish 完课
 * */
data class ClassesStatistic(
        val cancel: Int,
        val finish: Int,
        val late: Int,
        val no_show: Int,
        val no_teacher: Int,
        val no_teacher_only: Int,
        val normal: Int,
        val reschedule: Int,
        val reschedule_only: Int,
        val sub: Int
) {

    /**
     * Counts every outcome except cancel and normal. For example, finish 3, late 1 and sub 2 with
     * the rest 0 gives 6.
     */
    fun completedLessons() = finish + late + no_show + no_teacher + no_teacher_only + reschedule + reschedule_only + sub

}
