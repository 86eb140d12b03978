/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

import java.util.HashMap;
import java.util.Map;

/**
 * One user of the room. Roles as the callers use them: 0 teacher, 1 assistant, 2 student,
 * 3 and 4 patrol (the app enters a patrol as 3); -1 marks a placeholder row. publishState: 0 off
 * stage, 1 audio, 2 video, 3 audio and video, 4 on stage without media.
 */
public class RoomUser {
    public String peerId;
    public String nickName;
    public int role = 2;
    public int publishState;
    public boolean canDraw;
    public boolean disableaudio;
    public boolean disablevideo;
    public Map<String, Object> properties = new HashMap<>();

    public int getPublishState() {
        return publishState;
    }
}
