/*
 * Fetches VC providers, live-cloud providers and public live-room info, each through one NetClient
 * service call whose result is wrapped in RootResponse.
 */
package com.solsavio.paintboard.features

import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.LiveCloudProviderInfo
import com.solsavio.paintboard.repository.pojo.PublicLiveRoomInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.VcProviderInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds no state; every method subscribes to its network call on the io scheduler and delivers
 * results on the Android main thread, so subscribers can update views directly without switching
 * threads themselves.
 */
class ProviderRepository {

    /**
     * 获取可用的VC服务商
     */
    fun fetchVcProviders(organization_id: Int, app_id: Int): Observable<RootResponse<VcProviderInfo>> =
        NetClient.vc2Client.getVcProvider(organization_id, app_id = app_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取可用的直播服务商
     * @param eventId
     */
    fun fetchLiveCloudProviders(eventId: Int): Observable<RootResponse<LiveCloudProviderInfo>> =
        NetClient.liveCloudClient.getLiveCloudProviderInfo(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * 获取公共直播间信息
     * @param eventId
     */
    fun fetchPublicLiveRooms(eventId: Int): Observable<RootResponse<PublicLiveRoomInfo>> =
        NetClient.omoClient.getClassEntrance(eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
