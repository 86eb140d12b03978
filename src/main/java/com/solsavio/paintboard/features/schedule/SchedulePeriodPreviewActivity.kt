/*
 * Shows a preview of a period-based class booking plan, listing each proposed time slot with its
 * matched teacher or an unmatched label, plus counts of required, matched and unmatched lessons.
 * The schemes and the chosen time-slot items arrive as per-item JSON strings in intent extras, are
 * decoded in onCreate and handed to renderPreview, which binds the two buttons to optimizeSchedule
 * and submitSchedule. optimizeSchedule rebuilds the slot keys, asks the server for available
 * teachers, merges the result with the already-matched schemes and renders again without the
 * optimize option. submitSchedule sends only the schemes that have a teacher and opens the result
 * screen.
 */
package com.solsavio.paintboard.features.schedule

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.api.ApiResultException
import com.solsavio.paintboard.repository.pojo.AvailableOrderTime
import com.solsavio.paintboard.repository.pojo.AvailableTeacherByPeriodTimeSlot
import com.solsavio.paintboard.repository.pojo.SchedulePeriodScheme
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat

/**
 * 按课程周期约课 - 预览
 *
 */
class SchedulePeriodPreviewActivity : BaseActivity() {

  companion object {

    const val ARG_SCHEDULE_PERIOD_SCHEMES = "arg_schedule_period_schemes"

    const val ARG_ORDER_ID = "arg_order_id"

    const val ARG_GENDER = "arg_gender"

    const val ARG_SELECTED_TIME_SLOT_ITEM = "arg_selected_time_slot_item"

    /**
     * Each scheme and slot item is serialized to JSON on its own and carried as a string array
     * list extra; onCreate decodes them with Gson against the same classes.
     */
    fun createIntent(
        context: Context,
        schedulePeriodSchemes: List<SchedulePeriodScheme>,
        orderId: Int,
        gender: Int,
        selectedTimeSlotItem: List<AvailableOrderTime.SlotItem>
    ): Intent {
      return Intent(context, SchedulePeriodPreviewActivity::class.java)
          .putStringArrayListExtra(
              ARG_SCHEDULE_PERIOD_SCHEMES,
              ArrayList(schedulePeriodSchemes.map {
                Gson().toJson(it)
              }))
          .putExtra(ARG_ORDER_ID, orderId)
          .putExtra(ARG_GENDER, gender)
          .putStringArrayListExtra(
              ARG_SELECTED_TIME_SLOT_ITEM,
              ArrayList(selectedTimeSlotItem.map {
                Gson().toJson(it)
              })
          )
    }

  }

