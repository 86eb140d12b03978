/*
 * Checks every ARouter navigation against the logged-in session before letting it through. A route
 * other than the login path is stopped when no user is logged in, or when its URI carries a
 * username query parameter that differs from the session's username. For example, session "amy"
 * and a link with username=bob goes to login, while a link with no username continues. A stopped
 * route is reported through the callback, and login is then opened with a postcard built from the
 * original URI.
 */
package com.solsavio.paintboard.features.external

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.solsavio.paintboard.env.UserSession
import com.solsavio.paintboard.features.account.LoginActivity

@Interceptor(name = "DeepLink默认拦截器", priority = 1)
class DeepLinkInterceptor : IInterceptor {
    override fun init(context: Context) {

    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        var goLogin = false
        // The login route itself is never intercepted, so sending the user to login cannot loop
        // back into this check.
        if ("/account/login" != postcard.path) {
            val uriUsername = postcard.uri?.getQueryParameter("username")
            UserSession.run {
                if (username.isEmpty() || (!uriUsername.isNullOrEmpty() && uriUsername != username)) {
                    goLogin = true
                }
            }
        }
        if (goLogin) {
            // The interrupt only ends the current chain; the redirect to login is started
            // separately on the next line.
            callback.onInterrupt(IllegalStateException("需要重新登录"))
            LoginActivity.buildDeepLinkPostcard(postcard.uri).navigation()
        } else {
            callback.onContinue(postcard)
        }
    }
}
