/*
 * Drives a help side drawer that shows a web page built for the current class. init stores the
 * views and locks the drawer against swipe-opening. It also sizes the drawer to two thirds of the
 * screen width and wires the help button, the soft-keyboard listener and the drawer listener.
 * Every time the drawer opens, loadHelpView builds the help URL from the join info and loads it,
 * attaching page listeners once per WebView. From the second press of the help button on, a toggle
 * within five seconds of the drawer last closing is refused with a toast. Load errors show an
 * error layout whose retry button reloads the page.
 */
package com.cytato.liveui.wrapper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.softkeyboard.InputUtil;
import com.cytato.commonutils.softkeyboard.SoftKeyBoardListener;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.ui.webview.javascript.HelpViewJsListener;

public class HelpViewWrapper {

    public static final String TAG = "HelpViewWrapper";

    //动画时长
    private final long ANIM_DURATION = 100;
    //webView
    private WcrWebView mHelpWebView;
    //上下文
    private Activity mActivity;
    //信息实体类
    private WcrClassJoinInfo mJoinInfo;
    //主界面DrawerLayout
    private DrawerLayout mDrawerLayout;
    //网络异常布局
    private View mNetErrorLayout;
    //重新加载按钮
    private Button mRetryBtn;
    //帮助View
    private View mHelpLayout;
    //点击次数
    private int count = 0;
    //网络加载异常计数
    private int errorCount = 0;
    //同前一个配合使用
    private int errorIndex = 0;
    private int mRetryCount = 0;

    /**
     * Whole-second time of the last drawer close. While it is 0, the five-second check always
     * passes.
     */
    private long timer = 0;

    private HelpViewJsListener mJsListener;
    /**
     * Seconds since the last close, recomputed on each press after the first.
     */
    private long timeDifference = 0;
    //已添加页面监听的webView
    private WcrWebView mListenedWebView;


    public HelpViewWrapper() {

    }

    /**
     * 点击助手
     */
    private void onHelpViewClicked(View button) {
        helpImgClick();
    }


    private void closeHelpDrawer() {
        // This close also reaches onDrawerClosed, so the cooldown starts just as it does for a
        // close made by the button.
        mDrawerLayout.closeDrawer(mHelpLayout);
    }


    /**
     * 软键盘收起时，将视图移回原位
     * @param view 要移动的视图
     * @param keyboardHeight 软键盘高度
     */
    private void goDown(View view, int keyboardHeight) {
        /**
         * 软键盘收起的过程，webview以下向下移动
         *
         */
        if (view == null) {
            return;
        }
        if (keyboardHeight > 0) {
            // Animates from the raised position back to 0, undoing goUp exactly because both use
            // the same offset. Heights of 0 or less are ignored.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -(keyboardHeight-150), 0);
            translationY.setDuration(ANIM_DURATION);
            translationY.start();
        }
    }

    /**
     * 软键盘弹出时，将视图上移
     * @param view 要移动的视图
     * @param keyboardHeight 软键盘高度
     */
    private void goUp(View view, int keyboardHeight) {
        if (view == null) {
            return;
        }
        /**
         * 软键盘弹出的过程，webview以下向上移动
         *
         */
        if (keyboardHeight > 0) {
            // Raises the view by 150 px less than the keyboard height, so an 800-px keyboard moves
            // it to -650.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -(keyboardHeight-150));
            translationY.setDuration(ANIM_DURATION);
            translationY.start();
        }
    }

    /**
     * 问答帮助
     */
    private void helpImgClick() {

        if (mDrawerLayout == null) {
            return;
        }
        if (mHelpLayout == null) {
            return;
        }
        // count keeps growing while the wrapper is initialized, and only the very first press
        // skips the cooldown.
        count++;
        if (count == 1) {
            if (mDrawerLayout.isDrawerOpen(mHelpLayout)) {
                mDrawerLayout.closeDrawer(mHelpLayout);
            } else {
                mDrawerLayout.openDrawer(mHelpLayout);
            }
        } else {
            // Both values are truncated to whole seconds. A close at 10.9 s and a press at 15.0 s
            // give 5 and are allowed, so the real wait lies between just over four and five
            // seconds.
            timeDifference = System.currentTimeMillis()/1000 - timer;
            if (timeDifference < 5) {
                ToastUtils.show(mActivity, "求助过于频繁，请稍后重试");
            } else {
                if (mDrawerLayout.isDrawerOpen(mHelpLayout)) {
                    mDrawerLayout.closeDrawer(mHelpLayout);
                } else {
                    mDrawerLayout.openDrawer(mHelpLayout);
                }
            }
        }
    }

