/*
 * Shows an H5 practice page in a full-screen, translucent, non-cancelable dialog and connects it
 * to native code. The page URL is kept in the arguments bundle: newInstance or changeUrl store it,
 * onCreateView and refresh load it. The page calls the "WCRDocJSSDK" bridge. Each bridge method
 * moves to the main thread and then either forwards to the PracticeCallback, sends login data back
 * to the page, or opens a full-screen image preview. The preview is an ImageWatcher whose images
 * load through Glide. Native results go back to the page through evaluateJavascript.
 */
package com.cytato.liveui.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cytato.chat.widget.ImageWatcher;
import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;
import com.cytato.liveui.smallclass.callbacks.PracticeCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【随堂练习】弹窗
 */
public class PracticeDialogFragment extends BaseDialogFragment {

    public static final String PRACTICE_URL = "practice_url";  //要打开的 h5 url
    public static final String TAG = PracticeDialogFragment.class.getSimpleName();

    private WcrWebView webView;
    private ImageView imgPlaceholder;
    private ImageWatcher mImageWatcher;
    private WcrClassJoinInfo classJoinInfo;

    ///// call from img watcher
    private ImageWatcher.LoadCallback imgWatcherCallback;
    /**
     * One target is shared by every preview load; Glide clears the earlier request on a target
     * when a new one is started on it, so only the latest image is delivered.
     */
    private CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            imgWatcherCallback.onResourceReady(ImageWatcher.toBitmap(resource));
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            imgWatcherCallback.onLoadFailed(errorDrawable);
        }

        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            imgWatcherCallback.onLoadStarted(placeholder);
        }
    };

    private PracticeCallback callback;
    private void loadImage(Context context, String url, ImageWatcher.LoadCallback callback) {
        imgWatcherCallback = callback;
        Glide.with(context).load(url).into(target);
    }

    // init image watcher
    private void initImageWatcher(ViewGroup rootView) {
        // The preview is attached to this dialog's own root view and gets its bitmaps from
        // loadImage through Glide.
        mImageWatcher = ImageWatcher.Helper.with(getActivity())
                .setErrorImageRes(com.cytato.chat.R.mipmap.error_picture)
                .setLoader((context, url, loadCallback) ->  loadImage(context, url, loadCallback)).create(rootView);
    }

    private void handleCloseClick(View v) {
        if (callback != null) {
            callback.onClose();
        }
    }

    public static PracticeDialogFragment newInstance(String url) {
      Bundle bundle = new Bundle();
      bundle.putString(PRACTICE_URL, url);
      PracticeDialogFragment practice = new PracticeDialogFragment();
      practice.setArguments(bundle);
      return practice;
    }

    /**
     * Only stores the URL and does not load it; the new page appears on the next onCreateView or
     * refresh().
     */
    public void changeUrl(String url) {
        if (getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putString(PRACTICE_URL, url);
            setArguments(bundle);
        } else {
            getArguments().putString(PRACTICE_URL, url);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back is offered to the image preview first; if the preview consumes it (closing an open
        // image), the dialog is left alone, otherwise the default dialog handling runs under the
        // setCancelable(false) set in onCreateView.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (mImageWatcher != null) {
                    if (!mImageWatcher.handleBackPressed() ) {
                        super.onBackPressed();
                    }
                } else {
                    super.onBackPressed();
                }

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        setCancelable(false);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.liveui_dialog_practice, container, false);

        webView = rootView.findViewById(R.id.webview);
        imgPlaceholder = rootView.findViewById(R.id.img_placeholder);

        // Page scripts reach JsBridge under this global name; it is registered before loadUrl so
        // the first page load can already see it.
        webView.addJavascriptInterface(new JsBridge(), "WCRDocJSSDK");

        if (getArguments() != null) {
            String url = getArguments().getString(PRACTICE_URL);
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }

        // 【关闭】按钮
        rootView.findViewById(R.id.img_close).setOnClickListener(v -> handleCloseClick(v));

        // Built last, so mImageWatcher stays null until the view exists, which the null checks in
        // the back handler and refresh allow for.
        initImageWatcher((ViewGroup) rootView);
        return rootView;
    }

    //刷新页面
    public void refresh() {
        // Closes any open image preview before navigating.
        if (mImageWatcher != null) {
            mImageWatcher.handleBackPressed();
        }
        // If arguments exist but hold an empty URL, nothing is loaded; the current page is
        // reloaded only when there are no arguments at all.
        if (getArguments() != null) {
            String practiceUrl = getArguments().getString(PRACTICE_URL);
            if (!TextUtils.isEmpty(practiceUrl)) {
                webView.loadUrl(practiceUrl);
            }
        } else {
            webView.reload();
        }
    }


    public void setCallback(PracticeCallback callback) {
        this.callback = callback;
    }

    public void setClassJoinInfo(WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
    }

    /**
     * True only when the WebView's current page has the same origin as the stored practice URL;
     * false if either is missing.
     */
    private boolean isPracticePage() {
        return isSameOrigin(webView.getUrl(), getArguments() == null ? null : getArguments().getString(PRACTICE_URL));
    }

    /**
     * True when both addresses have the same scheme, host and port.
     */
    public static boolean isSameOrigin(String pageUrl, String practiceUrl) {
        if (pageUrl == null || practiceUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri practice = Uri.parse(practiceUrl);
        // A URL with no explicit port gives -1, so an explicit default port and an omitted port
        // count as different origins. A null page host gives false; the host comparison ignores
        // case.
        return page.getHost() != null && page.getHost().equalsIgnoreCase(practice.getHost())
                && TextUtils.equals(page.getScheme(), practice.getScheme())
                && page.getPort() == practice.getPort();
    }

    /*
    功能：更新图片地址到H5
    参数：
url 字符串 图片地址
result 字符串 上传结果
    */
    public void uploadImage(String url, String result) {
        // JSONObject.quote turns each value into a quoted, escaped string literal, so the values
        // reach photoUploadcallback as two string arguments.
        String js = String.format("window.webAdapter.photoUploadcallback(%s, %s)",
                JSONObject.quote(url), JSONObject.quote(result));
        webView.evaluateJavascript(js, null); // 4.4+ 以上
    }

    /**
     * Bridge methods are invoked on a WebView background thread, so each one posts its work to the
     * main thread before it touches views or the callback.
     */
    class JsBridge {

        // js call close window
        @JavascriptInterface
        public void CloseWindow() {
            MainThreadExecutor.getInstance().execute(() -> {
                handleClose();
            });
        }

        private void handleClose() {
            if (callback != null) {
                callback.onClose();
            }
        }

        //无参调用
        @JavascriptInterface
        public void photoLoad() {
            MainThreadExecutor.getInstance().execute(() -> {
                handlePhotoChoose();
            });
        }

        private void handlePhotoChoose() {
            if (callback != null) {
                callback.onChoosePhoto();
            }
        }

        @JavascriptInterface
        public void notifyRemainTime(int remainTime) {
            MainThreadExecutor.getInstance().execute(() -> {
               handleRemainTime(remainTime);
            });
        }

        private void handleRemainTime(int remainTime) {
            if (callback != null) {
                callback.notifyRemainTime(remainTime);
            }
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
            MainThreadExecutor.getInstance().execute(() -> {
                callJsCallback(callBack);
            });
        }

        private void callJsCallback(String callbackName) {
            // Login data is only handed to a page from the practice origin, so a page the WebView
            // has navigated elsewhere gets nothing.
            if (!isPracticePage()) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("student_id", classJoinInfo.getUser().getSaasUserId());
                jsonObject.put("token", classJoinInfo.getUser().getUserToken());
                jsonObject.put("weclass_lesson_id", classJoinInfo.getClassInfo().getRealClassID());
            } catch (JSONException e) {
                // The exception is only logged, and whatever fields were added before it are still
                // sent.
                e.printStackTrace();
            }
            // The script starts at window and walks the dot-separated name, then calls the last
            // member with the JSON object; for example "a.b.cb" calls window.a.b.cb(data).
            String js = String.format("(function(n,d){var o=window,p=n.split('.');"
                    + "for(var i=0;i<p.length-1;i++){o=o[p[i]];}o[p[p.length-1]](d);})(%s,%s)",
                    JSONObject.quote(callbackName), jsonObject.toString());
            webView.evaluateJavascript(js, null); // 4.4+ 以上

        }

        @JavascriptInterface
        public void showBigImg(String url) {
            MainThreadExecutor.getInstance().execute(() -> {
                showImagePreview(url);
            });
        }

        private void showImagePreview(String url) {
            if (!TextUtils.isEmpty(url)) {
                // The single URL is shown using the placeholder ImageView as the source view the
                // preview opens from.
                List<ImageView> imageList = new ArrayList<>();
                imageList.add(imgPlaceholder);
                List<String> urls = new ArrayList<>();
                urls.add(url);
                mImageWatcher.show(imgPlaceholder, imageList, urls);
            }
        }

        @JavascriptInterface
        public void showToast(String msg) {
            MainThreadExecutor.getInstance().execute(() -> {
                handleToast(msg);
            });
        }

        private void handleToast(String msg) {
            if (callback != null) {
                callback.showToast(msg);
            }
        }

    }

    //刷新页面，传入的 url 已经设置好所需参数
    public void refresh(String url) {
        if (mImageWatcher != null) {
            mImageWatcher.handleBackPressed();
        }
        webView.loadUrl(url);
    }
}
