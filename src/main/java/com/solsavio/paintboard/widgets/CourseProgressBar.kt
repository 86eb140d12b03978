/*
 * Draws a horizontal bar split into coloured segments, one for each value, each as long as that
 * value's share of the sum of all values, with an indicator drawable on top. Callers hand in
 * values and colours through the setters. onDraw scales each value by the sum and lays segments
 * leftwards from the right end, so index 0 ends up leftmost. The view's height is forced to the
 * indicator's height. The stroke is drawn along the bottom and the indicator near the end of the
 * first share.
 */
package com.solsavio.paintboard.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.impactedu.app.R
import com.solsavio.paintboard.utils.CommonUtils
import kotlin.math.min

class CourseProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var progresses: FloatArray? = null
    private var colors: IntArray? = null
    private val mPaint: Paint = Paint()
    private val progressHeight = CommonUtils.intDpToPx(10)
    private val indicator: Drawable

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Keeps the parent's mode but swaps the size for the indicator's intrinsic height, so with
        // EXACTLY the view is always exactly as tall as the indicator.
        val newHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(indicator.intrinsicHeight, View.MeasureSpec.getMode(heightMeasureSpec))
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

    /**
     * Does not call invalidate, so new colours only show on the next redraw, for example after
     * setProgress.
     */
    fun setColors(colors: IntArray) {
        this.colors = colors
    }

    fun setProgress(progresses: FloatArray) {
        this.progresses = progresses
        invalidate()
    }

    fun setProgress(progresses: FloatArray, colors: IntArray) {
        this.progresses = progresses
        this.colors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val progresses = progresses
        val colors = colors
        if (progresses == null || colors == null) {
            return
        }
        if (height == 0 || width == 0) {
            return
        }
        var sum = 0f
        for (f in progresses) {
            sum += f
        }
        // An all-zero array would divide by zero; with 1 each share stays 0, every segment is
        // skipped and the indicator sits at x 0.
        if (sum == 0f) sum = 1f
        val centerY = progressHeight / 2f
        // Removes the stroke width, whose two round caps stick out half a stroke each, and the
        // indicator width, so the first and last segments stay inside the view.
        val trackLength: Float = (width - progressHeight - indicator.intrinsicWidth).toFloat()
        var endX: Float = width - centerY - indicator.intrinsicWidth / 2
        canvas.save()
        // Moves the origin so the stroke's centre line, at centerY, falls in the bottom
        // progressHeight pixels of the view.
        canvas.translate(0f, height - progressHeight.toFloat())
        // Uses the shorter array so unmatched values or colours are ignored rather than read out
        // of bounds.
        for (i in min(progresses.size, colors.size) - 1 downTo 0) {
            val progress = progresses[i] / sum
            if (progress == 0f) {
                continue
            }
            mPaint.color = colors[i]
            // For values [1, 1, 2] the sum is 4, so the last segment takes 0.5 of trackLength from
            // the right end, then 0.25, then 0.25, ending trackLength left of the start.
            val targetX = endX - progress * trackLength
            canvas.drawLine(endX, centerY, targetX, centerY, mPaint)
            endX = targetX
        }
        canvas.restore()

        // Sets the indicator's left edge at the first share of the track, which is about where
        // segment 0 ends, since that segment starts trackLength plus half a stroke and half an
        // indicator in from the left.
        val indicatorX = (progresses[0] / sum * trackLength)
        canvas.save()
        canvas.translate(indicatorX, 0f)
        indicator.draw(canvas)
        canvas.restore()
    }

    init {
        mPaint.run {
            color = Color.BLUE
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.STROKE
            strokeWidth = progressHeight.toFloat()
        }
        indicator = resources.getDrawable(R.drawable.ff_ic_seek_ufo)
        indicator.setBounds(0, 0, indicator.intrinsicWidth, indicator.intrinsicHeight)
        // Gives the layout editor sample data so the preview isn't blank.
        if (isInEditMode) {
            setProgress(floatArrayOf(0.33f, 0.66f, 1f), IntArray(3).apply {
                this[0] = Color.RED
                this[1] = Color.GREEN
                this[2] = Color.BLUE
            })
        }
    }
}
