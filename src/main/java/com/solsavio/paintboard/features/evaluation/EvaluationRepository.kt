/*
 * Sends class evaluation requests through the network clients. There is one fetch call and two
 * submit calls. Each one returns an Observable that already subscribes on the IO scheduler, so
 * callers only choose where to observe the result.
 */
package com.solsavio.paintboard.features.evaluation

import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.ClazzEvaluationInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class EvaluationRepository {
    /**
     * The evaluation id is passed as given to the v2 client's getTeacherEvaluation.
     */
    fun fetchClazzEvaluation(evaluationId: Int): Observable<RootResponse<ClazzEvaluationInfo>> {
        return NetClient.apiV2Client.getTeacherEvaluation(evaluationId).subscribeOn(Schedulers.io())
    }


    /**
     * The eight scores and the comment go to the v2 client in the order they arrive, and the
     * response carries a String payload.
     */
    fun submitEvaluation(
        training1: Int,
        training2: Int,
        training3: Int,
        training4: Int,
        training5: Int,
        training6: Int,
        training7: Int,
        training8: Int,
        comments: String
    ): Observable<RootResponse<String>> {
        return NetClient.apiV2Client.writeTeacherEvaluation(
            training1,
            training2,
            training3,
            training4,
            training5,
            training6,
            training7,
            training8,
            comments
        ).subscribeOn(Schedulers.io())

    }

    /**
     * This call uses the omo client instead of the v2 one. Its seven arguments must keep the order
     * of that client's writeTeacherEvaluation, and the payload type is left as Any.
     */
    fun submitOmoEvaluation(
        content1: Int,
        content2: Int,
        interaction1: Int,
        teaching1: Int,
        teaching2: Int,
        learning_effect: Int,
        comments: String
    ): Observable<RootResponse<Any>> {
        return NetClient.omoClient.writeTeacherEvaluation(
            content1,
            content2,
            interaction1,
            teaching1,
            teaching2,
            learning_effect,
            comments
        ).subscribeOn(Schedulers.io())

    }
}
