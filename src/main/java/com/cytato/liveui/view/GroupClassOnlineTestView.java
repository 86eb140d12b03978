/*
 * Shows an in-class quiz page in a WebView and relays the quiz between incoming commands and the
 * page. processMessage handles the commands. "start" records the question id and args and loads
 * the page; once the page reports PageLoaded through QuestionJsListener, the start args are pushed
 * into globalStartTest. "stop" pushes the stop args into globalStopTest. Answers the page submits
 * come back through submitQuestion to dealAnswerResult, which sends them through the presenter and
 * reports them over the API. setData must run before any command or page callback, because the
 * join info, the presenter and the JS bridge are only set there.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.webview.JsBaseListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.SmallClassOnlineTestCmd;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.MsReporter;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.network.request.ReportRecordRequest;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.GroupClassContract;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.model.MessageResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * 在线做题，通过 WebView 加载题目页面
 */
public class GroupClassOnlineTestView extends FrameLayout {
    private Context mContext;
    /**
     * Id of the active question, where -1 means none. Answers are dropped while it is negative, a
     * start with this same id is ignored, and a stop with any other id is ignored.
     */
    private long currentQuestionId = -1;
    /**
     * Raw JSON args of the last start command, parsed again when the page loads and each time an
     * answer is reported.
     */
    private String startArgs = "";
    /**
     * Raw JSON args of the last stop command, wrapped into the globalStopTest call by showResult.
     */
    private String stopArgs = "";
    private WcrWebView mWebView;
    private GroupClassContract.IPresenter mPresenter;
    private WcrClassJoinInfo mJoinInfo;
    /**
     * Interaction id taken from the start args and sent with the "recv_start" report.
     */
    private int subopt_id;


    /**
     * Bridge registered on the web view under the name "android"; it stays null until setData
     * runs.
     */
    private QuestionJsListener jsCallBack;


    public GroupClassOnlineTestView(@NonNull Context context) {
        super(context);
        init();
    }

    public GroupClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only failures are logged: any code other than 0 in the presenter's send callback.
     */
    private void logAnswerSendResult(String result, MessageResult messageResult) {
        if (messageResult.getCode() != 0) {
            logDebug("send answer failed " + result);
        }
    }

    /**
     * Fills the report with the student id, name and token from mJoinInfo and the interaction id
     * parsed from startArgs; course type 1 and type 3 are fixed values.
     */
    private void apiReportMsResult(String result) {
        ReportRecordRequest request = new ReportRecordRequest();
        SmallClassOnlineTestCmd.Command.Args args = JSONUtils.toObject(startArgs, SmallClassOnlineTestCmd.Command.Args.class);
        request.setAnswer(result);
        request.setCourse_type(1);
        request.setType(3);
        request.setStudent_id(mJoinInfo.getUser().getUserId());
        request.setStudent_name(mJoinInfo.getUser().getUserName());
        request.setInteraction_id(args.getInteractionId());
        MsReporter.getInstance().reportInteractionMessageInner(mContext, request,mJoinInfo.getUser().getUserToken());
    }

