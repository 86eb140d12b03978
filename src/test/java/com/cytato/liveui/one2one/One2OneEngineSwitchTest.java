package com.cytato.liveui.one2one;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytato.liveui.Teacher;
import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;
import com.solsavio.paintboard.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.Set;

import static com.cytato.liveui.one2one.One2OneStreamTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A teacher who joins with another stream service than the room's engine switches the engine (the
 * room config, fetched again, names her service): a room of its own, since its config stays moved.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class One2OneEngineSwitchTest extends AppTest {

    @Test
    public void aTeacherOnTrtcSwitchesTheRoomFromZego() throws Exception {
        AppDriver app = One2OneStreamTest.published(630);
        assertEquals("zego", sent("addStream").get(0).get("streamService").getAsString());
        Activity classRoom = app.current();
        Set<String> playing = One2OneStreamTest.playing(classRoom);

        Teacher teacher = Teacher.of(server, classRoom);
        teacher.join("TRTC");
        // the room leaves Zego, enters TRTC and publishes there again, under TRTC's stream id
        app.runUntil(() -> sent("addStream").stream().anyMatch(m -> m.get("streamService").getAsString().equals("trtc")));
        assertTrue(sent("addStream").stream().anyMatch(m -> m.get("streamService").getAsString().equals("trtc")
                && m.get("streamUrl").getAsString().equals("1001_1")));

        String teacherStream = teacher.addStream("TRTC");
        app.runUntil(() -> playing.contains(teacherStream));
        assertTrue(playing.contains(teacherStream));
        assertTrue(((ViewGroup) app.view(R.id.fl_teacher_video)).getChildAt(0) instanceof TXCloudVideoView);
    }
}
