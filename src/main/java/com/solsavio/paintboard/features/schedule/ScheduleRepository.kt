/*
 * Builds schedule requests on top of RetrofitManager.apiV2Apis, mostly turning Int ids into
 * strings, Dates into formatted text and filter values into the nullable or 1/0 forms the API
 * calls take. Most methods return the API Observable unchanged, while fetchArrangeSuccess and
 * fetchAvailableOrderTimes add a map step through FirstArrangeSuccessMapper or
 * AvailableTimeTableMapper. The range queries share one seconds-precision formatter and
 * endOfRangeDateTime, so a start date plus a day count becomes a begin and end timestamp pair.
 */
package com.solsavio.paintboard.features.schedule

import android.annotation.SuppressLint
import com.solsavio.paintboard.api.RetrofitManager
import com.solsavio.paintboard.repository.pojo.ArrangeSuccess
import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.AvailableTeacherByPeriodTimeSlot
import com.solsavio.paintboard.repository.pojo.AvailableTeachersByTime
import com.solsavio.paintboard.repository.pojo.AvailableTimeByTeacher
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.repository.pojo.SchedulePeriodScheme
import com.solsavio.paintboard.utils.toDatetimeString
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TreeMap

class ScheduleRepository {

    /**
     * Shared seconds-precision format used by the time-range and single-time queries.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    fun fetchArrangeSuccess(orderId:Int,teacherId:Int,selectedTime:Date):Observable<ArrangeSuccess> {
        // This request sends minutes only, unlike the shared formatter, so any seconds in
        // selectedTime are dropped.
        val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val beginDateTime = dateTimeFormat.format(selectedTime)
        return RetrofitManager.apiV2Apis.arrangeClass(orderId.toString(),teacherId,beginDateTime)
            .map(FirstArrangeSuccessMapper)

    }
    /**
     * 提交每个方案的老师与时间段
     */
    fun submitArrangement(orderId: Int, schemes: List<SchedulePeriodScheme>):Observable<RootResponse<Any>> {
        // Each scheme becomes one map with its teacher id and slot text; a scheme without a
        // teacher throws at the !!.
        val arrangeScheme = schemes.map {
            hashMapOf(
                "teacher_id" to it.teacher!!.id,
                "date_time_slot" to it.date_time_slot.toDatetimeString()
            )
        }
        // The request body nests the per-scheme maps under arrange_data beside the order id.
        val body = hashMapOf(
            "order_id" to orderId,
            "arrange_data" to arrangeScheme
        )
        return RetrofitManager.apiV2Apis.arrangeClassesByDateTimeSlot(body)
    }

    fun fetchClassSlots(orderId: Int): Observable<RootResponse<List<String>>> {
        return RetrofitManager.apiV2Apis.classQuerySlots(orderId)
    }

    fun fetchAvailableOrderTeachers(orderId: Int, page: Int, nickName:String, gender:Int, isAvailable:Boolean)
            : Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>> {
        // A gender of 0 means no gender filter and is sent as null. The boolean is sent as 1 or
        // 0.
        return RetrofitManager.apiV2Apis.getAvailableTeachers(
            page.toString(), orderId.toString(), nickName, if (gender != 0) gender else null, if (isAvailable) 1 else 0
        )
    }

    fun fetchAvailableTeachersByTime(
        orderId: Int,
        courseId: Int,
        dateTime: Date,nickName:String, gender:Int, onlySho:Boolean
    ): Observable<RootResponse<List<AvailableTeachersByTime>>> {
        val targetDateTime = dateTimeFormatter.format(dateTime)
        // Same conventions as above: gender 0 becomes null, and onlySho is sent as 1 or 0.
        return RetrofitManager.apiV2Apis.getAvailableTeachersWithSingleTime(
            orderId.toString(),
            courseId.toString(),
            targetDateTime,nickName, if (gender != 0) gender else null, if (onlySho) 1 else 0
        )
    }

    /**
     * Adds days - 1 calendar days so the range covers exactly days days counting the start day,
     * then keeps the first 11 characters (the date and its trailing space) and pins the time to
     * 23:59:59. For example, days = 3 ends two days after startDate at 23:59:59, and days = 1 ends
     * on the start day itself.
     */
    private fun endOfRangeDateTime(startDate: Date,days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.time = startDate
        calendar.add(Calendar.DAY_OF_YEAR, days - 1)
        val endDate = dateTimeFormatter.format(calendar.time)
        return endDate.substring(0, 11) + "23:59:59"
    }

    fun fetchAvailableOrderTimes(orderId: Int,startDate:Date,days:Int): Observable<TreeMap<String, TreeMap<String,Boolean>>> {
        // The begin keeps startDate's own time of day, while the end is the last second of the
        // final day.
        val beginDateTime = dateTimeFormatter.format(startDate)
        val endDateTime = endOfRangeDateTime(startDate, days)
        return RetrofitManager.apiV2Apis.getAvailableTimes(orderId.toString(), beginDateTime, endDateTime)
            .map(AvailableTimeTableMapper)
    }

    fun fetchAvailableTimeByTeacher(
        teacherId: Int,
        orderId: Int,
        startDate: Date,
        days: Int
    ): Observable<RootResponse<List<AvailableTimeByTeacher>>> {
        val beginDateTime = dateTimeFormatter.format(startDate)
        val endDateTime = endOfRangeDateTime(startDate, days)
        return RetrofitManager.apiV2Apis.getAvailableTimesWithSingleTeacher(
            teacherId.toString(),
            beginDateTime,
            endDateTime,
            orderId.toString()
        )
    }

    /**
     * Unlike the other filters, gender is passed through as given, null included, with no
     * 0-to-null mapping.
     */
    fun fetchAvailableTeachersByTimeSlot(orderId: Int, date_time_slots: String, gender: Int?): Observable<RootResponse<List<AvailableTeacherByPeriodTimeSlot>>> {
        return RetrofitManager.apiV2Apis.getTeachersByDateTimeSlots(orderId, date_time_slots, gender)
    }

}
