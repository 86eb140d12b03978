/*
 * Receives a broadcast and, when the intent carries no extras, logs its action and stops;
 * otherwise it reads the DownloadManager download id, which falls back to -1 when absent.
 */
package com.solsavio.paintboard.features.functional

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val extras = intent.extras
        if (null == extras) {
            Log.w("AppLog", "[UpdateReceiver] onReceive - ${intent.action}")
            return
        }
        intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
    }
}
