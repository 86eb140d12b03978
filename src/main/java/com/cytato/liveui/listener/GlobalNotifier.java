/*
 * Fans out room and class events to every registered listener through one shared instance. Callers
 * subscribe an OnGlobalNotifier, and publish then calls each non-null subscriber in the order they
 * were added, passing a TNotifyType and an optional ExitRoomInfo.
 */
package com.cytato.liveui.listener;

import com.cytato.liveui.bean.ExitRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalNotifier {

    private static GlobalNotifier sInstance;

    /**
     * Duplicates are allowed, so a listener subscribed twice is notified twice, and unSubscribe
     * removes only its first occurrence.
     */
    private List<OnGlobalNotifier> sSubscriberList = new ArrayList<>();

    private GlobalNotifier() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; subscribers and
     * publishers must both go through it to reach each other.
     */
    public static GlobalNotifier getInstance() {
        if (sInstance == null) {
            sInstance = new GlobalNotifier();
        }
        return sInstance;
    }


    public void publish(TNotifyType type, ExitRoomInfo info) {
        for (int i = 0; i < sSubscriberList.size(); i++) {
            OnGlobalNotifier notifier = sSubscriberList.get(i);
            if (notifier != null) {
                notifier.onGlobalNotify(type, info);
                // Step back when the list shifted left under this index during the callback.
                if (i >= sSubscriberList.size() || sSubscriberList.get(i) != notifier) {
                    i--;
                }
            }
        }
    }

    public void publish(TNotifyType type){
        // Passes a null info, so listeners must accept a null ExitRoomInfo for any type.
        publish(type, null);
    }

    public void subscribe(OnGlobalNotifier notifier) {
        sSubscriberList.add(notifier);
    }

    public void unSubscribe(OnGlobalNotifier notifier) {
        sSubscriberList.remove(notifier);
    }

    public enum TNotifyType {
        //加入房间成功
        JOIN_ROOM_SUCCESS,

        //加入房间失败
        JOIN_ROOM_FAILD,

        //退出房间
        EXIT_ROOM,

        //开始课程
        STATE_CLASS_START,

        //结束课程
        STATE_CLASS_END
    }

    public interface OnGlobalNotifier {
        void onGlobalNotify(TNotifyType type, ExitRoomInfo info);
    }

}
