/*
 * Copies room data into a ChatConfigData for the chat page: the API host from URL, the channel
 * host, the room config's page URL, then class and user details from the join info. A missing
 * source (null context, room config, join info, class or user) only leaves its part unset, so the
 * caller always gets a non-null object.
 */
package com.cytato.livecore.utils;

import android.text.TextUtils;

import com.cytato.chat.entity.ChatConfigData;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;

/**
 * Builds the chat page configuration from the room.
 */
public final class ChatUtils {

    private ChatUtils() {
    }

    /**
     * Page from the room config (imPageUrl), socket address from the channel host, upload host
     * from URL.APIHOSTURL (without its trailing "/"), class and user from the join info. Class
     * status is 2 for a finished class (replay) and 1 otherwise.
     */
    public static ChatConfigData makeChatConfigData(WcrContext context) {
        ChatConfigData data = new ChatConfigData();
        if (context == null) {
            return data;
        }
        String apiHost = URL.APIHOSTURL;
        if (apiHost != null && apiHost.endsWith("/")) {
            apiHost = apiHost.substring(0, apiHost.length() - 1);
        }
        data.setApiHost(apiHost);
        data.setServerAddress(context.getChannelHost());
        RoomLevelConfigInfo roomConfig = context.getRoomConfigInfo();
        if (roomConfig != null) {
            data.setPageUrl(roomConfig.getImPageUrl());
        }

        WcrClassJoinInfo joinInfo = context.getClassJoinInfo();
        if (joinInfo == null) {
            return data;
        }
        WcrClassJoinInfo.ClassInfo joinClass = joinInfo.getClassInfo();
        if (joinClass != null) {
            ChatConfigData.ClassInfo classInfo = new ChatConfigData.ClassInfo();
            classInfo.setClassId(joinClass.getClassUUID());
            classInfo.setClassType(joinClass.getClasstype());
            // Only CLASS_OVER maps to 2; CLASS_PREPARE, CLASS_ONGOING and CLASS_EXPIRE all become
            // 1.
            classInfo.setClassStatus(joinClass.getClassState() == ClassStatus.CLASS_OVER ? 2 : 1);
            classInfo.setInstitutionId(parseInt(joinClass.getInstitutionID()));
            // The flag is true only when the join info's value is exactly 1; 0 or any other number
            // gives false.
            classInfo.setZhiboyun(joinClass.getIsZhiboyun() == 1);
            data.setClassInfo(classInfo);
        }
        WcrClassJoinInfo.User joinUser = joinInfo.getUser();
        if (joinUser != null) {
            ChatConfigData.User user = new ChatConfigData.User();
            user.setUserId(joinUser.getUserId());
            user.setUserName(joinUser.getUserName());
            user.setUserRole(joinUser.getOriginalRole());
            user.setUserAvatar(joinUser.getAvatar());
            user.setUserCode(joinUser.getUserCode());
            user.setToken(joinUser.getUserToken());
            user.setGroup_id(joinUser.getGroup_id());
            user.setGroup_name(joinUser.getGroup_name());
            data.setUser(user);
        }
        return data;
    }

    /**
     * Lenient int parse for the institution id: null, empty or non-numeric text, and values beyond
     * int range, give 0; surrounding spaces are trimmed, so " 42 " gives 42.
     */
    private static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
