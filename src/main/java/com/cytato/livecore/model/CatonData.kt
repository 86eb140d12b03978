/*
 * Mutable record of one caton event on a stream, keeping start and end both as text and as Long
 * timestamps.
 */
package com.cytato.livecore.model

data class CatonData (
        var sdk_type:String,
        var streamid:String,
        var streamupuid:String,
        var caton_type:String,
        var caton_time_start:String,
        var caton_start_ts:Long,
        var caton_time_end:String,
        var caton_end_ts:Long,
        var caton_time:String
)
