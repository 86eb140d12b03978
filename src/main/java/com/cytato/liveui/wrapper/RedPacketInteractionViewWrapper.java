/*
 * Drives a red-packet interaction shown in a web view. init wires up the page, a JS listener and a
 * handler, then preLoadRedPacketWebView builds a start command from the teacher's packet command
 * and shows the page. Commands reach the page as JSON passed to Hybird.JSBridge through
 * evaluateJavascript: startGrabRedPacket sends the stored command, while stop and clear send
 * stopInteraction. When the page reports a click, the stored score, interaction id, type and
 * timing become a reportRP message for the host and, in mode 1, an extra server report. init must
 * run before the other calls, since they use the web view, handler, join info and callback it
 * stores.
 */
package com.cytato.liveui.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.interaction.InteractionWebView;
import com.cytato.livecore.model.RedPacketBean;
import com.cytato.livecore.model.RedPacketCmd;
import com.cytato.livecore.model.UserRedPacketInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.MsReporter;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.network.request.ReportInteractionRequest;
import com.cytato.liveui.ui.webview.javascript.RedPacketInteractionJsListener;

import java.util.Map;

public class RedPacketInteractionViewWrapper {

    public static final String START_RP = "startRP";
    public static final String CLOSE_RP = "closeRP";


    private final String TAG = RedPacketInteractionViewWrapper.class.getSimpleName();
    /**
     * Message codes for mHandler: the show code runs startGrabRedPacket and the hide code runs
     * hideWebView.
     */
    public final int DELAY_LOAD_SHOW_GRAB = 0x1000;
    public final int DELAY_LOAD_HIDE_GRAB = 0x1001;
    /**
     * Interaction id of the current packet. preLoadRedPacketWebView sets it, and so does
     * stopGrabRedPacket when its command carries args; it is then copied into the reports built
     * here.
     */
    private int mInteractionId;
    private long mLastTime;
    /**
     * Guards init against a second call and makes reportInteractionData do nothing until init
     * runs; uninit clears it again.
     */
    private boolean mIsInit;
    private Context mContext;
    private Map<String, String> mapAssessParams;
    /**
     * Last command built for the page. startGrabRedPacket only sends when it is set, and stop or
     * clear replace it with a stopInteraction command.
     */
    private RedPacketBean redPacketBean;

    private int questionId = -1;
    /**
     * Packet type from the teacher's args; doReportToFirstTeacher maps "random" to 4 and "avg" to
     * 5.
     */
    private String type;
    RedPacketInteractionJsListener jsCallBack;
    InteractionWebView mWebView;
    private Handler mHandler;
    private int mLoadShow = 2;


    InteractionNotifyInterface notifyBack;

    private String stopApi;

    public interface InteractionNotifyInterface {
        public void hideRedPacketLayout();

        /**
         * 上报数据
         *
         * @param api redPacket 转发红包message
         * @param info
         */
        void reportToService(String api, UserRedPacketInfo info);

    }

    protected void logTag(String tag, String log) {
        LiveRoomManager.logger().logTag(tag, log);
    }

    protected void logTagE(String tag, String log) {
        LiveRoomManager.logger().logTagE(tag, log);
    }

    private WcrClassJoinInfo classJoinInfo;

    public RedPacketInteractionViewWrapper() {

    }

