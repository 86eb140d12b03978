/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.adapter;

/**
 * @param <T> key of an offline note
 */
public interface OnPenConnectListener<T> {
    void onPenServiceStarted();

    void onConnected(int deviceType);

    void onConnectFailed(int reason);

    void onConnectFailedAdr(int reason, String address);

    void onDisconnected();

    void onReceiveDot(long time, int x, int y, int pressure, int state);

    void onRemainBattery(int battery);

    void onMemoryFillLevel(int level);

    void onOfflineSyncStart(T key);

    void onOfflienSyncProgress(T key, int total, int progress);

    void onOfflineDataReceived(byte[] data, boolean finished);

    void onOffLineNoteSyncFinished(T key, byte[] data);

    void onLargeOffLineNoteSyncFinished(T key, T path);

    void onStartSyncNoteWithPassWord(int status);

    void onSetSyncPwdCallback(int status);

    void onCleanDataCallback(int status);

    void onStartUploadDataCallback(int status);

    void onCloseUploadDataCallBack(int status);

    void onReportPageNumberOnly(int page);

    void onReportPageNumberAndOther(int page, int other);
}
