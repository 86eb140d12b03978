/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen;

import android.bluetooth.BluetoothAdapter;

import cn.robotpen.pen.adapter.RobotPenAdapter;
import cn.robotpen.pen.scan.RobotScannerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The one pen of this stand-in, in place of the Bluetooth device: not part of the vendor's API, but
 * what the host (the Launcher's {@code pen} command, the tests) does with the pen. It comes into range
 * (a scanner that is scanning finds it), an adapter connects to it, and it writes: a line through the
 * given points of its pad, reported as a dot stream (hovering, then touching the pad, then lifted), as
 * a pen samples it.
 */
public final class StandInPen {

    /** The device type that a connection reports. */
    public static final int DEVICE_TYPE = 1;
    /** The pad's writing area, in the pen's units (a landscape pad, 4:3). */
    public static final int WIDTH = 16000, HEIGHT = 12000;
    /** A dot's state: the pen is lifted (hovering), or it touches the pad. */
    public static final int LIFTED = 0, WRITING = 1;
    /** Dots that the pen reports along each stretch of a line. */
    private static final int DOTS_PER_STRETCH = 20;

    private static String inRange;
    private static final List<RobotScannerCompat> scanners = new ArrayList<>();
    private static RobotPenAdapter connected;

    private StandInPen() {
    }

    /** The pen with that address comes into range: a scan that runs finds it. */
    public static void appear(String address) {
        inRange = address;
        for (RobotScannerCompat scanner : new ArrayList<>(scanners)) scanner.found(address);
    }

    /** The address of the pen in range, or null. */
    public static String inRange() {
        return inRange;
    }

    public static void scanning(RobotScannerCompat scanner, boolean on) {
        scanners.remove(scanner);
        if (on) scanners.add(scanner);
    }

    /** Whether an adapter may connect to that address (the pen is in range and Bluetooth is on). */
    public static boolean reachable(String address) {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        return address != null && address.equals(inRange) && bluetooth != null && bluetooth.isEnabled();
    }

    public static void connected(RobotPenAdapter adapter) {
        connected = adapter;
    }

    public static RobotPenAdapter connected() {
        return connected;
    }

    /**
     * The pen writes a line through the points "x,y x,y ..." of its pad (0..WIDTH, 0..HEIGHT): one
     * hovering dot at the start, the dots along each stretch touching the pad, one lifted dot at
     * the end. Nothing is reported without a connection.
     */
    public static void write(String points) {
        if (connected == null) throw new IllegalStateException("no pen is connected");
        String[] p = points.trim().split("\\s+");
        int[][] xy = new int[p.length][];
        for (int i = 0; i < p.length; i++) {
            String[] v = p[i].split(",");
            xy[i] = new int[]{Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim())};
        }
        long time = System.currentTimeMillis();
        connected.dot(time, xy[0][0], xy[0][1], LIFTED);
        connected.dot(time, xy[0][0], xy[0][1], WRITING);
        for (int i = 1; i < xy.length; i++) {
            for (int step = 1; step <= DOTS_PER_STRETCH; step++) {
                int x = xy[i - 1][0] + (xy[i][0] - xy[i - 1][0]) * step / DOTS_PER_STRETCH;
                int y = xy[i - 1][1] + (xy[i][1] - xy[i - 1][1]) * step / DOTS_PER_STRETCH;
                connected.dot(time += 5, x, y, WRITING);
            }
        }
        int[] last = xy[xy.length - 1];
        connected.dot(time + 5, last[0], last[1], LIFTED);
    }
}
