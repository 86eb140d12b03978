/*
 * Holds fixed tables that turn integer codes from lesson feedback, ratings, certificates and
 * lesson records into Chinese display text, plus describe functions for codes that need a
 * fallback. The maps are read by key, so a code with no entry gives null from get. The describe
 * functions choose a branch with when and fall back to the number itself, to 未知(...), to 未知 or to
 * null, depending on the function. @JvmStatic lets Java callers read the public members as static
 * members of LessonLabels.
 */
package com.solsavio.paintboard.env

/**
 * 课程反馈、课程评价等下拉显示文字的统一来源。
 */
object LessonLabels {

    /** 课程反馈 tag 1~30 → 显示文字 */
    @JvmStatic
    val feedbackTags: Map<Int, String> = mapOf(
        Pair(1, "没耐心"),
        Pair(2, "态度散漫"),
        Pair(3, "未完成课件"),
        Pair(4, "无互动"),
        Pair(5, "口音严重"),
        Pair(6, "语速太快/慢"),
        Pair(7, "没耐心"),
        Pair(8, "态度散漫"),
        Pair(9, "未完成课件"),
        Pair(10, "基本无互动"),
        Pair(11, "有口音"),
        Pair(12, "听不懂"),
        Pair(13, "态度散漫"),
        Pair(14, "语速太快/慢"),
        Pair(15, "互动欠缺"),
        Pair(16, "个别发音有口音"),
        Pair(17, "枯燥无味"),
        Pair(18, "有亲和力"),
        Pair(19, "课堂氛围好"),
        Pair(20, "语速适中"),
        Pair(21, "发音标准"),
        Pair(22, "有耐心"),
        Pair(23, "时间分配合理"),
        Pair(24, "有耐心"),
        Pair(25, "有亲和力"),
        Pair(26, "课堂氛围好"),
        Pair(27, "善于启发"),
        Pair(28, "讲解清晰"),
        Pair(29, "肢体语言丰富"),
        Pair(30, "有知识拓展"),
    )

    /** 课程反馈 tag 分组（把 [feedbackTags] 的 id 分成五组） */
    private val tagGroups: Map<Int, List<Int>> = mapOf(
        Pair(1, listOf(1, 2, 3, 4, 5, 6)),
        Pair(2, listOf(7, 8, 9, 10, 11, 12)),
        Pair(3, listOf(13, 14, 15, 16, 17)),
        Pair(4, listOf(18, 19, 20, 21, 22, 23)),
        Pair(5, listOf(24, 25, 26, 27, 28, 29, 30))
    )

    /** 各项评价的五档文字 */
    @JvmStatic
    val ratingLabels: Map<Int, String> = mapOf(
        Pair(1, "非常差"),
        Pair(2, "差"),
        Pair(3, "一般"),
        Pair(4, "好"),
        Pair(5, "非常好")
    )

    /**
     * Connection quality labels on the same 1 to 5 keys as ratingLabels, with 1 the worst and 5
     * the best; key 3 has the same text 一般 as in ratingLabels.
     */
    @JvmStatic
    val connectionLabels: Map<Int, String> = mapOf(
        Pair(1, "十分卡顿"),
        Pair(2, "偶有问题"),
        Pair(3, "一般"),
        Pair(4, "顺畅"),
        Pair(5, "非常流畅")
    )

    /**
     * Enjoyment labels keyed 1 to 5; a key outside that range gives null from get.
     */
    @JvmStatic
    val enjoymentLabels: Map<Int, String> = mapOf(
        Pair(1, "乏味难理解"),
        Pair(2, "难易不适"),
        Pair(3, "学有所获"),
        Pair(4, "难易适中"),
        Pair(5, "非常有趣")
    )

    /**
     * Low keys cover both directions in one text, so key 1 means too hard or too easy and the key
     * alone does not tell which.
     */
    @JvmStatic
    val difficultyLabels: Map<Int, String> = mapOf(
        Pair(1, "太难/太简单"),
        Pair(2, "较难/较简单"),
        Pair(3, "有点挑战"),
        Pair(4, "大致适合"),
        Pair(5, "很适合我")
    )

