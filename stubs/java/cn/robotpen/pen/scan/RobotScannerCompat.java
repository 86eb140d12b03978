/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import cn.robotpen.pen.StandInPen;

/**
 * Scans for the stand-in's pen ({@link StandInPen}): while scanning, the pen in range (now or when it
 * comes) is reported to the callback, on the main thread. Bluetooth is the device's adapter.
 */
public class RobotScannerCompat {

    private RobotScanCallback scanCallback;

    public RobotScannerCompat(RobotScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setScanCallback(RobotScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        return bluetooth != null && bluetooth.isEnabled();
    }

    public void startScan() {
        if (!isBluetoothEnable()) {
            if (scanCallback != null) scanCallback.onFailed(1);
            return;
        }
        StandInPen.scanning(this, true);
        if (StandInPen.inRange() != null) found(StandInPen.inRange());
    }

    public void stopScan() {
        StandInPen.scanning(this, false);
    }

    /** The pen with that address is found. */
    public void found(String address) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scanCallback != null) {
                scanCallback.onResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), -50, true);
            }
        });
    }
}
