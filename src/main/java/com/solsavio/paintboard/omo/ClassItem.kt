/*
 * Wraps one class record that is either an OmoClass or a ClazzInfo and gives a schedule screen the
 * fields it needs, reading the OMO record first and the class info second. The private constructor
 * is reached only through the two factories, and each of them sets exactly one side; the !! reads
 * depend on that. isEvaluable and hasMyEvaluation decide both the calendar mark and which screen
 * openEvaluation starts.
 */
package com.solsavio.paintboard.omo

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.evaluation.ClassEvaluationActivity
import com.solsavio.paintboard.features.evaluation.EvaluateClassActivity
import com.solsavio.paintboard.features.evaluation.EvaluateClassV4Activity
import com.solsavio.paintboard.features.evaluation.OmoClassEvaluationActivity
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.utils.ToastUtils2

class ClassItem private constructor(val omoClass: OmoClass?,
                                    val clazzInfo: ClazzInfo?) {

    /**
     * 是否已取消上课（attendance 为 4）
     */
    fun isSuspended(): Boolean = omoClass?.attendance == 4 || clazzInfo?.attendance == 4

    /**
     * 课程是否可评价
     */
    val isEvaluable: Boolean get() {
        // This is -1 when there is no OMO record or no required version, which skips the OMO
        // branch.
        val omoClassVersion = omoClass?.require_evaluation_version ?: -1
        // OMO items with a required version of 0 or above are evaluable unless they are in course
        // 32, are suspended or have attendance 1.
        if (omoClassVersion > -1 && !isSpecialCourse() && !isSuspended() && omoClass?.attendance != 1) {
            return true
        }
        // Only class-info items can be true here, with version 2 and attendance other than 1; an
        // OMO item reaches this line with clazzInfo null and gets false.
        return !isSpecialCourse() && !isSuspended() && (clazzInfo == null || clazzInfo.attendance != 1) && (clazzInfo != null && clazzInfo.version == 2)
    }

    /**
     * 当前用户是否已经评价过此课程
     */
    val hasMyEvaluation: Boolean get() = omoClass?.evaluation_v2_list?.firstOrNull { it.student_id == UserSession.getId() } != null
            || clazzInfo?.evaluation_v2_list?.firstOrNull { it.student_id == UserSession.getId() } != null

    /**
     * 是否是大小组课
     */
    val isGroupClass get() = omoClass?.class_type == 1 || omoClass?.class_type == 2

    /**
     * 是否为缺省课程包课程
     */
    fun isSpecialCourse() = omoClass?.course?.id == 32 || clazzInfo?.course?.id == 32

    /**
     * 获取课程名称
     */
    val courseName get() = omoClass?.course?.name ?: clazzInfo?.course?.name ?: "缺省课程包"

    /**
     * 获取老师昵称
     */
    val teacherNickname get() = omoClass?.teacher?.nickname ?: clazzInfo?.teacher?.nickname ?: ""

    /**
     * 获取老师性别
     */
    val teacherGender: Int get() {
        val omoClassTeacher = omoClass?.teacher
        // Uses the OMO teacher's gender whenever that teacher exists, even if the gender is null;
        // a missing value falls back to 2.
        val omoClassTeacherGender = if (omoClassTeacher != null) omoClassTeacher.gender else clazzInfo?.teacher?.gender
        return omoClassTeacherGender ?: 2
    }

    /**
     * 获取老师头像
     */
    val teacherAvatar get() = omoClass?.teacher?.avatar ?: clazzInfo?.teacher?.avatar

    /**
     * 获得教室名字
     */
    val classroomName: String get() = omoClass?.real_classroom?.name ?: ""

    /**
     * 获得开课时间
     */
    val startTime: String get() = omoClass?.start_time ?: clazzInfo?.start_time ?: ""

    /**
     * 获取当前用户课堂笔记
     */
    val myClassNote: ClazzInfo.ClassNote? get() {
        // Notes come only from class-info items; OMO items return null.
        return clazzInfo?.class_notes?.firstOrNull { it.student_id == UserSession.getId() }
    }

    /**
     * 获取课程类型文案
     */
    val classTypeText: String get() = omoClass?.classType2String() ?: clazzInfo!!.classType2String()

    /**
     * 获取课时时长文本
     */
    val duration: String get() = omoClass?.classDuration() ?: clazzInfo!!.classDuration()

    /**
     * 获取出勤状态
     */
    val attendanceText: String? get() = if (omoClass != null) omoClass.attendance2String() else clazzInfo!!.attendance2String()

    /**
     * 获取视频按钮状态
     */
    val videoButtonStatus get() = clazzInfo?.video_btn_status
            ?: (if (omoClass?.videos.isNullOrEmpty()) 1 else 3)

    /**
     * 打开评价页面，或者查看评价
     */
    fun openEvaluation(activity: Activity, requestCode: Int, fragment: Fragment? = null) {
        // Viewing an existing evaluation starts a screen with no result. Only the write path
        // reports back through requestCode, to the fragment when one is given.
        val startForResult = { intent: Intent ->
            if (fragment != null) fragment.startActivityForResult(intent, requestCode)
            else activity.startActivityForResult(intent, requestCode)
        }
        // Users who have already evaluated only view their evaluation; everyone else goes to a
        // write screen.
        if (hasMyEvaluation) {
            Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_CLASS_REVIEW)
            if (omoClass != null) {
                activity.startActivity(OmoClassEvaluationActivity.createIntent(activity, omoClass))
            } else {
                activity.startActivity(ClassEvaluationActivity.createIntent(activity, clazzInfo!!))
            }
        } else {
            Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_WRITE_CLASS_REVIEW)

            if (omoClass != null) {
                // OMO classes can be evaluated only at version 4; any other version shows a toast
                // with that number and starts nothing.
                if (omoClass.require_evaluation_version == 4) {
                    startForResult(EvaluateClassV4Activity.createIntent(activity, omoClass))
                } else {
                    ToastUtils2.showShort("不受支持老师评价版本(${omoClass.require_evaluation_version})")
                }
            } else {
                // Class-info items always use this write screen, whatever their version.
                startForResult(EvaluateClassActivity.createIntent(activity, clazzInfo!!))
            }
        }
    }

    companion object {
        fun fromOmoClass(omoClass: OmoClass) = ClassItem(omoClass,null)

        fun fromClazzInfo(clazzInfo: ClazzInfo) = ClassItem(null, clazzInfo)
    }
}
