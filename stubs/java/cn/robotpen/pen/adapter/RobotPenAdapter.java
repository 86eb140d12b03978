/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import cn.robotpen.pen.StandInPen;

/**
 * The pen service's client, for the stand-in's pen ({@link StandInPen}): a connection to the pen in
 * range is reported as connected (with the pen's device type), another address as failed; what the
 * pen writes comes as dots. The listener is called on the main thread.
 */
public class RobotPenAdapter {

    /** The reason of a failed connection: no pen with that address in reach. */
    private static final int NOT_IN_REACH = 1;

    private final Context context;
    private final OnPenConnectListener<?> listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RobotPenAdapter(Context context, OnPenConnectListener<?> listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean init(String key) {
        return true;
    }

    public boolean connect(String address) throws RemoteException {
        if (!StandInPen.reachable(address)) {
            main.post(() -> listener.onConnectFailedAdr(NOT_IN_REACH, address));
            return false;
        }
        StandInPen.connected(this);
        main.post(() -> listener.onConnected(StandInPen.DEVICE_TYPE));
        return true;
    }

    public void disConnect() {
        if (StandInPen.connected() == this) {
            StandInPen.connected(null);
            main.post(listener::onDisconnected);
        }
    }

    /**
     * @return 0, the stand-in's pen reports no battery level
     */
    public int getRemainBattery() {
        return 0;
    }

    public void release() {
        disConnect();
    }

    /** One dot of the connected pen. */
    public void dot(long time, int x, int y, int state) {
        listener.onReceiveDot(time, x, y, 0, state);
    }
}
