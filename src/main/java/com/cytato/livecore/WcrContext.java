/*
 * Holds the state of a joined class: the channel host, join info, room and user level config,
 * upload-log settings, a plan flag and the small-class groups. Setting the group list also
 * rebuilds a lookup from user id to group id, so callers can find a user's group without scanning
 * the list.
 */
package com.cytato.livecore;

import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.UserLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WcrContext {
    private String channelHost;
    private WcrClassJoinInfo classJoinInfo;
    private RoomLevelConfigInfo roomConfigInfo;
    private UserLevelConfigInfo userLevelConfigInfo;
    private List<SmallClassGroup> smallClassGroups;
    /**
     * Maps user id to group id; mapSmallClassGroups derives it from smallClassGroups, and its
     * setter can also replace it directly.
     */
    private Map<Integer, Integer> smallClassGroupsMap;
    private UploadLogFileInfo uploadLogFileInfo;
    private boolean is51plan;

    public String getChannelHost() {
        return channelHost;
    }

    public WcrClassJoinInfo getClassJoinInfo() {
        return classJoinInfo;
    }

    public RoomLevelConfigInfo getRoomConfigInfo() {
        return roomConfigInfo;
    }

    public List<SmallClassGroup> getSmallClassGroups() {
        return smallClassGroups;
    }

    public Map<Integer, Integer> getSmallClassGroupsMap() {
        return smallClassGroupsMap;
    }

    public UploadLogFileInfo getUploadLogFileInfo() {
        return uploadLogFileInfo;
    }

    public UserLevelConfigInfo getUserLevelConfigInfo() {
        return userLevelConfigInfo;
    }

    public boolean isIs51plan() {
        return is51plan;
    }

    /**
     * Builds a fresh map on each call. A null group list leaves the previous map in place, groups
     * without users are skipped, and a user listed in two groups ends up with the later group's
     * id. For group 1 with users [7, 8] and group 2 with [8], the map is {7=1, 8=2}.
     */
    public void mapSmallClassGroups() {
        if (smallClassGroups == null) return;
        smallClassGroupsMap = new HashMap<>();
        for (SmallClassGroup smallClassGroup : smallClassGroups) {
            if (smallClassGroup.getGroup_users() == null) continue;
            for (int userId : smallClassGroup.getGroup_users()) {
                smallClassGroupsMap.put(userId, smallClassGroup.getGroup_id());
            }
        }
    }

    public void setChannelHost(String channelHost) {
        this.channelHost = channelHost;
    }

    public void setClassJoinInfo(WcrClassJoinInfo classJoinInfo) {
        this.classJoinInfo = classJoinInfo;
    }

    public void setIs51plan(boolean is51plan) {
        this.is51plan = is51plan;
    }

    public void setRoomConfigInfo(RoomLevelConfigInfo roomConfigInfo) {
        this.roomConfigInfo = roomConfigInfo;
    }

    public void setSmallClassGroups(List<SmallClassGroup> smallClassGroups) {
        this.smallClassGroups = smallClassGroups;
        // Keeps the map in step with the list; setting the list to null keeps the old map.
        this.mapSmallClassGroups();
    }

    /**
     * Replaces the map without touching smallClassGroups, so the two can disagree until the next
     * setSmallClassGroups.
     */
    public void setSmallClassGroupsMap(Map<Integer, Integer> smallClassGroupsMap) {
        this.smallClassGroupsMap = smallClassGroupsMap;
    }

    public void setUploadLogFileInfo(UploadLogFileInfo uploadLogFileInfo) {
        this.uploadLogFileInfo = uploadLogFileInfo;
    }

    public void setUserLevelConfigInfo(UserLevelConfigInfo userLevelConfigInfo) {
        this.userLevelConfigInfo = userLevelConfigInfo;
    }
}
