/*
 * Opens a class's evaluation screen. It decodes the class passed as JSON in the intent, finds the
 * current user's evaluation in it, and hands both to an activity-scoped ViewModel that loads the
 * evaluation. Load status drives the status layout, which also retries the load. When the
 * evaluation arrives, its version picks the fragment placed inside the status layout, or an
 * unsupported-version empty state when no fragment matches.
 */
package com.solsavio.paintboard.features.evaluation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.widgets.StatusLayout
import kotlinx.android.synthetic.main.ff_activity_class_evaluation.*

class ClassEvaluationActivity : BaseActivity() {

    private lateinit var viewModel : ClassEvaluationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ff_activity_class_evaluation)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra throws and ends onCreate; createIntent is the way to supply it.
        val clazzInfo = intent.getStringExtra(ARG_CLAZZ_INFO_JSON)?.let {
            Gson().fromJson(it, ClazzInfo::class.java) as ClazzInfo
        } ?: throw IllegalArgumentException("The param clazzId must not be null")

        // The evaluation record that belongs to the current student
        val evaluationId = clazzInfo.evaluation_v2_list
                ?.firstOrNull { it.student_id == UserSession.userId }
                ?.id ?: throw IllegalArgumentException("The param clazzId must not be null")

        // Scoped to this activity, so fragments that fetch it with the activity as owner share the
        // clazzInfo set here and the evaluation loaded next; updateClazzInfo runs before any
        // fragment is created.
        viewModel = ViewModelProvider(this).get(ClassEvaluationViewModel::class.java)
        viewModel.updateClazzInfo(clazzInfo)
        viewModel.loadEvaluation(evaluationId)

        // Retry reuses the same evaluationId captured above.
        status_layout.setOnRetry {
            viewModel.loadEvaluation(evaluationId)
        }

        viewModel.status.observe(this, Observer {
            status_layout.setStatus(it)
        })

        viewModel.evaluationInfo.observe(this, Observer {
            if (it == null) return@Observer
            // Versions 2 and 3 map to their fragments; any other version, e.g. 4, leaves fragment
            // null.
            val fragment = when (it.version) {
                2 -> ClassEvaluationV2Fragment.create()
                3 -> ClassEvaluationV3Fragment.newInstance()
                else -> null
            }

            if (fragment == null) {
                // Registers a builder for the empty state, so setting status_empty below shows the
                // unsupported-version message and asks the user to upgrade.
                status_layout.setWhenBuildChild { state ->
                    when (state.status) {
                        "status_empty" -> StatusLayout.Builder(this).apply {
                            setIcon(R.drawable.ff_page_status_no_pending_class)
                            setMessage("版本不受支持, 请尝试升级APP版本")
                        }.build()
                        else -> null
                    }
                }
                status_layout.setStatus(StatusLayout.StatusState("status_empty"))
            } else {
                // The fragment goes inside status_layout itself, which serves as the container.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.status_layout, fragment)
                        .commit()
            }
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()

        return true
    }

    companion object {
        private const val ARG_CLAZZ_INFO_JSON = "arg_clazz_info_json"

        /**
         * Serialises the class with Gson so onCreate can rebuild it with fromJson.
         */
        fun createIntent(context : Context, clazzInfo : ClazzInfo) : Intent {
            return Intent(context, ClassEvaluationActivity::class.java)
                    .putExtra(ARG_CLAZZ_INFO_JSON, Gson().toJson(clazzInfo))
        }
    }
}
