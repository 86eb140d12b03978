/*
 * Runs the "onlineTest" interaction in a web view. exe parses each JSON command and sends start,
 * stop and close to their handlers, storing the latest InteractView on every call. Start records
 * the question id and args, registers a JavaScript bridge named "android", and loads the question
 * page. When the page calls PageLoaded, the stored start args are pushed into it through
 * globalStartTest. Answers the page submits go to the teacher over the message channel and are
 * also reported through the API. Stop pushes the stop args through globalStopTest, and close hides
 * the view and clears the question id.
 */
package com.cytato.liveui.interaction

import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.cytato.commonutils.json.JSONUtils
import com.cytato.commonutils.network.ApiResult
import com.cytato.commonutils.webview.WcrWebView
import com.cytato.livecore.URL
import com.cytato.livecore.interaction.Action
import com.cytato.livecore.interaction.InteractView
import com.cytato.livecore.interaction.InteractionLog
import com.cytato.livecore.model.OnlineTestResultMsg
import com.cytato.livecore.model.WcrClassJoinInfo
import com.cytato.livecore.network.ApiManger
import com.cytato.msgchannel.ChannelService
import com.cytato.msgchannel.model.MessageResult
import com.cytato.msgchannel.model.StreamMessage
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class SmallClassTestOnlineAction(
    private val mJoinInfo: WcrClassJoinInfo,
    private val channelService: ChannelService
) : Action("onlineTest") {

    /**
     * Set on every exe call and null before the first one, so each use goes through a safe call.
     */
    private var interactView: InteractView? = null

    /**
     * Per-question state shared by the command handlers and the JavaScript callbacks.
     */
    private var param = Param()

    /**
     * The observer only logs each stage and changes no state. It reads the question id when the
     * callback fires, so if a new start arrives first, the log shows the new id.
     */
    private fun apiReportResult(jsonStr: String) {
        ApiManger.getInstance().submitAnswer(param.currentQuestionId, mJoinInfo, jsonStr)
            .subscribe(object : Observer<ApiResult<Any>> {
                override fun onComplete() {
                    InteractionLog.d(TAG, "onComplete" + param.currentQuestionId)
                }

                override fun onSubscribe(d: Disposable) {
                    InteractionLog.d(TAG, "onSubscribe" + param.currentQuestionId)
                }

                override fun onNext(apiResult: ApiResult<Any>) {
                    InteractionLog.d(TAG, "onNext" + param.currentQuestionId)
                }

                override fun onError(e: Throwable) {
                    InteractionLog.d(TAG, "onError" + param.currentQuestionId)
                }
            })

    }


    /**
     * Drops the answer if no question is active (id below zero, as before any start or after
     * close) or if the answer is empty. The API report does not wait on the channel result: the
     * callback only logs non-zero codes.
     */
    private fun dealAnswerResult(answer: String) {
        if (param.currentQuestionId < 0) {
            InteractionLog.d(TAG, "error question view wrapper dealAnswerResult:no question")
            return
        }
        if (TextUtils.isEmpty(answer)) {
            InteractionLog.d(TAG, "error question view wrapper dealAnswerResult:result is empty")
            return
        }
        // 先发消息通道，再上报
        sendTestAnswer(param.currentQuestionId, answer, object : StreamMessage.Callback {
            override fun call(result: MessageResult) {
                if (result.code != 0) {
                    InteractionLog.d(TAG, "send answer failed $answer")
                }
            }
        })
        apiReportResult(answer)

    }

    /**
     * The view is shown before the duplicate check. With current id 5, a start for id 5 re-shows
     * the view and returns without reloading; a start for id 6 stores the new state and reloads
     * the page.
     */
    private fun handleStart(id: Long, url: String, args: String) {
        interactView?.show(this)
        if (param.currentQuestionId == id) {
            InteractionLog.d(TAG, "onlinetest start question error:same id")
            return
        }
        param.currentQuestionId = id
        param.startArgs = args
        InteractionLog.d(TAG, "startArgs:${param.startArgs}")

        //上报答案的回调处理
        QuestionJsListener(interactView, object : JsCallBackInterface {
            override fun submitQuestion(result: String?) {
                // The !! throws if the page passes null.
                dealAnswerResult(result!!)
            }

            override fun changeFrame(result: String?) {
                changeFrameSize(result!!)
            }

        })
        interactView?.addWebViewListener(this, object : WcrWebView.SimpleListener() {
            override fun onPageFinished(url: String?) {
                super.onPageFinished(url)
            }
        })
        // An empty url falls back to the default question page address.
        val startUrl = if (TextUtils.isEmpty(url)) URL.QUESTION_PAGE_ADDRESS else url
        // Only the user name and avatar go through Uri.encode; the class type and user id are
        // inserted raw, and questiontype is left empty.
        val loadUrl =
            "$startUrl?deviceName=mobileNew&questiontype=&classType=${mJoinInfo.classInfo.classtype}&userRole=student&language=ch&uid=${mJoinInfo.user.userId}&un=${Uri.encode(mJoinInfo.user.userName)}&uavatar=${Uri.encode(mJoinInfo.user.avatar)}&from=new"
        InteractionLog.d(TAG, "loadUrl: $loadUrl")
        interactView?.loadUrl(this, loadUrl)

    }

    private fun changeFrameSize(result: String) {

    }

    /**
     * Acts only on the active id, and the url is not used. Stop does not clear the id, so a later
     * start with the same id counts as a duplicate until a close.
     */
    private fun handleStop(id: Long, url: String, args: String) {
        if (param.currentQuestionId != id) {
            InteractionLog.d(TAG, "onlinetest stop question error:no such id")
            return
        }
        param.stopArgs = args
        InteractionLog.d(TAG, "stopArgs:${param.stopArgs}")
        showResult()
    }

    /**
     * Builds a "report" message holding the question id and the answer as qoption, serializes it
     * with JSONUtils, and sends it directly to the teacher's id.
     */
    private fun sendTestAnswer(id: Long, result: String, callback: StreamMessage.Callback) {
        val response = OnlineTestResultMsg()
        response.api = "onlineTest"
        response.version = "1.0"
        response.command = OnlineTestResultMsg.Command()
        response.command.cmd = "report"
        response.command.args = OnlineTestResultMsg.Command.Question()
        response.command.args.qoption = result
        response.command.id = id
        channelService.sendDirectMessage(
            JSONUtils.getString(response),
            mJoinInfo.classInfo.teacherID,
            callback
        )
    }

    /**
     * Parses stopArgs again, so a string that is not a JSON object makes JSONObject throw. Args
     * {"a":1} become javascript:globalStopTest({"body":{"args":{"a":1}}}).
     */
    private fun showResult() {
        val loadUrl = "javascript:globalStopTest(${JSONObject().put(
            "body",
            JSONObject().put("args", JSONObject(param.stopArgs))
        )})"
        InteractionLog.d(TAG, "globalStopTest: $loadUrl")
        interactView?.show(this)
        interactView?.loadUrl(this, loadUrl)
    }

    /**
     * Connects the JavaScript listener back to the action's answer and frame handling.
     */
    interface JsCallBackInterface {
        fun submitQuestion(result: String?)
        fun changeFrame(result: String?)
    }

    inner class QuestionJsListener(val iv: InteractView?, val callBack: JsCallBackInterface?) {
        init {
            iv?.addJavascriptInterface(this@SmallClassTestOnlineAction, this, "android")
        }

        /**
         * 页面真实加载完成了
         */
        @JavascriptInterface
        fun PageLoaded() {
            InteractionLog.d("interaction", "js调用了JsBridge方法:PageLoaded")

            // Wraps startArgs the same way showResult wraps stopArgs, but calls globalStartTest
            // instead.
            val loadUrl = "javascript:globalStartTest(${JSONObject().put(
                "body",
                JSONObject().put("args", JSONObject(param.startArgs))
            )})"
            InteractionLog.d(TAG, "globalStartTest: $loadUrl")

            interactView?.loadUrl(this@SmallClassTestOnlineAction, loadUrl)
        }

        @JavascriptInterface
        fun changeFrame(result: String?) {
            // WebView makes bridge calls on a background thread, so the work is re-posted through
            // the view with a 1 ms delay instead of running inside the bridge call.
            iv?.postDelayed({
                callBack?.changeFrame(result)
            }, 1)
        }

        /**
         * 展示半透明浮层
         */
        @JavascriptInterface
        fun showWindow(type: String) {
            iv?.postDelayed({
                // Any value other than "show" hides the view without removing it.
                if (type == "show") {
                    iv?.show(this@SmallClassTestOnlineAction)
                } else {
                    iv?.hide(this@SmallClassTestOnlineAction, remove = false)
                }
            }, 1)
        }

        /**
         * 提交答案
         */
        @JavascriptInterface
        fun submitQuestion(result: String?) {
            iv?.postDelayed({
                callBack?.submitQuestion(result)
            }, 1)
        }


    }

    /**
     * An id of -1 means no active question; both args strings start empty.
     */
    inner class Param {
        var currentQuestionId = -1L
        var startArgs = ""
        var stopArgs = ""
    }

    /**
     * Commands not matched below are ignored. A message without a "command" object fails at the
     * following optString call.
     */
    override fun exe(jsonMsg: String, iv: InteractView) {
        super.exe(jsonMsg, iv)
        interactView = iv

        val json = JSONObject(jsonMsg)
        val cmd = json.optJSONObject("command").optString("cmd")
        when (cmd) {
            ONLINE_TEST_CMD_START -> {
                val id = json.optJSONObject("command").optLong("id")
                val url = json.optJSONObject("command").optString("url")
                val args = json.optJSONObject("command").optJSONObject("args").toString()
                InteractionLog.d(TAG, "statt:$args")
                handleStart(id, url, args)
            }
            ONLINE_TEST_CMD_STOP -> {
                val id = json.optJSONObject("command").optLong("id")
                val url = json.optJSONObject("command").optString("url")
                val args = json.optJSONObject("command").optJSONObject("args").toString()
                InteractionLog.d(TAG, "stop:$args")
                handleStop(id, url, args)
            }
            ONLINE_TEST_CMD_CLOSE -> {
                iv.hide(this)
                // Clearing the id makes dealAnswerResult drop later answers and lets the next
                // start load, whatever its id.
                param.currentQuestionId = -1
            }
        }
    }
}
