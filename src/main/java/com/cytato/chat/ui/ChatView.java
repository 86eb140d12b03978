/*
 * Hosts the chat web page and an image viewer inside one FrameLayout, so a caller can chat without
 * building a Fragment. initChatView creates a ChatViewWrapper, which drives the page through
 * JavaScript, and a ChatPresenter, which uploads images. Text, picture and class start or end
 * calls made before initChatView are held in mMessageCache and replayed there.
 * ChatContract.IChatView callbacks from the presenter are passed to the wrapper, and the wrapper's
 * login, mute and notice events go out through Listener. Calls that need the wrapper or presenter
 * and are not cached, such as setOpened, do nothing until initChatView has run.
 */
package com.cytato.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cytato.chat.R;
import com.cytato.chat.entity.ChatConfigData;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.presenter.ChatContract;
import com.cytato.chat.presenter.ChatPresenter;
import com.cytato.chat.widget.ImageWatcher;
import com.cytato.commonutils.webview.WcrWebView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 ****************************************************************
 * 描述：对聊天界面的封装，用户可以直接使用该类进行聊天，无需再关心聊天Fragment的创建处理
 *****************************************************************
 */
public class ChatView extends FrameLayout implements ChatContract.IChatView {

    // 聊天配置数据，用以构造聊天界面
    private ChatConfigData mChatConfigData;
    // 对聊天Fragment具体操作的封装
    private ChatViewWrapper mChatViewWrapper;
    // 由于在界面启动前就调用了消息发送之类的接口,故设置缓存
    private Map<MessageType, List<String>> mMessageCache = new EnumMap<>(MessageType.class);

    /**
     * Built in initImageWatcher. showChatImage opens it, and onBackForward lets it consume a back
     * press.
     */
    private ImageWatcher mImageWatcher;

    /**
     * Hook view from the inflated layout, passed to ImageWatcher.show as the source view for every
     * image shown.
     */
    private ImageView mImageView;

    /**
     * Created on the first initChatView. Before that, sendPicture caches paths and resendPicture
     * does nothing.
     */
    private ChatPresenter mUpLoadImagePresenter;

    /**
     * Receives the login, mute and notice events forwarded from the wrapper; while null those
     * events are dropped.
     */
    private Listener listener;

    /**
     * Called on clicks on the web view, through the OnClickListener set in initChatView.
     */
    private ChatViewClickListener chatViewClickListener;

    //加载监听
    private ImageWatcher.LoadCallback imgWatcherCallback;

    public void setChatViewClickListener(ChatViewClickListener chatViewClickListener) {
        this.chatViewClickListener = chatViewClickListener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    // 暂未发送的消息类型
    private enum MessageType {
        /**
         * Declaration order sets replay order, because EnumMap iterates keys in that order: start
         * class, end class, text, then pictures. A cached end-class tip is therefore sent before
         * cached text, even if the text was queued first.
         */
        START_CLASS,
        END_CLASS,
        TEXT_MESSAGE,
        PICTURE_MESSAGE
    }

    public ChatView(@NonNull Context context) {
        this(context, null);
    }

    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and the image viewer built as soon as
     * the view is constructed.
     */
    public ChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * inflate with attachToRoot true adds the layout as children of this FrameLayout, and
     * findViewById only finds the hook view after that.
     */
    private void init() {
        LayoutInflater.from(getContext()).
                inflate(R.layout.lib_chat_fragment_layout, this, true);

        mImageView = findViewById(R.id.image_view_chat_hook);
        initImageWatcher();
    }

    private void initImageWatcher(){
        // The context is cast to Activity, so creating this view from a non-Activity context
        // throws ClassCastException.
        mImageWatcher = ImageWatcher.Helper.with(((Activity) getContext()))
                .setErrorImageRes(R.mipmap.error_picture)
                .setLoader(new ImageWatcher.Loader() {
                    @Override
                    public void load(Context context, String url, ImageWatcher.LoadCallback callback) {
                        // The callback is kept in a field that the shared target reads. Every load
                        // goes into that one target, so Glide results reach whichever callback was
                        // stored most recently.
                        imgWatcherCallback = callback;
                        Glide.with(context).load(url).into(target);
                    }
                })
                .create();
    }

    /**
     * Passes Glide's lifecycle calls for the shared target to the ImageWatcher.LoadCallback stored
     * by the loader.
     */
    private CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Non-bitmap drawables (for example animated ones) are drawn into a bitmap.
            imgWatcherCallback.onResourceReady(ImageWatcher.toBitmap(resource));
        }

