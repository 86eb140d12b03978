/*
 * Plays a dice animation from a local HTML page in a WebView. A roll needs three things, in any
 * order: the page has finished loading, the page's script has registered a callback name through
 * the webAdapter bridge, and the dice number is nonzero. Whichever of these arrives last calls
 * loadJsFunction. reset clears the flags, so the next playDice reloads the page.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.liveui.R;

public class DiceView extends FrameLayout {

    private static final String DICE_URL = "file:///android_asset/dice.html";

    private WcrWebView mWebView;

    /**
     * Set by the page through JsListener, and empty until then; reset does not clear it.
     */
    private String mFunctionName = "";
    /**
     * Zero means no roll is pending.
     */
    private int diceNum;
    private boolean isH5Init = false;
    private boolean isLoadFinished = false;
    private boolean isOpen;
    private boolean isListenerAdded = false;

    public DiceView(@NonNull Context context) {
        super(context);
        initView();
    }

    public DiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DiceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * mWebView is only found in a posted task, so openDice and playDice must run after that task.
     */
    private void bindWebView() {
        mWebView = findViewById(R.id.dice_webview);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_dice, this, true);
        setVisibility(GONE);
        post(() -> bindWebView());
    }

    public void loadJsFunction() {
        if (TextUtils.isEmpty(this.mFunctionName)) {
            return;
        }
        // Builds a call such as "javascript:roll(4)" for diceNum 4 and ignores the result.
        mWebView.evaluateJavascript("javascript:" + this.mFunctionName + "(" + diceNum + ")", value -> {
        });
    }

    public void openDice() {
        isOpen = true;
        mWebView.loadUrl(DICE_URL);
        mWebView.addJavascriptInterface(new JsListener(), "webAdapter");
        // The page-finished listener is added once per view, and reloads after a reset reuse it.
        if (!isListenerAdded) {
            isListenerAdded = true;
            mWebView.addWebViewListener(new WcrWebView.SimpleListener() {
                @Override
                public void onPageFinished(String url) {
                    isLoadFinished = true;
                    if (diceNum != 0 && isH5Init) {
                        loadJsFunction();
                    }
                }
            });
        }
        bringToFront();
    }

    public void playDice(int number) {
        this.diceNum = number;
        // The first roll after creation or reset loads the page, and the number waits in diceNum
        // until the page and its callback are ready.
        if (!isOpen) {
            openDice();
        }
        if (isH5Init && isLoadFinished) {
            loadJsFunction();
        }

    }

    public void reset() {
        isH5Init = false;
        isLoadFinished = false;
        diceNum = 0;
        isOpen = false;
    }

    public class JsListener {

        @JavascriptInterface
        public void setCallback(String functionName) {
            // Bridge calls arrive off the UI thread, so the state change and the JavaScript call
            // are posted to it.
            post(() -> {
                mFunctionName = functionName;
                isH5Init = true;
                if (isLoadFinished && diceNum != 0) {
                    loadJsFunction();
                }
            });
        }

    }


}
