/*
 * Week-row counterpart of OmoMonthView, with the same paints, today ring, dots and text rules.
 * WeekView passes only each cell's x because the row is one strip, so onDrawText measures vertical
 * positions from 0. The selected day gets a filled circle in onDrawSelected. onDrawScheme draws
 * nothing because the dots come from onDrawText.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.classroomsdk.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView
import com.solsavio.paintboard.utils.CommonUtils

class OmoWeekView(context: Context?) : WeekView(context) {
    /**
     * White stroke ring for an unselected current day.
     */
    private val mStrokePaint = Paint()
    /**
     * Dot colour for schemes of type 0.
     */
    private val mHasClassDotPaint = Paint()
    /**
     * Dot colour for schemes of type 1.
     */
    private val mUnevaluatedDotPaint = Paint()
    /**
     * Gap subtracted from the circle radius; set in init.
     */
    private var mPadding = 0f
    private val mSchemeBasicPaint = Paint()

    init {
        //边框
        mStrokePaint.isAntiAlias = true
        mStrokePaint.color = resources.getColor(R.color.white)
        mStrokePaint.strokeWidth = CommonUtils.intDpToPx(2).toFloat()
        mStrokePaint.style = Paint.Style.STROKE
        // 课表日期底部标记点
        mHasClassDotPaint.isAntiAlias = true
        mHasClassDotPaint.color =
            resources.getColor(com.impactedu.app.R.color.omo_calendar_day_indicator_has_class)
        mHasClassDotPaint.style = Paint.Style.FILL
        mUnevaluatedDotPaint.isAntiAlias = true
        mUnevaluatedDotPaint.color = resources.getColor(com.impactedu.app.R.color.omo_calendar_day_indicator_has_class_without_evaluation)
        mUnevaluatedDotPaint.style = Paint.Style.FILL
        // 课程背景
        mSchemeBasicPaint.isAntiAlias = true
        mSchemeBasicPaint.style = Paint.Style.FILL
        mSchemeBasicPaint.textAlign = Paint.Align.CENTER
        mSchemeBasicPaint
            .color = resources.getColor(com.impactedu.app.R.color.omo_calendar_day_bg_has_class)
        mSchemeBasicPaint.isFakeBoldText = true
        // 边距
        mPadding = CommonUtils.intDpToPx(5).toFloat()
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar, x: Int, hasScheme: Boolean
    ): Boolean {
        // Radius is half the shorter cell side minus mPadding, the same as in the month view, so
        // the selected circle matches the today ring.
        canvas.drawCircle(
            x + mItemWidth / 2f, getY() + mItemHeight / 2f,
            Math.min(mItemWidth, mItemHeight) / 2f - mPadding, mSelectedPaint
        )
        return false
    }

    /**
     * Empty; the dots are drawn in onDrawText.
     */
    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int) {  }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int,
        hasScheme: Boolean, isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2f
        // There is no y argument, so the cell top is 0 and every vertical position is an offset
        // from it.
        val cy = 0f
        // 不是选中状态时绘制边框标记
        if (!isSelected) {
            // Ring only when the day is not selected, so it never overlays the selected fill.
            if (calendar.isCurrentDay) {
                val boxCx = cx
                val boxCy = cy + mItemHeight / 2f
                canvas.drawCircle(
                    boxCx, boxCy,
                    Math.min(mItemWidth, mItemHeight) / 2f - mPadding, mStrokePaint
                )
            }
        }
        // 绘制课程日期标记点
        if (hasScheme) {
            // Dots for all schemes share one position, so the last matching scheme's colour shows.
            // Values of type other than 0 or 1 draw nothing.
            calendar.schemes
                .forEach { scheme ->
                    if (scheme.type == 0) {
                        // With mItemHeight 80 and intDpToPx(12) at 24, the dot centre is at 56.
                        canvas.drawCircle(
                            cx,
                            cy + mItemHeight - CommonUtils.intDpToPx(12).toFloat(),
                            CommonUtils.intDpToPx(3).toFloat(),
                            mHasClassDotPaint
                        )
                    } else if (scheme.type == 1) {
                        canvas.drawCircle(
                            cx,
                            cy + mItemHeight - CommonUtils.intDpToPx(12).toFloat(),
                            CommonUtils.intDpToPx(3).toFloat(),
                            mUnevaluatedDotPaint
                        )
                    }
                }
        }
        // 绘制日期
        if (isSelected) {
            // mSelectTextPaint for the selected day, mSchemeTextPaint for every other day.
            canvas.drawText(
                java.lang.String.valueOf(calendar.day), cx,
                cy + mTextBaseLine, mSelectTextPaint
            )
        } else {
            canvas.drawText(
                java.lang.String.valueOf(calendar.day), cx,
                cy + mTextBaseLine, mSchemeTextPaint
            )
        }
    }
}
