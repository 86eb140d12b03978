/*
 * Hosts a WcrWebView that shows the online test page for one question and relays answers from it.
 * processMessage is the entry point: "start" records the question id and start args and loads the
 * question URL, "stop" passes the stop args to the page's globalStopTest, and "closedialog" clears
 * the id. When a page finishes loading, the listener added in setData calls globalStartTest with
 * the start args one second later. Answers come back from page JavaScript through
 * QuestionJsListener into dealAnswerResult, which sends them through the presenter and submits
 * them through ApiManger. setData must run before "start", because openQuestion reads mJoinInfo
 * and the page listener and JS bridge are registered there.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.webview.JsBaseListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.liveui.R;
import com.cytato.liveui.smallclass.SmallClassContract;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.model.MessageResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class SmallClassOnlineTestView extends FrameLayout {

    /**
     * 当前题目 id，用于校验是不是同一道题
     */
    private int currentQuestionId = -1;
    /**
     * JSON object text from the "start" command. loadStartTest parses it, so text that isn't a
     * JSON object throws, is printed and skips the start call.
     */
    private String startArgs = "";
    /**
     * JSON object text from the "stop" command, parsed the same way by showResult.
     */
    private String stopArgs = "";
    private SmallClassContract.IPresenter mPresenter;
    private WcrClassJoinInfo mJoinInfo;
    private WcrWebView mWebView;

    /**
     * Holds the bridge; its constructor registers it on mWebView under the name "android".
     */
    private QuestionJsListener jsCallBack;

    public SmallClassOnlineTestView(@NonNull Context context) {
        super(context);
        init();
    }

    public void init() {
        // Runs after init returns, so the transparent colour replaces the shadow drawable set
        // further down.
        post(this::setTransparentBackground);
        mWebView = new WcrWebView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mWebView, params);
        mWebView.setCanScroll(false);

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        setBackground(getResources().getDrawable(R.drawable.liveui_chat_bg_shadow));
        setVisibility(GONE);
    }

    private void changeFrameSize(String newSize) {
    }

    private void setTransparentBackground() {
        setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * 处理提交问题的过程
     *
     * @param result
     */
    private void dealAnswerResult(String result) {
        //先校验一下
        if (currentQuestionId < 0) {
            // A negative id means no open question, either the initial -1 or after "closedialog",
            // so the answer is dropped.
            Logger.d("error question view wrapper dealAnswerResult:no question");
            return;
        }

        if (TextUtils.isEmpty(result)) {
            Logger.d("error question view wrapper dealAnswerResult:result is empty");
            return;
        }

        // Without a presenter only the HTTP submission below happens. The presenter's callback
        // passes the reply to onAnswerSent.
        if (mPresenter != null) {
            mPresenter.sendTestAnswer(currentQuestionId, result, messageResult -> onAnswerSent(result, messageResult));
        }
        // Submitted whether or not the presenter path ran, using the question id current at this
        // moment.
        apiReportResult(result);
    }

    private void onAnswerSent(String result, MessageResult messageResult) {
        // Any non-zero code counts as a failed send; it is only logged, with no retry.
        int answerCode = messageResult.getCode();
        if (answerCode != 0) {
            DLog("send answer failed " + result);
        }
    }

    private void apiReportResult(String result) {
        // The result is only logged. Each callback reads currentQuestionId when it fires, which
        // may already differ from the submitted id.
        ApiManger.getInstance().submitAnswer(currentQuestionId, mJoinInfo, result)
                .subscribe(new Observer<ApiResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DLog("onSubscribe" + currentQuestionId);

                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        DLog("onNext" + currentQuestionId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        DLog("onError" + currentQuestionId);
                    }

                    @Override
                    public void onComplete() {
                        DLog("onComplete" + currentQuestionId);
                    }
                });
    }

    public void processMessage(int questionId, String cmd, String url, String args) {
        if ("start".equals(cmd)) {
            // A repeated "start" for the open id is ignored, so the page isn't reloaded and the
            // start args are kept.
            if (currentQuestionId == questionId) {
                Logger.d("onlinetest start question error:same id");
                return;
            }
            currentQuestionId = questionId;
            startArgs = args;
            openQuestion(url);
            bringToFront();
        } else if ("stop".equals(cmd)) {
            // "stop" only acts on the open id. For example, after "start" 7, "stop" 7 shows the
            // result and "stop" 8 is ignored.
            if (currentQuestionId != questionId) {
                Logger.d("onlinetest stop question error:no such id");
                return;
            }
            stopArgs = args;
            showResult();
        } else if ("closedialog".equals(cmd)) {
            // Resetting to -1 makes dealAnswerResult reject later answers and lets the same id
            // start again.
            currentQuestionId = -1;
        }
    }

    private void openQuestion(String questionUrl) {
        // An empty URL falls back to URL.QUESTION_PAGE_ADDRESS before the fixed query parameters
        // are appended.
        String url = TextUtils.isEmpty(questionUrl) ? URL.QUESTION_PAGE_ADDRESS : questionUrl;
        url = url + "?deviceName=mobileNew";
        url += "&questiontype=";
        url += "&classType=" + mJoinInfo.getClassInfo().getClasstype();
        url += "&userRole=student";
        url += "&language=ch";
        url += "&uid=" + mJoinInfo.getUser().getUserId();
        // Name and avatar go through Uri.encode; class type and uid are appended as they are.
        url += "&un=" + Uri.encode(mJoinInfo.getUser().getUserName());
        url += "&uavatar=" + Uri.encode(mJoinInfo.getUser().getAvatar());
        url += "&from=new";

        mWebView.loadUrl(url);
    }

    private void showResult() {
        try {
            JSONObject bodyObj = new JSONObject();
            // Builds {"body":{"args":<stopArgs>}} and inlines it as a JavaScript object literal in
            // the globalStopTest call. Any exception skips the call.
            bodyObj.put("args", new JSONObject(stopArgs));
            JSONObject data = new JSONObject();
            data.put("body", bodyObj);

            String js = String.format("javascript:globalStopTest(%s)", data.toString());
            mWebView.loadUrl(js);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(WcrClassJoinInfo joinInfo, SmallClassContract.IPresenter presenter) {
        this.mJoinInfo = joinInfo;
        this.mPresenter = presenter;


        // Constructing the listener also registers it with the WebView. Its two callbacks route
        // page requests to changeFrameSize and dealAnswerResult.
        jsCallBack = new QuestionJsListener(mWebView, new QuestionJsListener.JsCallBackInterface() {
            @Override
            public void changeFrame(String size) {
                changeFrameSize(size);
            }

            @Override
            public void submitQuestion(String result) {
                dealAnswerResult(result);
            }
        });
        mWebView.addWebViewListener(new WcrWebView.SimpleListener() {

            @Override
            public void onPageFinished(String url) {
                // Waits one second after the page finishes, then passes the start args to the page
                // in the same body/args shape as showResult.
                mWebView.postDelayed(() -> loadStartTest(), 1000);
            }

            private void loadStartTest() {
                //调用页面的开始答题方法

                try {
                    JSONObject bodyObj = new JSONObject();
                    bodyObj.put("args", new JSONObject(startArgs));
                    JSONObject data = new JSONObject();
                    data.put("body", bodyObj);

                    String js = String.format("javascript:globalStartTest(%s)", data.toString());
                    mWebView.loadUrl(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public SmallClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallClassOnlineTestView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void DLog(String msg) {
        // Every message gets the class-name prefix, so these lines can be told apart in LogManager
        // output.
        LogManager.getLogger().log("SmallClassOnlineTestView=>" + msg);
    }


    /**
     * 与js的交互的接口
     */
    public static class QuestionJsListener extends JsBaseListener {
        /**
         * Receives page calls, which the WebView delivers off the UI thread. Each bridge method
         * therefore posts to webView before touching the callback or view state.
         */
        private JsCallBackInterface callBack;

        public QuestionJsListener(WebView view, JsCallBackInterface callBack) {
            super(view);
            this.callBack = callBack;
            // Makes the @JavascriptInterface methods reachable from page script as window.android.
            view.addJavascriptInterface(this, "android");
        }

        @JavascriptInterface
        public void changeFrame(String size) {
            if (webView == null) {
                return;
            }
            // Posting with a 1 ms delay moves the work onto webView's thread; the null check
            // guards the inherited webView field.
            webView.postDelayed(() -> dispatchChangeFrame(size), 1);
        }

        private void dispatchChangeFrame(String size) {
            if (callBack != null) {
                callBack.changeFrame(size);
            }
        }

        @JavascriptInterface
        public void showWindow(String show) {
            if (webView == null) {
                return;
            }
            webView.postDelayed(() -> setWindowVisible(show), 1);
        }

        private void setWindowVisible(String show) {
            // Only the exact string "show" makes the WebView visible; any other value, null
            // included, hides it. The outer frame is left alone.
            webView.setVisibility("show".equals(show) ? VISIBLE : GONE);
        }

        @JavascriptInterface
        public void submitQuestion(String result) {
            if (webView == null) {
                return;
            }
            // Routed like changeFrame; in this view it ends in dealAnswerResult.
            webView.postDelayed(() -> dispatchSubmitQuestion(result), 1);
        }

        private void dispatchSubmitQuestion(String result) {
            if (callBack != null) {
                callBack.submitQuestion(result);
            }
        }


        /**
         * Implemented in setData, which passes both calls back to the enclosing view.
         */
        public interface JsCallBackInterface {
            /**
             * 改变显示大小
             *
             * @param size
             */
            void changeFrame(String size);

            /**
             * 提交问题
             *
             * @param result
             */
            void submitQuestion(String result);
        }

    }

}
