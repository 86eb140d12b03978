/*
 * Caches one ChatChannelService per original URL in a static map shared by the whole process.
 * getChannelService creates and stores a service on first request, and later calls return the
 * cached one. The destroy overloads tear down one service, by URL or by instance, or all of them.
 */
package com.cytato.chat.channel;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.cytato.logger.log.LogManager;

import java.util.HashMap;
import java.util.Map;

public class ChatChannelManager {
    private static Map<String,ChatChannelService> channelServiceMap = new HashMap<>();

    public static void destroy(String originalURL){
        ChatChannelService channelService = channelServiceMap.get(originalURL);
        if(channelService != null) {
            channelService.destroy();
            channelServiceMap.remove(originalURL);
        }
    }

    public static ChatChannelService getChannelService(String originalURL){
        return getChannelService(originalURL,null);
    }

    /**
     * The service gets the original URL with a "chat" path segment appended, so path /x becomes
     * /x/chat, while the cache key stays the original. A socketConfig given for an already cached
     * URL is therefore ignored.
     */
    public static ChatChannelService getChannelService(String originalURL, SocketConfig socketConfig) {
        Uri.Builder uriBuilder = Uri.parse(originalURL).buildUpon();
        uriBuilder.appendPath("chat");
        String chatServiceUrl = uriBuilder.build().toString();
        ChatChannelService chatChannelService = channelServiceMap.get(originalURL);
        if (chatChannelService == null){
            chatChannelService = new ChatChannelService(chatServiceUrl,socketConfig);
            chatChannelService.setOriginalURL(originalURL);
            channelServiceMap.put(originalURL,chatChannelService);
        }
        return chatChannelService;
    }

    public static void destroy(){
        if(channelServiceMap == null){
            return;
        }
        // Destroys every cached service before the map is cleared.
        for(String key:channelServiceMap.keySet()){
            ChatChannelService channelService = channelServiceMap.get(key);
            if(channelService == null){
                continue;
            }
            channelService.destroy();;
        }
        channelServiceMap.clear();
        // Tearing down all channels also shuts down the logger.
        LogManager.destroy();
    }

    public static void destroy(@NonNull ChatChannelService channelService) {
        // The map entry is found through the URL stored on the service by setOriginalURL.
        String originalURL = channelService.getOriginalURL();
        channelService.destroy();;
        channelServiceMap.remove(originalURL);
    }
}
