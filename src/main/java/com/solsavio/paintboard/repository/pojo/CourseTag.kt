/*
 * Holds three integer ids and a name; equality is by identity.
 */
package com.solsavio.paintboard.repository.pojo

class CourseTag(val id: Int, val school_id: Int, val name: String, val course_course_tag_id: Int)
