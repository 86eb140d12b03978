/*
 * Shows the evaluation of one class. The class arrives as JSON in the intent, and the current
 * user's evaluation id is picked from it. The view model loads that evaluation, and the status
 * layout follows the view model's status. Once data arrives, a fragment for its version replaces
 * the layout's content, or a notice asks the user to upgrade when the version has no fragment.
 */
package com.solsavio.paintboard.features.evaluation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.widgets.StatusLayout
import kotlinx.android.synthetic.main.ff_activity_class_evaluation.*

class OmoClassEvaluationActivity : BaseActivity() {

    private lateinit var viewModel: OmoClassEvaluationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ff_activity_class_evaluation)

        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        val intent = this.intent
        // Without this extra, onCreate throws. createIntent writes exactly this key.
        val json = intent.getStringExtra("arg_clazz_info_json")
            ?: throw IllegalArgumentException("The param clazzId must not be null")
        val gson = Gson()
        val clazzInfo = gson.fromJson(json, OmoClass::class.java)

        // Only the first entry whose student_id equals the signed-in user's id counts. A null
        // list, no match or a null id throws.
        val evaluationId = clazzInfo.evaluation_v2_list
            ?.firstOrNull { it.student_id == UserSession.id}
            ?.id
            ?: throw IllegalArgumentException("The param clazzId must not be null")

        // The class is stored before loading starts. After recreation, ViewModelProvider returns
        // the same instance, and loadEvaluation runs again and disposes any request still in
        // flight.
        viewModel = ViewModelProvider(this)[OmoClassEvaluationViewModel::class.java]
            .also { it.setOmoClass(clazzInfo) }
            .also { it.loadEvaluation(evaluationId) }
        // Retry reloads the same evaluation id.
        status_layout.setOnRetry {
            viewModel.loadEvaluation(evaluationId)
        }
        viewModel.status.observe(this) {
            status_layout.setStatus(it)
        }
        // LiveData hands the retained value to this new observer after recreation, so the fragment
        // is committed again.
        viewModel.evaluationData.observe(this) { data ->
            if (data == null) return@observe
            // Only version 4 has a fragment. Any other value, such as 3 or 5, leads to the upgrade
            // notice.
            val fragment = if (data.version == 4) {
                ClassEvaluationV4Fragment.newInstance()
            } else {
                null
            }
            if (fragment == null) {
                // Unsupported evaluation version: show a hint to upgrade the app
                status_layout.setWhenBuildChild {
                    // Only the empty status gets the custom child, and every other status gets
                    // null from this builder.
                    when (it.status) {
                        "status_empty" -> StatusLayout.Builder(this)
                            .setImage(R.drawable.ff_page_status_no_pending_class)
                            .setText("版本不受支持, 请尝试升级APP版本")
                            .build()
                        else -> null
                    }
                }
                // Setting the empty status right after installing the builder shows the notice. A
                // later status emission from the view model replaces it.
                status_layout.setStatus(StatusLayout.StatusState("status_empty"))
            } else {
                // The fragment goes into status_layout itself and replaces what that container
                // held.
                supportFragmentManager.beginTransaction().replace(R.id.status_layout, fragment)
                    .commit()
            }
        }
    }

    // The toolbar's up arrow acts like back.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        /**
         * Serialises the whole class with Gson under the key that onCreate reads back.
         */
        fun createIntent(context: Context, omoClass: OmoClass): Intent {
            return Intent(context, OmoClassEvaluationActivity::class.java)
                .putExtra("arg_clazz_info_json", Gson().toJson(omoClass))
        }
    }
}
