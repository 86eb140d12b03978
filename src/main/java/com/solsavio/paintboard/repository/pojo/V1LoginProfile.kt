/*
 * Holds one user's profile as immutable values, including nested settings and school details, with
 * each field name kept exactly as written.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * school_parent_id is typed Any, so callers must check its runtime type before using it.
 */
data class V1LoginProfile (
        val avtar: String,
        val cellphone: String,
        val email: String,
        val first_name: String,
        val id: Int,
        val nickname: String,
        val object_pk: String,
        val private_setting: SchoolSettingsInfo,
        val role: Int,
        val school_id: Int,
        val school_name: String,
        val school_parent_id: Any,
        val show_balance: Boolean,
        val username: String,
        val vc_provider: String
)
