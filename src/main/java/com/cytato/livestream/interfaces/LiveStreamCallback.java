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
     * @param errorType 错误类型
     * @param errorCode 错误码
     * @param streamId  流 Id
     */
    void onPublishError(int errorType, int errorCode, String streamId);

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
     * @param errorType 错误类型
     * @param errorCode 错误码
     * @param streamId  流 Id
     */
    void onPlayError(int errorType, int errorCode, String streamId);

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
     * @param upStreamUpdate 上行质量回调
     * @param trackIdx 上行时就是音频、视频，下行时为分辨率尺寸
     * @param quality  对应quality
     */
    void onNetworkQuality(int upStreamUpdate, int trackIdx, String quality);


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
     * These two report by device id and name, while the Caton callbacks below report by stream id
     * and device id.
     */
    default void onTrtcVideoCaton(String deviceId, String deviceName, int reason) {}

    default void onTrtcAudioCaton(String deviceId, String deviceName, int reason) {}

    default void onVideoCatonStart(String streamId, String deviceId) {}

    default void onAudioCatonStart(String streamId, String deviceId) {}

    default void onVideoCatonEnd(String streamId, String deviceId) {}

    default void onAudioCatonEnd(String streamId, String deviceId) {}
}
