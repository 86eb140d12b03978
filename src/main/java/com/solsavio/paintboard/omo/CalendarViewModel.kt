/*
 * Loads the OMO classes and class-info records of one fixed month, merges them into ClassItem
 * objects and groups them by start date so a calendar can mark each day. refresh zips two
 * repository requests that run from the first day to the last day's 23:59:59, rebuilds the per-day
 * cache in the map step, then on the main thread publishes the list along with the loading and
 * status LiveData. getCalendarDay and getClassesOn read that cache, so no day is marked until a
 * refresh succeeds.
 */
package com.solsavio.paintboard.omo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.haibin.calendarview.Calendar
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.widgets.StatusLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

class CalendarViewModel(private val yearMonth: YearMonth) {

    /**
     * Drives only the pull-to-refresh indicator while content is already shown; the first load
     * uses the status instead.
     */
    private val loading = MutableLiveData<Boolean>()

    /**
     * Starts in the loading state, so a view that observes before the first refresh shows the
     * loading layout.
     */
    private val statusLiveData = MutableLiveData<StatusLayout.StatusState>().apply {
        value = StatusLayout.StatusState(StatusLayout.STATUS_LOADING)
    }

    private val repository: OmoClassRepository = OmoClassRepository()
    private val classListLiveData = MutableLiveData<List<ClassItem>>()
    private var disposable: Disposable? = null
    /**
     * 该月内每一天的课程缓存
     */
    private val dayDataCache = HashMap<LocalDate, MutableList<ClassItem>>()

    fun getLoadingLiveData(): LiveData<Boolean> = loading

    fun getStatusLiveData(): LiveData<StatusLayout.StatusState> = statusLiveData

    fun getDayDataCache() = dayDataCache


    /**
     * A day with no classes gets a new empty list that is not stored, so adding to it never
     * reaches the cache.
     */
    fun getClassesOn(localDate: LocalDate) = dayDataCache[localDate] ?: mutableListOf()

    fun getClassListLiveData(): LiveData<List<ClassItem>> = classListLiveData

    private fun fetchMonthClasses(month: YearMonth): Observable<List<ClassItem>> {
        val startDate = month.atDay(1)
        val endDate = month.atEndOfMonth()
        val start = startDate.toString()
        // The end bound covers the whole last day, so classes that start late on the month's last
        // date are included.
        val end = endDate.toString() + " 23:59:59"
        val pageSize = 999
        // zip pairs the first result of each request, so the list is built only when both succeed;
        // a failure of either goes to refresh's error handler.
        return Observable.zip(repository.fetchOmoClasses(start, end, pageSize).map(ExtractOmoClassEntriesFunction),
                repository.fetchClazzInfos(start, end, pageSize).map(ExtractClazzEntriesFunction),
                CombineClassesFunction)
    }

    /**
     * 根据某天有课程/评价情况，绘制日历
     */
    fun getCalendarDay(localDate: LocalDate): Calendar {
        val calendar = Calendar()
        val classList = getClassesOn(localDate)
        calendar.setYear(localDate.year)
        calendar.setMonth(localDate.monthValue)
        calendar.setDay(localDate.dayOfMonth)
        // Days without classes return with no scheme, so the calendar draws no mark for them.
        if (classList.isEmpty()) return calendar
        val needEvaluation = classList.find { it.isEvaluable && !it.hasMyEvaluation } != null
        // Scheme type 1 means at least one class is evaluable and lacks the user's evaluation;
        // otherwise 0, so days with classes still get a mark.
        calendar.addScheme(Calendar.Scheme(if (needEvaluation) 1 else 0, 0, ""))
        return calendar
    }

    fun refresh() {
        // When content is already on screen, a refresh keeps it and only sets the loading flag;
        // from loading, empty or error it goes back to the loading layout.
        if (statusLiveData.value?.status == StatusLayout.STATUS_CONTENT) {
            loading.value = true
        } else {
            statusLiveData.value = StatusLayout.StatusState(StatusLayout.STATUS_LOADING)
        }
        // Drops any earlier request, so its late result cannot overwrite this one.
        disposable?.dispose()
        // Existing day lists are cleared rather than removed, so list objects handed out earlier
        // by getClassesOn stay in the cache and are refilled. Both requests deliver on the main
        // thread, where getCalendarDay reads that cache.
        disposable = fetchMonthClasses(yearMonth)
                .map { list ->
                    dayDataCache.values.onEach { it.clear() }
                    list.forEach {
                        // The date is the first ten characters of startTime; a shorter value,
                        // including the empty fallback, throws inside map and ends in the error
                        // state.
                        val locatDate = LocalDate.parse(it.startTime.subSequence(0, 10), DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                        var target = dayDataCache[locatDate]
                        if (target == null) {
                            target = ArrayList()
                            dayDataCache[locatDate] = target
                        }
                        target.add(it)
                    }
                    list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    classListLiveData.value = CommonUtils.toList(it)
                    loading.value = false
                    // A month with no classes shows the empty layout instead of content.
                    if (CommonUtils.isNullOrEmpty(classListLiveData.value)) {
                        statusLiveData.value = StatusLayout.StatusState(StatusLayout.STATUS_EMPTY)
                    } else {
                        statusLiveData.value = StatusLayout.StatusState(StatusLayout.STATUS_CONTENT)
                    }
                }, Consumer {
                    loading.value = false
                    statusLiveData.value = StatusLayout.StatusState(StatusLayout.STATUS_ERROR, it)
                })
    }


    /**
     * Puts all OMO classes first and then all class infos, with no sorting.
     */
    private object CombineClassesFunction : BiFunction<List<OmoClass>, List<ClazzInfo>, List<ClassItem>> {
        override fun apply(t1: List<OmoClass>, t2: List<ClazzInfo>): List<ClassItem> {
            val resultList = mutableListOf<ClassItem>()
            val omoClassList = t1.map { ClassItem.fromOmoClass(it) }.toMutableList()
            val clazzInfoList = t2.map { ClassItem.fromClazzInfo(it) }.toMutableList()
            resultList.addAll(omoClassList)
            resultList.addAll(clazzInfoList)
            return resultList
        }
    }


    /**
     * A response without data becomes an empty list, so zip still emits and the month can reach
     * the empty state.
     */
    private object ExtractOmoClassEntriesFunction : Function<RootResponse<PagingResponse<OmoClass>>, List<OmoClass>> {
        override fun apply(it: RootResponse<PagingResponse<OmoClass>>): List<OmoClass> {
            return it.data?.entries ?: emptyList()
        }
    }

    private object ExtractClazzEntriesFunction : Function<RootResponse<PagingResponse<ClazzInfo>>, List<ClazzInfo>> {
        override fun apply(it: RootResponse<PagingResponse<ClazzInfo>>): List<ClazzInfo> {
            return it.data?.entries ?: emptyList()
        }
    }
}
