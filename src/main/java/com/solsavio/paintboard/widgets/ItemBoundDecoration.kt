/*
 * Adds margins around the items of a RecyclerView list. getItemOffsets picks which positions get
 * offsets, and applyOffset decides how much. The first item gets the leading margin, the last gets
 * the trailing margin and middle items share half of each, so neighbours are spaced one full
 * margin apart. With edgesOnly only the two end items get anything.
 */
package com.solsavio.paintboard.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemBoundDecoration(private val rect: Rect, private val orientation: Int, private val edgesOnly: Boolean) : RecyclerView.ItemDecoration() {

    /**
     * Uses the same margin on all four sides.
     */
    constructor(margin: Int, orientation: Int = RecyclerView.VERTICAL, edgesOnly: Boolean = true) : this(Rect(margin, margin, margin, margin), orientation, edgesOnly)

    /**
     * Adds to outRect along the list axis only. Any orientation other than VERTICAL counts as
     * horizontal. A single item gets both its leading and trailing margin, and the two end items
     * get no margin across the axis.
     */
    private fun applyOffset(current: Int, count: Int, outRect: Rect) {
        when (count) {
            1 -> {
                when (orientation) {
                    RecyclerView.VERTICAL -> {
                        outRect.top += rect.top
                        outRect.bottom += rect.bottom
                    }
                    else -> {
                        outRect.left += rect.left
                        outRect.right += rect.right
                    }
                }
            }
            else -> {
                when (current) {
                    0 -> {
                        if (orientation == RecyclerView.VERTICAL) {
                            outRect.top = outRect.top + rect.top
                        } else {
                            outRect.left = outRect.left + rect.left
                        }
                    }
                    count - 1 -> {
                        if (orientation == RecyclerView.VERTICAL) {
                            outRect.bottom += rect.bottom
                        } else {
                            outRect.right = outRect.right + rect.right
                        }
                    }
                    else -> if (orientation == RecyclerView.VERTICAL) {
                        // With margin 16, a vertical middle item gets 16 left and right and 8
                        // above and below, so two middle neighbours sit 8 + 8 = 16 apart.
                        outRect.set(outRect.left + rect.left, outRect.top + rect.top / 2, outRect.right + rect.right, outRect.bottom + rect.bottom / 2)
                    } else {
                        outRect.set(outRect.left + rect.left / 2, outRect.top + rect.top, outRect.right + rect.right / 2, outRect.bottom + rect.bottom)
                    }
                }
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val manager: LinearLayoutManager = LinearLayoutManager(parent.context)
        val ori = manager.orientation
        // The position comes from the adapter, and state.itemCount gives the total, so first and
        // last are judged against the whole list, not just the children on screen.
        val currentPosition = parent.getChildAdapterPosition(view)
        if (!edgesOnly) {
            applyOffset(currentPosition, state.itemCount, outRect)
        } else {
            // Only the two end positions get an offset; middle items keep whatever the superclass
            // put in outRect.
            if (currentPosition == 0 || currentPosition == state.itemCount - 1) {
                applyOffset(currentPosition, state.itemCount, outRect)
            }
        }
    }

}
