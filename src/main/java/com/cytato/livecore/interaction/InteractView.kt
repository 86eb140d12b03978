/*
 * Keeps one ActionWindow per action key and stacks the shown ones as full-size children of this
 * FrameLayout. register and unregister change the map at once, while show, hide, loadUrl,
 * evaluateJavascript, the web-view hooks and release are posted to the view's queue and run later
 * on its thread. Every posted call looks up the window by action.action, so calling it before
 * register for that key does nothing. showActions records which registered keys are currently on
 * screen.
 */
package com.cytato.livecore.interaction

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.cytato.commonutils.webview.WcrWebView

class InteractView : FrameLayout{

    /**
     * Keyed by action.action in registration order; registering an existing key replaces its
     * window but keeps its original position.
     */
    private val map = LinkedHashMap<String, ActionWindow>()
    /**
     * Being a set, repeated show calls record a key only once.
     */
    private val showActions = LinkedHashSet<String>()

    private var mPresenter = InteractPresenter(this)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Adds the window on top of the current children; SimpleActionWindow.addIn skips the add if
     * the view already has a parent.
     */
    private fun stackLayout(action: Action) {
        map[action.action]?.addIn(this)
        requestLayout()
        invalidate()
    }

    // Re-adds the windows of all shown actions in registration order.
    private fun zLayout() {
        removeAllViews()
        for (item in map) {
            val key = item.key
            val value = item.value
            if (showActions.contains(key)) {
                map[key]?.addIn(this)
            }
        }

        requestLayout()
        invalidate()
    }

    @SuppressLint("JavascriptInterface")
    fun addJavascriptInterface(action: Action, obj: Any, name: String) {
        // If the key was never registered, or was cleared by release, the lookup yields null and
        // the interface is not added.
        post(Runnable {
            var window = map[action.action]
            window?.webView?.addJavascriptInterface(obj, name)
        })
    }

    fun addWebViewListener(action: Action, listener: WcrWebView.Listener) {
        post(Runnable {
            var window = map[action.action]
            window?.webView?.addWebViewListener(listener)
        })
    }

    fun attach() {
        mPresenter.attach(EventSender)
    }

    @JvmOverloads
    fun evaluateJavascript(action: Action, javascript: String, callback: ((String) -> Unit)? = null) {
        post(Runnable {
            val thread = Thread.currentThread()
            InteractionLog.d("interaction", "evaluateJavascript:主线程 tid=${thread.id}")
            var window = map[action.action]
            window?.webView?.evaluateJavascript(javascript, callback?.let {
                ValueCallback<String> {
                    callback.invoke(it)
                }
            })
        })
    }

    fun hide(action: Action) {
        hide(action, true)
    }

    fun loadUrl(action: Action, url: String) {
        post(Runnable {
            var window = map[action.action]
            window?.webView?.loadUrl(url)
        })
    }

    fun register(action: Action) {
        register(action, null)
    }

    fun register(action: Action, window: ActionWindow?) {
        mPresenter.register(action.action, action)
        // With no window supplied, a new SimpleActionWindow is created, so every registered key
        // has a web view.
        val aw = window ?: SimpleActionWindow(context)
        map[action.action] = aw
    }

    fun release() {
        // Presenter release and clearing of map, showActions and children happen together after
        // any calls posted earlier.
        post(Runnable {
            mPresenter.release()

            map.clear()
            showActions.clear()
            removeAllViews()
        })
    }

    fun send(msg: String) {
        EventSender.send(msg)
    }

    /**
     * The first show stacks the window and records the key; a later show only makes the web view
     * visible again, undoing hide(action, false).
     */
    fun show(action: Action) {
        post(Runnable {
            visibility = VISIBLE
            if (showActions.contains(action.action)) {
                map[action.action]?.webView?.visibility = VISIBLE
            } else {
                showActions.add(action.action)
                stackLayout(action)
            }
        })
    }

    /**
     * Runs immediately rather than posted, and takes the raw key string instead of an Action.
     */
    fun unregister(action: String) {
        mPresenter.unregister(action)
        map[action]?.removeFrom(this)
        map.remove(action)
        showActions.remove(action)
    }

    /**
     * With remove true the window is detached and the container goes GONE once no children remain;
     * with false only the web view is hidden and the key stays in showActions.
     */
    fun hide(action: Action, remove: Boolean) {
        post(Runnable {
            if (remove) {
                showActions.remove(action.action)
                map[action.action]?.removeFrom(this)

                if (childCount <= 0) {
                    visibility = GONE
                }
            } else {
                map[action.action]?.webView?.visibility = GONE
            }
        })
    }

}
