/*
 * Holds one homework record as Gson reads or writes it from JSON, with SerializedName mapping
 * snake_case keys such as create_time onto camelCase properties; dates and times stay as raw
 * strings.
 */
package com.solsavio.paintboard.repository.pojo

import com.google.gson.annotations.SerializedName

class Homework(
    val id: Int,
    @SerializedName("create_time")
    val createTime: String,
    @SerializedName("last_update")
    val lastUpdate: String,
    val name: String,
    @SerializedName("clazz_id")
    val clazzId: Int,
    @SerializedName("created_by_id")
    val createdById: Int,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("homework_type")
    val homeworkType: Int, //作业类别， 1=做题 2=板书 3=实验
    @SerializedName("homework_status")
    val homeworkStatus: Int,//作业状态， 0=未开始， 1=进行中 2=提交中 3=交互中 -1=结束
    @SerializedName("select_room")
    val selectRoom: Boolean
)
