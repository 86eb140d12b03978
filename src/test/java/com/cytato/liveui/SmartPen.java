package com.cytato.liveui;

import android.app.Activity;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.helper.JoinRoomHelper;

import cn.robotpen.pen.StandInPen;

/**
 * The smart pen's side, for the tests and the Launcher's {@code pen} command: the host's room with
 * the pen supported, and the pen device (the stand-in's {@link StandInPen}) coming into range and
 * writing.
 */
public final class SmartPen {

    private SmartPen() {
    }

    /**
     * The shown class room again, as a host app that supports the smart pen opens it (the join
     * info's supportRobotPen, which the app's RoomLauncher never sets), with the device's Bluetooth on.
     */
    public static void room(Activity room) {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WcrClassJoinInfo info = room.getIntent().getParcelableExtra("joinInfo");
        info.getClassInfo().setSupportRobotPen(true);
        room.finish();
        JoinRoomHelper.joinRoom(room, info);
    }

    /** The Launcher's command: room, found &lt;address&gt; (the pen comes into range), write &lt;x,y x,y ...&gt; (on its pad, 16000 x 12000). */
    public static void command(Activity current, String line) {
        String[] p = line.trim().split("\\s+", 2);
        switch (p[0]) {
            case "room": room(current); break;
            case "found": StandInPen.appear(p[1]); break;
            case "write": StandInPen.write(p[1]); break;
            default: throw new IllegalArgumentException("pen: room, found <address>, write <x,y x,y ...>");
        }
    }
}
