/*
 * Builds the feedback form. It has a single-choice feedback type, a contact phone prefilled from
 * UserSession, a description with a live length counter, and a horizontal strip of photos picked
 * from a bottom sheet. Every type click and text edit re-runs updateSubmitButton, which gates the
 * submit button. Tapping submit uploads any picked photos through ImageUploader first, then submit
 * sends the form via FeedbackRepository and shows a success or failure dialog on the main thread.
 * Picked photos come back through onActivityResult under request code 1 and collect in
 * selectedImages, which rebuilds the adapter's list.
 */
package com.solsavio.paintboard.features.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.impactedu.app.R
import com.solsavio.paintboard.api.ImageUploader
import com.solsavio.paintboard.env.RegexPatterns
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.utils.CommonUtils
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.ff_fragment_feedback.view.*

class FeedbackFragment : Fragment() {

    // Local paths of the photos picked so far, in pick order and without the add tile;
    // onActivityResult appends to it and uploadPicsThenSubmit reads it.
    private val selectedImages = ArrayList<String>()

    // The form itself is read only inside submit, so it reflects the fields as they are once any
    // upload has finished.
    private fun uploadPicsThenSubmit() {
        // With no photos, submit runs at once with null pics, so no upload is attempted.
        if (selectedImages.isEmpty()) {
            submit(null)
        } else {
            // The list handed to the uploader's callback is passed straight to submit as the pics
            // to send.
            ImageUploader(selectedImages, {
                submit(it)
            }).retry()
        }
    }

