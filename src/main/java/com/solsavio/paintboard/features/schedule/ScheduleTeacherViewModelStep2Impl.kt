/*
 * Serves teacher lists for a chosen time. It calls fetchAvailableTeachersByTime with the order id,
 * course id, time and filters, and ResponseMapper converts the plain result into a paged response.
 * setSelectedTime must be called before any request, or searchTeacher throws
 * IllegalStateException. The page number is not sent, so every page request repeats the same
 * query.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Pick a date, pick a course.
 * Which teacher is available on that day &amp; for this course
 */
class ScheduleTeacherViewModelStep2Impl : ScheduleTeacherViewModel() {
	private var selectedTime: Date? = null

	fun setSelectedTime(selectedTime: Date) {
		this.selectedTime = selectedTime
	}

	override fun searchTeacher(repository: ScheduleRepository, page: Int, orderStatistics: OrderStatistics, gender: Int, query: String, flag: Boolean): Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>> {
		val time = this.selectedTime ?: throw IllegalStateException("The function init(selectedTime: Date) must be invoked first")

		return repository.fetchAvailableTeachersByTime(
				orderStatistics.id,
				orderStatistics.course.id,
				time,
				query,
				gender,
				flag)
				.map(ResponseMapper)
				.subscribeOn(Schedulers.io())
	}
}
