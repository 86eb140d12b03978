/*
 * Holds one assessment's detail record: integer scores for pronunciation, grammar, vocabulary,
 * comprehension, fluency and total, each paired with a description object, plus free-text feedback
 * and an untyped plan section. Nested types mirror the linked assessment, class, course, category,
 * student and teacher records. Assessment.stage is the only computed member: it turns the stored
 * integer level into a name through ScoreLevel each time it is read.
 */
package com.solsavio.paintboard.repository.pojo

import com.solsavio.paintboard.assess.ScoreLevel

/**
 * plan_1, plan_2 and their periods are typed Any, so callers must check the runtime type before
 * using them. Each score Int stands beside its own *_desc object carrying desc, grade and level.
 */
data class AssessmentDetailInfo(
    val assessment: Assessment,
    val assessment_id: Int,
    val comprehension: Int,
    val comprehension_desc: ComprehensionDesc,
    val create_time: String,
    val fluency: Int,
    val fluency_desc: FluencyDesc,
    val good_points: String,
    val grammar: Int,
    val grammar_desc: GrammarDesc,
    val need_to_improve: String,
    val plan_1: Any,
    val plan_1_period: Any,
    val plan_2: Any,
    val plan_2_period: Any,
    val progress_plan: String,
    val pronunciation: Int,
    val pronunciation_desc: PronunciationDesc,
    val total: Int,
    val total_desc: TotalDesc,
    val vocabulary: Int,
    val vocabulary_desc: VocabularyDesc
) {
    data class Assessment(
        val classes_id: Int,
        val clazz: Clazz,
        val course_id: Int,
        val create_time: String,
        val id: Int,
        val is_empty: Boolean,
        val student: Student,
        val student_id: Int,
        val teacher: Teacher,
        val teacher_id: Int,
        val total: Int,
        val level: Int,
        val version: String
    ){
        /**
         * Computed on every read rather than stored, so it takes no part in equals, hashCode, copy
         * or toString. The level value is handed to ScoreLevel.levelName unchanged.
         */
        val stage: String
            get() = ScoreLevel.levelName(level)
    }

    /**
     * Same fields as Student except vc_provider, which is typed Any here but String there.
     */
    data class Teacher(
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

    data class Clazz(
        val attendance: Int,
        val course: Course,
        val create_time: String,
        val end_time: String,
        val id: Int,
        val start_time: String,
        val title: String
    )

    /**
     * act_type elements are untyped Any, so their contents need a runtime check before use.
     */
    data class Course(
        val act_type: List<Any>,
        val card_able: Boolean,
        val category: Category,
        val class_way: Int,
        val course_type: Int,
        val duration: Int,
        val en_name: String,
        val flag: Int,
        val id: Int,
        val is_deleted: Boolean,
        val name: String,
        val student_type: Int,
        val total_lesson: Int
    )

    data class Category(
        val code: String,
        val description: String,
        val id: Int,
        val name: String,
        val order_base: Int,
        val parent_id: Int
    )

    data class Student(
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
     * The six *Desc classes have identical fields but are distinct types. One cannot be passed
     * where another is expected, and instances of different desc classes never compare equal, even
     * with the same values.
     */
    data class PronunciationDesc(
        val desc: String,
        val grade: String,
        val level: Int
    )

    data class TotalDesc(
        val desc: String,
        val grade: String,
        val level: Int
    )

    data class GrammarDesc(
        val desc: String,
        val grade: String,
        val level: Int
    )

    data class VocabularyDesc(
        val desc: String,
        val grade: String,
        val level: Int
    )

    data class ComprehensionDesc(
        val desc: String,
        val grade: String,
        val level: Int
    )

    data class FluencyDesc(
        val desc: String,
        val grade: String,
        val level: Int
    )
}
