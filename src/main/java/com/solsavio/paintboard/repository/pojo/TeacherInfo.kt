/*
 * Holds a teacher's profile as read-only data: banking details, assessment scores, preferences,
 * tags, a linked user account and the teacher's tl and ts contacts, each grouped into nested data
 * classes. There is no behaviour beyond what Kotlin generates for data classes (equals, hashCode,
 * toString, copy, componentN), all built from the constructor properties. Every property is a val,
 * so an instance never changes after construction, and an altered profile is made with copy. The
 * nested classes are not inner, so each can be built on its own without a TeacherInfo.
 */
package com.solsavio.paintboard.repository.pojo

/**
 * Equality compares every constructor property, including list contents, and properties typed Any
 * are compared through their runtime equals. Only experience_teaching, self_intro, self_intro_en,
 * teacher_country and teaching are nullable. Properties typed Any must be cast before use.
 */
data class TeacherInfo(
    val accent: Int,
    val account_name: String,
    val account_number: String,
    val bank_address: String,
    val bank_branch: String,
    val bank_name: String,
    val beneficiary_address: String,
    val bio: String,
    val business: String,
    val business_email: String,
    val certificate: String,
    val certificate_comments: String,
    val city: String,
    val classroom: Int,
    val contract_type: Int,
    val correspondent_account: String,
    val country: String,
    val create_time: String,
    val credentials: List<Credential>,
    val demo_class: String,
    val employee_status: Int,
    val ethnicity: Int,
    val experience_teaching: String?,
    val fb_credentials: Any,
    val fund_request_needed: Boolean,
    val general: String,
    val group_size: String,
    val handler: Any,
    val iban: String,
    val intermediary_bank: String,
    val interview_date: Any,
    val interviewer: Any,
    val interviewer_id: Any,
    val introduction: Any,
    val level_allocated: String,
    val location_accent_comment: String,
    val market_teacher_level: Int,
    val married: Boolean,
    val monthly_mas: String,
    val nationality: String,
    val online: Int,
    val other_payment: String,
    val pay_type: Int,
    val payment_email: String,
    val personal_presentation: Int,
    val photo: String,
    val prefer_age: String,
    val prefer_lesson: String,
    val prefer_level: String,
    val presence: Int,
    val project_link: String,
    val pronunciation: Int,
    val race: String,
    val remark: String,
    val self_intro: String?,
    val self_intro_en: String?,
    val source: Int,
    val student_ages: String,
    val swift_code: String,
    val teacher_country: String?,
    val teacher_score: Float,
    val teacher_leader: TeacherLeader,
    val teacher_rank: Int,
    val teacher_state: Int,
    val teacher_tag: List<TeacherTag>,
    val teacher_type: Int,
    val teaching: String?,
    val teaching_experience: Int,
    val teaching_feedback: String,
    val teaching_stage: Int,
    val technology_audio: Int,
    val technology_operating: Int,
    val technology_video: Int,
    val time_location: Int,
    val tl_and_ts: TlAndTs,
    val user: User,
    val user_id: Int,
    val video_file: String,
    val voice_presentation_comments: String,
    val voice_projection: Int
) {
    // Has the same property list as Tl and Ts, except that school is typed School rather than
    // SchoolX. A leader therefore cannot be turned into a Tl or Ts without converting that field.
    data class TeacherLeader(
        val avatar: String,
        val cellphone: String,
        val gender: Int,
        val id: Int,
        val nickname: String,
        val number: String,
        val object_pk: String,
        val school: School,
        val vc_provider: Any
    )

    // Two credentials are equal only when both file_key and file_name match.
    data class Credential(
        val file_key: String,
        val file_name: String
    )

    // Both tl and ts are non-null, so a pair cannot be built with only one side present.
    data class TlAndTs(
        val tl: Tl,
        val ts: Ts
    ) {
        /**
         * Tl and Ts declare identical fields but are separate types. A Tl never equals a Ts with
         * the same values, and neither can be passed where the other is expected.
         */
        data class Tl(
            val avatar: String,
            val cellphone: String,
            val gender: Int,
            val id: Int,
            val nickname: String,
            val number: String,
            val object_pk: String,
            val school: SchoolX,
            val vc_provider: Any
        )

        data class Ts(
            val avatar: String,
            val cellphone: String,
            val gender: Int,
            val id: Int,
            val nickname: String,
            val number: String,
            val object_pk: String,
            val school: SchoolX,
            val vc_provider: Any
        )
    }

    // Tags are compared by description, id and name together, so tags that share only an id are
    // not equal.
    data class TeacherTag(
        val description: String,
        val id: Int,
        val name: String
    )

    // Only birthday, cellphone, email and first_name are nullable here, and create_time is typed
    // Any, unlike the String create_time on TeacherInfo.
    data class User(
        val avatar: String,
        val birthday: String?,
        val cellphone: String?,
        val create_time: Any,
        val date_joined: String,
        val email: String?,
        val first_name: String?,
        val gender: Int,
        val id: Int,
        val ip: String,
        val is_active: Boolean,
        val is_deleted: Boolean,
        val last_login: String,
        val last_name: String,
        val last_update: String,
        val nickname: String,
        val number: String,
        val object_pk: String,
        val pin_yin: String,
        val qq: String,
        val role: Int,
        val school: SchoolX,
        val school_id: Int,
        val school_region: SchoolRegion,
        val skype: String,
        val username: String,
        val valid_cellphone: Boolean,
        val valid_email: Boolean,
        val valid_login_cellphone: Boolean,
        val wx_open_id: String
    ) {
        /**
         * Declares no properties and is not a data class, so it compares by identity. Two
         * otherwise identical User values holding different SchoolRegion instances are therefore
         * unequal.
         */
        class SchoolRegion
    }

    // Shared by Tl, Ts and User, so changing a field here changes all three. The id and pk fields
    // are separate Ints.
    data class SchoolX(
        val area1_id: Int,
        val area2_id: Int,
        val area3_id: Int,
        val business_licence: String,
        val finance_number: String,
        val id: Int,
        val important_level: Int,
        val name: String,
        val number: String,
        val pk: Int,
        val prefix: String
    )
}
