/*
 * Forwards the incoming deep-link URI to ARouter for routing, then finishes at once so this
 * activity never stays on screen.
 */
package com.solsavio.paintboard.features.external

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.solsavio.paintboard.BaseActivity

class DeepLinkActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.data
        ARouter.getInstance().build(data).navigation()
        finish()
    }

}