        // Clearing is not passed on to the watcher.
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }

        /**
         * @param errorDrawable The drawable currently representing the error, null if no error
         *                      drawable is available.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            imgWatcherCallback.onLoadFailed(errorDrawable);
        }

        /**
         * @param placeholder The placeholder drawable to optionally show, or null.
         */
        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            imgWatcherCallback.onLoadStarted(placeholder);
        }
    };

    /**
     * Resumes web view timers on every call, then either reloads the page for an equal config or
     * does the full setup.
     */
    public void initChatView(ChatConfigData data) {
        WcrWebView webView = findViewById(R.id.webview);
        webView.resumeTimers();

        // If the config is equal to the current one, only the page is reloaded. The JS and click
        // listeners and the cache replay are skipped, since an earlier call has already done them.
        if (mChatConfigData != null && mChatConfigData.equals(data)) {
            if (mChatViewWrapper != null) {
                mChatViewWrapper.loadChatPage();
            }
            return;
        }

        mChatConfigData = data;
        // The wrapper and presenter are built only once, so later calls with a different config
        // keep the config they were first given, although the wrapper's init runs again.
        if (mChatViewWrapper == null) {
            mChatViewWrapper = new ChatViewWrapper(ChatView.this, data);
        }
        // 初始化
        mChatViewWrapper.init(webView);

        if (mUpLoadImagePresenter == null) {
            mUpLoadImagePresenter = new ChatPresenter(this, mChatConfigData);
        }

        // 处理暂未发送的消息
        if (mMessageCache.size() > 0) {
            // The wrapper and presenter are both set by now, so these calls send directly and
            // never add to the cache during iteration. Types are sent in MessageType declaration
            // order, and each list keeps its call order.
            for (Map.Entry<MessageType, List<String>> entry : mMessageCache.entrySet()) {
                // Start and end entries only ever hold one element, because startClass and
                // endClass replace the list; text and picture lists may hold many.
                switch (entry.getKey()) {
                    case START_CLASS:
                        if (entry.getValue().size() > 0) {
                            startClass(entry.getValue().get(0));
                        }
                        break;
                    case END_CLASS:
                        if (entry.getValue().size() > 0) {
                            endClass(entry.getValue().get(0));
                        }
                        break;
                    case TEXT_MESSAGE:
                        for (String s : entry.getValue()) {
                            sendChatMessage(s);
                        }
                        break;
                    case PICTURE_MESSAGE:
                        for (String s : entry.getValue()) {
                            sendPicture(s);
                        }
                        break;
                }
            }
            // Cleared after the replay so that a later initChatView does not send the same items
            // twice.
            mMessageCache.clear();
        }

        // Both JS bridge callbacks are empty, so page requests to finish or retitle have no effect
        // here.
        webView.setJsBridgeLisener(new WcrWebView.JsBridgeListener() {
            @Override
            public void onClickFinish() {

            }

            @Override
            public void onChangeTitle(String title) {

            }
        });

        // Clicks on the web view go out only through chatViewClickListener; while it is null they
        // are ignored.
        webView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chatViewClickListener != null) {
                    chatViewClickListener.onClicked();
                }

            }
        });
    }

    /**
     * 返回键处理事件
     *
     * @return true: 图片查看框显示使隐藏图片查看框
     * false: 图片查看框未显示则不拦截
     */
    public boolean onBackForward() {
        // Returns false when the viewer does not exist or does not use the back press, so the
        // caller can handle it normally.
        return mImageWatcher != null && mImageWatcher.handleBackPressed();
    }

    public interface ChatViewClickListener {
        void onClicked();
    }

    /**
     * 重发图片
     *
     * @param checkpath 发送图片本地路径，作为值传递到js的uid->url的标识 以及接收图片成功回调的标识
     */
    public void resendPicture(String checkpath) {
        // Before initChatView this does nothing; resends are not cached.
        if (mUpLoadImagePresenter != null) {
            mUpLoadImagePresenter.resendImage(checkpath);
        }
    }

    /**
     * After init, sends through the wrapper, which drops the message with a toast when not in the
     * room. Before init, text is appended in call order: calling with "a" then "b" caches [a, b],
     * and both are replayed in that order.
     */
    public void sendChatMessage(String content) {

        if (mChatViewWrapper != null) {
            mChatViewWrapper.sendChatMsg(content);
        } else {
            List<String> list = mMessageCache.get(MessageType.TEXT_MESSAGE);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(content);
            mMessageCache.put(MessageType.TEXT_MESSAGE, list);
        }
    }

    /**
     * Before the presenter exists, paths are appended to the PICTURE_MESSAGE list. They are
     * replayed in order once initChatView has created the presenter.
     */
    public void sendPicture(String path) {

        if (mUpLoadImagePresenter != null) {
            mUpLoadImagePresenter.sendPicture(getContext(), path);
        } else {
            List<String> list = mMessageCache.get(MessageType.PICTURE_MESSAGE);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(path);
            mMessageCache.put(MessageType.PICTURE_MESSAGE, list);
        }
    }

    /**
     * 开始上课
     *
     * @param topStr 开始上课文本
     */
    public void startClass(String topStr) {
        // Before init each call replaces the cached list, so only the last text survives. Calling
        // startClass("x") then startClass("y") replays only "y".
        if (mChatViewWrapper != null) {
            mChatViewWrapper.classStateChangedTip("start", topStr);
        } else {
            List<String> list = new ArrayList<>();
            list.add(topStr);
            mMessageCache.put(MessageType.START_CLASS, list);
        }
    }

    /**
     * 结束上课
     *
     * @param topStr 结束上课文本
     */
    public void endClass(String topStr) {
        // Caches the same way as startClass: an earlier cached end text is overwritten by the
        // later one.
        if (mChatViewWrapper != null) {
            mChatViewWrapper.classStateChangedTip("end", topStr);
        } else {
            List<String> list = new ArrayList<>();
            list.add(topStr);
            mMessageCache.put(MessageType.END_CLASS, list);
        }
    }

    /**
     * 设置聊天消息回调
     *
     * @param listener 回调接口
     */
    public void setMessageCountListener(ChatListener listener) {
        // Has no effect before initChatView, because the listener is neither cached nor passed to
        // the wrapper.
        if (mChatViewWrapper != null) {
            mChatViewWrapper.setMessageCountListener(listener);
        }
    }

    /**
     * 设置聊天界面打开状态，为true时收到的消息将直接显示在聊天界面
     *
     * @param opened 是否打开
     */
    public void setOpened(boolean opened) {
        // Ignored before initChatView; the wrapper also resets its unread count when this runs.
        if (mChatViewWrapper != null) {
            mChatViewWrapper.setOpened(opened);
        }
    }

    /**
     * 设置图片消息的webview发送
     *
     * @param fileName 图片文件名，用来作为判断是否为同一张图片作为uid->url的web显示
     * @param width    图片宽度
     * @param height   图片高度
     * @param base64   图片的Base64内容，作为该图片的本地预览显示
     */
    @Override
    public void startSendImage(String fileName, int width, int height, String base64) {

        // Presenter callback for an upload that has started, passed to the page; the file name is
        // the key the page uses to match later progress and finish calls.
        if (mChatViewWrapper != null) {
            mChatViewWrapper.sendpicstart(fileName, width, height, base64);
        }
    }


    /**
     * 图片上传成功后的回调
     *
     * @param fileName 图片文件名，用来作为判断是否为同一张图片作为uid->url的web显示
     * @param url      webserver返回的上传图片地址，上传失败时为空
     * @param width    图片宽度
     * @param height   图片高度
     */
    @Override
    public void finishSendImage(String fileName, String url, int width, int height) {

        // The url is empty when the upload failed, and the page receives it unchanged so it can
        // show the failure.
        if (mChatViewWrapper != null) {
            mChatViewWrapper.sendpicfinished(fileName, url, width, height);
        }
    }


    /**
     * 更新下拉显示时图片的上传进度
     *
     * @param fileName 图片文件名，用来作为判断是否为同一张图片作为uid->url的web显示
     * @param progress 图片上传进度（百分比）
     */
    @Override
    public void updateSendImageProgress(String fileName, int progress) {

        // Progress is a percentage; the wrapper posts the JavaScript call to the view's queue.
        if (mChatViewWrapper != null) {
            mChatViewWrapper.updateuploadprocess(fileName, progress);
        }
    }

    /**
     * 自由讲者登录房间状态
     *
     * @param state 登录与否
     */
    @Override
    public void loginStateChanged(int state) {
        // The wrapper has already updated its in-room flag before this reaches the outer listener.
        if (listener != null) {
            listener.loginStateChanged(state);
        }
    }

    /**
     * 噤言状态
     *
     * @param ban true为禁言 false为打开
     */
    @Override
    public void unspeakState(boolean ban) {
        if (listener != null) {
            listener.unspeakState(ban);
        }

    }

    /**
     * 展示单张图片
     *
     * @param url
     */
    public void showChatImage(String url) {

        // A null or empty url is ignored. Otherwise the watcher gets one-element lists pairing the
        // hook view with the url.
        if (!TextUtils.isEmpty(url)) {
            List<ImageView> imageViews = new ArrayList<>();
            imageViews.add(mImageView);

            List<String> urllist = new ArrayList<>();
            urllist.add(url);
            mImageWatcher.show(mImageView, imageViews, urllist);

        }
    }


    /**
     * 公告
     *
     * @param notice 数据
     */
    @Override
    public void noticeNotify(String notice) {
        if (listener != null) {
            listener.noticeNotify(notice);
        }
    }


    /**
     * No-op Listener, so a caller can override only the events it needs.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void addDanmakuMessage(int messageType, String content) {

        }

        @Override
        public void unspeakState(boolean status) {

        }

        @Override
        public void loginStateChanged(int state) {

        }

        @Override
        public void noticeNotify(String data) {

        }
    }

    public interface Listener {

        void addDanmakuMessage(int messageType, String content);

        void unspeakState(boolean status);

        void loginStateChanged(int state);

        void noticeNotify(String data);
    }
}
