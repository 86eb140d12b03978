package com.solsavio.paintboard.api

import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import okhttp3.HttpUrl

/**
 * The `paintboard.server` setting (see [ServerRedirect]) for Qiniu's uploads: when set, the
 * UploadManager's configuration has a fixed zone whose only up host is that server, so the form
 * uploads of [ImageUploader] go there instead of Qiniu's zones. Unset, it is Qiniu's default
 * configuration (the zone found from the token).
 */
object UploadRedirect {
    fun configuration(): Configuration {
        val server = System.getProperty("paintboard.server")?.let { HttpUrl.parse(it) }
            ?: return Configuration.Builder().build()
        return Configuration.Builder()
            .zone(FixedZone(arrayOf("${server.host()}:${server.port()}")))
            .useHttps(server.isHttps)
            .build()
    }
}
