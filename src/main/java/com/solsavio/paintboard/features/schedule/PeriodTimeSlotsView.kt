/*
 * Shows a table of time slots with one column per map key, built on SmartTable. The constructor
 * strips padding, the table title, sequences and grid lines from the shared config.
 * generateTableData turns a LinkedHashMap into an ArrayTableData in which SlotCellDrawer paints
 * each cell and ColumnTitleDrawer paints each header. It only builds and returns that data and
 * does not set it on this view. Available slots get a drawable background and accent-colored text,
 * while other slots get hint-colored text only.
 */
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

    init {
        // Runs once per construction, so every overload generated by @JvmOverloads ends up with
        // the same config.
        setupTableConfig()
    }

    // 配置Config
    private fun setupTableConfig() {
        config.apply {
            setHorizontalPadding(0)
            setVerticalPadding(0)
            // ZeroOffsetProvider reports color 0, which is fully transparent, so any content grid
            // line drawn with this style cannot be seen.
            setContentGridStyle(ZeroOffsetProvider())
            setSequenceHorizontalPadding(0)
            setSequenceVerticalPadding(0)
            setColumnTitleHorizontalPadding(0)
            setShowTableTitle(false)
            setShowXSequence(false)
            setShowYSequence(false)
        }

        // A fresh Paint replaces the config paint before its color is set. This one object is
        // shared: SlotCellDrawer switches it to FILL style and ColumnTitleDrawer rescales its text
        // size.
        config.setPaint(Paint())
        config.paint.color = ResourcesCompat.getColor(resources, R.color.textColor, context.theme)
        // Every line query on NoOpTableListener answers false, so no title, body or sequence lines
        // are drawn.
        config.setTableGridFormat(NoOpTableListener())
    }

    // 生成表格数据
    fun generateTableData(data: LinkedHashMap<String, Array<AvailableOrderTime.SlotItem>>): com.bin.david.form.data.table.TableData<AvailableOrderTime.SlotItem> {
        // Keys become column titles and each value array becomes one column's rows, both in the
        // map's insertion order. For example, {"Mon" -> [a, b], "Tue" -> [c]} gives two columns
        // titled Mon and Tue. The table name is empty, and the config hides the table title
        // anyway.
        val titles = data.keys.toTypedArray()
        val columns = data.values.toTypedArray()
        val table: com.bin.david.form.data.table.TableData<AvailableOrderTime.SlotItem> =
                com.bin.david.form.data.table.ArrayTableData.create("", titles, columns, SlotCellDrawer())
        // Replaces the default header drawing so that headers use the fixed sizes and centered
        // text of ColumnTitleDrawer.
        table.setTitleDrawFormat(ColumnTitleDrawer())
        return table
    }

    // Cell绘制器
    inner class SlotCellDrawer : com.bin.david.form.data.format.draw.IDrawFormat<AvailableOrderTime.SlotItem> {
        /**
         * Inset on each side of the background, so a 67x45dp cell gets a 59x37dp background.
         */
        private val cellPadding = CommonUtils.intDpToPx(4).toInt()
        /**
         * Slot text has its own paint, so the color changes below do not leak into config.paint,
         * which the header drawer uses.
         */
        private val paint = Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG
            textAlign = Paint.Align.CENTER
            textSize = CommonUtils.toPx(14f).toFloat()
        }
        private val hintColor = ResourcesCompat.getColor(resources, R.color.textColorHint, context.theme)
        private val accentColor = ResourcesCompat.getColor(resources, R.color.textColorBrown, context.theme)
        /**
         * The !! throws when the drawer is created if the drawable cannot be loaded. The single
         * instance is re-bounded and reused for every available cell.
         */
        private val backgroundDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ff_shape_slot_yellow, context.theme)!!

        override fun draw(c: Canvas, rect: Rect, cellInfo: com.bin.david.form.data.CellInfo<AvailableOrderTime.SlotItem>, config: com.bin.david.form.core.TableConfig) {
            // Only available slots get the background, but the text is drawn for every slot.
            if (cellInfo.data.available) {
                val cellPaint = config.paint
                cellPaint.style = Paint.Style.FILL
                // Bounds must be reset on each call because one drawable serves all cells.
                backgroundDrawable.bounds = Rect(
                        rect.left + cellPadding,
                        rect.top + cellPadding,
                        rect.right - cellPadding,
                        rect.bottom - cellPadding)
                backgroundDrawable.draw(c)
            }

            paint.color = if (cellInfo.data.available) accentColor else hintColor

            // Text is centered in the full cell rect, not in the inset background rect.
            com.bin.david.form.utils.DrawUtils.drawSingleText(c, paint, rect, cellInfo.data.time)
        }

        override fun measureWidth(column: com.bin.david.form.data.column.Column<AvailableOrderTime.SlotItem>, position: Int, config: com.bin.david.form.core.TableConfig): Int {
            // Fixed width for every column and row position, so the text is never measured.
            return CommonUtils.intDpToPx(67).toInt()
        }

        override fun measureHeight(column: com.bin.david.form.data.column.Column<AvailableOrderTime.SlotItem>, position: Int, config: com.bin.david.form.core.TableConfig): Int {
            return CommonUtils.intDpToPx(45).toInt()
        }
    }

    // 列标题绘制器
    inner class ColumnTitleDrawer : com.bin.david.form.data.format.title.TitleDrawFormat() {
        private val today: Calendar = Calendar.getInstance().apply {
            time = ServerDate()
            set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), 0, 0, 0)
        }

        override fun measureHeight(config: com.bin.david.form.core.TableConfig): Int {
            return CommonUtils.intDpToPx(65).roundToInt()
        }

        override fun measureWidth(column: com.bin.david.form.data.column.Column<*>?, config: com.bin.david.form.core.TableConfig?): Int {
            return CommonUtils.intDpToPx(37).roundToInt()
        }

        // 绘制列标题
        override fun draw(canvas: Canvas, column: com.bin.david.form.data.column.Column<*>, rect: Rect, config: com.bin.david.form.core.TableConfig) {
            val paint = config.paint
            // Draws the header background first; its Boolean result decides below whether the
            // column's text color applies.
            val isAlternate = drawBackground(canvas, column, rect, config)

            // draw cell content 绘制Cell内容
            config.columnTitleStyle.fillPaint(paint)
            val cellBgFormat = config.columnCellBackgroundFormat
            // Scaled after config.columnTitleStyle.fillPaint(paint), so the factor applies to
            // whatever size that call leaves.
            paint.textSize = paint.textSize * config.zoom

            // A color of 0 leaves the paint's current color in place. Otherwise the column's color
            // is used only when drawBackground(...) returned true.
            if (isAlternate && cellBgFormat.getTextColor(column) != 0) {
                paint.color = cellBgFormat.getTextColor(column)
            }

            drawColumn(canvas, column, rect, paint)
        }

        private fun drawColumn(canvas: Canvas, column: com.bin.david.form.data.column.Column<*>, rect: Rect, paint: Paint) {
            // When titleAlign is null, the paint keeps whatever alignment it already had.
            if (column.titleAlign != null) {
                paint.textAlign = column.titleAlign
            }

            drawCenteredText(canvas, column.columnName, rect, paint)
        }

        private fun drawCenteredText(canvas: Canvas, title: String, rect: Rect, paint: Paint) {
            // Integer midpoint: top 10 and bottom 75 give 65 / 2 = 32, plus 10, which is 42.
            val center = (rect.bottom - rect.top) / 2 + rect.top
            val x = com.bin.david.form.utils.DrawUtils.getTextCenterX(rect.left, rect.right, paint)
            val y = com.bin.david.form.utils.DrawUtils.getTextCenterY(center, paint)
            canvas.drawText(title, x, y, paint)
        }
    }

    /**
     * getColor() always returns 0.
     */
    private class ZeroOffsetProvider : com.bin.david.form.data.style.LineStyle() {
        override fun getColor(): Int {
            return 0
        }
    }

    /**
     * Every override returns false, which hides title, count, body and both sequence lines.
     */
    inner class NoOpTableListener : com.bin.david.form.data.format.grid.BaseGridFormat() {
        override fun isShowColumnTitleHorizontalLine(i: Int, column: com.bin.david.form.data.column.Column<*>?): Boolean {
            return false
        }

        override fun isShowColumnTitleVerticalLine(i: Int, column: com.bin.david.form.data.column.Column<*>?): Boolean {
            return false
        }

        override fun isShowCountHorizontalLine(i: Int, column: com.bin.david.form.data.column.Column<*>?): Boolean {
            return false
        }

        override fun isShowCountVerticalLine(i: Int, column: com.bin.david.form.data.column.Column<*>?): Boolean {
            return false
        }

        override fun isShowHorizontalLine(row: Int, col: Int, cellInfo: com.bin.david.form.data.CellInfo<*>?): Boolean {
            return false
        }

        override fun isShowVerticalLine(row: Int, col: Int, cellInfo: com.bin.david.form.data.CellInfo<*>?): Boolean {
            return false
        }

        override fun isShowXSequenceHorizontalLine(row: Int): Boolean {
            return false
        }

        override fun isShowXSequenceVerticalLine(row: Int): Boolean {
            return false
        }

        override fun isShowYSequenceHorizontalLine(row: Int): Boolean {
            return false
        }

        override fun isShowYSequenceVerticalLine(row: Int): Boolean {
            return false
        }
    }
}
