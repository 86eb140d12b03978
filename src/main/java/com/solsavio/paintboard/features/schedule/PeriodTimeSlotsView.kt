package com.solsavio.paintboard.features.schedule

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.bin.david.form.core.SmartTable
import com.impactedu.app.R
import com.solsavio.paintboard.env.ServerDate
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.utils.CommonUtils
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * 老师可上课时间
 */
class PeriodTimeSlotsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : SmartTable<AvailableOrderTime.SlotItem>(context, attrs, defStyleAttr) {

    /**
     * Runs in init so the table config is set before any data is given to the view.
     */
    init {
        setupTableConfig()
    }

    // 配置Config
    private fun setupTableConfig() {
        config.apply {
            Q(0)
            Y(0)
            P(ZeroOffsetProvider())
            S(0)
            T(0)
            O(0)
            U(false)
            V(false)
            W(false)
        }

        // A fresh Paint is passed in, then its color is set from the theme's text color.
        config.R(Paint())
        config.r().color = ResourcesCompat.getColor(resources, R.color.textColor, context.theme)
        config.X(NoOpTableListener())
    }

    // 生成表格数据
    fun generateTableData(data: LinkedHashMap<String, Array<AvailableOrderTime.SlotItem>>): com.bin.david.form.c.i.c<AvailableOrderTime.SlotItem> {
        val titles = data.keys.toTypedArray()
        val columns = data.values.toTypedArray()
        val table: com.bin.david.form.c.i.c<AvailableOrderTime.SlotItem> =
                com.bin.david.form.c.i.a.y("", titles, columns, SlotCellDrawer())
        table.x(ColumnTitleDrawer())
        return table
    }

    // Cell绘制器
    inner class SlotCellDrawer : com.bin.david.form.c.g.d.c<AvailableOrderTime.SlotItem> {
        /**
         * Inset on every side of the cell. At density 2 this is 8px, so a 134px-wide rect leaves a
         * 118px-wide background.
         */
        private val cellPadding = CommonUtils.intDpToPx(4).toInt()
        private val paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.CENTER
            textSize = CommonUtils.toPx(14f).toFloat()
        }
        private val hintColor = ResourcesCompat.getColor(resources, R.color.textColorHint, context.theme)
        private val accentColor = ResourcesCompat.getColor(resources, R.color.textColorBrown, context.theme)
        /**
         * Throws during construction if the drawable cannot be loaded.
         */
        private val backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ff_shape_slot_yellow, context.theme)!!

        override fun a(c: Canvas, rect: Rect, cellInfo: com.bin.david.form.c.c<AvailableOrderTime.SlotItem>, config: com.bin.david.form.core.b) {
            // Only available slots get the yellow background. Unavailable slots draw just their
            // text, in the hint color.
            if (cellInfo.a.available) {
                val cellPaint = config.r()
                cellPaint.style = Paint.Style.FILL
                // One drawable is shared by every cell, so its bounds must be set again right
                // before each draw.
                backgroundDrawable.bounds = Rect(
                        rect.left + cellPadding,
                        rect.top + cellPadding,
                        rect.right - cellPadding,
                        rect.bottom - cellPadding)
                backgroundDrawable.draw(c)
            }

            // This paint is reused across cells, so the color is set on every call rather than
            // left from the previous cell.
            paint.color = if (cellInfo.a.available) accentColor else hintColor

            com.bin.david.form.f.b.b(c, paint, rect, cellInfo.a.time)
        }

        override fun b(column: com.bin.david.form.c.f.b<AvailableOrderTime.SlotItem>, position: Int, config: com.bin.david.form.core.b): Int {
            return CommonUtils.intDpToPx(67).toInt()
        }

        override fun c(column: com.bin.david.form.c.f.b<AvailableOrderTime.SlotItem>, position: Int, config: com.bin.david.form.core.b): Int {
            return CommonUtils.intDpToPx(45).toInt()
        }
    }

    // 列标题绘制器
    inner class ColumnTitleDrawer : com.bin.david.form.c.g.i.b() {
        /**
         * Fixed once, when the drawer is created. Hour, minute and second are zeroed, but
         * milliseconds keep their value from ServerDate.
         */
        private val today: Calendar = Calendar.getInstance().apply {
            time = ServerDate()
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        }

        override fun a(config: com.bin.david.form.core.b): Int {
            return CommonUtils.intDpToPx(65).roundToInt()
        }

        override fun b(column: com.bin.david.form.c.f.b<*>?, config: com.bin.david.form.core.b?): Int {
            return CommonUtils.intDpToPx(37).roundToInt()
        }

        // 绘制列标题
        override fun c(canvas: Canvas, column: com.bin.david.form.c.f.b<*>, rect: Rect, config: com.bin.david.form.core.b) {
            val paint = config.r()
            val isAlternate = d(canvas, column, rect, config)

            // draw cell content 绘制Cell内容
            config.e().a(paint)
            val cellBgFormat = config.a()
            // Scaled after config.e().a(paint), so the factor applies to whatever size that call
            // leaves.
            paint.textSize = paint.textSize * config.F()

            // A color of 0 leaves the paint's current color in place. Otherwise the column's color
            // is used only when d(...) returned true.
            if (isAlternate && cellBgFormat.a(column) != 0) {
                paint.color = cellBgFormat.a(column)
            }

            drawColumn(canvas, column, rect, paint)
        }

        private fun drawColumn(canvas: Canvas, column: com.bin.david.form.c.f.b<*>, rect: Rect, paint: Paint) {
            // Without a column alignment, the paint keeps whatever textAlign it already had.
            if (column.A() != null) {
                paint.textAlign = column.A()
            }

            drawCenteredText(canvas, column.j(), rect, paint)
        }

        private fun drawCenteredText(canvas: Canvas, title: String, rect: Rect, paint: Paint) {
            // Integer midpoint: top 10 and bottom 84 give 74 / 2 + 10 = 47.
            val center = (rect.bottom - rect.top) / 2 + rect.top
            val x = com.bin.david.form.f.b.e(rect.left, rect.right, paint)
            val y = com.bin.david.form.f.b.f(center, paint)
            canvas.drawText(title, x, y, paint)
        }
    }

    /**
     * b() always returns 0.
     */
    private class ZeroOffsetProvider : com.bin.david.form.c.h.b() {
        override fun b(): Int {
            return 0
        }
    }

    /**
     * Every callback here returns false.
     */
    inner class NoOpTableListener : com.bin.david.form.c.g.e.b() {
        override fun i(i: Int, column: com.bin.david.form.c.f.b<*>?): Boolean {
            return false
        }

        override fun j(i: Int, column: com.bin.david.form.c.f.b<*>?): Boolean {
            return false
        }

        override fun k(i: Int, column: com.bin.david.form.c.f.b<*>?): Boolean {
            return false
        }

        override fun l(i: Int, column: com.bin.david.form.c.f.b<*>?): Boolean {
            return false
        }

        override fun m(row: Int, col: Int, cellInfo: com.bin.david.form.c.c<*>?): Boolean {
            return false
        }

        override fun n(row: Int, col: Int, cellInfo: com.bin.david.form.c.c<*>?): Boolean {
            return false
        }

        override fun o(row: Int): Boolean {
            return false
        }

        override fun p(row: Int): Boolean {
            return false
        }

        override fun q(row: Int): Boolean {
            return false
        }

        override fun r(row: Int): Boolean {
            return false
        }
    }
}
