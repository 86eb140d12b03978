package com.solsavio.paintboard.repository.pojo

import com.google.gson.annotations.SerializedName

/**
 * Description: 分页的额外数据
 */
data class PagingResponse<T>(
    var total: Int,
    @SerializedName(value = "pageNo", alternate = ["page_number"])
    var pageNo: Int,
    @SerializedName(value = "pageCount", alternate = ["page_count"])
    var pageCount: Int,
    var entries: List<T>? = null

)
