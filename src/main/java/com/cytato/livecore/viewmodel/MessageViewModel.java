/*
 * Sends text messages over a ChannelService, either as a broadcast or directly to one recipient.
 * Each MessageResult is unpacked into a code, data and message for an optional MsgCallback.
 * setChannelService must be called before either send method.
 */
package com.cytato.livecore.viewmodel;

import com.cytato.commonutils.Utils;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;

/**
 * 负责发送消息
 */
public class MessageViewModel extends AbstractViewModel {

    public interface MsgCallback {
        void call(int code, String data, String msg);
    }

    private ChannelService channelService;
    public void setChannelService(ChannelService channelService) {
        this.channelService = channelService;
    }
    /**
     *
     * @param message 消息内容
     */
    public void broadcastMessage(String message) {
        // With no callback the send result is dropped.
        broadcastMessage(message,null);
    }

    /**
     *
     * @param message 消息内容
     * @param callback 请求结果回调函数
     */
    public void broadcastMessage(String message, MsgCallback callback) {
        Utils.checkNotNull(channelService);

        channelService.sendBroadcast(message, new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                // The result's code, data and message are passed on unchanged; a null callback is
                // skipped.
                if(callback != null)
                    callback.call(result.getCode(),
                    result.getData(),
                    result.getMsg());
            }
        });
    }

    /**
     *
     * @param message 消息内容
     * @param to    接收者ID
     */
    public void sendMessage(String message, String to) {
        sendMessage(message,to, null);
    }

    /**
     *
     * @param message 消息内容
     * @param to 接收者ID
     * @param callback 返回回调
     */
    public void sendMessage(String message, String to, MsgCallback callback) {
        Utils.checkNotNull(channelService);
        // Same result handling as broadcastMessage, but only the recipient with id to receives the
        // message.
        channelService.sendDirectMessage(message, to,result -> {
            if(callback != null)
                callback.call(result.getCode(),
                        result.getData(),
                        result.getMsg());
        });
    }
}
