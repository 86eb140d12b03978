/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.scan;

import android.bluetooth.BluetoothDevice;

public interface RobotScanCallback {
    void onResult(BluetoothDevice device, int rssi, boolean connectable);

    void onFailed(int errorCode);
}
