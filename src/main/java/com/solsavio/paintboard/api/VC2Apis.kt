package com.solsavio.paintboard.api

import com.solsavio.paintboard.env.Platform
import com.solsavio.paintboard.repository.pojo.MaterialPreview
import com.solsavio.paintboard.repository.pojo.MobileSettingsInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.VcProviderInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The VC2 service (classroom provider, material preview, mobile settings), served from
 * VC2_BASE_URL. The routes are named after the calls.
 */
interface VC2Apis {

    /**
     * organization_id is the class id and app_id the user's role; the answer names the classroom
     * provider ("velmeren" or "cytato") with its entry data.
     */
    @GET("api/v1/vc/provider/")
    fun getVcProvider(
        @Query("organization_id") organization_id: Int,
        @Query("app_id") app_id: Int,
        @Query("appDeviceName") appDeviceName: String = Platform.getPlatform()
    ): Observable<RootResponse<VcProviderInfo>>

    @GET("api/v1/materials/{materialId}/preview/")
    fun getMaterialByMaterialId(
        @Path("materialId") materialId: String,
        @Query("appDeviceName") appDeviceName: String = Platform.getPlatform()
    ): Observable<RootResponse<MaterialPreview>>

    @GET("api/v1/mobile/settings/")
    fun getMobileSettings(
        @Query("appDeviceName") appDeviceName: String = Platform.getPlatform()
    ): Observable<RootResponse<MobileSettingsInfo>>
}
