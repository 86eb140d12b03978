package com.cytato.liveui.one2one;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's log upload, which tool/clientcontroldebug turns on for a room (lily's 641): when the
 * room's screen goes, UploadLogService zips the SDK's log, gets an STS token and puts the zip to
 * OSS (the replacement's).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneLogUploadTest extends AppTest {

    @Test
    public void theRoomsLogIsZippedAndPutToOss() throws Exception {
        AppDriver app = One2OneStreamTest.published(641);
        app.click(R.id.title_iv_back);
        app.runUntil(() -> app.shown(R.id.btn_confirm));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> JsonParser.parseString(server.records("cytato_oss_objects")).getAsJsonArray().size() > 0);

        JsonArray tokens = JsonParser.parseString(server.records("cytato_sts")).getAsJsonArray();
        assertEquals(1, tokens.size());
        JsonObject object = JsonParser.parseString(server.records("cytato_oss_objects")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("cytato-client-log", object.get("bucket").getAsString());
        String key = object.get("key").getAsString();
        assertTrue(key, key.matches("client_log/1001_\\d{8}_641_101_wcrlog_\\d{6}_android"));
        // the object is the zip of the SDK's log folder
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(object.get("content").getAsString())))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName(), entry.getName().matches("futurecloud/wcr_\\d+\\.log"));
            assertTrue(zip.readAllBytes().length > 0);
        }
    }
}