    /**
     * The observer only logs each stage. It reads currentQuestionId when each callback fires, so
     * if a new start arrives first, the log shows the new id rather than the submitted one.
     */
    private void apiReportResult(String result) {
        ApiManger.getInstance().submitAnswer(currentQuestionId, mJoinInfo, result)
                .subscribe(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        logDebug("onSubscribe" + currentQuestionId);
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        logDebug("onNext" + currentQuestionId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        logDebug("onError" + currentQuestionId);
                    }

                    @Override
                    public void onComplete() {
                        logDebug("onComplete" + currentQuestionId);
                    }
                });
    }

    /**
     * An alpha of 00 makes the layout fully transparent.
     */
    private void setTransparentBackground() {
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Guards run in order: with no active question or an empty result, the answer is dropped with
     * a log. Otherwise it goes to the presenter, then to MsReporter only for course type 1, then
     * always to the API. For example, an answer that arrives after "closedialog" meets
     * currentQuestionId -1 and is dropped.
     */
    private void dealAnswerResult(String result) {
        logDebug("dealAnswerResult" + result);
        if (currentQuestionId < 0) {
            Logger.d("error question view wrapper dealAnswerResult:no question");
            return;
        }
        if (TextUtils.isEmpty(result)) {
            Logger.d("error question view wrapper dealAnswerResult:result is empty");
            return;
        }
        if (mPresenter != null) {
            mPresenter.sendTestAnswer(currentQuestionId, result, messageResult -> logAnswerSendResult(result, messageResult));
        }
        // 课程类型为 1 时额外上报答案
        if (mJoinInfo.getClassInfo().getCourse_type() == 1) {
            apiReportMsResult(result);
        }

        apiReportResult(result);
    }


    private void logDebug(String string) {
        LogManager.getLogger().log("GroupClassOnlineTestView=>" + string);
    }

    public void init() {
        // This is posted, so it runs after the shadow drawable set at the end of init and replaces
        // it with the transparent colour.
        post(this::setTransparentBackground);
        // Each call of init adds another web view to this layout; the constructors call it once
        // each.
        mWebView = new WcrWebView(getContext());
        // The web view fills this layout in both directions.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWebView, layoutParams);
        // Scrolling and both scrollbars are turned off, so the page is shown only at the size of
        // this view.
        mWebView.setCanScroll(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        setBackground(getResources().getDrawable(R.drawable.liveui_chat_bg_shadow));
        setVisibility(GONE);
    }

    /**
     * Wraps stopArgs as {"body":{"args":...}}. For example, stopArgs {"mode":1} gives
     * javascript:globalStopTest({"body":{"args":{"mode":1}}}). If stopArgs is not a JSON object,
     * the exception is caught and nothing reaches the page.
     */
    private void showResult() {
        try {
            JSONObject body = new JSONObject();
            body.put("args", new JSONObject(stopArgs));

            JSONObject cmd = new JSONObject();
            cmd.put("body", body);

            String url = "javascript:globalStopTest(%s)";

            url = String.format(url, cmd.toString());
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty url falls back to the default question page. Parameters are appended with a leading
     * '?', so the given url must not already carry a query. The user name and avatar are URL
     * encoded; other values are appended as-is.
     */
    private void openQuestion(String url) {


        if (TextUtils.isEmpty(url)) {
            url = URL.QUESTION_PAGE_ADDRESS;
        }
        // For example, a default page for class type 2 and user 7 ends up as
        // ...?deviceName=mobileNew&questiontype=&classType=2&userRole=student&language=ch&uid=7&un=...&uavatar=...&from=new.
        url += "?deviceName=mobileNew";

        url += "&questiontype=";

        url += "&classType=" + mJoinInfo.getClassInfo().getClasstype();

        url += "&userRole=student";

        url += "&language=ch";

        url += "&uid=" + mJoinInfo.getUser().getUserId();

        url += "&un=" + Uri.encode(mJoinInfo.getUser().getUserName());

        url += "&uavatar=" + Uri.encode(mJoinInfo.getUser().getAvatar());

        url += "&from=new";


        mWebView.loadUrl(url);

    }

    /**
     * Commands other than "start", "stop" and "closedialog" are ignored.
     */
    public void processMessage(long questionId, String cmd,
                               String url, String args) {
        if ("start".equals(cmd)) {
            // A repeated start for the active question is ignored, so the page is not reloaded and
            // does not lose the student's input.
            if (currentQuestionId == questionId) {
                Logger.d("onlinetest start question error:same id");
                return;
            }
            currentQuestionId = questionId;
            startArgs = args;
            // The page loads asynchronously; the start args reach it only later, when the page
            // calls PageLoaded.
            openQuestion(url);
            bringToFront();
            mWebView.setVisibility(VISIBLE);

            // The report is sent only when the start args parse to a non-null object.
            SmallClassOnlineTestCmd.Command.Args startCmdArgs = JSONUtils.toObject(startArgs, SmallClassOnlineTestCmd.Command.Args.class);
            if (startCmdArgs != null) {
                subopt_id = startCmdArgs.getInteractionId();
                Reporter.getInstance().reportInteractionAction(mContext, "xz_interaction", "" + startCmdArgs.getMode(), "recv_start", "" + subopt_id, args, "");
            }
        } else if ("stop".equals(cmd)) {
            // Stop does not clear currentQuestionId, so answers the page submits after showing the
            // result are still accepted.
            if (currentQuestionId != questionId) {
                Logger.d("onlinetest stop question error:no such id");
                return;
            }

            stopArgs = args;
            showResult();

            // The close report uses the interaction id and mode from the stop args, not from the
            // start args.
            SmallClassOnlineTestCmd.Command.Args startCmdArgs = JSONUtils.toObject(stopArgs, SmallClassOnlineTestCmd.Command.Args.class);
            if (startCmdArgs != null) {
                Reporter.getInstance().reportInteractionAction(mContext, "xz_interaction", "" + startCmdArgs.getMode(), "recv_close", "" + startCmdArgs.getInteractionId(), "" + args, "");
            }
        } else if ("closedialog".equals(cmd)) {
            // Clearing the id makes later answers drop and lets a new start with the same id open
            // the page again. Visibility is left unchanged here.
            currentQuestionId = -1;
            try {
                SmallClassOnlineTestCmd.Command.Args startCmdArgs = JSONUtils.toObject(args, SmallClassOnlineTestCmd.Command.Args.class);
                if (startCmdArgs != null) {
                    Reporter.getInstance().reportInteractionAction(mContext, "xz_interaction", "" + startCmdArgs.getMode(), "recv_close", "" + startCmdArgs.getInteractionId(), "" + args, "");
                }
            } catch (Exception exc) {
            }

        }
    }

    /**
     * Each call creates a new bridge, which registers itself on the web view again, and adds one
     * more web view listener.
     */
    public void setData(WcrClassJoinInfo joinInfo, GroupClassContract.IPresenter presenter, Context context) {
        mJoinInfo = joinInfo;
        mPresenter = presenter;
        mContext = context;
        // These callbacks run on the web view's thread, because QuestionJsListener posts each page
        // call there before dispatching it.
        jsCallBack = new QuestionJsListener(mWebView, new QuestionJsListener.JsCallBackInterface() {
            @Override
            public void PageLoaded() {
                Logger.d("webview 执行 PageLoaded");
                try {
                    JSONObject body = new JSONObject();
                    // Uses the same {"body":{"args":...}} wrapping as showResult, but with
                    // startArgs and globalStartTest. If startArgs is not a JSON object, the page
                    // is never started.
                    body.put("args", new JSONObject(startArgs));

                    JSONObject cmd = new JSONObject();
                    cmd.put("body", body);

                    String url = "javascript:globalStartTest(%s)";

                    url = String.format(url, cmd.toString());
                    mWebView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void changeFrame(String frameSize) {
                changeFrameSize(frameSize);
            }

            @Override
            public void submitQuestion(String result) {
                dealAnswerResult(result);
            }
        });
        mWebView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
            }
        });
    }

    public static class QuestionJsListener extends JsBaseListener {

        public QuestionJsListener(WebView webView, JsCallBackInterface callback) {
            super(webView);
            this.callBack = callback;

            // Page script reaches these methods as window.android.
            webView.addJavascriptInterface(this, "android");
        }

        @JavascriptInterface
        public void PageLoaded() {
            webView.postDelayed(this::dispatchPageLoaded, 1);
        }

        /**
         * js调用changeFrame方法
         *
         * @param frameSize frameSize
         */
        @JavascriptInterface
        public void changeFrame(String frameSize) {

            if (webView == null) {
                return;
            }

            webView.postDelayed(() -> dispatchChangeFrame(frameSize), 1);
        }

        /**
         * js调用showWindow方法
         *
         * @param status status
         */
        @JavascriptInterface
        public void showWindow(String status) {

            if (webView == null) {
                return;
            }
            webView.postDelayed(() -> dispatchShowWindow(status), 1);
        }

        @JavascriptInterface
        public void submitQuestion(String result) {
            if (webView == null) {
                return;
            }
            webView.postDelayed(() -> dispatchSubmitQuestion(result), 1);
        }

        private void dispatchPageLoaded() {
            if (callBack != null) {
                callBack.PageLoaded();
            }

        }

        private void dispatchChangeFrame(String frameSize) {
            if (callBack != null) {
                callBack.changeFrame(frameSize);
            }
        }

        /**
         * Handled here without the callback: "show" makes the web view visible, and any other
         * value, including null, hides it.
         */
        private void dispatchShowWindow(String status) {
            webView.setVisibility("show".equals(status) ? VISIBLE : GONE);
        }

        private void dispatchSubmitQuestion(String result) {
            if (callBack != null) {
                callBack.submitQuestion(result);
            }
        }

        /**
         * May be null; each dispatcher checks it before calling.
         */
        private JsCallBackInterface callBack;

        public interface JsCallBackInterface {

            void PageLoaded();

            void changeFrame(String frameSize);

            void submitQuestion(String result);
        }
    }

    private void changeFrameSize(String frameSize) {
    }

}
