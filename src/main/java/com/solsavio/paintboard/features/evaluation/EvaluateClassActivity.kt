/*
 * Collects seven star ratings and an optional comment about one class and its teacher, submits
 * them, and in batch mode offers to go on to the next class. A class arrives either as JSON in one
 * intent extra or as the head of a parcelable list in another, and the single object wins wherever
 * both are present. Each rating bar writes into its own LiveData on EvaluateClassViewModel, and
 * one shared observer recomputes whether all seven are set, which highlights the custom action-bar
 * button. Tapping that button validates, submits through EvaluationRepository and hands off to
 * onEvaluationSubmitted, which trims the batch and either finishes or starts a fresh instance for
 * the rest.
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
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.impactedu.app.R
import com.solsavio.paintboard.BaseActivity
import com.solsavio.paintboard.assess.ScoreLevel
import com.solsavio.paintboard.env.LessonLabels
import com.solsavio.paintboard.repository.pojo.ClassSimple
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.repository.pojo.RootResponse
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.StatusLayout
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.makeramen.roundedimageview.RoundedImageView
import com.willy.ratingbar.BaseRatingBar
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import com.willy.ratingbar.ScaleRatingBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class EvaluateClassActivity : BaseActivity() {

    companion object {
        /**
         * Upper bound on comment length in characters; the counter shows the length against it and
         * submission is refused only above it, so exactly 1000 characters is still accepted.
         */
        const val COMMENT_MAX_LIMIT = 1000
        /**
         * The ClazzInfo travels as a Gson string under this key, and onCreate parses the same key
         * back, so the two must stay in step.
         */
        fun createIntent(context: Context, clazzInfo: ClazzInfo): Intent =
            Intent(context, EvaluateClassActivity::class.java)
                .putExtra("arg_clazz_info_json", Gson().toJson(clazzInfo))

        /**
         * Its first element is the class evaluated on the opened screen; onEvaluationSubmitted
         * removes that element and passes what remains through this method again.
         */
        fun createBatchIntent(context: Context, classes: ArrayList<ClassSimple>): Intent {
            return Intent(context, EvaluateClassActivity::class.java)
                .putParcelableArrayListExtra("ARG_CLASSES_FOR_BATCH", classes)
        }
    }

    /**
     * Obtained through ViewModelProvider, so it outlives configuration changes; that is why
     * onCreate copies its values back into the bars and comment box at the end.
     */
    private lateinit var viewModel: EvaluateClassViewModel
    /**
     * Null when the screen was opened for a single class; onEvaluationSubmitted shortens this list
     * in place.
     */
    private var batchClasses: ArrayList<ClassSimple>? = null
    private var clazzInfo: ClazzInfo? = null

    private val evaluationApi = EvaluationRepository()

    /**
     * True only when all seven view-model scores, read through floatOrZero, are above zero; it
     * drives both the button's selected state and the guard in the submit handler.
     */
    private val allScoresSet: Boolean
        get() = CommonUtils.floatOrZero(viewModel.teachingScore.value) > 0.0f &&
                CommonUtils.floatOrZero(viewModel.interactionScore.value) > 0.0f &&
                CommonUtils.floatOrZero(viewModel.contentScore.value) > 0.0f &&
                CommonUtils.floatOrZero(viewModel.attitudeScore.value) > 0.0f &&
                CommonUtils.floatOrZero(viewModel.progressScore.value) > 0.0f &&
                CommonUtils.floatOrZero(viewModel.effectScore.value) > 0.0f &&
                CommonUtils.floatOrZero(viewModel.overallScore.value) > 0.0f

    /**
     * Rejects ratings below one: the bar is given a ResetRatingRunnable via post, so it runs after
     * the current change callback returns, and action is skipped, so neither the label nor the
     * view model sees the value. A rating of 0.0 is reset, while 1.0 or more runs action.
     */
    private fun handleRating(ratingBar: BaseRatingBar, rating: Float, action: () -> Unit) {
        if (rating < 1.0f) {
            ratingBar.post(ResetRatingRunnable(ratingBar))
            return
        }

        action()
    }

    /**
     * Runs on the main thread after a successful submit. Drops the head of the batch, which is the
     * class just evaluated, sets RESULT_OK for the caller, then shows one of two non-cancellable
     * dialogs depending on whether any classes remain.
     */
    private fun onEvaluationSubmitted() {

        // This local refers to the same list as the field, so removeAt below also shortens the
        // field.
        val batchClasses = batchClasses

        // 删除列表中已评价的课堂
        batchClasses?.run {
            if (this.isNotEmpty()) this.removeAt(0)
        }
        setResult(Activity.RESULT_OK)

        // A batch of three leaves two after removal and takes the else branch; a single-class
        // launch has a null list and lands here.
        if (batchClasses.isNullOrEmpty()) {
            val contentView = View.inflate(this, R.layout.ff_dialog_unevaluated_class4, null)
            val dialog = AlertDialog.Builder(this)
                .setView(contentView)
                .setCancelable(false)
                .create()

            contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener(View.OnClickListener {
                CommonUtils.dismissSafely(dialog)
                finish()
            })

            dialog.setOnShowListener(Unevaluated4ShowListener(dialog))

            CommonUtils.showDialog(dialog)
        } else {
            val contentView = View.inflate(this, R.layout.ff_dialog_unevaluated_class3, null)
            // The remaining list, already without the evaluated class, is what the next instance
            // receives, and its first element becomes that screen's class.
            val droppedBatchClasses = batchClasses
            val dialog = AlertDialog.Builder(this)
                .setView(contentView)
                .setCancelable(false)
                .create()
            contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener(View.OnClickListener {
                CommonUtils.dismissSafely(dialog)
                finish()
            })
            contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener(View.OnClickListener {
                CommonUtils.dismissSafely(dialog)
                startActivity(createBatchIntent(this, droppedBatchClasses))
                // Finishing right after starting the next instance keeps one evaluation screen per
                // batch on the back stack.
                finish()
            })

            dialog.setOnShowListener(Unevaluated3ShowListener(dialog))

            CommonUtils.showDialog(dialog)
        }

    }

    /**
     * Back does not leave at once: a non-cancellable dialog asks first, and only the negative
     * button falls through to the default back handling.
     */
    override fun onBackPressed() {
        //呼出退出窗口
        CommonUtils.showDialog(AlertDialog.Builder(this)
            .setTitle("评价老师")
            .setMessage("确认取消评价吗?")
            .setPositiveButton("继续评价", ContinueEvaluationListener)
            .setNegativeButton("离开", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    CommonUtils.dismissSafely(dialog)
                    // The qualified super call reaches the base implementation and skips this
                    // override; a plain onBackPressed() would only reopen this dialog.
                    super@EvaluateClassActivity.onBackPressed()
                }
            })
            .setCancelable(false)
            .create())
    }

    /**
     * Extras are parsed and checked before the view model and views are wired, and all listeners
     * are attached before the closing block restores saved values into the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.ff_activity_review_class)
        findViewById<StatusLayout>(R.id.status_layout).setStatus(StatusLayout.StatusState("status_content"))

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val rightActionBtn = View.inflate(this, R.layout.ff_view_review_class_action_bar, null)
        supportActionBar?.setCustomView(
            rightActionBtn,
            ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL
            )
        )

        supportActionBar?.setDisplayShowCustomEnabled(true)


        val clazzInfoJson = intent.getStringExtra("arg_clazz_info_json")

        batchClasses = intent.getParcelableArrayListExtra("ARG_CLASSES_FOR_BATCH")

        // Fails fast when neither extra supplies a class; a batch list that is present but empty
        // counts as missing.
        if (clazzInfoJson == null && batchClasses.isNullOrEmpty()) {
            throw java.lang.IllegalArgumentException("参数缺失")
        }

        clazzInfo = if (clazzInfoJson != null) Gson().fromJson(clazzInfoJson, ClazzInfo::class.java) else null
        // Only the head of the batch is shown and submitted on this screen.
        val classToEval = batchClasses?.let { it.first() }

        viewModel = ViewModelProvider(this).get(EvaluateClassViewModel::class.java)

        val teacherInfo = clazzInfo?.teacher ?: classToEval?.teacher
        // Each display field prefers clazzInfo and falls back to the batch head; the gender
        // argument falls back to 2 when neither supplies one.
        CommonUtils.loadAvatar(
                findViewById<RoundedImageView>(R.id.riv_avatar),
                clazzInfo?.teacher?.avatar ?: classToEval?.teacher?.avatar,
                false,
                clazzInfo?.teacher?.gender ?: classToEval?.teacher?.gender ?: 2
        )
        findViewById<TextView>(R.id.tv_teacher_name).text = clazzInfo?.teacher?.nickname ?: classToEval?.teacher?.nickname

        findViewById<TextView>(R.id.tv_class_time).text = clazzInfo?.formatTimeWeekAndDuration() ?: classToEval?.formatTimeWeekAndDuration()
        findViewById<TextView>(R.id.tv_course_name).text = clazzInfo?.course?.name ?: classToEval?.course?.name

        findViewById<EditText>(R.id.et_description).run {
            addTextChangedListener(object : TextWatcher {
                // Fires on every edit, including the setText restore at the end of onCreate, so
                // the counter is correct after recreation. With 1001 characters it shows 1001/1000
                // and selects the counter, the same case the submit handler blocks.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.commentsText.value = s
                    this@EvaluateClassActivity.findViewById<TextView>(R.id.tv_description_counter).run {
                        val length = s?.length ?: 0
                        text = "${length}/${COMMENT_MAX_LIMIT}"

                        isSelected = length > COMMENT_MAX_LIMIT
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
        }

        // These five bars move in whole steps, so rating.toInt() in the listeners below picks the
        // label index matching the star count.
        findViewById<ScaleRatingBar>(R.id.mrb_internet_score).setStepSize(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_material_score).setStepSize(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_affinity_score).setStepSize(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_interaction_score).setStepSize(1.0f)
        findViewById<ScaleRatingBar>(R.id.mrb_completion_score).setStepSize(1.0f)

        // Bar-to-score pairings do not follow the names: this bar feeds attitudeScore, which the
        // submit call sends as training2. Keep these pairings, the restore block and the training
        // arguments aligned when changing any of them.
        findViewById<ScaleRatingBar>(R.id.mrb_internet_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                // A rating of 3.0 selects connectionLabels[3].
                findViewById<TextView>(R.id.tv_net_condition_rating).text = LessonLabels.connectionLabels[rating.toInt()]
                viewModel.attitudeScore.value = rating
            }
        }

        findViewById<ScaleRatingBar>(R.id.mrb_material_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                findViewById<TextView>(R.id.tv_material_quality_rating).text = LessonLabels.enjoymentLabels[rating.toInt()]
                viewModel.progressScore.value = rating
            }
        }

        findViewById<ScaleRatingBar>(R.id.mrb_material_difficulty_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                findViewById<TextView>(R.id.tv_material_difficulty_rating).text = LessonLabels.difficultyLabels[rating.toInt()]
                viewModel.effectScore.value = rating
            }
        }

        findViewById<ScaleRatingBar>(R.id.mrb_affinity_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                findViewById<TextView>(R.id.tv_rating_affinity_hint).text = LessonLabels.ratingLabels[rating.toInt()]
                viewModel.teachingScore.value = rating
            }
        }

        findViewById<ScaleRatingBar>(R.id.mrb_interaction_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                findViewById<TextView>(R.id.tv_rating_interaction_hint).text = LessonLabels.ratingLabels[rating.toInt()]
                viewModel.interactionScore.value = rating
            }
        }

        findViewById<ScaleRatingBar>(R.id.mrb_completion_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                findViewById<TextView>(R.id.tv_rating_degree_of_completion_hint).text = LessonLabels.ratingLabels[rating.toInt()]
                viewModel.contentScore.value = rating
            }
        }

        findViewById<ScaleRatingBar>(R.id.mrb_speed_speech_score).setOnRatingChangeListener { ratingBar, rating, fromUser ->
            handleRating(ratingBar, rating) {
                findViewById<TextView>(R.id.tv_rating_speed_speech_hint).text = LessonLabels.paceLabels[rating.toInt()]
                viewModel.overallScore.value = rating
            }
        }

        // One observer serves all seven LiveData and recomputes the full check whichever score
        // emitted.
        val scoreChanged = Observer<Float> {
            rightActionBtn.isSelected = allScoresSet
        }

        viewModel.teachingScore.observe(this, scoreChanged)
        viewModel.interactionScore.observe(this, scoreChanged)
        viewModel.contentScore.observe(this, scoreChanged)
        viewModel.attitudeScore.observe(this, scoreChanged)
        viewModel.progressScore.observe(this, scoreChanged)
        viewModel.effectScore.observe(this, scoreChanged)
        viewModel.overallScore.observe(this, scoreChanged)

        // Guards run in order, missing scores first and then comment length, and either one
        // returns before any dialog or network call.
        rightActionBtn.setOnClickListener(View.OnClickListener {
            if (!allScoresSet) {
                ToastUtils2.showShort("请为老师和上课环境打分")
                return@OnClickListener
            }
            if (findViewById<EditText>(R.id.et_description).text.length > COMMENT_MAX_LIMIT) {
                ToastUtils2.showShort("评论超过了最大字数限制")
                return@OnClickListener
            }

            // createLoadingDialog may return null, so every show and dismiss of it is guarded.
            val loadingDialog = LoadingDialogs.createLoadingDialog("正在评价...")

            if (loadingDialog != null) CommonUtils.showDialog(loadingDialog)

            // The id prefers clazzInfo and otherwise uses the batch head; each star value goes
            // through ScoreLevel.toProgress before sending.
            evaluationApi.submitEvaluation(
                training1 = clazzInfo?.id ?: classToEval?.id!!,
                training2 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.attitudeScore.value)),
                training3 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.progressScore.value)),
                training4 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.teachingScore.value)),
                training5 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.interactionScore.value)),
                training6 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.contentScore.value)),
                training7 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.effectScore.value)),
                training8 = ScoreLevel.toProgress(CommonUtils.floatOrZero(viewModel.overallScore.value)),
                comments = findViewById<EditText>(R.id.et_description).text.toString()

            ).observeOn(AndroidSchedulers.mainThread()).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).subscribe(Consumer<RootResponse<String>> {

                // Results arrive on the main thread through observeOn, and bindUntilEvent ends the
                // subscription at ON_DESTROY, so neither callback runs after the activity is
                // destroyed.
                if (loadingDialog != null) CommonUtils.dismissSafely(loadingDialog)
                onEvaluationSubmitted()
            }, Consumer<Throwable> { ex ->

                if (loadingDialog != null) CommonUtils.dismissSafely(loadingDialog)
                // On failure the screen stays open with its ratings and comment intact, so the
                // user can tap submit again.
                Log.w("ClassReview", "writeTeacherEvaluation failed", ex)
                val dialog = LoadingDialogs.createMessageDialog("评论失败(${CommonUtils.formatErrorMessage(ex)})", null, false, this)
                if (dialog != null) CommonUtils.showDialog(dialog)
            })
        })


        (findViewById<ScaleRatingBar>(R.id.mrb_interaction_score)).rating = CommonUtils.floatOrZero(viewModel.interactionScore.value)
        (findViewById<ScaleRatingBar>(R.id.mrb_completion_score)).rating = CommonUtils.floatOrZero(viewModel.contentScore.value)
        // Copies view-model values back into the views, which matters after a configuration
        // change; on a first launch each bar is set from floatOrZero of its score.
        findViewById<ScaleRatingBar>(R.id.mrb_internet_score).rating = CommonUtils.floatOrZero(viewModel.attitudeScore.value)
        findViewById<ScaleRatingBar>(R.id.mrb_material_score).rating = CommonUtils.floatOrZero(viewModel.progressScore.value)
        findViewById<ScaleRatingBar>(R.id.mrb_affinity_score).rating = CommonUtils.floatOrZero(viewModel.teachingScore.value)
        findViewById<ScaleRatingBar>(R.id.mrb_material_difficulty_score).rating = CommonUtils.floatOrZero(viewModel.effectScore.value)
        findViewById<ScaleRatingBar>(R.id.mrb_speed_speech_score).rating = CommonUtils.floatOrZero(viewModel.overallScore.value)
        (findViewById<EditText>(R.id.et_description)).setText(viewModel.commentsText.value)
    }

    /**
     * Routes the toolbar Up arrow through the same confirmation as the back key; returning true
     * marks the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        // Respond to the action bar's Up/Home button
        onBackPressed()
        return true
    }
}
