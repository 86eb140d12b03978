package com.cytato.liveui.one2one;

import android.app.Activity;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.liveui.Teacher;
import com.garrora.mediasdk.ShadowUIPublisher;
import com.garrora.mediasdk.VideoMirrorMode;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The student's and the teacher's streams in the one-to-one class, through the engine that the
 * room config's streamService picks: 630 ZEGO (the Zego stand-in), 640 TRTC (the TRTC stand-in),
 * 641 RTC (the media SDK's Java layer on its native library's stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneStreamTest extends AppTest {

    /** How many messages the channel had received before the test entered. */
    private static int since;

    /**
     * Enters that class's room (lily's classes before it cancelled, those after it not, whatever an
     * earlier test did) and waits for the student's join.
     */
    public static AppDriver entered(int clazzId) throws InterruptedException {
        for (int id : new int[]{605, 606, 630, 631, 632, 633, 634, 640, 641}) {
            server.update("classes", id, "attendance", id < clazzId ? 5 : 1);
        }
        since = server.channelReceived().size();
        AppDriver app = One2OneClassTest.enter(clazzId);
        app.runUntil(() -> !sent("join").isEmpty());
        return app;
    }

    /** Enters that class's room (see {@link #entered}) and waits for the student's addStream. */
    public static AppDriver published(int clazzId) throws InterruptedException {
        AppDriver app = entered(clazzId);
        app.runUntil(() -> !sent("addStream").isEmpty());
        return app;
    }

    /** The app layer's messages with that api that lily's client sent since the test entered, with their targetid. */
    public static List<JsonObject> sent(String api) {
        List<JsonObject> out = new ArrayList<>();
        List<String> all = server.channelReceived();
        for (String line : all.subList(since, all.size())) {
            if (!line.startsWith("stream 1001 ") && !line.startsWith("netstate 1001 ")) continue;
            JsonObject frame = JsonParser.parseString(line.substring(line.indexOf('{'))).getAsJsonObject();
            JsonObject message = JsonParser.parseString(frame.get("message").getAsString()).getAsJsonObject();
            if (!api.equals(message.has("api") ? message.get("api").getAsString() : "")) continue;
            message.add("targetid", frame.get("targetid"));
            out.add(message);
        }
        return out;
    }

    /** The class room's Room (its view models), as One2OneClassActivity holds it. */
    static Room room(Activity classRoom) throws ReflectiveOperationException {
        java.lang.reflect.Field field = classRoom.getClass().getDeclaredField("room");
        field.setAccessible(true);
        return (Room) field.get(classRoom);
    }

    /** The streams that the room's engine reports playing. */
    static Set<String> playing(Activity classRoom) throws ReflectiveOperationException {
        Set<String> playing = ConcurrentHashMap.newKeySet();
        room(classRoom).getViewModel(PlayingViewModel.class).addListener(new PlayingViewModel.SimpleListener() {
            @Override
            public void onPlaying(WcrUser user) {
                playing.add(user.getStreamId());
            }
        });
        return playing;
    }

    /** The telemetry of that type ("mediaupqos", the published stream's quality) that the SDK reported for that engine. */
    static boolean reported(String type, String sdkType) {
        for (JsonElement r : JsonParser.parseString(server.records("cytato_reports")).getAsJsonArray()) {
            JsonObject query = r.getAsJsonObject().getAsJsonObject("query");
            if (query.has("type") && type.equals(query.get("type").getAsString())
                    && sdkType.equals(query.get("sdk_type").getAsString())) return true;
        }
        return false;
    }

    /**
     * The room publishes the student's camera and microphone through its engine (her addStream to
     * the room), plays the teacher's stream into the teacher's view, reports the quality of what it
     * sent, and leaving removes her stream.
     */
    private void publishesAndPlays(int clazzId, String service, String ownStream, Class<? extends View> render) throws Exception {
        AppDriver app = published(clazzId);
        JsonObject add = sent("addStream").get(0);
        assertEquals(ownStream, add.get("streamUrl").getAsString());
        assertEquals(service.toLowerCase(), add.get("streamService").getAsString());
        assertEquals("", add.get("targetid").getAsString());

        Activity classRoom = app.current();
        Set<String> playing = playing(classRoom);
        Teacher teacher = Teacher.of(server, classRoom);
        teacher.join(service);
        String teacherStream = teacher.addStream(service);
        app.runUntil(() -> playing.contains(teacherStream));
        assertTrue(playing.contains(teacherStream));
        assertTrue(render.isInstance(((ViewGroup) app.view(R.id.fl_teacher_video)).getChildAt(0)));

        // some seconds of the class (the engines' quality cycles), then the student leaves
        long until = SystemClock.uptimeMillis() + 7000;
        app.runUntil(() -> SystemClock.uptimeMillis() >= until);
        app.click(R.id.title_iv_back);
        app.runUntil(() -> app.shown(R.id.btn_confirm));
        app.click(R.id.btn_confirm);
        app.runUntil(() -> !sent("removeStream").isEmpty() && reported("mediaupqos", service.toLowerCase()));
        assertEquals(ownStream, sent("removeStream").get(0).get("streamUrl").getAsString());
        assertTrue(reported("mediaupqos", service.toLowerCase()));
    }

    @Test
    public void theZegoEnginePublishesAndPlays() throws Exception {
        publishesAndPlays(630, "ZEGO", "101_630_1001_1", TextureView.class);
    }

    @Test
    public void theTrtcEnginePublishesAndPlays() throws Exception {
        publishesAndPlays(640, "TRTC", "1001_1", TXCloudVideoView.class);
    }

    @Test
    public void theMediaSdkEnginePublishesAndPlays() throws Exception {
        // the room mirrors the published video, the teacher's config the student's: both are mirrored
        server.roomConfig("641", "mirroring_status", "1");
        try {
            publishesAndPlays(641, "RTC", "101_641_1001_1", TextureView.class);
            assertEquals(VideoMirrorMode.Video_Mirror_Preview_Remote.getValue(), ShadowUIPublisher.mirrorMode);
        } finally {
            server.roomConfig("641", "mirroring_status", "0");
        }
    }

    @Test
    public void theSettingsCameraSwitchPausesTheVideoAndTellsTheRoom() throws Exception {
        AppDriver app = published(630);
        RecordingViewModel recording = room(app.current()).getViewModel(RecordingViewModel.class);
        app.click(R.id.title_iv_setting);
        app.runUntil(() -> app.shown(R.id.iv_camera_switch_btn));
        app.click(R.id.iv_camera_switch_btn);
        app.runUntil(() -> sent("updateStreamDeviceStatus").stream().anyMatch(m -> m.get("status").getAsString().equals("2")));
        JsonObject off = sent("updateStreamDeviceStatus").stream().filter(m -> m.get("status").getAsString().equals("2")).findFirst().get();
        assertEquals("1", off.get("streamType").getAsString());
        assertEquals("101_630_1001_1", off.get("streamUrl").getAsString());
        assertTrue(recording.isVideoMute());
        assertEquals("摄像头已关闭", ShadowToast.getTextOfLatestToast());

        // a second tap, a moment later (ButterKnife takes one tap at a time)
        long later = SystemClock.uptimeMillis() + 500;
        app.runUntil(() -> SystemClock.uptimeMillis() >= later);
        app.click(R.id.iv_camera_switch_btn);
        app.runUntil(() -> !recording.isVideoMute());
        assertFalse(recording.isVideoMute());
        assertEquals("摄像头已打开", ShadowToast.getTextOfLatestToast());
    }

    /** The teacher's onlineDoc command of the platform (her video floated over the courseware, or back), on a 1280 x 720 canvas. */
    private static String platform(String cmd, String actor, int x, int y, int w, int h) {
        return "{\"api\":\"onlineDoc\",\"version\":\"1.0\",\"command\":{\"cmd\":\"" + cmd + "\",\"actor\":\"" + actor
                + "\",\"cw\":1280,\"ch\":720,\"x\":" + x + ",\"y\":" + y + ",\"w\":" + w + ",\"h\":" + h + "}}";
    }

    @Test
    public void theTeachersVideoOnThePlatformGetsTheRequestedBox() throws Exception {
        AppDriver app = published(630);
        Activity classRoom = app.current();
        Set<String> playing = playing(classRoom);
        Teacher teacher = Teacher.of(server, classRoom);
        teacher.join("ZEGO");
        String teacherStream = teacher.addStream("ZEGO");
        app.runUntil(() -> playing.contains(teacherStream));
        View video = app.view(R.id.fl_teacher_video);
        ViewGroup platform = (ViewGroup) app.view(R.id.fl_on_platform_video);

        // the teacher goes onto the platform: half the width and height of the courseware, in its middle
        teacher.send(platform("changePreviewToFloat", teacher.teacherId, 320, 180, 640, 360));
        app.runUntil(() -> video.getParent() == platform);
        View area = (View) platform.getParent();
        assertTrue(area.getWidth() > 0 && area.getHeight() > 0);
        assertEquals((int) (area.getWidth() * 0.5f + 4), video.getLayoutParams().width);
        assertEquals((int) (area.getHeight() * 0.5f + 4), video.getLayoutParams().height);

        // and down again (the room's later entries replay the teacher's commands)
        teacher.send(platform("changeFloatToPreview", teacher.teacherId, 0, 0, 0, 0));
        app.runUntil(() -> video.getParent() != platform);
    }
}
