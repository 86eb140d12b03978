/*
 * Converts a response holding a plain list of AvailableTeachersByTime into the paged response
 * shape that the teacher list uses. Each entry becomes an AvailableOrderTeacher with two fields
 * left null. The list is then wrapped in a PagingResponse with its size and two arguments of 1.
 * The message, code and success fields pass through unchanged.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.AvailableTeachersByTime
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.CommonUtils
import io.reactivex.functions.Function

object ResponseMapper : Function<RootResponse<List<AvailableTeachersByTime>>, RootResponse<PagingResponse<AvailableOrderTeacher>>> {
	override fun apply(it: RootResponse<List<AvailableTeachersByTime>>): RootResponse<PagingResponse<AvailableOrderTeacher>> {
		// items is null when data is null, so the wrapper then holds a null list rather than an
		// empty one.
		val items: List<AvailableOrderTeacher>? = it.data?.map { t ->
			AvailableOrderTeacher(
					t.id,
					t.nickname,
					t.avatar,
					t.gender,
					t.number,
					null,
					null,
					t.teacher_score
			)
		}

		// The count comes from the data size, so 5 teachers give 5. A null data list goes through
		// intOrZero.
		val listPlaceholder: PagingResponse<AvailableOrderTeacher> = PagingResponse(
				CommonUtils.intOrZero(it.data?.size),
				1,
				1,
				items)
		return RootResponse(
				it.msg,
				it.code,
				it.success,
				listPlaceholder)
	}
}
