/*
 * Stand-in for the vendor's repackaged XLog logger with its remote log printer, whose upload
 * service can't be had here. Written from the project's callers, not from the vendor's code.
 */
package thirdpatry.elvishew.xlog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import thirdpatry.elvishew.xlog.printer.RemotePrinter;

/**
 * Logs through android.util.Log. Added printers are kept; nothing is sent to them.
 */
public class XLog {

    private static final List<RemotePrinter> printers = new ArrayList<>();

    public static synchronized void addPrinters(RemotePrinter... newPrinters) {
        printers.addAll(Arrays.asList(newPrinters));
    }

    public static void i(String msg, String tag, int line) {
        Log.i(tag, msg + " (line " + line + ")");
    }

    public static void e(String msg, String tag, int line) {
        Log.e(tag, msg + " (line " + line + ")");
    }
}
