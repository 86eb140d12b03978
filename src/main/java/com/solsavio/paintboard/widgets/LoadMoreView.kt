/*
 * Builds the load-more footer in code as a 40dp FrameLayout with four stacked full-size children,
 * one per load status. getRootView makes the views and tags them with ids held in this instance;
 * the four view getters find them again by those ids through the holder. Every child but the
 * spinner row's own text starts GONE, and BaseLoadMoreView picks which one to show.
 */
package com.solsavio.paintboard.widgets

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The list footer for every adapter with a LoadMoreModule: a spinner while loading, "没有更多了" at
 * the end, and a tap-to-retry hint after a failure. BaseLoadMoreView.convert shows one of them per
 * status. The views are built in code; their ids are generated once, so every footer shares them.
 */
class LoadMoreView : BaseLoadMoreView() {

    /**
     * Generated per LoadMoreView instance and reused for each root it builds, so the getters below
     * find the same views in any holder.
     */
    private val loadingId = View.generateViewId()
    private val completeId = View.generateViewId()
    private val endId = View.generateViewId()
    private val failId = View.generateViewId()

    override fun getRootView(parent: ViewGroup): View {
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val root = FrameLayout(context)
        // Fixed height of 40dp: 120 px at density 3.0.
        root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (40 * density).toInt())

        val loading = LinearLayout(context).apply {
            id = loadingId
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val size = (16 * density).toInt()
            addView(ProgressBar(context), LinearLayout.LayoutParams(size, size))
            // This text sits inside the loading row, so it is made visible here and shown or
            // hidden along with that row.
            addView(hint(root, "正在加载…").apply { setPadding((8 * density).toInt(), 0, 0, 0); visibility = View.VISIBLE })
        }
        root.addView(loading, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // The load-complete state shows an empty text, so the footer keeps its height without a
        // message.
        root.addView(hint(root, "").apply { id = completeId })
        root.addView(hint(root, "没有更多了").apply { id = endId })
        root.addView(hint(root, "加载失败，点击重试").apply { id = failId })
        return root
    }

    /**
     * Starts GONE and fills the root, so hints overlap and only the one made visible by status is
     * seen.
     */
    private fun hint(parent: ViewGroup, text: String): TextView {
        return TextView(parent.context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
        }
    }

    /**
     * Each getter must use the id set in getRootView; a child without one is not found.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(loadingId)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(completeId)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(endId)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(failId)
}
