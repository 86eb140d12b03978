/*
 * Names the event ids that callers pass to Analytics.onEvent, which reports them through Umeng's
 * MobclickAgent. The string is what gets reported, so renaming one makes later counts appear under
 * a new id.
 */
package com.solsavio.paintboard.env

/**
 * Event ids passed to Analytics.onEvent.
 */
object TrackEvent {
    /**
     * Profile edits, one id for each field changed.
     */
    const val CHANGE_BIRTHDAY = "change_birthday"
    const val CHANGE_CELLPHONE = "change_cellphone"
    const val CHANGE_CHINESE_NAME = "change_chinese_name"
    const val CHANGE_ENGLISH_NAME = "change_english_name"
    const val CHANGE_GENDER = "change_gender"
    const val CHANGE_PASSWORD = "change_password"
    /**
     * Course list and course table actions: opening details or orders, entering a class, notes,
     * replays, reviews, previews, and paging in either direction.
     */
    const val COURSE_LIST_GOTO_COURSE_DETAIL = "course_list_goto_course_detail"
    const val COURSE_LIST_GOTO_ORDER = "course_list_goto_order"
    const val COURSE_TABLE_ENTER_TK_CLASS = "course_table_enter_tk_class"
    const val COURSE_TABLE_GOTO_CLASS_NOTE = "course_table_goto_class_note"
    const val COURSE_TABLE_GOTO_CLASS_REPLAY = "course_table_goto_class_replay"
    const val COURSE_TABLE_GOTO_CLASS_REVIEW = "course_table_goto_class_review"
    const val COURSE_TABLE_GOTO_WRITE_CLASS_REVIEW = "course_table_goto_write_class_review"
    const val COURSE_TABLE_PREVIEW_ITEM = "course_table_preview_item"
    const val COURSE_TABLE_PULL_TO_LOAD_PREVIOUS = "course_table_pull_to_load_previous"
    const val COURSE_TABLE_PUSH_TO_LOAD_MORE = "course_table_push_to_load_more"
    /**
     * Device check, password recovery, and the booking flow from my courses up to a successful
     * booking.
     */
    const val DEVICE_TEST = "device_test"
    const val FIND_PASSWORD = "find_password"
    const val MY_COURSE_DETAIL_PREVIEW = "my_course_detail_preview"
    const val MY_COURSE_GOTO_ORDER_CLASS = "my_course_goto_order_class"
    const val ORDER_CLASS_SUCCESS = "order_class_success"
}
