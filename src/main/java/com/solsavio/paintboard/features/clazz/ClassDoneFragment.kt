/*
 * Shows the user's finished classes as a paged card list, driven entirely by LiveData from
 * ClassDoneViewModel: list contents, status-layout state, the refresh spinner and the load-more
 * state. Swipe-to-refresh, the status layout's retry button and a successful evaluation all call
 * refresh, and scrolling to the end calls loadMore. Card buttons open a read-only or write-review
 * screen, a material preview, or a replay fetched from the server. The first load happens exactly
 * once per fragment instance, from whichever of onResume or a five-second timer started in
 * onCreate fires first; both check and clear needsInitialLoad.
 */
package com.solsavio.paintboard.features.clazz

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.solsavio.paintboard.R
import com.solsavio.paintboard.api.NetClient
import com.solsavio.paintboard.env.Analytics
import com.solsavio.paintboard.env.TrackEvent
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.evaluation.ClassEvaluationActivity
import com.solsavio.paintboard.features.evaluation.EvaluateClassActivity
import com.solsavio.paintboard.features.functional.ClassReminderManager
import com.solsavio.paintboard.features.functional.FullScreenVideoActivity
import com.solsavio.paintboard.features.material.MaterialPreviewActivity
import com.solsavio.paintboard.repository.pojo.ClazzInfo
import com.solsavio.paintboard.utils.RoomLauncher
import com.solsavio.paintboard.utils.ToastUtils2
import com.solsavio.paintboard.utils.dismissSafely
import com.solsavio.paintboard.utils.formatErrorMessage
import com.solsavio.paintboard.utils.showDialogSafely
import com.solsavio.paintboard.widgets.ItemBoundDecoration
import com.solsavio.paintboard.widgets.StatusLayout
import com.solsavio.paintboard.widgets.dialog.LoadingDialogs
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

class ClassDoneFragment : Fragment() {
    private lateinit var viewModel: ClassDoneViewModel
    /**
     * Shared by onResume and the delayed timer in onCreate; it is cleared before refresh is
     * called, so the second of the two to run finds it false and does nothing.
     */
    private var needsInitialLoad: Boolean = true