    /**
     * 加载帮助页面
     * @param joinInfo 上课信息
     */
    private void loadHelpView(WcrClassJoinInfo joinInfo) {
        // Without join info nothing loads, but classInfo and user are dereferenced without checks.
        if (joinInfo == null) {
            return;
        }
        WcrClassJoinInfo.ClassInfo classInfo = joinInfo.getClassInfo();
        WcrClassJoinInfo.User user = joinInfo.getUser();
        //参数设定
        String realClassID = classInfo.getRealClassID();
        String userToken = user.getUserToken();
        String institutionId = classInfo.getInstitutionID();
        int classtype = classInfo.getClasstype();
        String userId = user.getUserId();

        // Query codes: expired gives 1, ongoing 2 and over 3; any other state gives 0.
        int classStatus = 0;
        ClassStatus classState = classInfo.getClassState();
        if (classState == ClassStatus.CLASS_EXPIRE) {
            classStatus = 1;
        } else if (classState == ClassStatus.CLASS_ONGOING) {
            classStatus = 2;
        } else if (classState == ClassStatus.CLASS_OVER) {
            classStatus = 3;
        }

        String finalUrl = "";
        // classstatus is appended only for a finished class, so in that branch it is always 3.
        if (classInfo.getClassState() == ClassStatus.CLASS_OVER) {
            finalUrl = URL.HELP_URL + "?classid=" + realClassID + "&type=student" + "&token=" + userToken + "&institution=" + institutionId + "&lessontype=" + classtype
                    + "&userid=" + userId + "&lang=zh&deviceName=android&classstatus=" +classStatus;
        } else {
            finalUrl = URL.HELP_URL + "?classid=" + realClassID + "&type=" + "student" + "&token=" + userToken + "&institution=" + institutionId + "&lessontype=" + classtype
                    + "&userid=" + userId + "&lang=zh&deviceName=android";
        }
        //set Web
        if (mHelpWebView != null) {
            mHelpWebView.loadUrl(finalUrl);
        }

        //设置监听
        if (mListenedWebView == mHelpWebView) {
            return;
        }
        mListenedWebView = mHelpWebView;
        mHelpWebView.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {
                super.onPageFinished(url);
                // errorIndex trails errorCount. Equal values mean no error since the previous
                // finish, so the error layout is hidden; otherwise errorIndex catches up and the
                // layout stays shown. For example, a failed load sets errorCount to 1 and its
                // finish sets errorIndex to 1. A successful retry then finishes with both at 1 and
                // hides the layout.
                if (errorCount == errorIndex) {
                    if (mNetErrorLayout != null) {
                        mNetErrorLayout.setVisibility(View.GONE);
                    }
                } else {
                    errorIndex = errorCount;
                    if (mNetErrorLayout != null) {
                        mNetErrorLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (mHelpWebView != null) {
                    // The cache, disk files included, is cleared after every finished load, so
                    // later loads do not reuse cached resources.
                    mHelpWebView.clearCache(true);
                }

            }

            @Override
            public void onPageError(String url, int errorCode, String message) {
                super.onPageError(url, errorCode, message);
                errorCount++;
                if (mNetErrorLayout != null) {
                    mNetErrorLayout.setVisibility(View.VISIBLE);
                }
                if (mRetryBtn != null) {
                    // The listener is re-set on every error, and setOnClickListener replaces the
                    // previous one, so one press triggers one reload.
                    mRetryBtn.setOnClickListener((button) -> {
                        reloadWebView(button);
                    });
                }
            }


            /**
             * 重新请求网络（同一地址）
             * @param view 重新加载按钮
             */
            private void reloadWebView(View view) {
                if (mHelpWebView != null) {
                    // reload repeats the current URL, keeping the token and class parameters built
                    // in loadHelpView.
                    mHelpWebView.reload();
                }
            }


        });
    }

    private void setLayoutParams(Activity context, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        // A 1080-px-wide screen gives a 720-px drawer. The view must already have layout params.
        layoutParams.width = screenWidth * 2 / 3;
        view.setLayoutParams(layoutParams);
    }

    private void setLisener() {
        if (mDrawerLayout == null) {
            return;
        }
        // Locked closed, the drawer cannot be swiped open, so openDrawer from the help button is
        // the way in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (mHelpWebView != null) {
            mJsListener = new HelpViewJsListener(mHelpWebView);
            // Whenever the JS listener invokes this callback, the drawer closes and starts the
            // cooldown.
            mJsListener.setCallBack(() -> {
                closeHelpDrawer();
            });
        }

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The page is reloaded on every open with the current join info.
                loadHelpView(mJoinInfo);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                if (mNetErrorLayout != null) {
                    mNetErrorLayout.setVisibility(View.GONE);
                }
                //收起后5秒内不能再弹出
                timer = System.currentTimeMillis()/1000;
                if (mActivity == null || mDrawerLayout == null) {
                    return;
                }
                // Hides any soft keyboard when the drawer closes.
                InputUtil.hideKeyboard(mActivity, mDrawerLayout);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }
    //进入的时候初始化
    public void init(Activity activity, WcrClassJoinInfo joinInfo, DrawerLayout drawerLayout, View helpLayout,
                     WcrWebView webView, View netErrorLayout, Button retryBtn, View helpViewBtn) {
        mActivity = activity;
        mJoinInfo = joinInfo;
        mDrawerLayout = drawerLayout;
        mHelpLayout = helpLayout;
        mHelpWebView = webView;
        mNetErrorLayout = netErrorLayout;
        mRetryBtn = retryBtn;

        if (mActivity != null) {
            // The listener reads mHelpWebView at each event, so after uninit the null checks in
            // goUp and goDown make it do nothing.
            SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    goUp(mHelpWebView, height);
                }

                @Override
                public void keyBoardHide(int height) {
                    goDown(mHelpWebView, height);
                }
            });
        }

        setLayoutParams(mActivity, helpLayout);

        setLisener();
        //助手点击事件
        helpViewBtn.setOnClickListener((view) -> {
            onHelpViewClicked(view);
        });
    }
    //回收资源
    public void uninit() {
        // With these references gone, the button, drawer and keyboard callbacks return early
        // through their null checks.
        mActivity = null;
        mJoinInfo = null;
        mDrawerLayout = null;
        mHelpLayout = null;
        mHelpWebView = null;
        mNetErrorLayout = null;
        mRetryBtn = null;
        //点击次数
        count = 0;
        // With count and timer back at 0, the first press after a new init toggles immediately.
        timer = 0;
        //网络加载异常计数
        errorCount = 0;
        //同前一个配合使用
        errorIndex = 0;
        mRetryCount = 0;
        timeDifference = 0;
    }
}
