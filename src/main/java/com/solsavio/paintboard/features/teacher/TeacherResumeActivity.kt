/*
 * Shows one teacher's resume screen. The launching intent carries the teacher id, the activity
 * hands it to TeacherResumeViewModel, and two LiveData streams drive the page. The status stream
 * switches the StatusLayout between loading, content, empty and error states, and the layout's
 * retry callback reruns the ViewModel's load. The teacher stream feeds bindTeacherInfo, which
 * fills the header fields, the certificate tags and three text sections, and shows a placeholder
 * for any empty text.
 */
package com.solsavio.paintboard.features.teacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.env.ServerDate
import com.solsavio.paintboard.repository.pojo.TeacherInfo
import com.solsavio.paintboard.utils.DateFormatter
import com.solsavio.paintboard.utils.loadAvatar
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.ff_activity_teacher_resume.*
import java.util.concurrent.TimeUnit

/**
 * 教师简历信息Activity
 */
class TeacherResumeActivity : BaseActivity() {
    companion object {
        /**
         * Builds the launch intent. onCreate reads the same "arg_teacher_id" key and rejects 0, so
         * callers must pass a non-zero id.
         */
        fun createIntent(context: Context, teacherId: Int): Intent {
            return Intent(context, TeacherResumeActivity::class.java).putExtra("arg_teacher_id", teacherId)
        }
    }

    private lateinit var viewModel: TeacherResumeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_teacher_resume)

        val teacherId = intent.getIntExtra("arg_teacher_id", 0)
        // 0 is both the default for a missing extra and the rejected value, so an absent id fails
        // fast here instead of requesting teacher 0.
        if (teacherId == 0) {
            throw IllegalArgumentException("The param teacherId must not be null")
        }

        viewModel = ViewModelProvider(this).get(TeacherResumeViewModel::class.java)
        // The teacherId setter calls loadTeacherInfo, so this assignment starts the request.
        // Observers attached below still get the result, because LiveData replays its latest value
        // to new observers.
        viewModel.teacherId = teacherId

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        status_layout.setOnRetry { viewModel.loadTeacherInfo() }

        // A null teacher is skipped here; the status stream reports that case as empty.
        viewModel.teacherData.observe(this, Observer { bindTeacherInfo(it ?: return@Observer) })
        viewModel.statusData.observe(this, Observer { status_layout.status = it })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun bindTeacherInfo(teacher: TeacherInfo) {

        riv_avatar.loadAvatar(teacher.user.avatar, gender = teacher.user.gender)

        tv_teacher_name.text = teacher.user.nickname

        tv_teacher_gender.text = LessonLabels.describeGender(teacher.user.gender)

        tv_teacher_score.text = getString(R.string.teacher_resume_teacher_score, ScoreLevel.formatScore(teacher.teacher_score))

        teacher.user.birthday?.let {
            // Age is elapsed milliseconds converted to whole days, then divided by 365 with
            // integer division. For example, 7304 days gives 20.
            val milliseconds = ServerDate().time - DateFormatter.parseDate(it).time
            val age = TimeUnit.MILLISECONDS.toDays(milliseconds) / 365
            tv_teacher_age.text = age.toString()
        }

        tv_teaching_age.text = "${teacher.teaching_experience}年"

        // 处理证书Flowlayout
        val list = teacher.certificate.split(",").mapNotNull { it.toIntOrNull()?.let(LessonLabels.teacherCertificates::get) }

        // The certificate field is a comma-separated id string. Pieces that parse as integers are
        // looked up in LessonLabels.teacherCertificates. Pieces that fail to parse, or lookups
        // that return null, are dropped, so "1,x,3" yields at most two labels. With no labels
        // left, the subtitle and the tag layout are both hidden.
        if (list.isEmpty()) {
            tv_teacher_certificates_subtitle.visibility = View.GONE
            flow_teacher_certificates.visibility = View.GONE
        } else {
            flow_teacher_certificates.adapter = CertificateTagAdapter(list, list)
        }

        // 处理自我介绍
        if (teacher.self_intro_en.isNullOrEmpty()) {
            // A null or empty section falls back to this placeholder text.
            tv_teacher_self_intro_content.text = "- 暂无此信息 -"
        } else {
            tv_teacher_self_intro_content.text = teacher.self_intro_en
        }

        // 处理教育背景
        if (teacher.teaching.isNullOrEmpty()) {
            tv_teacher_educational_exp_content.text = "- 暂无此信息 -"
        } else {
            tv_teacher_educational_exp_content.text = teacher.teaching
        }

        // 处理工作背景
        if (teacher.experience_teaching.isNullOrEmpty()) {
            tv_teacher_work_exp_content.text = "- 暂无此信息 -"
        } else {
            tv_teacher_work_exp_content.text = teacher.experience_teaching
        }

        //处理同传
        if (teacher.self_intro.isNullOrEmpty()) {
            // With no secondary intro there is nothing to append, so the button is hidden.
            iv_translation_btn.visibility = View.GONE
        } else {
            // The click appends self_intro after a blank line below whatever the intro view
            // currently shows. Hiding the button afterwards means the text is appended only once.
            iv_translation_btn.setOnClickListener { v: View? ->
                val concatText = tv_teacher_self_intro_content.text.toString() + "\n\n" + teacher.self_intro
                tv_teacher_self_intro_content.text = concatText
                iv_translation_btn.visibility = View.GONE
            }
        }
    }

    /**
     * Only tags is handed to TagAdapter. getView inflates one certificate tag view for each item
     * and sets its text.
     */
    class CertificateTagAdapter(private val certificates: List<String>, tags: List<String>) : TagAdapter<String>(tags) {

        override fun getView(parent: FlowLayout, position: Int, t: String): View {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.ff_tag_teacher_resume_certificate, parent, false)
            view.findViewById<TextView>(R.id.tv_certificate_tag).text = t
            return view
        }

    }
}
