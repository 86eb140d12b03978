/*
 * Fetches material data through NetClient's clients and subscribes on the IO scheduler, so the
 * network calls run off the caller's thread. getMaterials unwraps the response to a plain list,
 * while getMaterialPreview returns the wrapped response.
 */
package com.solsavio.paintboard.features.material

import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.repository.pojo.Material
import com.solsavio.paintboard.repository.pojo.MaterialPreview
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class MaterialRepository {

    fun getMaterials(
            classId: Int
    ): Observable<List<Material>> {
        // A response without data becomes an empty list, never null.
        return NetClient.apiV2Client.getMaterialByClassId(classId)
                .subscribeOn(Schedulers.io())
                .map(MaterialListMapper)
    }

    fun getMaterialPreview(
            materialId: Int
    ): Observable<RootResponse<MaterialPreview>> {
        return NetClient.vc2Client.getMaterialByMaterialId(materialId.toString())
                .subscribeOn(Schedulers.io())
    }
}
