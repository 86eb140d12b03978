/*
 * Provides a help panel that slides in from the end edge of a parent DrawerLayout and shows a help
 * web page. setClassInfo must be called once the view is in that parent. It stores the join info,
 * locks the drawer against swipes, wires the page's close request and sizes the panel to two
 * thirds of the screen width. Opening the drawer loads the help URL, and closing it blanks the
 * page, hides the keyboard and records the close time that helpClick uses to refuse reopening
 * within 5 seconds. A soft-keyboard listener shifts the web view up while the keyboard is shown,
 * and page errors toggle the no-network layout.
 */
package com.cytato.liveui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.softkeyboard.InputUtil;
import com.cytato.commonutils.softkeyboard.SoftKeyBoardListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.ui.webview.javascript.HelpViewJsListener;

public class HelpView extends FrameLayout {

    public static final String TAG = HelpView.class.getSimpleName();

    @BindView(R2.id.web_view_help)
    WcrWebView webViewHelp;
    @BindView(R2.id.btn_retry)
    Button btnRetry;

    @BindView(R2.id.rl_no_network)
    RelativeLayout rlNoNetwork;

    private DrawerLayout mDrawerLayout;
    private WcrClassJoinInfo mJoinInfo;

    /**
     * Duration in milliseconds of the keyboard shift animations.
     */
    private final long ANIM_DURATION = 100;

    /**
     * errorCount counts page load errors, and errorIndex holds the count seen at the last finished
     * load; they differ only when an error happened since that load.
     */
    private int errorCount = 0;
    private int errorIndex = 0;
    private int mRetryCount = 0;
    /**
     * Time of the last drawer close, in whole seconds since the epoch; it stays 0 until the first
     * close.
     */
    private long timer = 0l;
    private WcrWebViewListener webViewListener;
    /**
     * Number of helpClick calls; only the first call skips the 5 second check.
     */
    private int count = 0;
    private long timeDifference = 0l;
    /**
     * Height of the keyboard while it is shown and 0 while hidden, used to undo the shift when the
     * drawer closes.
     */
    private int softKeyBoardHeight = 0;


    public HelpView(@NonNull Context context) {
        super(context);
        init();
    }

    public HelpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void close() {

        if (mDrawerLayout == null) {
            return;
        }

        mDrawerLayout.closeDrawer(Gravity.END);
    }

    public void destroy() {
        webViewListener = null;
        webViewHelp.destroy();
    }

    /**
     * The first call always toggles the drawer. Later calls toggle only if at least 5 seconds have
     * passed since the last close, and this also applies when the drawer is open. For example, a
     * close at 1000 s followed by a click at 1003 s gives 3, so the toast is shown; a click at
     * 1005 s gives 5, so the drawer toggles.
     */
    public void helpClick() {
        if (mDrawerLayout == null) return;

        count++;
        if (count == 1) {

            if (mDrawerLayout.isDrawerOpen(this)) {
                mDrawerLayout.closeDrawer(this);
            } else {
                mDrawerLayout.openDrawer(this);
            }

        } else {
            // Both values are whole seconds, so the gap is truncated; 4.9 real seconds can count
            // as 4.
            timeDifference = System.currentTimeMillis() / 1000 - timer;
            if (timeDifference < 5) {
                ToastUtils.show(getContext(), "求助过于频繁，请稍后重试");
            } else {
                if (mDrawerLayout.isDrawerOpen(this)) {
                    mDrawerLayout.closeDrawer(this);
                } else {
                    mDrawerLayout.openDrawer(this);
                }
            }
        }
    }

    public boolean helpViewOpen() {
        if (mDrawerLayout != null) {
            return mDrawerLayout.isDrawerOpen(Gravity.END);
        }
        return false;
    }

    @OnClick(R2.id.btn_retry)
    void onRetry() {
        webViewHelp.reload();
    }

    /**
     * getParent must be a DrawerLayout, or the cast throws. Each call adds another drawer
     * listener.
     */
    public void setClassInfo(WcrClassJoinInfo info) {
        mJoinInfo = info;

        mDrawerLayout = (DrawerLayout) getParent();

        setLisener();

        setSize();

    }

    private void closeHelpDrawer() {
        mDrawerLayout.closeDrawer(this);
    }

