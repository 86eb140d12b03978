package com.solsavio.paintboard;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's media player: Robolectric's MediaPlayer decodes nothing and opens only the sources it
 * is told of. This tells it of a network source as a device's player would find it: one that
 * answers opens, and its first frame is drawn as it starts; one that doesn't (a live stream not on
 * air) fails as it starts, with the platform's I/O error. Install it for each run of the app.
 */
final class HostMedia {

    private HostMedia() {
    }

    static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
            if (answers(source)) info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            else info.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return info;
        });
    }

    private static boolean answers(DataSource source) {
        try {
            java.lang.reflect.Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL((String) field.get(source)).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            return c.getResponseCode() == 200;
        } catch (ReflectiveOperationException | java.io.IOException | ClassCastException e) {
            return false;
        }
    }
}
