/*
 * Immutable data classes model one feedback record: its text, submitter, attached voucher files
 * and a list of replies, each reply with its own file attachments. Child records point back to
 * their parent by id fields such as feedback_id and feedback_reply_id.
 */
package com.solsavio.paintboard.repository.pojo

data class FeedbackInfo(
    val cellphone: String,
    val content: String,
    val create_time: String,
    val device: Int,
    val feedback_reply: List<FeedbackReply>,
    val feedback_type: Int,
    val feedback_voucher: List<FeedbackVoucher>,
    val id: Int,
    val last_update: String,
    val software_version: String,
    val status: Int,
    val user: User,  // 提交反馈的用户信息
    val user_id: Int
) {

    /**
     * Unlike the parent's content, a reply's content is nullable.
     */
    data class FeedbackReply(
        val create_time: String,
        val feedback_id: Int,
        val content: String?,
        val feedback_reply_attach: List<FeedbackReplyAttach>,
        val id: Int,
        val last_update: String
    ) {

        /**
         * Links one file URL to its reply through feedback_reply_id.
         */
        data class FeedbackReplyAttach(
            val feedback_reply_id: Int,
            val file_url: String
        )

    }

    /**
     * 提交反馈信息的用户
     */
    data class User(
        val avatar: String,
        val cellphone: String,
        val gender: Int,
        val id: Int,
        val nickname: String,
        val number: String,
        val object_pk: String,
        val school: School,
        val vc_provider: String
    )

    /**
     * 反馈证明
     */
    data class FeedbackVoucher(
        val feedback_id: Int,
        val file_url: String
    )

}
