/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.adapter;

import android.content.Context;
import android.os.RemoteException;

/**
 * No pen service is present: init and connect are not done (false), and the listener is never
 * called.
 */
public class RobotPenAdapter {

    private final Context context;
    private final OnPenConnectListener<?> listener;

    public RobotPenAdapter(Context context, OnPenConnectListener<?> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @return false, the pen service is not available
     */
    public boolean init(String key) {
        return false;
    }

    /**
     * @return false, the connect request is not sent
     */
    public boolean connect(String address) throws RemoteException {
        return false;
    }

    public void disConnect() {
    }

    /**
     * @return 0, no pen is connected
     */
    public int getRemainBattery() {
        return 0;
    }

    public void release() {
    }
}
