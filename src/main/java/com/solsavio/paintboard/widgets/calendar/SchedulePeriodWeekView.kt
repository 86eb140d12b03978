/*
 * Week-row version of SchedulePeriodMonthView, with the same selection slot and range rule. It
 * keeps no range of its own and reads minRange and maxRange from SchedulePeriodMonthView's
 * companion, so both views accept the same dates. WeekView supplies only x, so vertical placement
 * is measured from the row top at 0.
 */
package com.solsavio.paintboard.widgets.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView
import com.impactedu.app.R
import com.solsavio.paintboard.utils.CommonUtils
import org.threeten.bp.LocalDate

/**
 * [SchedulePeriodWeekView]
 * 日期选择的周视图
 * 不在可选范围（今天至三年后）内的日期使用另一种画笔绘制
 */
class SchedulePeriodWeekView(context: Context) : WeekView(context) {
    private val mSchemeBasicPaint = Paint()
    private var mPadding = 0f
    /**
     * Selected-day background; its bounds are set again for each draw.
     */
    private val mSlotBg: Drawable

    init {
        mSchemeBasicPaint.isAntiAlias = true
        mSchemeBasicPaint.color = resources.getColor(R.color.textColorHint)
        mPadding = CommonUtils.intDpToPx(5).toFloat()
        // Throws if the drawable resource resolves to null.
        mSlotBg = ResourcesCompat.getDrawable(resources, R.drawable.ff_shape_slot_yellow, context.theme)!!
    }

    override fun onDrawSelected(
        canvas: Canvas, calendar: Calendar, x: Int,
        hasScheme: Boolean
    ): Boolean {
        // Centres a square intDpToPx(30) wide in the cell. A 100-wide cell where that value is 60
        // gets inset 20, so the slot spans x+20 to x+80.
        val horizontalInset = ((mItemWidth - CommonUtils.intDpToPx(30)) / 2f).toInt()
        val verticalInset = ((mItemHeight - CommonUtils.intDpToPx(30)) / 2f).toInt()
        // Vertical bounds are measured from 0 because the row is a single strip drawn from its
        // top.
        mSlotBg.bounds = Rect(
            x + horizontalInset,
            verticalInset,
            x + mItemWidth - horizontalInset,
            mItemHeight - verticalInset
        )
        mSlotBg.draw(canvas)
        return false
    }

    /**
     * Empty; this view draws no scheme marks.
     */
    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int) {

    }

    override fun onDrawText(
        canvas: Canvas, calendar: Calendar, x: Int,
        hasScheme: Boolean, isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2f
        // Row top; the text baseline is mTextBaseLine below it.
        val cy = 0
        val date = LocalDate.of(calendar.year, calendar.month, calendar.day)
        // 绘制日期
        if (isSelected) {
            canvas.drawText(
                java.lang.String.valueOf(calendar.day), cx,
                cy + mTextBaseLine, mSelectTextPaint
            )
        } else {
            // Same inclusive check as the month view: today and the date three years ahead both
            // count as inside the range.
            if (date.compareTo(SchedulePeriodMonthView.minRange) >= 0 && date.compareTo(
                    SchedulePeriodMonthView.maxRange
                ) <= 0
            ) {
                canvas.drawText(
                    calendar.day.toString(), cx,
                    cy + mTextBaseLine, mSchemeTextPaint
                )
            } else {
                // Only colour is set on this paint in init, so size and alignment are copied from
                // mSelectTextPaint here to match the other days.
                mSchemeBasicPaint.textSize = mSelectTextPaint.textSize
                mSchemeBasicPaint.textAlign = mSelectTextPaint.textAlign
                canvas.drawText(
                    calendar.day.toString(), cx,
                    cy + mTextBaseLine, mSchemeBasicPaint
                )
            }
        }
    }
}
