/*
 * Renders bookable time slots as a grid, with one column per map key and one cell per slot item.
 * The constructor removes padding, sequences, the table title and every grid line from the table
 * config. generateTableData then turns a sorted map into table data and attaches SlotCellRenderer
 * for cells and DateHeaderRenderer for column titles. Cells have a fixed size, and available ones
 * get a highlight. Each header shows "today", "tomorrow" or a formatted date, worked out against
 * the server date, above the day-of-month number.
 */
package com.solsavio.paintboard.features.schedule

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.bin.david.form.core.SmartTable
import com.bin.david.form.core.TableConfig
import com.bin.david.form.data.CellInfo
import com.bin.david.form.data.column.Column
import com.bin.david.form.data.format.draw.IDrawFormat
import com.bin.david.form.data.format.title.TitleDrawFormat
import com.bin.david.form.data.table.ArrayTableData
import com.bin.david.form.data.table.TableData
import com.impactedu.app.R
import com.solsavio.paintboard.env.ServerDate
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.utils.DateFormats
import com.solsavio.paintboard.utils.dp
import com.solsavio.paintboard.utils.sp
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class TimeSlotsView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : SmartTable<AvailableOrderTime.SlotItem>(context, attrs, defStyleAttr) {

  init {
    setupTableConfig()
  }

  private fun setupTableConfig() {
    config.run {
      setHorizontalPadding(0)
      setVerticalPadding(0)
      // Uses a line style of color 0, which Android treats as fully transparent, for the content
      // grid.
      setContentGridStyle(ZeroCountProvider())
      setSequenceHorizontalPadding(0)
      setSequenceVerticalPadding(0)
      setColumnTitleHorizontalPadding(0)
      setShowTableTitle(false)
      setShowXSequence(false)
      setShowYSequence(false)
      paint = Paint()
      paint.color = ResourcesCompat.getColor(resources, R.color.textColor, context.theme)
      // Turns off all grid lines through the format whose checks all return false.
      setTableGridFormat(NoOpTableCallbacks())
    }
  }

  /**
   * Keys become column titles and values become column cells, in the map's ascending key order, so
   * a key's column lines up with its slots.
   */
  fun generateTableData(data: TreeMap<String, Array<AvailableOrderTime.SlotItem>>): TableData<AvailableOrderTime.SlotItem> {
    val titles = data.keys.toTypedArray()
    val columns = data.values.toTypedArray()
    val tableData = ArrayTableData.create("", titles, columns, SlotCellRenderer())
    tableData.setTitleDrawFormat(DateHeaderRenderer())
    return tableData
  }

  /**
   * Answers false to every check of the base format.
   */
  class NoOpTableCallbacks : com.bin.david.form.data.format.grid.BaseGridFormat() {
    override fun isShowColumnTitleHorizontalLine(col: Int, column: Column<*>?) = false

    override fun isShowColumnTitleVerticalLine(col: Int, column: Column<*>?) = false

    override fun isShowCountHorizontalLine(col: Int, column: Column<*>?) = false

    override fun isShowCountVerticalLine(col: Int, column: Column<*>?) = false

    override fun isShowHorizontalLine(col: Int, row: Int, cellInfo: CellInfo<*>?) = false

    override fun isShowVerticalLine(col: Int, row: Int, cellInfo: CellInfo<*>?) = false

    override fun isShowXSequenceHorizontalLine(position: Int) = false

    override fun isShowXSequenceVerticalLine(position: Int) = false

    override fun isShowYSequenceHorizontalLine(position: Int) = false

    override fun isShowYSequenceVerticalLine(position: Int) = false
  }

  /**
   * Draws each slot as a fixed 67 by 45 dp cell. The highlight is inset 4 dp on every side, and
   * the text is drawn centred.
   */
  inner class SlotCellRenderer : IDrawFormat<AvailableOrderTime.SlotItem> {
    private val textPaint = Paint()
    private val unavailableColor =
      ResourcesCompat.getColor(resources, R.color.textColorHint, context.theme)
    private val availableColor =
      ResourcesCompat.getColor(resources, R.color.textColor, context.theme)
    private val normalBg =
      ResourcesCompat.getColor(resources, R.color.white, context.theme)
    private val padding = dp(4).toInt()

    private val highlightDrawable: Drawable

    init {
      textPaint.flags = Paint.ANTI_ALIAS_FLAG
      textPaint.textAlign = Paint.Align.CENTER
      textPaint.textSize = sp(14f)
      highlightDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ff_shape_slot_yellow_stroke, context.theme)!!
    }

    override fun draw(
      canvas: Canvas,
      rect: Rect,
      cellInfo: CellInfo<AvailableOrderTime.SlotItem>,
      config: TableConfig
    ) {
      // Only available slots get the highlight drawable. Unavailable slots just draw their time in
      // the hint color.
      if (cellInfo.data.available) {
        config.paint.style = Paint.Style.FILL
        highlightDrawable.bounds = Rect(rect.left + padding, rect.top + padding,
            rect.right - padding, rect.bottom - padding)
        highlightDrawable.draw(canvas)
      }
      val color = if (cellInfo.data.available) availableColor
      else unavailableColor
      textPaint.color = color
      com.bin.david.form.utils.DrawUtils.drawSingleText(canvas, textPaint, rect, cellInfo.data.time)
    }

    override fun measureWidth(col: Column<AvailableOrderTime.SlotItem>, position: Int, config: TableConfig): Int {
      return dp(67).toInt()
    }

    override fun measureHeight(col: Column<AvailableOrderTime.SlotItem>, position: Int, config: TableConfig): Int {
      return dp(45).toInt()
    }
  }

  /**
   * Builds each column header from the column name, which DateFormats.toTimestamp parses as a
   * date.
   */
  inner class DateHeaderRenderer : TitleDrawFormat() {
    /**
     * Midnight of the current server day, which serves as the base for the day difference.
     */
    private val today = Calendar.getInstance().apply {
      time = ServerDate()
      set(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DATE), 0, 0, 0)
    }

    private val headerPaint = Paint().apply {
      textSize = dp(16)
      color = ResourcesCompat.getColor(resources, R.color.textColor, context.theme)
      isFakeBoldText = true
      textAlign = Paint.Align.CENTER
    }

    private fun drawDateHeader(canvas: Canvas, column: Column<*>, rect: Rect, paint: Paint) {
      if (column.titleAlign != null) {
        paint.textAlign = column.titleAlign
      }
      val cal = Calendar.getInstance().apply {
        time = DateFormats.toTimestamp(column.columnName)
        set(Calendar.HOUR_OF_DAY, 12)
      }
      val diff = cal.timeInMillis - today.timeInMillis
      val days = TimeUnit.MILLISECONDS.toDays(diff)
      val calendar = Calendar.getInstance().apply { timeInMillis = cal.timeInMillis }

      val dateDescription = when (days) {
        0L -> resources.getString(R.string.today)
        1L -> resources.getString(R.string.tomorrow)
        else -> DateFormats.format(calendar.time)
      }
      val dayOfMonth = calendar[Calendar.DATE]

      // The label goes near the top of the cell in the config paint, and the day number goes near
      // the bottom in the larger bold header paint.
      drawWeekday(canvas, dateDescription, rect, paint)
      drawDayNumber(canvas, dayOfMonth.toString(), rect, headerPaint)
    }

    private fun drawDayNumber(
      canvas: Canvas,
      string: String,
      rect: Rect,
      paint: Paint
    ) {
      val x = com.bin.david.form.utils.DrawUtils.getTextCenterX(rect.left, rect.right, paint)
      val fm = paint.fontMetricsInt
      val textHeight = fm.bottom - fm.top
      // Centres the number half a text height plus 8 dp above the rect's bottom edge.
      val y = com.bin.david.form.utils.DrawUtils.getTextCenterY(rect.bottom - textHeight / 2 - dp(8).toInt(), paint)
      canvas.drawText(string, x, y, paint)
    }

    private fun drawWeekday(
      canvas: Canvas,
      string: String,
      rect: Rect,
      paint: Paint
    ) {
      val x = com.bin.david.form.utils.DrawUtils.getTextCenterX(rect.left, rect.right, paint)
      val fm = paint.fontMetricsInt
      val textHeight = fm.bottom - fm.top
      // Centres the label half a text height plus 10 dp below the rect's top edge.
      val y = com.bin.david.form.utils.DrawUtils.getTextCenterY(rect.top + textHeight / 2 + dp(10).toInt(), paint)
      canvas.drawText(string, x, y, paint)
    }

    override fun measureHeight(config: TableConfig) = dp(65).roundToInt()

    override fun measureWidth(column: Column<*>?, config: TableConfig?) = dp(37).roundToInt()

    override fun draw(canvas: Canvas, column: Column<*>, rect: Rect, config: TableConfig) {
      val paint = config.paint
      // The text color comes from the background format only when the base class drew a background
      // and that format returns a nonzero color. Otherwise the column title style color stays.
      val hasDefaultDraw = super.drawBackground(canvas, column, rect, config)

      config.columnTitleStyle.fillPaint(paint)
      val cellBgFormat = config.columnCellBackgroundFormat
      // Scales the title text size by the table zoom, so labels follow zooming.
      paint.textSize = paint.textSize * config.zoom
      if (hasDefaultDraw) {
        if (cellBgFormat.getTextColor(column) != 0) {
          paint.color = cellBgFormat.getTextColor(column)
        }
      }
      drawDateHeader(canvas, column, rect, paint)
    }
  }

  private class ZeroCountProvider : com.bin.david.form.data.style.LineStyle() {
    override fun getColor() = 0
  }
}