  private val scheduleApi: ScheduleRepository =
      ScheduleRepository()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.ff_activity_schedule_period_preview)
    setSupportActionBar(findViewById(R.id.toolbar))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Missing list extras become empty lists, and a missing order id or gender becomes 0; a gender
    // of 0 is later sent to the teacher query as null.
    val schedulePeriodSchemeJsons: ArrayList<String> =
        intent.getStringArrayListExtra(ARG_SCHEDULE_PERIOD_SCHEMES) ?: arrayListOf()

    val orderId = intent.getIntExtra(ARG_ORDER_ID, 0)

    val gender = intent.getIntExtra(ARG_GENDER, 0)

    val selectedTimeSlotItemJsons: ArrayList<String> =
        intent.getStringArrayListExtra(ARG_SELECTED_TIME_SLOT_ITEM) ?: arrayListOf()

    val gson = Gson()
    val schedulePeriodSchemes = arrayListOf<SchedulePeriodScheme>()
    schedulePeriodSchemeJsons.mapTo(schedulePeriodSchemes) {
      gson.fromJson(it, SchedulePeriodScheme::class.java)
    }

    val selectedTimeSlotItems = arrayListOf<AvailableOrderTime.SlotItem>()
    selectedTimeSlotItemJsons.mapTo(
        selectedTimeSlotItems,
        { gson.fromJson(it, AvailableOrderTime.SlotItem::class.java) })

    // The adapter must be assigned before renderPreview runs, because renderPreview calls
    // setNewInstance on this lateinit property.
    adapter = ScheduleAdapter(R.layout.ff_item_schedule_period_preview)
    findViewById<RecyclerView>(R.id.rv_preview).apply {
      adapter = this@SchedulePeriodPreviewActivity.adapter
      layoutManager = LinearLayoutManager(this@SchedulePeriodPreviewActivity)
    }

    // The optimize button appears only when at least one scheme has no teacher; for example, five
    // schemes with one null teacher show "优化方案" as the primary button and submit as the secondary
    // one.
    renderPreview(
        schedulePeriodSchemes,
        schedulePeriodSchemes.any { it.teacher == null },
        { optimizeSchedule(schedulePeriodSchemes, selectedTimeSlotItems, orderId, gender) },
        { submitSchedule(schedulePeriodSchemes) })

  }

  /**
   * 提交约课方案
   */
  @SuppressLint("CheckResult")
  private fun submitSchedule(schedulePeriodSchemes: ArrayList<SchedulePeriodScheme>) {
    val loadingDialog =
        LoadingDialogs.createLoadingDialog("正在约课中...")
    // This call site treats the dialog as nullable, so showing and dismissing are both guarded.
    if (loadingDialog != null) {
      CommonUtils.showDialogSafely(loadingDialog)
    }
    // The statistics are force-unwrapped below, so a null value throws before any request is made.
    val orderStatistics = ScheduleSelectionState.requireOrderStatistics()
    val filteredSchedulePeriodSchemes = arrayListOf<SchedulePeriodScheme>()
    // Unmatched schemes are left out of the submission; with three of five matched, only those
    // three are sent.
    schedulePeriodSchemes.filterTo(filteredSchedulePeriodSchemes) { it.teacher != null }
    ScheduleRepository()
        .submitArrangement(orderStatistics!!.id,
            filteredSchedulePeriodSchemes)
        .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          if (loadingDialog != null) {
            CommonUtils.dismissSafely(loadingDialog)
          }
          startActivity(SchedulePeriodResultActivity.createIntent(this, true, orderStatistics))
        }, Consumer {
          if (loadingDialog != null) {
            CommonUtils.dismissSafely(loadingDialog)
          }
          // An ApiResultException opens the result screen in its failure state, while any other
          // error only shows a toast and keeps the preview open.
          if (it is ApiResultException) {
            startActivity(SchedulePeriodResultActivity.createIntent(this, false, orderStatistics))
          } else{
            ToastUtils2.showLong(CommonUtils.formatErrorMessage(it))
          }
        })
  }

  /**
   * Assigned once in onCreate and reused by every renderPreview call.
   */
  private lateinit var adapter: ScheduleAdapter

  /**
   * 优化方案
   */
  @SuppressLint("CheckResult")
  private fun optimizeSchedule(
      schedulePeriodSchemes: ArrayList<SchedulePeriodScheme>,
      selectedTimeSlotItems: ArrayList<AvailableOrderTime.SlotItem>,
      orderId: Int,
      gender: Int
  ) {
    //优化还未匹配到老师的时间段
    val remainedSlotKeys =
        schedulePeriodSchemes.filter { it.teacher == null && it.status == 0 }
            .map {
              CommonUtils.toDatetimeString(it.date_time_slot)
            }.toSet()

    //追加剩余需要的时间段
    val needAddSlots =
        schedulePeriodSchemes.filter { it.status == 1 }
    val newSlotKeys = if (needAddSlots.isEmpty()) {
      remainedSlotKeys
    } else {
      // needAddSlots is non-empty in this branch, so the list is non-empty and last() does not
      // throw; adding one minute makes picking start after that slot's time.
      val initialTime = CommonUtils.toLocalDateTime(schedulePeriodSchemes.last().date_time_slot)
          .plusMinutes(1)
      // One new key is requested per status-1 scheme; for example, two clashing schemes ask for
      // two keys.
      val pickSlotKeys = SchedulePeriodViewModel.pickSlotKeys(
          selectedTimeSlotItems,
          initialTime,
          needAddSlots.size,
          arrayListOf()
      )
      // Adding a collection to a set yields a set, so a picked key that equals a remaining key is
      // kept once.
      remainedSlotKeys + pickSlotKeys
    }

    val loadingDialog = LoadingDialogs.createLoadingDialog(
        "正在生成优化方案..."
    )
    CommonUtils.showDialogSafely(loadingDialog)
    // All keys go in a single comma-joined parameter, and gender 0 is sent as null.
    scheduleApi.fetchAvailableTeachersByTimeSlot(
        orderId,
        newSlotKeys.joinToString(","),
        gender.takeIf { it != 0 })
        .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(Consumer {
          CommonUtils.dismissSafely(loadingDialog)

          // Maps every slot string in the response to its teacher record; if two records list the
          // same slot, the later one overwrites the earlier.
          val slotKey2AvailableTeacher = HashMap<String, AvailableTeacherByPeriodTimeSlot>()
          it.data!!.forEach { availableTeacher ->
            availableTeacher.date_time_slot.forEach { timeSlot ->
              slotKey2AvailableTeacher[timeSlot.date_time_slot] = availableTeacher
            }
          }
          // Each requested key becomes a scheme, with a null teacher when the response did not
          // cover that key.
          val optimizedSchedules = newSlotKeys.map { slotKey ->
            val availableTeacherByTimeSlot = slotKey2AvailableTeacher[slotKey]
            return@map if (availableTeacherByTimeSlot == null) {
              SchedulePeriodScheme(DateFormatter.parseTimestamp(slotKey), null)
            } else {
              SchedulePeriodScheme(
                  DateFormatter.parseTimestamp(slotKey),
                  availableTeacherByTimeSlot.teacher
              )
            }
          }

          val items = CommonUtils.toArrayList(optimizedSchedules)
          // Already-matched status-0 schemes are kept as they were, while status-1 schemes are
          // dropped because their replacements are among the new keys.
          items.addAll(schedulePeriodSchemes.filter { schedule ->
            schedule.teacher != null && schedule.status == 0
          })
          if (items.size > 1) {
            // Sorting by slot time makes the numbered rows follow chronological order after the
            // merge.
            items.sortBy { it.date_time_slot }
          }
          // Rendering again with the optimize option hidden leaves only "确认约课", which submits the
          // merged list.
          renderPreview(items, false, {}, {
            submitSchedule(items)
          })
        }, Consumer {
          CommonUtils.dismissSafely(loadingDialog)
          ToastUtils2.showLong(CommonUtils.formatErrorMessage(it))
        })

  }

  /**
   * 渲染方案
   */
  @SuppressLint("SetTextI18n")
  private fun renderPreview(
      schedulePeriodSchemes: ArrayList<SchedulePeriodScheme>,
      showOptimizeButton: Boolean,
      optimizeSchedule: () -> Unit,
      submitSchedule: () -> Unit
  ) {
    adapter.setNewInstance(schedulePeriodSchemes)

    val matchedCount = schedulePeriodSchemes.count { it.teacher != null }
    // For example, six schemes of which four have teachers show "需求节数: 6节", four matched and two
    // unmatched.
    val unMatchedCount = schedulePeriodSchemes.size - matchedCount

    findViewById<TextView>(R.id.tv_required_count).text =
        "需求节数: ${schedulePeriodSchemes.size}节"
    findViewById<TextView>(R.id.tv_matched_count).text = "已匹配到: ${matchedCount}节"
    findViewById<TextView>(R.id.tv_unmatched_count).text =
        "未匹配到: ${unMatchedCount}节"

    // Click listeners are replaced on every render, so the buttons always invoke the lambdas from
    // the latest call.
    if (showOptimizeButton) {
      findViewById<Button>(R.id.btn_primary).run {
        text = "优化方案"
        setOnClickListener {
          optimizeSchedule()
        }
      }
      findViewById<Button>(R.id.btn_secondary).run {
        visibility = View.VISIBLE
        setOnClickListener {
          submitSchedule()
        }
      }
    } else {
      findViewById<Button>(R.id.btn_primary).run {
        text = "确认约课"
        setOnClickListener {
          submitSchedule()
        }
      }
      findViewById<Button>(R.id.btn_secondary).run {
        visibility = View.GONE
      }
    }
  }


  override fun onSupportNavigateUp(): Boolean {
    onBackPressed()
    return true
  }

  /**
   * Looks up the row views once per holder so convert can set them directly.
   */
  class ReservationHolder(itemView: View) : BaseViewHolder(itemView) {
    val tvIndex: TextView = itemView.findViewById(R.id.tv_index)
    val tvClassTime: TextView = itemView.findViewById(R.id.tv_class_time)
    val rivAvatar: RoundedImageView = itemView.findViewById(R.id.riv_avatar)
    val tvTeacherName: TextView = itemView.findViewById(R.id.tv_teacher_name)
  }

  /**
   * Declared inner so convert can call the activity's getColor.
   */
  inner class ScheduleAdapter(layoutResId: Int) :
      BaseQuickAdapter<SchedulePeriodScheme, ReservationHolder>(layoutResId), LoadMoreModule {

    /**
     * EE appends the abbreviated weekday name in the default locale after the date and time.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm EE")

    /**
     * Turns off automatic load-more when the rows do not fill the screen.
     */
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
      val baseLoadMoreModule = super.addLoadMoreModule(baseQuickAdapter)
      baseLoadMoreModule.isEnableLoadMoreIfNotFullPage = false
      return baseLoadMoreModule
    }

    override fun convert(holder: ReservationHolder, item: SchedulePeriodScheme) {
      // The row number is the item's 1-based position in the adapter data.
      holder.tvIndex.text = (getItemPosition(item) + 1).toString()
      holder.tvClassTime.text =
          "日期: ${dateFormat.format(item.date_time_slot)}"
      val itemTeacher = item.teacher
      if (itemTeacher == null) {
        holder.rivAvatar.visibility = View.GONE
        holder.tvIndex.setTextColor(getColor(R.color.textColorHint))
        holder.tvTeacherName.setTextColor(getColor(R.color.purple))
        holder.tvTeacherName.text = "未匹配"
      } else {
        holder.rivAvatar.visibility = View.VISIBLE
        holder.tvIndex.setTextColor(getColor(R.color.textColor))
        holder.tvTeacherName.setTextColor(getColor(R.color.textColorHint))
        CommonUtils.loadAvatar(holder.rivAvatar, itemTeacher.avatar, gender = itemTeacher.gender)
        holder.tvTeacherName.text = "老师: ${itemTeacher.nickname}"
      }
      // Status 1 overrides the index color and teacher label set above, whether or not a teacher
      // is present.
      if (item.status == 1) {
        holder.tvIndex.setTextColor(getColor(R.color.textColorHint))
        holder.tvIndex.setTextColor(getColor(R.color.textColorBrown))
        holder.tvTeacherName.text = "该时间点你已有课"
      }
    }
  }
}
