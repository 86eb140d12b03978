/*
 * Response typed with a map of string keys to string-to-Boolean maps, plus SlotItem, a slot whose
 * "HH:mm" text converts to LocalTime.
 */
package com.solsavio.paintboard.repository.pojo

import org.threeten.bp.LocalTime

class AvailableOrderTime : RootResponse<Map<String, Map<String, Boolean>>>() {
    var data_app: List<List<String>>? = null
    class SlotItem(val time:String,var available:Boolean,var dayOfWeek:Int=0){
        // time is "HH:mm"
        val time2LocalTime:LocalTime
            get() {
                // Characters 0–1 give the hour and 3–4 the minute, skipping the colon: "09:30"
                // yields 09:30:00.
                return LocalTime.of((time[0].toString() + time[1]).toInt(),(time[3].toString()+time[4]).toInt(),0)
            }
    }
}