    /**
     * Keys 3 and 5 share their texts 有点挑战 and 很适合我 with difficultyLabels, so the same text can
     * come from either map.
     */
    @JvmStatic
    val paceLabels: Map<Int, String> = mapOf(
        Pair(1, "太快/太复杂"),
        Pair(2, "有点跟不上"),
        Pair(3, "有点挑战"),
        Pair(4, "基本跟得上"),
        Pair(5, "很适合我")
    )

    /** 证书 1~7 */
    private val examCertificates: Map<Int, String> = mapOf(
        Pair(1, "TOEFL"),
        Pair(2, "IELTS"),
        Pair(3, "TESOL"),
        Pair(4, "CELTA"),
        Pair(5, "Other"),
        Pair(6, "TEFL"),
        Pair(7, "TKT")
    )

    /** 证书子集（按 id 跳号） */
    @JvmStatic
    val teacherCertificates: Map<Int, String> = mapOf(
        Pair(3, "TESOL"),
        Pair(4, "CELTA"),
        Pair(6, "TEFL"),
        Pair(7, "TKT")
    )

    // ===== 通用 1/2,... 枚举型映射 =====

    @JvmStatic
    val courseSources: Map<Int, String> = mapOf(
        Pair(1, "系统"),
        Pair(2, "外教"),
        Pair(3, "其它")
    )

    private val deviceTypes: Map<Int, String> = mapOf(
        Pair(1, "iPhone"),
        Pair(2, "iPad"),
        Pair(3, "Android"),
        Pair(4, "Pad")
    )

    /**
     * Reply status codes 1 to 3; 0 or anything above 3 has no entry.
     */
    @JvmStatic
    val replyStatuses: Map<Int, String> = mapOf(
        Pair(1, "未回复"),
        Pair(2, "已回复"),
        Pair(3, "已关闭")
    )

    /** 线上课程 type 字段（1/2/3/6/8）→ 简介 */
    @JvmStatic
    fun describeOnlineLessonType(type: Int): String = when (type) {
        // Codes 4, 5 and 7 reach else, so describeOnlineLessonType(4) returns 未知(4), never null.
        1 -> "线上一对一"
        2 -> "线上大班课"
        3 -> "线上公开课"
        6 -> "线上一对多"
        8 -> "线上一对二"
        else -> "未知($type)"
    }

    /** format 字段（1/2/3/4/5）→ 简介 */
    @JvmStatic
    fun describeLessonFormat(format: Int): String = when (format) {
        // An unmatched format returns only its digits, so 7 gives "7". Format 3 means 线上一对一 here,
        // while type 1 means the same in describeOnlineLessonType, so the two codes cannot be
        // swapped.
        1 -> "线下一对一"
        2 -> "线下大班课"
        3 -> "线上一对一"
        4 -> "线上一对多"
        5 -> "线上公开课"
        else -> format.toString()
    }

    /** 老师 type（1/2/3/10） */
    @JvmStatic
    fun describeTeacherType(type: Int): String = when (type) {
        1 -> "菲律宾外教"
        2 -> "欧美外教"
        3 -> "中教"
        // Code 10 is matched on its own; codes 4 to 9 return their digits.
        10 -> "任意外教"
        else -> type.toString()
    }

    /** gender（0/1/2） */
    @JvmStatic
    fun describeGender(gender: Int): String = when (gender) {
        // 0 means no preference, not unknown; any value outside 0 to 2 becomes 未知.
        0 -> "不限"
        1 -> "男"
        2 -> "女"
        else -> "未知"
    }

    /** 课程状态 (1=等待上课...) → 简介 */
    @JvmStatic
    fun describeLessonStatus(status: Int): String? = when (status) {
        // Code 8 and anything outside 1 to 10 return null, so callers must handle a missing label;
        // for example describeLessonStatus(8) is null.
        1 -> "等待上课"
        2 -> "正常完成"
        3 -> "迟到"
        4 -> "缺席"
        5 -> "取消"
        6 -> "教材重上"
        7 -> "教材顺延"
        9 -> "完成教材"
        10 -> "跳过教材"
        else -> null
    }
}