    private void resizeToTwoThirdsScreen() {
        // For example, a 1920 px wide screen gives 1920 * 2 / 3 = 1280 px.
        int width = DisplayUtils.getScreenWidth(getContext()) * 2 / 3;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = width;
        }
        setLayoutParams(layoutParams);
        requestLayout();
    }

    private HelpViewJsListener mJsListener;

    private void goDown(View view, int dy) {
        if (view != null) {
            if (dy > 0) {
                // Reverses goUp: animates from -(dy - 150) back to 0. For example, dy 600 starts
                // at -450.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -(dy - 150), 0);
                translationY.setDuration(ANIM_DURATION);
                translationY.start();
            }
        }
    }

    private void goUp(View view, int dy) {
        if (view != null) {
            if (dy > 0) {
                // Moves the view up by the keyboard height less 150 px. For example, dy 600 ends
                // at translationY -450. A dy of 0 or less does nothing.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -(dy - 150));
                translationY.setDuration(ANIM_DURATION);
                translationY.start();
            }
        }
    }

    private void init() {
        inflate(getContext(), R.layout.liveui_partial_help_view, this);
        ButterKnife.bind(this);
        setKeyboardListener();
    }

    private void loadHelpView(WcrClassJoinInfo info) {

        if (info == null) {
            return;
        }
        String helpURL;

        WcrClassJoinInfo.ClassInfo classInfo = info.getClassInfo();
        WcrClassJoinInfo.User user = info.getUser();

        String classUUID = classInfo.getClassUUID();
        String userToken = user.getUserToken();
        String institutionID = classInfo.getInstitutionID();
        int classtype = classInfo.getClasstype();
        String userId = user.getUserId();
        ClassStatus classState = classInfo.getClassState();


        // Status is mapped for three class states, but it is appended only when the class is over,
        // so 3 is the only value that reaches the URL.
        int status = 0;

        if (classState == ClassStatus.CLASS_EXPIRE) {
            status = 1;
        } else if (classState == ClassStatus.CLASS_ONGOING) {
            status = 2;
        } else if (classState == ClassStatus.CLASS_OVER) {
            status = 3;
        }

        if (classInfo.getClassState() == ClassStatus.CLASS_OVER) {
            // Query values are concatenated without URL encoding.
            helpURL = URL.HELP_URL + "?classid="
                    + classUUID
                    + "&type=student&token="
                    + userToken
                    + "&institution=" + institutionID + "&lessontype=" + classtype + "&userid=" + userId + "&lang=zh&deviceName=android"
                    + "&classstatus=" + status;
        } else {
            helpURL = URL.HELP_URL + "?classid="
                    + classUUID
                    + "&type=student&token="
                    + userToken
                    + "&institution=" + institutionID + "&lessontype=" + classtype + "&userid=" + userId + "&lang=zh&deviceName=android";
        }
        if (webViewHelp != null) {
            webViewHelp.loadUrl(helpURL);
        }
    }


    /**
     * Registered in init and again on each drawer open; onDrawerClosed removes it.
     */
    private void setKeyboardListener() {
        SoftKeyBoardListener.setListener((Activity) getContext(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                softKeyBoardHeight = height;
                goUp(webViewHelp, height);
            }

            @Override
            public void keyBoardHide(int height) {
                goDown(webViewHelp, height);
                softKeyBoardHeight = 0;
            }
        });
    }


    private void setLisener() {

        if (mDrawerLayout == null) {
            return;
        }

        // Swipes cannot open the end drawer, but openDrawer from helpClick still can.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        mJsListener = new HelpViewJsListener(webViewHelp);
        // A close request from the page script closes the drawer.
        mJsListener.setCallBack(() -> closeHelpDrawer());


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The page is loaded on every open, because each close replaces it with a blank
                // page.
                loadHelpView(mJoinInfo);
                setKeyboardListener();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                rlNoNetwork.setVisibility(GONE);
                webViewHelp.loadUrl("about:blank");//关闭清空求助页面
                // This close time is what helpClick measures its 5 second gap against.
                timer = System.currentTimeMillis() / 1000;
                if (mDrawerLayout != null) {
                    InputUtil.hideKeyboard((Activity) getContext(), mDrawerLayout);
                    goDown(webViewHelp, softKeyBoardHeight);
                    softKeyBoardHeight = 0;
                }
                SoftKeyBoardListener.removeListener();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // The listener instance is reused across calls, so its error counters persist between
        // opens.
        if (webViewListener == null) {
            webViewListener = new WcrWebViewListener();
        }
        webViewHelp.addWebViewListener(webViewListener);

    }

    private void setSize() {
        post(this::resizeToTwoThirdsScreen);
    }

    private class WcrWebViewListener extends WcrWebView.SimpleListener {

        @Override
        public void onPageError(String url, int errorCode, String description) {
            super.onPageError(url, errorCode, description);
            errorCount++;
            rlNoNetwork.setVisibility(VISIBLE);
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // For example, errorCount 2 and errorIndex 1 mean an error happened, so the no-network
            // layout shows and errorIndex becomes 2. After a retry loads cleanly, 2 equals 2, so
            // it hides.
            if (errorCount == errorIndex) {
                rlNoNetwork.setVisibility(GONE);
            } else {
                errorIndex = errorCount;
                rlNoNetwork.setVisibility(VISIBLE);
            }
            if (webViewHelp != null) {
                // The cache is cleared after every finished load.
                webViewHelp.clearCache(true);
            }
        }
    }
}
