package com.cytato.livecore.channel;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.msgchannel.ChannelService;

/**
 * One listener for both message sources: the channel service (onEvent) and the stream engine's
 * media side info (onRecvMediaSideInfo). Both end in onMessageRecv, on the main thread.
 */
public abstract class DoubleChannelEventListener implements ChannelService.EventListener,
        LiveStreamMessageCallback {

    /**
     * A message from either source.
     */
    public void onMessageRecv(String message) {
    }

    @Override
    public void onEvent(String message) {
        onMessageRecv(message);
    }

    /**
     * Side info may arrive on an engine thread; it is handed to the main thread first.
     */
    @Override
    public void onRecvMediaSideInfo(final String info) {
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                onEvent(info);
            }
        });
    }
}
