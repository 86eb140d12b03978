/*
 * Passes a teacher id to the v2 API's teacher info call and returns its observable as is, leaving
 * threading and error handling to the caller.
 */
package com.solsavio.paintboard.features.teacher

import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.TeacherInfo
import io.reactivex.Observable

class TeacherResumeRepository {
    /**
     * 获取老师信息页信息
     */
    fun fetchTeacherResume(teacherId: Int): Observable<RootResponse<TeacherInfo>> {
        return RetrofitManager.apiV2Apis.getTeacherInfo(teacherId)
    }
}
