/*
 * Shows one assessment report. onCreate reads the assessment id from the launching intent and
 * hands it to AssessmentReportViewModel. It then configures the radar chart and observes the
 * ViewModel's status and detail LiveData. Status updates drive status_layout, and each non-null
 * detail is bound into text views, a score bar sized after layout, and the radar chart.
 * setupRadarView runs before initSubscriptions, so the chart is configured before any detail can
 * reach it.
 */
package com.solsavio.paintboard.features.analysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.AssessmentDetailInfo
import com.solsavio.paintboard.utils.intOrZero
import com.solsavio.paintboard.utils.loadAvatar
import kotlinx.android.synthetic.main.ff_assessment_report.*
import kotlin.math.roundToInt

/**
 * 个人测评详情界面
 */
class AssessmentReportActivity : BaseActivity() {
    private lateinit var viewModel: AssessmentReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_assessment_report)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra defaults to 0, so require throws IllegalArgumentException for any launch
        // that skips createIntent or passes 0.
        val assessmentId = intOrZero(intent.getIntExtra(ARG_ASSESSMENT_ID, 0))
        require(assessmentId != 0) { "The param `assessmentId` is invalid" }

        // The provider returns the same ViewModel after a configuration change, but init still
        // runs on every onCreate, so each recreation triggers a fresh fetch through reload.
        viewModel = ViewModelProvider(this)[AssessmentReportViewModel::class.java]
            .apply { init(assessmentId) }

        setupRadarView()
        initSubscriptions()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * 配置雷达表的显示
     */
    private fun setupRadarView() {
        radar_view.setEmptyHint("无数据")
        radar_view.setVertexText(sVertexText)
        radar_view.setVertexIconResid(sVertexIcon)
        // Radar values are plotted against a fixed ceiling of 100, the same scale the score bar
        // uses for total.
        radar_view.setMaxValue(100f)
        radar_view.setVertexIconSize(0f)
        radar_view.setRotationEnable(false)
        // 不支持拖动图形
    }

    /**
     * 初始化 LiveData 订阅
     */
    private fun initSubscriptions() {
        // Retrying calls reload, which resets the status to loading and starts a new request.
        status_layout.setOnRetry { viewModel.reload() }

        viewModel.statusLiveData.observe(this) { state ->
            status_layout.setStatus(state)
        }

        // A null detail is skipped here. The status observer shows the empty state for that case
        // instead.
        viewModel.detailLiveData.observe(this) { detail ->
            if (detail != null) bindAssessmentDetail(detail)
        }
    }

    /**
     * 填充测评内容到 UI 中
     */
    private fun bindAssessmentDetail(detail: AssessmentDetailInfo) {
        // This keeps at most the first ten characters of create_time. A 19-character value is cut
        // to 10, and the minOf guard keeps a 6-character value whole instead of throwing.
        tv_assess_time.text = getString(
            R.string.assessment_item_label_date,
            detail.create_time.substring(0, minOf(10, detail.create_time.length)))
        with(UserSession) {
            // The name comes from UserSession, not from the detail. Null parts become empty
            // strings, so the text is " | " at worst.
            tv_name.text = "${nickname.orEmpty()} | ${firstName.orEmpty()}"
            riv_avatar.loadAvatar(avatar, isStudent = true)
        }
        tv_teacher_name.text = detail.assessment.teacher.nickname
        tv_level.text = getString(R.string.assessment_level_wrap, detail.assessment.level)
        tv_stage.text = detail.assessment.stage
        tv_total_score.text = getString(R.string.assessment_score_wrap, detail.assessment.total)
        // The [v_total_score_progress_barrier]'s width means the remaining progress, calculating the remaining width
        v_total_score_progress_bg.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first so the bar is sized only once. Its width
                    // is read after layout because it is still 0 before the first layout pass.
                    v_total_score_progress_bg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val totalScoreBg = v_total_score_progress_bg.width
                    // For example, total 85 with a 400 px background gives progress 340 and
                    // remainingClip 60, so the barrier is 60 px wide and covers the unearned part.
                    val progress = (detail.total / 100f * totalScoreBg).roundToInt()
                    val remainingClip = totalScoreBg - progress

                    // With total 100 the whole background counts as progress, so the barrier is
                    // hidden rather than set to a zero width.
                    if (remainingClip == 0) {
                        v_total_score_progress_barrier.isGone = true
                    } else {
                        v_total_score_progress_barrier.isVisible = true
                        v_total_score_progress_barrier.updateLayoutParams {
                            width = remainingClip
                        }
                    }
                }
            })
        with(detail) {
            // The values are passed in the same order as sVertexText: vocabulary, grammar,
            // fluency, pronunciation, then comprehension (the listening axis).
            radar_view.addData(
                 rorbin.q.radarview.RadarData(listOf(
                     vocabulary.toFloat(), grammar.toFloat(), fluency.toFloat(),
                     pronunciation.toFloat(), comprehension.toFloat()))
                     .apply { setColor(ResourcesCompat.getColor(resources, R.color.assessment_radar_data, theme)) })
            tv_listening_score.text = getString(R.string.assessment_score_wrap, comprehension)
            tv_pronunciation_score.text = getString(R.string.assessment_score_wrap, pronunciation)
            tv_vocabulary_score.text = getString(R.string.assessment_score_wrap, vocabulary)
            tv_grammar_score.text = getString(R.string.assessment_score_wrap, grammar)
            tv_fluent_score.text = getString(R.string.assessment_score_wrap, fluency)
            tv_listening.text = comprehension_desc.desc
            tv_pronunciation.text = pronunciation_desc.desc
            tv_vocabulary.text = vocabulary_desc.desc
            tv_grammar.text = grammar_desc.desc
            tv_fluent.text = fluency_desc.desc
            tv_advantage.text = good_points
            tv_tb_improve.text = need_to_improve
            tv_suggestion.text = progress_plan
        }
    }

    companion object {
        private const val ARG_ASSESSMENT_ID = "arg_assessment_id"
        /**
         * The five labels must stay aligned, index by index, with the values added in
         * bindAssessmentDetail and with the five entries of sVertexIcon.
         */
        private val sVertexText = listOf("词汇", "语法", "流利度", "发音", "听力理解")
        private val sVertexIcon = listOf(
            R.drawable.ff_ic_play, R.drawable.ff_ic_play, R.drawable.ff_ic_play,
            R.drawable.ff_ic_play, R.drawable.ff_ic_play)

        /**
         * This is the way to supply the non-zero assessment id that onCreate requires.
         */
        fun createIntent(context: Context, assessmentId: Int): Intent =
            Intent(context, AssessmentReportActivity::class.java)
                .putExtra(ARG_ASSESSMENT_ID, assessmentId)
    }
}
