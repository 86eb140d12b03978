// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * What the app asks of no school in particular: the time (ServerClock's taobao time API), the
 * mobile settings (VC2Apis.getMobileSettings) and the images the data file names under
 * {server}/media/ (carousel, covers, icons).
 */
final class SystemRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // TaobaoApis.getTaobaoTimestamp: now, in milliseconds (TaobaoTimestamp), plus the data's
        // server_clock.offset_ms (a server clock ahead of the device's).
        server.open("taobao", "GET", "rest/api3.do", r -> Reply.json(200, Json.obj(
                "api", r.param("api"), "v", "*", "ret", Json.of(new String[]{"SUCCESS::接口调用成功"}),
                "data", Json.obj("t", String.valueOf(System.currentTimeMillis()
                        + Json.integer(store.object("server_clock"), "offset_ms"))))));

        // VC2Apis.getMobileSettings: the app's settings per platform (version, enter-class time...).
        server.open("vc2", "GET", "api/v1/mobile/settings", r -> Reply.ok(Json.copy(store.object("mobile_settings"))));

        // The images of the data file: a plain picture whose colours follow the name.
        server.open(null, "GET", "media/{name}", r -> Reply.bytes("image/png", picture(r.param("name"))));
    }

    /** A 320x140 PNG in two colours taken from the name. */
    static byte[] picture(String name) throws IOException {
        int w = 320, h = 140;
        int hash = name.hashCode();
        int[] a = {80 + (hash & 0x7f), 80 + ((hash >> 7) & 0x7f), 80 + ((hash >> 14) & 0x7f)};
        int[] b = {255 - a[0] / 2, 255 - a[1] / 2, 255 - a[2] / 2};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int[] c = ((x + y) / 20) % 2 == 0 ? a : b;
                    z.write(c[0]);
                    z.write(c[1]);
                    z.write(c[2]);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
