/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.scan;

/**
 * Keeps the callback it is given. The pen scanner has no Bluetooth access here, so it reports
 * Bluetooth as off, finds no device and never calls the callback.
 */
public class RobotScannerCompat {

    private RobotScanCallback scanCallback;

    public RobotScannerCompat(RobotScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public void setScanCallback(RobotScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * @return false, Bluetooth is not available to the scanner
     */
    public boolean isBluetoothEnable() {
        return false;
    }

    public void startScan() {
    }

    public void stopScan() {
    }
}
