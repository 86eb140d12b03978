/*
 * Unwraps an arrange-class response to the first ArrangeSuccess in its data list; null data or an
 * empty list throws.
 */
package com.solsavio.paintboard.features.schedule

import com.solsavio.paintboard.repository.pojo.ArrangeSuccess
import com.solsavio.paintboard.repository.pojo.RootResponse
import io.reactivex.functions.Function

object FirstArrangeSuccessMapper : Function<RootResponse<List<ArrangeSuccess>>, ArrangeSuccess> {
    override fun apply(it: RootResponse<List<ArrangeSuccess>>): ArrangeSuccess {
        return it.data!!.first()
    }

}
