package com.cytato.livestream.interfaces;

import com.cytato.livestream.entity.LiveStreamQuality;

/**
 * Listener added through LiveStreamEngine.addLiveStreamCallback. Implementers must provide the
 * abstract methods; the default methods do nothing unless overridden.
 */
public interface LiveStreamCallback {
    
    /**
     * 错误回调
     * @param errorType 错误类型
     * @param errorMsg 错误信息
     */
    void onError(int errorType, String errorMsg);

    /**
     * 当房间登录成功后，会触发 onLoginChannelSuccess 回调
     *
     * @param roomId 成功登录的房间 Id
     */
    void onLoginChannelSuccess(String roomId);

    /**
     * 当房间登录失败后，会触发 onLoginChannelFail 回调
     *
     * @param roomId 登录失败的房间 Id
     */
    void onLoginChannelFail(String roomId);

    /**
     * 发布流成功回调
     *
     * @param streamId 流 Id
     */
    void onPublishSuccess(String streamId);

    /**
     * 发布流失败回调
     *
     * @param retryCount 重试次数
     * @param errorCode  错误码
     * @param streamId   流 Id
     */
    void onPublishError(int retryCount, int errorCode, String streamId);

    /**
     * 发布流停止回调
     *
     * @param streamId 流 Id
     */
    void onPublishStop(String streamId);

    /**
     * Delivers the statistics of a published stream as a LiveStreamQuality.
     */
    void onPublishQualityUpdate(String streamId, LiveStreamQuality liveStreamQuality);

    /**
     * 拉流成功回调
     *
     * @param streamId 流 Id
     */
    void onPlaySuccess(String streamId);

    /**
     * 拉流失败回调
     *
     * @param retryCount 重试次数
     * @param errorCode  错误码
     * @param streamId   流 Id
     */
    void onPlayError(int retryCount, int errorCode, String streamId);

    /**
     * 拉流停止回调
     *
     * @param streamId 流 Id
     */
    void onPlayStop(String streamId);

    /**
     * Delivers the statistics of a played stream, keyed by its stream id.
     */
    void onPlayQualityUpdate(String streamId, LiveStreamQuality liveStreamQuality);

    /**
     * 网络质量
     * @param direction 0 为推流（上行），1 为拉流（下行）
     * @param quality   网络质量
     * @param streamId  流 Id
     */
    void onNetworkQuality(int direction, int quality, String streamId);


    void onServerRecordStart();

    void onServerRecordStop(int errorCode);

    default void onVideoResolution(String streamId, String resolution) {

    }

    default void onPushVideoResolution(String resolution) {

    }

    void onVideoSizeChanged(int width, int height);

    default void onStartLianMai() {}

    /**
     * The name is spelled onStopLiamMai, and an override must use exactly this spelling to be
     * called.
     */
    default void onStopLiamMai() {}

    /**
     * These two report by stream id and user id with the stall length in ms, while the Caton
     * callbacks below report by stream service and stream id.
     */
    default void onTrtcVideoCaton(String streamId, String userId, int blockTime) {}

    default void onTrtcAudioCaton(String streamId, String userId, int blockTime) {}

    default void onVideoCatonStart(String streamService, String streamId) {}

    default void onAudioCatonStart(String streamService, String streamId) {}

    default void onVideoCatonEnd(String streamService, String streamId) {}

    default void onAudioCatonEnd(String streamService, String streamId) {}
}
