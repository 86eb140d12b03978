/*
 * Draws each day cell of the calendar library's MonthView grid. Paints are built once in init.
 * onDrawSelected fills a circle for the selected day. onDrawText adds the today ring, the scheme
 * dots and the day number, since onDrawScheme draws nothing. Circle radius and dot position come
 * from mItemWidth, mItemHeight and mPadding, so they follow the cell size the base class supplies.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.classroomsdk.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.solsavio.paintboard.utils.CommonUtils

/**
 * Month cell: a filled circle when selected, otherwise a stroke circle when calendar.isCurrentDay is true,
 * plus scheme dots and the day number.
 */
class OmoMonthView(context: Context) : MonthView(context) {
    /**
     * White ring for the current day when it is not selected.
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
     * Gap between the cell edge and the selected or today circle; set in init.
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
        mUnevaluatedDotPaint.color =
            resources.getColor(com.impactedu.app.R.color.omo_calendar_day_indicator_has_class_without_evaluation)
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
        calendar: Calendar, x: Int, y: Int, hasScheme: Boolean
    ): Boolean {
        // Centred in the cell with radius equal to half the shorter side minus mPadding. For
        // example, a 100 by 80 cell with mPadding 10 gives radius 30, so the selected fill and the
        // today ring are the same size.
        canvas.drawCircle(
            x + mItemWidth / 2f, y + mItemHeight / 2f,
            Math.min(mItemWidth, mItemHeight) / 2f - mPadding, mSelectedPaint
        )
        return false
    }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int, y: Int,
        hasScheme: Boolean, isSelected: Boolean
    ) {
        // x and y are the cell's top-left corner. cx is the horizontal centre and cy is the top,
        // to which the ring centre and the text baseline are added.
        val cx = x + mItemWidth / 2f
        val cy = y.toFloat()
        // 不是选中状态时画边框标记
        if (!isSelected) {
            // No ring for a selected today, since its filled circle already marks it.
            if (calendar.isCurrentDay) {
                val boxCx = cx
                val boxCy = cy + mItemHeight / 2f
                canvas.drawCircle(
                    boxCx, boxCy,
                    Math.min(mItemWidth, mItemHeight) / 2f - mPadding, mStrokePaint
                )
            }
        }
        // 如果是课程日期类型
        // 为课程日期绘制指示点
        if (hasScheme) {
            // Every matching scheme draws at the same point, so a later dot covers an earlier one.
            // Values of type other than 0 or 1 draw nothing.
            calendar.schemes
                .forEach { scheme ->
                    if (scheme.type == 0) {
                        // The dot centre sits intDpToPx(12) above the cell bottom. In an 80-high
                        // cell where that value is 24, the centre is 56 below the cell top.
                        canvas.drawCircle(
                            cx,
                            y + mItemHeight - CommonUtils.intDpToPx(12).toFloat(),
                            CommonUtils.intDpToPx(3).toFloat(),
                            mHasClassDotPaint
                        )
                    } else if (scheme.type == 1) {
                        canvas.drawCircle(
                            cx,
                            y + mItemHeight - CommonUtils.intDpToPx(12).toFloat(),
                            CommonUtils.intDpToPx(3).toFloat(),
                            mUnevaluatedDotPaint
                        )
                    }
                }
        }
        // 画日期
        if (isSelected) {
            // The selected day uses mSelectTextPaint; every other day, with or without schemes,
            // uses mSchemeTextPaint.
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

    /**
     * Left empty because scheme dots are drawn in onDrawText.
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
    }
}
