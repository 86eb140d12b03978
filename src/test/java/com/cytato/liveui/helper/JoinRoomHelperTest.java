/*
 * Checks JoinRoomHelper's routing: each case builds a join info for class 630 with a chosen type,
 * state and user id, hands it to joinRoom on the Robolectric application, and reads which
 * activity, if any, was started.
 */
package com.cytato.liveui.helper;

import android.app.Application;
import android.content.Intent;

import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.largeclass.LargeClassRoomActivity;
import com.cytato.liveui.playback.VideoPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** JoinRoomHelper's rules: which room a class opens, and which it refuses. */
@RunWith(RobolectricTestRunner.class)
public class JoinRoomHelperTest {

    /**
     * Returns null when joinRoom started nothing; getNextStartedActivity takes the intent off the
     * queue, so each call sees only its own start.
     */
    private static Intent join(int classType, ClassStatus state, String userId) {
        WcrClassJoinInfo.ClassInfo classInfo = new WcrClassJoinInfo.ClassInfo();
        classInfo.setClasstype(classType);
        classInfo.setClassState(state);
        classInfo.setClassID("630");
        WcrClassJoinInfo.User user = new WcrClassJoinInfo.User();
        user.setUserId(userId);
        Application app = RuntimeEnvironment.getApplication();
        JoinRoomHelper.joinRoom(app, new WcrClassJoinInfo(user, classInfo));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theRoomFollowsTheClassTypeAndAUserIdIsNeededButForTypes1And6() {
        // Type 0 with an empty user id starts nothing, and the toast read next is the one this
        // refusal showed.
        assertNull(join(0, ClassStatus.CLASS_ONGOING, ""));
        assertEquals("用户ID为空", ShadowToast.getTextOfLatestToast());
        // Type 1 opens the large class room even with an empty user id, so the id check passes it
        // by.
        assertEquals(LargeClassRoomActivity.class.getName(), join(1, ClassStatus.CLASS_ONGOING, "").getComponent().getClassName());
        // an ended class opens its playback, whatever its type; a type without a room opens nothing
        assertEquals(VideoPlayBackActivity.class.getName(), join(7, ClassStatus.CLASS_OVER, "1001").getComponent().getClassName());
        // Type 3, ongoing and with a user id, still starts no activity.
        assertNull(join(3, ClassStatus.CLASS_ONGOING, "1001"));
    }
}
