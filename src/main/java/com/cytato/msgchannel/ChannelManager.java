/*
 * Caches one ChannelService per original URL in a process-wide static map, so repeated lookups for
 * one URL share an instance until it is destroyed. Each new service connects to the original URL
 * with a "control" path segment appended, and it keeps the original URL, which the destroy methods
 * use as the map key. initLog must run before logger() returns a usable LogManager.
 */
package com.cytato.msgchannel;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.logger.log.LogManager;

import java.util.HashMap;
import java.util.Map;

public class ChannelManager {
    public static final String TAG = "ChannelManager";
    /**
     * Keyed by the URL exactly as the caller passes it, before the control segment is added.
     */
    private static Map<String, ChannelService> channelServiceMap = new HashMap<>();
    private static LogManager logManager;

    public static void destroy(String originalUrl) {
        ChannelService channelService = channelServiceMap.get(originalUrl);
        if (channelService != null) {
            channelService.destroy();
            channelServiceMap.remove(originalUrl);
        }
    }

    public static ChannelService getChannelService(String originalUrl) {
        return getChannelService(originalUrl, null);
    }

    public static void initLog(Context context) {
        logManager = LogManager.getLogger();
        logManager.setFolder(StorageDirUtils.getAppFileDir(context) + "/futurecloud/");
    }

    public static LogManager logger() {
        return logManager;
    }

    public static ChannelService getChannelService(String originalUrl, Config config) {
        Uri.Builder builder = Uri.parse(originalUrl).buildUpon();
        builder.appendPath("control");
        Uri uri = builder.build();
        ChannelService channelService = channelServiceMap.get(originalUrl);
        if (channelService == null) {
            channelService = new ChannelService(uri.toString(), config);
            channelService.setOriginalURL(originalUrl);
            channelServiceMap.put(originalUrl, channelService);
        }
        return channelService;
    }

    /**
     * Destroys each cached service, clears the map, then destroys the shared LogManager as well.
     */
    public static void destroy() {
        if (channelServiceMap == null) {
            return;
        }
        for (String key : channelServiceMap.keySet()) {
            ChannelService channelService = channelServiceMap.get(key);
            if (channelService != null) {
                channelService.destroy();
            }
        }
        channelServiceMap.clear();
        LogManager.destroy();
    }

    /**
     * Removes the entry by the service's stored original URL, so the caller does not need to know
     * the key.
     */
    public static void destroy(@NonNull ChannelService channelService) {
        String originalUrl = channelService.getOriginalURL();
        channelService.destroy();
        channelServiceMap.remove(originalUrl);
    }
}
