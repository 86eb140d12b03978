package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.smallclass.callbacks.PracticeCallback;
import com.cytato.liveui.ui.dialog.PracticeDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【随堂练习】小窗口
 * <p>
 * The small version of the practice page, shown over the document while a practice without
 * content runs. The page talks to the app through the same "WCRDocJSSDK" bridge as the full
 * practice dialog, and its events go to the PracticeCallback.
 */
public class PracticeMinWindow extends FrameLayout {

    private WcrWebView webView;
    private WcrClassJoinInfo classJoinInfo;
    private PracticeCallback callback;
    private String pageUrl;

    public PracticeMinWindow(@NonNull Context context) {
        this(context, null);
    }

    public PracticeMinWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PracticeMinWindow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        webView = new WcrWebView(context);
        webView.addJavascriptInterface(new JsBridge(), "WCRDocJSSDK");
        addView(webView, new LayoutParams(Utils.dp2px(context, 240F), Utils.dp2px(context, 150F)));
    }

    public void setCallback(PracticeCallback callback) {
        this.callback = callback;
    }

    public void setClassJoinInfo(WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
    }

    public void loadUrl(String url) {
        pageUrl = url;
        webView.loadUrl(url);
    }

    //刷新页面
    public void reload() {
        webView.reload();
    }

    /*
    功能：更新图片地址到H5
    参数：
url 字符串 图片地址
result 字符串 上传结果
    */
    public void uploadImage(String url, String result) {
        String js = String.format("window.webAdapter.photoUploadcallback(%s, %s)",
                JSONObject.quote(url), JSONObject.quote(result));
        webView.evaluateJavascript(js, null);
    }

    class JsBridge {

        // js call close window
        @JavascriptInterface
        public void CloseWindow() {
            MainThreadExecutor.getInstance().execute(() -> {
                if (callback != null) {
                    callback.onClose();
                }
            });
        }

        //无参调用
        @JavascriptInterface
        public void photoLoad() {
            MainThreadExecutor.getInstance().execute(() -> {
                if (callback != null) {
                    callback.onChoosePhoto();
                }
            });
        }

        @JavascriptInterface
        public void notifyRemainTime(int remainTime) {
            MainThreadExecutor.getInstance().execute(() -> {
                if (callback != null) {
                    callback.notifyRemainTime(remainTime);
                }
            });
        }

        /**
         * The small page asks for the full page, with the uploaded image's address or empty.
         */
        @JavascriptInterface
        public void showResult(String result) {
            MainThreadExecutor.getInstance().execute(() -> {
                if (callback != null) {
                    callback.onShowResult(result);
                }
            });
        }

        /*
        参数：callBack 为 JS 回调函数名
回传：
键	类型	说明
student_id	String	学生ID
token	String	登录凭证
weclass_lesson_id	String	课程ID
        * */
        @JavascriptInterface
        public void setMsgCallback(String callBack) {
            MainThreadExecutor.getInstance().execute(() -> callJsCallback(callBack));
        }

        private void callJsCallback(String callbackName) {
            // Only the practice page this window loaded gets the login token.
            if (classJoinInfo == null || !PracticeDialogFragment.isSameOrigin(webView.getUrl(), pageUrl)) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("student_id", classJoinInfo.getUser().getSaasUserId());
                jsonObject.put("token", classJoinInfo.getUser().getUserToken());
                jsonObject.put("weclass_lesson_id", classJoinInfo.getClassInfo().getRealClassID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String js = String.format("(function(n,d){var o=window,p=n.split('.');"
                    + "for(var i=0;i<p.length-1;i++){o=o[p[i]];}o[p[p.length-1]](d);})(%s,%s)",
                    JSONObject.quote(callbackName), jsonObject.toString());
            webView.evaluateJavascript(js, null);
        }

        @JavascriptInterface
        public void showToast(String msg) {
            MainThreadExecutor.getInstance().execute(() -> {
                if (callback != null) {
                    callback.showToast(msg);
                }
            });
        }
    }
}
