/*
 * Shows the result screen after a class has been arranged: the chosen teacher, time and course,
 * buttons to keep arranging or go home, and pre-class videos and material. The arrange result
 * arrives as a Parcelable extra added by createIntent. The teacher, course and time come from
 * ScheduleSelectionState, which must already hold them when onCreate runs. Back and the home
 * button both start the home screen instead of finishing this one. The video tiles follow the
 * app's temporary config LiveData, so they are rebuilt whenever it emits while this activity is
 * active.
 */
package com.solsavio.paintboard.features.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.AppSettingsRepository
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.home.HomeActivity
import com.solsavio.paintboard.features.material.MaterialPreviewActivity
import com.solsavio.paintboard.repository.pojo.AppTemporaryConfig
import com.solsavio.paintboard.repository.pojo.ArrangeSuccess
import com.solsavio.paintboard.utils.CommonUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ScheduleSuccessActivity : BaseActivity() {
	companion object Launcher {
		private const val ARG_ARRANGE_SUCCESS = "arg_arrange_success"

		/**
		 * Stores the result under ARG_ARRANGE_SUCCESS. onCreate reads it back, and the material
		 * buttons need its class_id.
		 */
		fun createIntent(context: Context, arrangeSuccess: ArrangeSuccess): Intent {
			return Intent(context, ScheduleSuccessActivity::class.java).putExtra(ARG_ARRANGE_SUCCESS, arrangeSuccess)
		}
	}

	/**
	 * Starts the home screen with the arrange-success intent instead of finishing. btn_back_2_home
	 * calls this too.
	 */
	override fun onBackPressed() = startActivity(HomeActivity.createArrangeSuccessIntent(this))

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.ff_activity_schedule_suceesss)

		//统计埋点
		Analytics.onEvent(TrackEvent.ORDER_CLASS_SUCCESS)

		//拿到上课排课结果对象
		val arrangeSuccess = intent.getParcelableExtra<ArrangeSuccess>(ARG_ARRANGE_SUCCESS)

		//拿到当前选中的课程信息与老师信息
		val orderStatistics = ScheduleSelectionState.requireOrderStatistics()!!
		// Both !! throw NullPointerException if the selection state holds no order statistics or
		// no selected teacher when this screen opens.
		val selectedTeacher = ScheduleSelectionState.getSelectedTeacher()!!

		//设置老师头像姓名
		val riv_avatar = findViewById<RoundedImageView>(R.id.riv_avatar)
		CommonUtils.loadAvatar(riv_avatar, selectedTeacher.avatar, false, selectedTeacher.gender)
		findViewById<TextView>(R.id.tv_teacher_name).text = selectedTeacher.nickname

		//设置上课时间
		findViewById<TextView>(R.id.tv_class_time).text = ScheduleSelectionState.formatTimeRange()

		//设置课程信息
		findViewById<TextView>(R.id.tv_course_name).text = orderStatistics.course.name

		//根据是否还有待排课程显示[继续排课]的按钮
		if (orderStatistics.statistic_data.wait_arrange - 1 > 0) {
			// The button is kept only when wait_arrange minus one is above zero. For example, 3
			// waiting gives 2 and keeps it, while 1 waiting gives 0 and hides it.
			findViewById<Button>(R.id.btn_continue_2_arrange).setOnClickListener {
				startActivity(HomeActivity.createArrangeSuccessWithOrdersIntent(this, orderStatistics))
			}
		} else {
			findViewById<Button>(R.id.btn_continue_2_arrange).visibility = View.GONE
		}

		//返回首页
		findViewById<Button>(R.id.btn_back_2_home).setOnClickListener {
			onBackPressed()
		}

		//课程名称
		findViewById<TextView>(R.id.tv_clazz_name).text = orderStatistics.course.name

		//课前准备(视频...)
		AppSettingsRepository.temporaryConfig.observe(this, Observer { config ->
			findViewById<TagFlowLayout>(R.id.flow_videos).adapter = object : TagAdapter<AppTemporaryConfig.PreClassVideo>(config.pre_class_videos) {
				// The adapter is rebuilt on every config emission. Each tile shows its item's
				// cover, and a tap plays its item's video.
				override fun getView(parent: FlowLayout, position: Int, item: AppTemporaryConfig.PreClassVideo): View {
					// attachToRoot is false, so the tile is returned unattached for the flow
					// layout to place.
					val view = LayoutInflater.from(parent.context).inflate(R.layout.ff_item_class_prepare_video, parent, false)
					view.findViewById<RoundedImageView>(R.id.riv_video).apply {
						CommonUtils.loadPhoto(this, item.cover)
						setOnClickListener {
							FullScreenVideoActivity.start(this@ScheduleSuccessActivity,
									item.url,
									item.cover,
									"\u8bfe\u524d\u5fc5\u770b")
						}
					}
					return view
				}
			}
		})

		//课前准备(教材)
		findViewById<ImageView>(R.id.iv_material).apply {
			// A fixed cover image is shown whatever class was arranged.
			CommonUtils.loadPhoto(this, "https://cms.school.example/static/v2/imgs/default_course_cover.jpg")
			setOnClickListener {
				// arrangeSuccess!! is checked only on tap, so a missing extra throws here rather
				// than in onCreate. The icon and tv_preview_btn open the same preview.
				startActivity(MaterialPreviewActivity.createIntentForClassId(this@ScheduleSuccessActivity, arrangeSuccess!!.class_id))
			}
		}
		findViewById<TextView>(R.id.tv_preview_btn).setOnClickListener {
			startActivity(MaterialPreviewActivity.createIntentForClassId(this@ScheduleSuccessActivity, arrangeSuccess!!.class_id))
		}
	}
}
