/*
 * Holds a set of settings as one immutable value: mostly Boolean switches, plus five Int values
 * and one String, none of them nullable.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * As a data class, two instances with equal fields compare equal, and since every property is a
 * read-only val, copy() is the way to derive a changed set of settings.
 */
data class SchoolSettingsInfo(
        val able_import_accounts: Boolean,
        val allow_mix_lesson: Boolean,
        val buy_lesson: Boolean,
        val cancel_limit: Int,
        val class_tool: Int,
        val course_shopping: Boolean,
        val fb_service: Boolean,
        val lead_time: Int,
        val no_ff_info: Boolean,
        val no_sub_class: Boolean,
        val open_arrange: Boolean,
        val open_asses: Boolean,
        val open_cancel_class: Boolean,
        val open_register: Boolean,
        val phone_verification: Boolean,
        val school_id: Int,
        val self_course_development: Boolean,
        val show_avatar: Boolean,
        val template_version: Int,
        val vc_provider: String,
        val vc_check_everytime: Boolean,
        val block_splash_ad: Boolean,
        val arrange_fixed_classes: Boolean,
        val allow_student_buy_course: Boolean,
        val show_invalid_order: Boolean
)
