/*
 * A clickable link span that opens its URL in the app's WebBrowserActivity instead of using
 * URLSpan's default click handling.
 */
package com.solsavio.paintboard.features.functional

import android.net.Uri
import android.text.style.URLSpan
import android.view.View

/**
 * 在内部浏览器打开链接
 */
class InnerBrowserURLSpan(url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        // The view's context starts the activity, so the link opens from whichever screen shows
        // the text.
        widget.context.run {
            //内部WebView打开
            startActivity(
                WebBrowserActivity.createIntent(
                    this,
                    uri.toString(), ""
                )
            )
        }
    }
}