    @SuppressLint("CheckResult")
    private fun submit(pics: List<String>?) {
        // The phone is checked again here even though the button is gated. An empty value and a
        // value failing phoneRegex each show their own long toast and return before any dialog or
        // request.
        val phoneNumber = requireView().et_phone.text.trim().toString()
        if (phoneNumber.isEmpty()) {
            ToastUtils2.showLong("请输入您的联系方式")
            return
        } else if (!RegexPatterns.phoneRegex.isValid(phoneNumber)) {
            ToastUtils2.showLong("请输入正确的手机号码")
            return
        }

        // Env maps to 1, teacher to 2 and other to 3. If none is selected, the value falls back to
        // 1.
        val type = if (requireView().tv_type_env.isSelected) {
            1
        } else if (requireView().tv_type_other.isSelected) {
            3
        } else if (requireView().tv_type_teacher.isSelected) {
            2
        } else {
            1
        }
        val feedback = requireView().et_description.text.trim().toString()
        // Null when no photos were uploaded; otherwise a comma-joined string, e.g. ["u1", "u2"]
        // becomes "u1,u2".
        val picsStrs = pics?.joinToString(separator = ",")

        // The loading dialog may be null, so every show and dismiss of it sits behind a null
        // check.
        val loadingDialog = LoadingDialogs.createLoadingDialog("正在提交, 请稍候...")
        loadingDialog?.let {
            CommonUtils.showDialogSafely(it)
        }
        //send http request
        FeedbackRepository()
            .submitFeedback(type, feedback, phoneNumber, picsStrs)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({ _ ->
                loadingDialog?.run {
                    // On success the loader is dismissed first. The request is bound to
                    // ON_DESTROY, so neither callback runs after the fragment is destroyed.
                    CommonUtils.dismissSafely(this)
                }
                // While attached, a non-cancelable dialog forces a choice between its two buttons;
                // when activity is null, only a short toast is shown.
                activity?.run {
                    //follows is show alert message
                    val dialog = AlertDialog.Builder(this)
                        .setTitle("意见反馈")
                        .setMessage("反馈成功!")
                        .setPositiveButton("查看反馈") { dialog, _ ->
                            CommonUtils.dismissSafely(dialog)
                            // Starts the feedback list screen with the host activity as the Intent
                            // context, then finish() closes the host so back does not return to
                            // the sent form.
                            this@FeedbackFragment.startActivity(Intent(this, MyFeedbackActivity::class.java))
                            finish()
                        }
                        .setNegativeButton("返回") { _, _ ->
                            onBackPressed()
                        }
                        .setCancelable(false)
                        .create()
                    CommonUtils.showDialogSafely(dialog)
                } ?: ToastUtils2.showShort("提交成功")
            }, {
                // On failure the loader is dismissed, and a message dialog shows
                // CommonUtils.formatErrorMessage of the error inside parentheses.
                loadingDialog?.run {
                    CommonUtils.dismissSafely(this)
                }
                //follows is show alert message
                val dialog = LoadingDialogs.createMessageDialog(
                    "反馈失败(" + CommonUtils.formatErrorMessage(it) + ")"
                )
                dialog?.let {
                    CommonUtils.showDialogSafely(it)
                }
            })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ff_fragment_feedback, container, false)
    }

    // Enables the button only when a type is chosen, the phone matches phoneRegex and the
    // description is not blank.
    private fun updateSubmitButton() {
        val phoneNumber = requireView().et_phone.text.trim().toString()
        val isPhoneNumberValid = RegexPatterns.phoneRegex.isValid(phoneNumber)
        val type = if (requireView().tv_type_env.isSelected) {
            1
        } else if (requireView().tv_type_other.isSelected) {
            3
        } else if (requireView().tv_type_teacher.isSelected) {
            2
        } else {
            // Unlike submit, no selection maps to 0 here, so the type > 0 check keeps the button
            // disabled until a type is picked.
            0
        }
        // A description of only whitespace counts as empty.
        val isContentValid = requireView().et_description.text.toString().trim().isNotEmpty()
        requireView().tv_submit_btn.isEnabled = (type > 0) && isPhoneNumberValid && isContentValid
    }

    // Wires all listeners. requireView() works here because onCreateView has already returned the
    // inflated layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //only one feedback type can be selected at a time
        val onTypeSelected: (View?) -> Unit = {
            requireView().tv_type_env.isSelected = requireView().tv_type_env == it
            requireView().tv_type_other.isSelected = requireView().tv_type_other == it
            requireView().tv_type_teacher.isSelected = requireView().tv_type_teacher == it
            updateSubmitButton()
        }
        // All three type views share one lambda that selects the clicked view, clears the other
        // two, then re-checks the button.
        requireView().tv_type_env.setOnClickListener(OnClickAdapter(onTypeSelected))
        requireView().tv_type_other.setOnClickListener(OnClickAdapter(onTypeSelected))
        requireView().tv_type_teacher.setOnClickListener(OnClickAdapter(onTypeSelected))

        //last character in red
        val typeTitle = SpannableString(getString(R.string.feedback_choose_type)).apply {
            // Colors only the final character; e.g. a 6-character string gets span [5,6). The
            // string must be non-empty or setSpan throws.
            setSpan(ForegroundColorSpan(Color.RED), length - 1, length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        requireView().tv_feedback_type.text = typeTitle

        //second to last character in red
        val phoneSubtitle = SpannableString(getString(R.string.feedback_type_phone_number)).apply {
            // For a 10-character string the span is [8,9), leaving the last character uncolored.
            // The string needs at least two characters.
            setSpan(ForegroundColorSpan(Color.RED), length - 2, length - 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        requireView().tv_phone_number_subtitle.text = phoneSubtitle

        //prefill with the user's phone number
        requireView().et_phone.setText(UserSession.cellphone)
        // Only afterTextChanged does work, re-evaluating the button after each phone edit.
        requireView().et_phone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }
        })

        requireView().et_description.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the raw length, e.g. 1005 characters gives "1005/1000". The counter turns
                // selected only above 1000, so exactly 1000 is not selected.
                val length = requireView().et_description.text.length
                requireView().tv_description_counter.text = "$length/1000"
                requireView().tv_description_counter.isSelected = length > 1000
                updateSubmitButton()
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }
        })

        // The hint is formatted with the same limit of 6 used for the picker allowance and the add
        // tile.
        requireView().tv_upload_pics_hint.text = resources.getString(R.string.feedback_max_limit_of_upload_images, 6)
        // The list starts with only the sentinel "key_add_image", which the adapter draws as the
        // add tile.
        val adapter = FeedbackPicsAdapter(R.layout.ff_item_pick_image, mutableListOf("key_add_image"))
        // Only the add tile reacts to clicks. It opens the picker with the remaining allowance (2
        // picked leaves 4) and targets this fragment with request code 1, so results come back to
        // onActivityResult.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (adapter.getItem(position) == "key_add_image") {
                PickPicsBottomSheet.newInstance(false, 6 - selectedImages.size).apply {
                    setTargetFragment(this@FeedbackFragment, 1)
                }.show(fragmentManager!!, "pic_image")
            }
        }
        requireView().rv_pics.adapter = adapter
        requireView().rv_pics.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        //button click
        requireView().tv_submit_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //follows do submit
                uploadPicsThenSubmit()
            }
        })
    }

    //region *** picked images handle ***
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled; a cancelled pick leaves selectedImages
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //skip images that were already picked
            val paths = data?.getStringArrayListExtra("files")
                    ?.mapNotNull { if (selectedImages.contains(it)) null else it }
            // Paths already in selectedImages were dropped above. E.g. selected [a,b] and result
            // [b,c] gives paths [c], selectedImages [a,b,c] and an adapter list of [a,b,c,add
            // tile].
            if (!CommonUtils.isNullOrEmpty(paths)) {
                selectedImages.addAll(paths!!)
                val adapter = (requireView().rv_pics.adapter as FeedbackPicsAdapter)
                val newPics = ArrayList(selectedImages)
                // The add tile goes last, and only while fewer than 6 photos are selected, so at 6
                // the picker can no longer be opened.
                if (selectedImages.size < 6) {
                    newPics.add("key_add_image")
                }
                adapter.setNewInstance(newPics)
            }
        }
    }
    //endregion

    //region ### lifecycle ###
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //creating the view model starts loading the feedback list
        val viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
    }
    //endregion
}
