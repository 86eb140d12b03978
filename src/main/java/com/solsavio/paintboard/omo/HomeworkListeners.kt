package com.solsavio.paintboard.omo

import android.view.View
import com.solsavio.paintboard.repository.pojo.Homework
import com.solsavio.paintboard.repository.pojo.PagingResponse
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.ToastUtils2
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/*
 * Homework tiles of the class detail screen. A listener is shared by every tile of the same kind
 * and knows no single homework, so a tap only tells the tile's state.
 */

internal val submittedHomeworkClick = View.OnClickListener {
    ToastUtils2.showShort("作业已提交")
}

internal val unsubmittedHomeworkClick = View.OnClickListener {
    ToastUtils2.showShort("作业未提交")
}

internal val thirdHomeworkClick = View.OnClickListener {
    ToastUtils2.showShort("暂不支持查看该作业")
}

/**
 * Only responses that carry homework entries go on to become tiles.
 */
internal val homeworkFilter = Predicate<RootResponse<PagingResponse<Homework>>> {
    !it.data?.entries.isNullOrEmpty()
}

internal val homeworkMapper = Function<RootResponse<PagingResponse<Homework>>, List<Homework>> {
    it.data?.entries ?: emptyList()
}
