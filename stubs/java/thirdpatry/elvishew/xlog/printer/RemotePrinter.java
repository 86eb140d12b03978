/*
 * Stand-in for the vendor's repackaged XLog logger with its remote log printer, whose upload
 * service can't be had here. Written from the project's callers, not from the vendor's code.
 */
package thirdpatry.elvishew.xlog.printer;

import android.content.Context;

/**
 * Keeps the values it is given; no log is uploaded.
 */
public class RemotePrinter {

    private static final RemotePrinter INSTANCE = new RemotePrinter();

    private Context context;
    private String peerId;
    private String roomId;
    private String host;

    private RemotePrinter() {
    }

    public static RemotePrinter getInstance() {
        return INSTANCE;
    }

    public static void setValue(Context context, String peerId, String roomId, String host) {
        synchronized (INSTANCE) {
            INSTANCE.context = context;
            INSTANCE.peerId = peerId;
            INSTANCE.roomId = roomId;
            INSTANCE.host = host;
        }
    }
}
