/*
 * A screen where the user rates a class's teacher on five star bars and can add a comment, then
 * submits it through EvaluationRepository. The class arrives as Gson JSON in the intent made by
 * createIntent, and onCreate decodes it to fill the header. The publish button in the action bar
 * is selected only while all five bars are rated. A click checks the input again, shows a loading
 * dialog and submits; success finishes with RESULT_OK and failure shows an error dialog. Back and
 * Up both go through a confirmation dialog, and onDestroy clears pending requests.
 */
package com.solsavio.paintboard.features.evaluation

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.gson.Gson
import com.impactedu.app.R.layout
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.R
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.repository.pojo.OmoClass
import com.solsavio.paintboard.utils.DialogUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.willy.ratingbar.ScaleRatingBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class EvaluateClassV4Activity : BaseActivity() {

    private val repository = EvaluationRepository()
    private val disposables = CompositeDisposable()
    private lateinit var omoClass: OmoClass

    companion object {
        /**
         * The text field is not capped at this length; only the counter colour and the check at
         * submit enforce it.
         */
        const val COMMENT_MAX_LIMIT = 1000

        /**
         * The extra key must match the one read in onCreate, or onCreate throws.
         */
        fun createIntent(context: Context, omoClass: OmoClass): Intent {
            return Intent(context, EvaluateClassV4Activity::class.java)
                .putExtra("arg_clazz_info_json", Gson().toJson(omoClass))
        }
    }

    override fun onBackPressed() {
        // Not cancelable, so the dialog closes only through a button. Only the leave button really
        // goes back.
        var dialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle("评价老师")
            .setMessage("确认取消评价吗?")
            .setPositiveButton("继续评价", DismissDialogListener)
            .setNegativeButton("离开") { dialog, which ->
                DialogUtils.dismissSafely(dialog)
                // Calls the base class directly, because calling onBackPressed here would open
                // this dialog again.
                super@EvaluateClassV4Activity.onBackPressed()
            }
            .setCancelable(false)
            .create()
        DialogUtils.showDialogSafely(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.ff_activity_evaluate_class_v4)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val btnPublish = View.inflate(this, layout.ff_view_review_class_action_bar, null)
        // The inflated view sits at the end of the toolbar and acts as the publish button; its
        // selected state is set from the rating listeners below.
        supportActionBar?.setCustomView(btnPublish, ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        supportActionBar?.setDisplayShowCustomEnabled(true)

        // A missing extra throws and closes the screen, rather than showing a screen with no
        // class.
        val clazzInfoJson = intent.getStringExtra("arg_clazz_info_json")
                ?: throw IllegalArgumentException("参数缺失")
        omoClass = Gson().fromJson<OmoClass>(clazzInfoJson, OmoClass::class.java)
        // When teacher or gender is null, 2 is passed as the gender for the avatar placeholder.
        DialogUtils.loadAvatar(findViewById<RoundedImageView>(R.id.riv_avatar), omoClass.teacher?.avatar, false, omoClass.teacher?.gender
                ?: 2)
        findViewById<TextView>(R.id.tv_teacher_name).text = omoClass.teacher?.nickname
        findViewById<TextView>(R.id.tv_class_time).text = omoClass.formatTimeWeekAndDuration()
        findViewById<TextView>(R.id.tv_course_name).text = omoClass.course?.name
        findViewById<EditText>(R.id.et_description).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val len = s?.length ?: 0

                // With 1001 characters the counter reads 1001/1000 and becomes selected, so the
                // layout can style it as over the limit.
                findViewById<TextView>(R.id.tv_description_counter).text = "$len/$COMMENT_MAX_LIMIT"
                findViewById<TextView>(R.id.tv_description_counter).isSelected = (len > COMMENT_MAX_LIMIT)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // A step size of 1 keeps ratings to whole stars before ScoreLevel.toProgress converts
        // them.
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension1_score).stepSize = 1.0f
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension2_score).stepSize = 1.0f
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension3_score).stepSize = 1.0f
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension4_score).stepSize = 1.0f
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension5_score).stepSize = 1.0f

        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension1_score).setMinimumStars(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension2_score).setMinimumStars(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension3_score).setMinimumStars(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension4_score).setMinimumStars(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension5_score).setMinimumStars(1.0f)

        // Each listener checks all five bars, not just the one that changed, so the button's state
        // matches the whole form.
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension1_score).setOnRatingChangeListener { ratingBar, rating, fromUser -> btnPublish.isSelected = allScoresRated() }
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension2_score).setOnRatingChangeListener { ratingBar, rating, fromUser -> btnPublish.isSelected = allScoresRated() }
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension3_score).setOnRatingChangeListener { ratingBar, rating, fromUser -> btnPublish.isSelected = allScoresRated() }
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension4_score).setOnRatingChangeListener { ratingBar, rating, fromUser -> btnPublish.isSelected = allScoresRated() }
        findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension5_score).setOnRatingChangeListener { ratingBar, rating, fromUser -> btnPublish.isSelected = allScoresRated() }

        btnPublish.setOnClickListener {
            // The button's selected state is only visual, so the click checks the ratings and
            // comment length again.
            if (!allScoresRated()) {
                ToastUtils2.showShort("请为老师和上课环境打分")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_description).text.length > COMMENT_MAX_LIMIT) {
                ToastUtils2.showShort("评论超过了最大字数限制")
                return@setOnClickListener
            }
            // Loading and message dialogs may be null, so each show and dismiss below is guarded.
            val dialog = LoadingDialogs.createLoadingDialog("正在评价...")
            if (dialog != null) {
                DialogUtils.showDialogSafely(dialog)
            }
            // The five ratings are sent in dimension order 1 to 5, followed by the full comment
            // text. The subscription goes into disposables so onDestroy can cancel it.
            disposables.add(repository.submitOmoEvaluation(omoClass.id, ScoreLevel.toProgress(findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension1_score).rating),
                    ScoreLevel.toProgress(findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension2_score).rating),
                    ScoreLevel.toProgress(findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension3_score).rating),
                    ScoreLevel.toProgress(findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension4_score).rating),
                    ScoreLevel.toProgress(findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension5_score).rating),
                    findViewById<EditText>(R.id.et_description).text.toString())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        if (dialog != null) {
                            DialogUtils.dismissSafely(dialog)
                        }
                        // RESULT_OK tells the calling screen that an evaluation was saved.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, { throwable ->
                        if (dialog != null) {
                            DialogUtils.dismissSafely(dialog)
                        }
                        Log.w("Feibo", "writeTeacherEvaluation failed", throwable)

                        // The failure dialog includes the formatted error, and the screen stays
                        // open so the user can try again.
                        var errorDialog = LoadingDialogs.createMessageDialog("评论失败(${DialogUtils.formatErrorMessage(throwable)})", null, false, this@EvaluateClassV4Activity)
                        if (errorDialog != null) {
                            DialogUtils.showDialogSafely(errorDialog)
                        }
                    }))
        }
    }

    /**
     * Up goes through the same confirmation as Back, and returning true marks the navigation as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // clear() disposes a submit still in flight, so its callbacks cannot finish or show
        // dialogs after the activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Returns false as soon as any bar is still at 0. The publish state and the submit check both
     * rely on this.
     */
    private fun allScoresRated(): Boolean {
        return findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension1_score).rating > 0f &&
                findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension2_score).rating > 0f &&
                findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension3_score).rating > 0f &&
                findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension4_score).rating > 0f &&
                findViewById<ScaleRatingBar>(R.id.mrb_tv_dimension5_score).rating > 0f
    }

    /**
     * A single shared listener that only closes the dialog, so the user stays on the form.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            DialogUtils.dismissSafely(dialog)
        }
    }
}
