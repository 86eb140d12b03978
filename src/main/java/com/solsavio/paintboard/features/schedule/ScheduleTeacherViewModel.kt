/*
 * Holds the filter state for a paged teacher search as LiveData: gender, a boolean flag and a text
 * query. It turns that state into RxJava page requests for ListViewModel. Subclasses supply
 * searchTeacher, which picks the repository call that serves a page. init must store the order
 * statistics and attach dataObserver before any request, or requestPage and requestFirstPage throw
 * IllegalStateException. computedFlag is derived from gender and flag, and dataObserver keeps it
 * current until onCleared detaches it.
 */
package com.solsavio.paintboard.features.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solsavio.paintboard.repository.pojo.AvailableOrderTeacher
import com.solsavio.paintboard.repository.pojo.OrderStatistics
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.ListViewModel
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * A paged teacher list filtered by gender, flag and query. init must be called before any page is
 * requested.
 */
abstract class ScheduleTeacherViewModel : ListViewModel<AvailableOrderTeacher>() {
	/**
	 * Starts at 0. Because it is lazy with ZeroNumberSupplier, each view model instance gets its
	 * own LiveData.
	 */
	private val genderLiveData: MutableLiveData<Int> by lazy(ZeroNumberSupplier)
	private val booleanLiveData: MutableLiveData<Boolean> by lazy(FalseFlagSupplier)
	/**
	 * True when gender is non-zero or flag is true. For example, gender 0 with flag false gives
	 * false, and gender 2 gives true.
	 */
	private val computedFlagLiveData: MutableLiveData<Boolean> by lazy { //计算值
		// The starting value uses the same rule as dataObserver, so computedFlag is correct even
		// before any change.
		MutableLiveData<Boolean>().apply {
			value = (genderLiveData.value ?: 0).let { //getValue().orElse(0)
				i -> 0 != i || CommonUtils.booleanOrFalse(booleanLiveData.value)
			}
		}
	}
	private val queryLiveData: MutableLiveData<String> by lazy(EmptyQuerySupplier)

	val booleanFlag: LiveData<Boolean> get() {
		return booleanLiveData
	}
	val computedFlag: LiveData<Boolean> get() {
		return computedFlagLiveData
	}
	val gender: LiveData<Int> get() {
		return genderLiveData
	}
	val query: LiveData<String> get() {
		return queryLiveData
	}

	/**
	 * Set only by init. Null means init has not run yet.
	 */
	private var orderStatistics: OrderStatistics? = null

	/**
	 * Recomputes computedFlag on every change to gender or flag. It is registered in init.
	 */
	private val dataObserver = Observer<Any> {
		computedFlagLiveData.value = (genderLiveData.value ?: 0).let { //getValue().orElse(0)
			i -> 0 != i || CommonUtils.booleanOrFalse(booleanLiveData.value)
		}
	}

	fun init(ordersStatistics: OrderStatistics) {
		this.orderStatistics = ordersStatistics
		// observeForever is not tied to a lifecycle, so onCleared must remove both. Registering
		// delivers each current value at once, so dataObserver runs right away.
		genderLiveData.observeForever(dataObserver)
		booleanLiveData.observeForever(dataObserver)
	}

	/**
	 * Writes only when something differs. Gender is set before flag, so dataObserver runs once
	 * with the old flag in between.
	 */
	fun setSelection(selectedGender: Int, flag: Boolean) {
		val oldSelectedGender = genderLiveData.value
		// A null old gender forces a write. For example, gender 1 to 1 with the flag going from
		// false to true still writes, because the flag differs.
		if (oldSelectedGender == null || selectedGender != oldSelectedGender
			|| flag != booleanLiveData.value) {
			this.genderLiveData.value = selectedGender
			this.booleanLiveData.value = flag
		}
	}

	/**
	 * 设置查询参数.
	 */
	fun setQuery(query: String) {
		val oldQuery = queryLiveData.value
		// The comparison happens before trimming, so "a" and "a " differ and both are written. The
		// query starts unset, so even an empty first query is written.
		if (oldQuery != query) {
			queryLiveData.value = query
		}
	}

	protected abstract fun searchTeacher(
			repository: ScheduleRepository,
			page: Int,
			orderStatistics: OrderStatistics,
			gender: Int,
			query: String,
			flag: Boolean): Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>>

	override fun requestPage(page: Int): Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>>? {
		// Fails fast when init has not stored the order statistics.
		val orderStatistics = this.orderStatistics ?: throw IllegalStateException("The function init(orderStatistics: OrderStatistics) must be invoked first")

		// The query is trimmed, and an unset query is sent as an empty string. The request is
		// subscribed on the io scheduler.
		return searchTeacher(repository, page, orderStatistics,
				CommonUtils.intOrZero(genderLiveData.value),
						queryLiveData.value?.trim() ?: "",
						CommonUtils.booleanOrFalse(booleanLiveData.value))
				.subscribeOn(Schedulers.io())
	}

	override fun requestFirstPage(): Observable<RootResponse<PagingResponse<AvailableOrderTeacher>>> {
		val orderStatistics = this.orderStatistics ?: throw IllegalStateException("The function init(orderStatistics: OrderStatistics) must be invoked first")

		// The loading state is shown only when content is not already on screen, so a refresh over
		// a filled list keeps that list visible.
		if (statusLiveData.value?.status != "status_content") {
			statusLiveData.value = StatusLayout.StatusState("status_loading")
		}
		// A pending load-more is marked complete because this request restarts at page 1.
		if (loadMoreLiveData.value === LoadMoreStatus.Loading) {
			loadMoreLiveData.value = LoadMoreStatus.Complete
		}

		return searchTeacher(repository, 1, orderStatistics,
					CommonUtils.intOrZero(genderLiveData.value),
					queryLiveData.value?.trim() ?: "",
					CommonUtils.booleanOrFalse(booleanLiveData.value))
				.subscribeOn(Schedulers.io())
	}

	/**
	 * Initialized at construction like any property, so it exists before any request can run.
	 */
	private val repository = ScheduleRepository()

	override fun onCleared() {
		super.onCleared()
		// Detaches the observeForever registrations made in init.
		genderLiveData.removeObserver(dataObserver)
		booleanLiveData.removeObserver(dataObserver)
	}
}
