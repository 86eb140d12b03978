package com.solsavio.paintboard.features.material

import com.solsavio.paintboard.repository.pojo.Material
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.functions.Function

// Maps a response to its material list, or an empty list when there is no data
internal object MaterialListMapper : Function<RootResponse<List<Material>>, List<Material>> {
    /**
     * Callers never see a null list; this object holds no state, so one instance serves every
     * request.
     */
    override fun apply(rootResponse: RootResponse<List<Material>>): List<Material> {
        return rootResponse.data ?: listOf()
    }
}