    /**
     * 初始化
     *
     * @param context
     * @param callback 回调
     */
    public void init(Context context, WcrClassJoinInfo joinInfo, InteractionWebView webView, InteractionNotifyInterface callback) {
        // A second call keeps the first web view, callback and handler.
        if (mIsInit) {
            return;
        }
        mContext = context;
        classJoinInfo = joinInfo;
        mWebView = webView;
        notifyBack = callback;
        jsCallBack = new RedPacketInteractionJsListener(mWebView, new RedPacketInteractionJsListener.JsCallBackInterface() {
            @Override
            public void closeNotify() {
                // When the page closes itself it goes through the same stop path as a teacher
                // close, with the command prefixed by closeNotify-.
                onStopGrabRedPacket("closeNotify-");
            }

            @Override
            public void startClick(String data) {
                UserRedPacketInfo info = new UserRedPacketInfo();
                info.setCmd("reportRP");
                info.setTargetid(classJoinInfo.getClassInfo().getTeacherID()); //课程老师ID
                UserRedPacketInfo.ArgsBean argsBean = new UserRedPacketInfo.ArgsBean();
                argsBean.setInteractionId(mInteractionId);
                argsBean.setScore(score);
                //计算用户抢答的时间(毫秒)
                grab_second = (System.currentTimeMillis() - grab_second);
                argsBean.setUserTime((int) (grab_second / 1000));
                argsBean.setUserName(classJoinInfo.getUser().getUserName());
                argsBean.setStudentId(classJoinInfo.getUser().getUserId());
                argsBean.setType(type);
                argsBean.setUserImg(classJoinInfo.getUser().getAvatar());
                info.setArgs(argsBean);

                // The host gets the reportRP message first; the server report follows only in mode
                // 1.
                notifyBack.reportToService("redPacket", info);
                doReportToFirstTeacher();

            }
        });
        //初始化红包
        initRedPacketWebView();

        mIsInit = true;

        mWebView.addWebViewListener(new InteractionWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
            }
        });

        // The no-argument Handler binds to the Looper of the thread that calls init; the delayed
        // show and hide messages posted elsewhere land here.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case DELAY_LOAD_SHOW_GRAB:
                        startGrabRedPacket();
                        break;
                    case DELAY_LOAD_HIDE_GRAB:
                        hideWebView();
                        break;
                }
            }
        };
    }

    private void doReportToFirstTeacher() {
        // Only mode 1 sends this server report; other modes stop at the host callback.
        if (mode != 1) return;

        ReportInteractionRequest request = new ReportInteractionRequest();
        request.setCourse_type("1");
        // Any type other than random or avg leaves the request type unset here.
        switch (type) {
            case "random":
                request.setType(4);
                break;
            case "avg":
                request.setType(5);
                break;
        }

        request.setInteraction_id(mInteractionId);
        // The user id must parse as an int, or parseInt throws NumberFormatException.
        request.setStudent_id(Integer.parseInt(classJoinInfo.getUser().getUserId()));
        request.setStudent_name(classJoinInfo.getUser().getUserName());
        ReportInteractionRequest.AnswerBean answer = new ReportInteractionRequest.AnswerBean();
        answer.setCmd("reportRP");
        answer.setTargetid(classJoinInfo.getClassInfo().getTeacherID());
        ReportInteractionRequest.AnswerBean.ArgsBean argsBean = new ReportInteractionRequest.AnswerBean.ArgsBean();
        argsBean.setInteractionId(mInteractionId);
        argsBean.setType(type);
        argsBean.setStudentId(classJoinInfo.getUser().getUserId());
        argsBean.setScore(score);
        argsBean.setUserImg(classJoinInfo.getUser().getAvatar());
        // grab_second already holds the elapsed milliseconds from startClick, so this matches the
        // userTime sent to the host.
        argsBean.setUserTime((int) (grab_second / 1000));
        argsBean.setUserName(classJoinInfo.getUser().getUserName());
        answer.setArgs(argsBean);

        request.setAnswer(answer);

        reportInteractionData(request);

    }

    private void initRedPacketWebView() {
        // The page stays hidden until openInteractionWrapper shows it.
        mWebView.setVisibility(View.GONE);
        mWebView.loadUrl(URL.RED_PACKET);
    }

    private void openInteractionWrapper(String answerData) {
        Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", "" + mode, "open_page", mInteractionId + "", answerData, "");
        mWebView.setVisibility(View.VISIBLE);
        // Shows the page first and sends the start command 100 ms later through the handler.
        mHandler.sendEmptyMessageDelayed(DELAY_LOAD_SHOW_GRAB, 100);
    }

    private void openRedPacketInteractionWrapper() {
        mWebView.loadUrl(URL.MS_INTERACTION_WEB_URL);
    }


    private int mode = 1;
    private boolean isZhLang = false;
    private int score = 0;//答题得到的分数
    private long grab_second = 0;//毫秒

    public void preLoadRedPacketWebView(RedPacketCmd.CommandBean commandBean, String interactiveType) {
        // Sends stopInteraction first so the page drops any packet still showing before the new
        // one is built.
        clearGrabRedPacket("redPacket");
        String answerData = new Gson().toJson(commandBean);
        // Mode and interaction id are stored before the recv_start report, so that report carries
        // the new values.
        mode = commandBean.getMode();
        RedPacketCmd.CommandBean.ArgsBean args = commandBean.getArgs();
        mInteractionId = args.getInteractionId();
        //汇报加载数据
        Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", "" + mode, "recv_start", mInteractionId + "", answerData, "");

        type = args.getType();

        redPacketBean = new RedPacketBean();
        redPacketBean.setCmd("startInteraction");
        RedPacketBean.DataBean dataBean = new RedPacketBean.DataBean();
        dataBean.setSpecialTitle(args.getToast());
        dataBean.setInteractionName(interactiveType);
        // The first list entry whose studentId matches the current user wins. If none matches,
        // score is 0 and the diamond, avatar and name stay unset. The list must be non-null.
        score = 0;
        for (RedPacketCmd.CommandBean.ArgsBean.StudentDiamondListBean item : args.getStudentDiamondList()) {
            if (classJoinInfo.getUser().getUserId().equals(item.getStudentId())) {
                dataBean.setDiamondNum(item.getDiamond());
                dataBean.setStudentAvatarUrl(classJoinInfo.getUser().getAvatar());
                dataBean.setStudentName(classJoinInfo.getUser().getUserName());
                score = item.getDiamond();
                break;
            }
        }
        redPacketBean.setData(dataBean);

        openInteractionWrapper(answerData);
    }


    /**
     * 上报数据
     */
    public void reportInteractionData(ReportInteractionRequest request) {
        // Before init, or after uninit, the report is dropped without notice.
        if (!mIsInit) {
            return;
        }
        // Sends the request with the user's token, then logs a send_report action with the current
        // mode and id.
        MsReporter.getInstance().reportInteractioRedPacketInner(mContext, request, classJoinInfo.getUser().getUserToken());
        Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", "" + mode, "send_report", "" + mInteractionId, "", "");

    }

    /**
     * 通知js解析数据
     */

    public void startGrabRedPacket() {
        // Nothing is sent until preLoad, stop or clear has built a command, but the timestamp
        // below is taken either way.
        if (redPacketBean != null) {
            // The JSON is placed inside a single-quoted JS string, so each backslash is doubled and
            // each ' becomes \' (for example it's becomes it\'s). The replacement "\\\\'" is a
            // literal backslash followed by a quote.
            String start = new Gson().toJson(redPacketBean).replace("\\", "\\\\").replaceAll("'", "\\\\'");
            String order = "javascript:Hybird.JSBridge('" + start + "');";
            mWebView.evaluateJavascript(order, null);
        }
        // Start timestamp in milliseconds; startClick turns it into elapsed time when the user
        // clicks.
        grab_second = System.currentTimeMillis();
    }

    public void onStopGrabRedPacket(String source) {
        // Does nothing until some command has been built, so a close before any packet sends
        // nothing.
        if (redPacketBean != null) {
            RedPacketCmd.CommandBean commandBean = new RedPacketCmd.CommandBean();
            // For example, the source closeNotify- gives the command closeNotify-closeRP.
            commandBean.setCmd(source + CLOSE_RP);
            commandBean.setMode(mode);
            RedPacketCmd.CommandBean.ArgsBean argsBean = new RedPacketCmd.CommandBean.ArgsBean();
            argsBean.setInteractionId(mInteractionId);
            commandBean.setArgs(argsBean);
            stopGrabRedPacket(commandBean, "redPacket");
        }
    }


    public void stopGrabRedPacket(RedPacketCmd.CommandBean commandBean, String interactionType) {
        // Without args, mode and interaction id keep their old values and no recv_close is logged.
        if (commandBean.getArgs() != null) {
            mode = commandBean.getMode();
            mInteractionId = commandBean.getArgs().getInteractionId();
            Reporter.getInstance().reportInteractionAction(mContext, "redpk_interaction", "" + mode, "recv_close", mInteractionId + "", "", "");
        }

        redPacketBean = new RedPacketBean();
        redPacketBean.setCmd("stopInteraction");
        RedPacketBean.DataBean dataBean = new RedPacketBean.DataBean();
        dataBean.setInteractionName(interactionType);
        redPacketBean.setData(dataBean);
        if (redPacketBean != null) {
            String start = new Gson().toJson(redPacketBean);
            String order = "javascript:Hybird.JSBridge('" + start + "');";
            mWebView.evaluateJavascript(order, null);
        }

        // The page and the host layout are hidden through hideWebView 300 ms after the stop
        // command is sent.
        mHandler.sendEmptyMessageDelayed(DELAY_LOAD_HIDE_GRAB, 300);

    }

    public void hideWebView() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }

        // Runs even when mWebView is null, so the host layout is hidden either way.
        notifyBack.hideRedPacketLayout();
    }

    public void clearGrabRedPacket(String interactionType) {
        // Replaces the stored command, so a later startGrabRedPacket sends this stopInteraction
        // rather than a start.
        redPacketBean = new RedPacketBean();
        redPacketBean.setCmd("stopInteraction");
        RedPacketBean.DataBean dataBean = new RedPacketBean.DataBean();
        dataBean.setInteractionName(interactionType);
        redPacketBean.setData(dataBean);
        if (redPacketBean != null) {
            String start = new Gson().toJson(redPacketBean);
            String order = "javascript:Hybird.JSBridge('" + start + "');";
            mWebView.evaluateJavascript(order, null);
        }

    }


    public void uninit() {
        // Releases the JS listener before destroying the web view it was created with.
        if (jsCallBack != null) {
            jsCallBack.uninit();
            jsCallBack = null;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        mContext = null;
        mIsInit = false;
        if (mHandler != null) {
            // Drops any pending show or hide so that neither runs after the web view is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

}
