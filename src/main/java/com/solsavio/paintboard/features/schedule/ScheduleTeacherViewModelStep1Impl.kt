/*
 * Serves teacher pages by calling fetchAvailableOrderTeachers with the order id and the requested
 * page. Each page comes straight from the repository in the paged shape the base class expects.
 * The filters are forwarded in the repository's argument order, and the call is subscribed on the
 * io scheduler.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ScheduleTeacherViewModelStep1Impl : ScheduleTeacherViewModel() {
	override fun searchTeacher(repository: ScheduleRepository, page: Int, orderStatistics: OrderStatistics, gender: Int, query: String, flag: Boolean): Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>> {
		// Paged on the server by order id. Note the order: query is passed before gender here.
		return repository.fetchAvailableOrderTeachers(
				orderStatistics.id,
				page,
				query,
				gender,
				flag)
				.subscribeOn(Schedulers.io())
	}
}