    @SuppressLint("CheckResult")
    private fun requestReplay(info: ClazzInfo) {
        // The dialog may be null, hence the safe calls; it is dismissed on both the success and
        // the error path.
        val loadingDialog = LoadingDialogs.instance.createLoadingDialog("正在获取回放地址...")
        loadingDialog?.showDialogSafely()

        // bindUntilEvent ends the subscription at ON_DESTROY, so a response arriving after the
        // fragment is destroyed never reaches either callback.
        NetClient.apiV2Client.getClassVideo(info.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({ response ->
                loadingDialog?.dismissSafely()

                // Inside apply, this is the Activity; if the fragment is detached the response is
                // dropped after the dialog is dismissed.
                activity?.apply {
                    val data = response.data
                    // Branch order matters: when both lists are non-empty, video_normal wins and
                    // app_video_playback is ignored. Both empty falls through to the same "no
                    // recording" toast as a null data.
                    when {
                        data == null -> {
                            ToastUtils2.showShort("这节课没有录像")
                        }
                        data.video_normal.isNotEmpty() -> {
                            // Entries with a null url are dropped, so the segment count and the
                            // which index both refer to this filtered list.
                            val videoList = data.video_normal.mapNotNull {
                                it.url
                            }
                            if (videoList.size == 1) {
                                FullScreenVideoActivity.start(this, videoList[0])
                            } else {
                                // Labels are 1-based while indices stay 0-based; for three urls
                                // the labels are segments 1 to 3 and picking the second gives
                                // which = 1, i.e. videoList[1].
                                val videoNameList = videoList.indices.map {
                                    "第${it + 1}段"
                                }

                                AlertDialog.Builder(this)
                                    .setTitle("选择录像")
                                    .setItems(videoNameList.toTypedArray()) { dialog, which ->
                                        dialog.dismissSafely()

                                        FullScreenVideoActivity.start(this, videoList[which])
                                    }
                                    .setCancelable(true)
                                    .create()
                                    .showDialogSafely()
                            }
                        }
                        data.app_video_playback.isNotEmpty() -> {
                            data.app_video_playback.let {
                                if (it.size == 1) {
                                    val videoUrl = it[0]
                                    // Only the query part of the playback URL is handed to the launcher
                                    val paramStartIndex = videoUrl.indexOf("?") + 1
                                    RoomLauncher(this).joinPlayback(videoUrl.substring(paramStartIndex))
                                } else {
                                    val videoNameList = it.indices.map {
                                        "第${it + 1}段"
                                    }

                                    AlertDialog.Builder(this)
                                        .setTitle("选择录像")
                                        .setItems(videoNameList.toTypedArray()) { dialog, which ->
                                            dialog.dismissSafely()

                                            // it here is the app_video_playback list from the
                                            // enclosing let, since the click lambda names its own
                                            // parameters dialog and which.
                                            val videoUrl = it[which]
                                            val paramStartIndex = videoUrl.indexOf("?") + 1
                                            RoomLauncher(this).joinPlayback(videoUrl.substring(paramStartIndex))
                                        }
                                        .setCancelable(true)
                                        .create()
                                        .showDialogSafely()
                                }
                            }
                        }
                        else -> {
                            ToastUtils2.showShort("这节课没有录像")
                        }
                    }
                }
            }, {
                // Errors only dismiss the dialog and show a long toast with the formatted error;
                // nothing is retried.
                loadingDialog?.dismissSafely()

                ToastUtils2.showLong("查看录像失败(${formatErrorMessage(it)})")
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val adapter = ClassDoneAdapter(R.layout.ff_item_class_card_done,
            onReview = { adapter, _, position ->
                activity?.apply {
                    val item = adapter.getItem(position)
                    // The class counts as evaluated only if some entry in evaluation_v2_list has
                    // the current user's student_id; a null list counts as not evaluated.
                    val evaluated = item.evaluation_v2_list?.any { it.student_id == UserSession.id } ?: false
                    if (evaluated) {
                        Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_CLASS_REVIEW)
                        val intent = ClassEvaluationActivity.createIntent(this, item)
                        this@ClassDoneFragment.startActivity(intent)
                    } else {
                        Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_WRITE_CLASS_REVIEW)
                        val intent = EvaluateClassActivity.createIntent(this, item)
                        // Started from the fragment rather than the activity so the result is
                        // delivered to this fragment's onActivityResult, which refreshes the list.
                        this@ClassDoneFragment.startActivityForResult(intent, REQ_CODE_EVALUATE_CLASS)
                    }

                }
            },
            onCheckMaterial = { adapter, _, position ->
                Analytics.onEvent(TrackEvent.COURSE_TABLE_PREVIEW_ITEM)

                val item = adapter.data[position]
                activity?.apply {
                    val intent = MaterialPreviewActivity.createIntentForClassId(this, item.id)
                    this@ClassDoneFragment.startActivity(intent)
                }
            },
            onPlayRecord = { adapter, _, position ->
                Analytics.onEvent(TrackEvent.COURSE_TABLE_GOTO_CLASS_REPLAY)

                val item = adapter.getItem(position)
                requestReplay(item)
            })

        // The adapter fires this at the end of the list; the outcome comes back through the
        // loadMoreStatus observer below.
        adapter.loadMoreModule.setOnLoadMoreListener {
            Analytics.onEvent(TrackEvent.COURSE_TABLE_PULL_TO_LOAD_PREVIOUS)

            viewModel.loadMore()
        }

        // onActivityCreated runs after onCreateView, so the inflated layout is normally present
        // here.
        view?.apply {
            findViewById<RecyclerView>(R.id.rv).apply {
                this.adapter = adapter
                layoutManager = LinearLayoutManager(this@ClassDoneFragment.context)

                // The dimension is read in pixels as a float and rounded to whole pixels for the
                // decoration.
                val decoration = ItemBoundDecoration(
                    this@ClassDoneFragment.resources.getDimension(R.dimen.card_margin_8).roundToInt())
                addItemDecoration(decoration)
            }

            findViewById<SwipeRefreshLayout>(R.id.cls_done_refresh_layout).setOnRefreshListener {
                viewModel.refresh()
            }

            findViewById<StatusLayout>(R.id.status_layout).apply {
                setOnRetry {
                    viewModel.refresh()
                }

                // Only "status_empty" gets a custom icon and text; any other status, or a null
                // context, returns null.
                setWhenBuildChild {
                    when (it.status) {
                        "status_empty" -> {
                            this@ClassDoneFragment.context?.let {
                                val builder = StatusLayout.Builder(it)
                                builder.setIcon(R.drawable.ff_page_status_no_done_class)
                                builder.setText("还没有已完成的课程")
                                return@setWhenBuildChild builder.build()
                            }
                        }
                    }

                    return@setWhenBuildChild null
                }
            }
        }

        // Each emission replaces the adapter's whole data set rather than appending.
        viewModel.list.observe(viewLifecycleOwner, Observer {
            adapter.setNewInstance(it)
        })

        viewModel.status.observe(viewLifecycleOwner, Observer {
            // The view is looked up on every emission and may be null once the view is gone.
            view?.findViewById<StatusLayout>(R.id.status_layout)?.setStatus(it)
        })
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            view?.findViewById<SwipeRefreshLayout>(R.id.cls_done_refresh_layout)?.isRefreshing = it
        })

        viewModel.loadMoreStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                // A null status is handled like Loading.
                LoadMoreStatus.Loading, null -> {
                    adapter.loadMoreModule.loadMoreToLoading()
                }
                LoadMoreStatus.Complete -> {
                    adapter.loadMoreModule.loadMoreComplete()
                }
                LoadMoreStatus.End -> {
                    adapter.loadMoreModule.loadMoreEnd()
                }
                LoadMoreStatus.Fail -> {
                    adapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, e.g. the user leaving the review screen without
        // submitting.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQ_CODE_EVALUATE_CLASS -> {
                // After a submitted review, the reminder manager fetches the latest pending class
                // and the list reloads to show the new evaluation.
                ClassReminderManager.fetchLatestPendingClass()
                viewModel.refresh()
            }
            REQ_CODE_REPLAY -> {
                viewModel.refresh()
            }
        }
    }

    companion object Factory {
        private const val REQ_CODE_EVALUATE_CLASS = 1
        private const val REQ_CODE_REPLAY = 2

        /**
         * Arguments are set to an empty Bundle, so arguments is non-null for instances built here.
         */
        fun createInstance(): ClassDoneFragment {
            val args = Bundle()
            val fragment = ClassDoneFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned in onCreate, before onActivityCreated and onResume read the lateinit field;
        // scoping to the fragment keeps the same ViewModel across configuration changes.
        viewModel = ViewModelProvider(this).get(ClassDoneViewModel::class.java)

        // Load the list after a short delay if onResume has not loaded it yet
        Observable.just(0)
            .delay(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribe {
                // If onResume already loaded, the flag is false and the timer does nothing.
                if (needsInitialLoad) {
                    needsInitialLoad = false
                    viewModel.refresh()
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ff_fragment_home_class_done, container, false)
    }

    override fun onResume() {
        super.onResume()

        // On later resumes the flag stays false, so returning to the fragment does not reload by
        // itself.
        if (needsInitialLoad) {
            needsInitialLoad = false

            viewModel.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
