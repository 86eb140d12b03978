/*
 * Holds a signed-in user's profile fields and turns the nickname and English name into display
 * text. With no usable English name, the text becomes a styled prompt asking for one; otherwise it
 * is a plain joined string.
 */
package com.solsavio.paintboard.repository.pojo

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.impactedu.app.R
import com.solsavio.paintboard.App
import com.solsavio.paintboard.utils.CommonUtils

data class LoginInfo(
    val avatar: String?,
    val birthday: String,
    val cellphone: String?,
    val create_by_user_id: Int,
    val create_time: String,
    val date_joined: String,
    val email: String,
    val first_name: String?,
    val gender: Int,
    val id: Int,
    val ip: String,
    val is_active: Boolean,
    val is_deleted: Boolean,
    val last_login: String,
    val last_name: String?,
    val last_update: String,
    val login_cellphone: String,
    val mini_programs_class_room: Any?,
    val nickname: String?,
    val number: String,
    val object_pk: String,
    val pin_yin: String,
    val qq: String,
    val real_name: String,
    val role: Int,
    val school: School?,
    val school_id: Int,
    val school_region: SchoolRegion?,
    val skype: String,
    val username: String,
    val valid_cellphone: Boolean,
    val valid_email: Boolean,
    val valid_login_cellphone: Boolean,
    val vc_provider: String,
    val wx_open_id: String,
    val is_omo: Boolean
) {
    fun fullDisplayName(): CharSequence {
        // first_name wins even when it is empty, and last_name is used only when first_name is
        // null, so an empty first_name leads to the prompt.
        val englishName = first_name ?: last_name

        // The literal "unknown" counts as no name.
        if (englishName.isNullOrEmpty() || englishName == "unknown") {
            val prompt = "${nickname.orEmpty()} | 请添加英文名"
            val content = SpannableString(prompt)
            // With nickname "Tom" the span starts at 2+1+3 = 6, the first character after "Tom |
            // ", so only the prompt is tinted. EXCLUSIVE_INCLUSIVE also tints text appended at the
            // end.
            val colorSpan =
                ForegroundColorSpan(App.instance.resources.getColor(R.color.textColorHint))
            // Hint color starts after the nickname and the " | " separator
            content.setSpan(
                colorSpan,
                2 + 1 + CommonUtils.intOrZero(nickname?.length),
                content.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            return content
        }

        // A null nickname still keeps the separator, as in " | Amy".
        return "${nickname.orEmpty()} | $englishName"
    }

    class SchoolRegion
}
