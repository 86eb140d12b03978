/*
 * Wraps three feedback endpoints: create, list and detail. Each one returns the API Observable
 * with its subscription moved to an io thread. None of them calls observeOn, so callers must
 * switch to the main thread before touching views.
 */
package com.solsavio.paintboard.features.account

import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.FeedbackInfo
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class FeedbackRepository {

    //创建一个反馈
    fun submitFeedback(type: Int, content: String, cellphone: String, pictures: String?)
            : Observable<RootResponse<Void>> {
        // pictures may be null and is passed to the API as it is.
        return RetrofitManager
                .apiV2Apis
                .writeFeedbackList(type,content,cellphone,pictures)
                .subscribeOn(Schedulers.io())
    }
    //获取反馈列表
    fun getFeedbackList() : Observable<RootResponse<PagingResponse<FeedbackInfo>>> {
        return RetrofitManager
                .apiV2Apis
                .getFeedbackList()
                .subscribeOn(Schedulers.io())
    }
    //根据反馈id 获取反馈详情
    fun getFeedback(feedbackId : String ) : Observable<RootResponse<FeedbackInfo>>{
        return RetrofitManager
                .apiV2Apis
                .getFeedbackDetail(feedbackId)
                .subscribeOn(Schedulers.io())
    }

}
