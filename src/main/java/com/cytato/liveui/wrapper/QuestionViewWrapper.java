/*
 * Shows one question page at a time in a WebView and tells the caller when it is ready to show and
 * when it should hide. init wires, once per uninit, a JS listener whose answer callback forwards
 * the result, and a page listener that tracks loading. startQuestionAndAnswer records the question
 * id and loads the page. The first finished load after that asks the caller to show the view.
 * Either an answer or a stop for the current id clears the id and asks the caller to hide the
 * view.
 */
package com.cytato.liveui.wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.ui.webview.javascript.QuestionJsListener;

public class QuestionViewWrapper {

    private final String TAG = QuestionViewWrapper.class.getSimpleName();
    private Context mContext;
    WcrWebView mWebView;
    QuestionJsListener jsCallBack;
    QuestionNotifyInterface notifyBack;
    private boolean mIsInit;
    private boolean mLoadFinished;

    /**
     * -1 means no open question. A start with the current id is ignored, and a stop with any other
     * id is ignored.
     */
    private int questionId = -1;

    /**
     * 回答结果
     * @param result 回答内容
     */
    private void onAnswerSubmitted(String result) {
        //处理回答内容，传给上层
        dealAnswerResult(result);

    }

    /**
     * 关闭问题界面
     */
    private void closeQuestion() {
        questionId = -1;
        //通知上层处理
        if (notifyBack != null) {
            notifyBack.noticeQuestionViewIsShow(false);
        }
    }
    //回答结果，传递给上层
    private void dealAnswerResult(String result) {
        // Before init or after uninit, answers are dropped. An empty result is only logged and is
        // still passed on before the question closes.
        if (!mIsInit) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            logTagE("error", "question view wrapper dealAnswerResult:result is empty");
        }

        if (notifyBack != null) {
            notifyBack.onDealAnswerResult(result);
        }
        //调用关闭显示
        closeQuestion();
    }

    public void init(Context context, WcrWebView webView, QuestionNotifyInterface notifyInterface) {
        // A second init is ignored until uninit clears mIsInit, so the first WebView and callbacks
        // stay in place.
        if (mIsInit) {
            return;
        }
        mContext = context;
        mWebView = webView;
        notifyBack = notifyInterface;
        jsCallBack = new QuestionJsListener(webView, (answer) -> {
            //处理回答结果
            onAnswerSubmitted(answer);
        });
        mIsInit = true;
        mWebView.addWebViewListener(new WcrWebView.SimpleListener(){

            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                dealLoadFinished(url);
            }
        });
    }

    private void dealLoadFinished(String url) {
        if (mWebView == null) {
            return;
        }

        logTag(TAG, "onPageFinished:" + url);
        // Only the first finished load after openQuestion notifies, so further page-finished
        // events for the same question do not ask to show it again.
        if (!mLoadFinished) {
            //通知上层已可以显示
            if (notifyBack != null) {
                notifyBack.noticeQuestionViewIsShow(true);
            }
        }
        mLoadFinished = true;

    }

    protected void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }


    protected void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    private void openQuestion(String url, String type) {
        if (TextUtils.isEmpty(url)) {
            url = URL.QUESTION_PAGE_ADDRESS;
        }
        StringBuilder sb = new StringBuilder();
        // With an empty url and type "2", the loaded address is
        // QUESTION_PAGE_ADDRESS?clienttype=appNew&questiontype=2.
        sb.append(url).append("?").append("clienttype=").append("appNew");
        sb.append("&questiontype=").append(type);
        // Cleared here so that the next finished load counts as the first for this question.
        mLoadFinished = false;

        mWebView.loadUrl(sb.toString());
    }

    /**
     * 开始问答
     */
    public void startQuestionAndAnswer(String url, String type, int questionId, String cmd, WcrClassJoinInfo joinInfo) {

        if (!mIsInit) {
            return;
        }

        String questionInfo = cmd + "," + questionId + "," + type + "," + url;
        // Starting id 5 twice loads the page once. After an answer or stop(5) resets the id to -1,
        // starting 5 again reloads it.
        if (this.questionId == questionId) {
            logTag("onlinetest", "start question error:same id");
            return;
        }

        this.questionId = questionId;
        openQuestion(url, type);
    }

    /**
     * 关闭问答
     */
    public void stopQuestionAndAnswer(int questionId) {
        if (!mIsInit) {
            return;
        }
        // Only the open id closes: stop(7) while 5 is open is logged and ignored.
        if (this.questionId != questionId) {
            logTag("onlinetest", "stop question error:same id");
            return;
        }
        closeQuestion();
    }

    public void uninit() {
        if (jsCallBack != null) {
            jsCallBack.uninit();
            jsCallBack = null;
        }
        if (mWebView != null) {
            // The WebView is destroyed here, so a later init must be given a new one.
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mContext = null;
        mWebView = null;
        mIsInit = false;
    }


    /**
     * 问答处理
     */
    public interface QuestionNotifyInterface {
        /**
         * 是否显示问答
         * @param isShow 是否显示
         */
        void noticeQuestionViewIsShow(boolean isShow);

        /**
         * 回答结果
         * @param result 回答内容
         */
        void onDealAnswerResult(String result);

    }

}
