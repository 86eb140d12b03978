/*
 * Turns a paged ad response into its list of entries and, as a side effect, replaces the locally
 * stored ads in the background. The database delete and insert run in a coroutine that nobody
 * waits for, so the list is returned before it is saved. An empty list still clears the table.
 */
package com.solsavio.paintboard.features.functional

import com.solsavio.paintboard.App
import com.solsavio.paintboard.repository.db.AdLaunch
import com.solsavio.paintboard.repository.db.AppDatabase
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.functions.Function
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdListMapper : Function<RootResponse<PagingResponse<AdLaunch>>, List<AdLaunch>> {
    override fun apply(it: RootResponse<PagingResponse<AdLaunch>>): List<AdLaunch> {
        val entries = it.data?.entries
        if (entries != null) {
            GlobalScope.launch {
                AppDatabase.getDatabase(App.getInstance()).adLaunchDao().deleteAll()
                if (entries.isNotEmpty()) {
                    AppDatabase.getDatabase(App.getInstance()).adLaunchDao().insertAll(*entries.toTypedArray())
                }
            }
            return entries
        }
        // A missing data or entries field throws here, and RxJava passes that to the subscriber's
        // error callback.
        throw NullPointerException("内容为空")
    }
}
