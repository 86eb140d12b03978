/*
 * Wraps two API calls for the home screen. Each request runs on the IO scheduler and delivers its
 * result on the Android main thread, so subscribers can update views directly from their
 * callbacks.
 */
package com.solsavio.paintboard.features.home

import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.ClassSimple
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.VelmeRenVideo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeRemoteSource {
    fun loadVelmeRenVideos(): Observable<RootResponse<PagingResponse<VelmeRenVideo>>> {
        return RetrofitManager.apiV2Apis.getStudentShows(1, 1).subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Takes no paging arguments, and the whole list arrives in one RootResponse.
     */
    fun loadClassList(): Observable<RootResponse<List<ClassSimple>>> {
        return RetrofitManager.apiV2Apis
                .recentlyUnevaluatedClasses().subscribeOn(
                Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }
}
