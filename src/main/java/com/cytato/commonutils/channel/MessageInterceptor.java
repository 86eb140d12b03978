/*
 * Decides whether each incoming channel text should be processed further. Join and leave events
 * first clear that actor's state. Texts without the header keys pass straight through, and the
 * rest are parsed into MessageHeader. A parsed message is dropped when a field is missing, when it
 * is addressed to neither the configured user id nor "all", when its uuid was seen already, or
 * when its index is lower than the latest one seen for its sender and group key. The state lives
 * on a singleton in two maps: a bounded map from uuid to sender, and a map from sender to group
 * key to latest index.
 */
package com.cytato.commonutils.channel;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.cytato.commonutils.json.JSONUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageInterceptor {
    private static final int MAX_VALUE = 1000;
    private static volatile MessageInterceptor instance;
    public static final String JOIN = "join";
    public static final String LEAVE = "leave";
    public static final String TAG = "MessageInterceptor";
    /**
     * 最近收到的消息uuid缓存(最多保存1000条)
     */
    private Map<String, String> recvUuidCache = new LinkedHashMap<String, String>(MAX_VALUE, 0.75f, false) {
        // Once a put makes the size 1001, the oldest inserted uuid is evicted. accessOrder is
        // false, so reads do not refresh an entry's age.
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > MAX_VALUE;
        }
    };
    /**
     * 用户最近收到的消息缓存
     */
    private Map<String, Map<String, Integer>> userMessageCache = new HashMap<>();
    private Map<String, Integer> recvMsgIndexCache;
    /**
     * Set through setUserId. While it is null, only messages addressed to "all" match in
     * handleMessage.
     */
    private String uid;

    private MessageInterceptor() {
    }

    /**
     * 去重
     *
     * @param header 消息头
     * @return 消息是否为首次收到（缓存中不存在）
     */
    private boolean deduplication(MessageHeader header) {
        // A uuid is new when it is absent. The sender is stored as the value so that
        // resetUserMessage can remove every uuid from one sender.
        if (recvUuidCache.get(header.getMsgUuid()) == null) {
            recvUuidCache.put(header.getMsgUuid(), header.getMsgSender());
            return true;
        }
        return false;
    }

    /**
     * 过滤乱序消息
     * 更新用户消息缓存，并判断消息是否有效
     * 消息按照 消息发送者 => 消息会话Key 保存猴缓存
     * 缓存保存每个消息会话Key的最新消息顺序
     *
     * @param header 消息头
     * @return 消息是否有效（非乱序消息）
     */
    private boolean filterOrder(MessageHeader header) {
        // Example for sender A and key g: index 3 is stored, 5 is accepted and replaces it, 4 is
        // rejected because 5 > 4, and 5 again passes because only a strictly greater cached index
        // rejects.
        Map<String, Integer> userMessage = userMessageCache.get(header.getMsgSender());
        // 缓存中存在该用户发送的消息
        if (userMessage != null) {
            // 缓存中没有消息会话Key
            if (userMessage.get(header.getMsgGroupKey()) == null) {
                userMessage.put(header.getMsgGroupKey(), header.getMsgIndex());
                return true;
            } else {
                // 缓存中最新的顺序大于消息的顺序 认定为乱序消息，并丢弃
                if (userMessage.get(header.getMsgGroupKey()) > header.getMsgIndex()) {
                    return false;
                } else {
                    // 更新顺序
                    userMessage.put(header.getMsgGroupKey(), header.getMsgIndex());
                    return true;
                }
            }
        } else {
            // 缓存中没有该用户发送的消息，新建记录
            userMessage = new HashMap<>();
            userMessage.put(header.getMsgGroupKey(), header.getMsgIndex());
            userMessageCache.put(header.getMsgSender(), userMessage);
            return true;
        }
    }

    public static MessageInterceptor getInstance() {
        if (instance == null) {
            synchronized (MessageInterceptor.class) {
                if (instance == null) {
                    instance = new MessageInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * 处理用户进入和离开消息
     * 清除用户消息缓存和uuid缓存
     *
     * @param text
     */
    private void handleUserJoinAndLeave(String text) {
        try {
            // Text that is not JSON throws a JSONException, which is printed, and handling
            // continues. optString yields an empty string when api is absent, so ordinary messages
            // skip the reset. A join or leave without actorId throws from getString and is only
            // printed.
            JSONObject jsonObject = new JSONObject(text);
            String api = jsonObject.optString("api");
            if (JOIN.equalsIgnoreCase(api) || LEAVE.equalsIgnoreCase(api)) {
                String uid = jsonObject.getString("actorId");
                resetUserMessage(uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置某个用户的缓存
     *
     * @param uid
     */
    private void resetUserMessage(String uid) {
        // Removes the sender's order state, then scans the whole uuid cache, up to 1000 entries,
        // and deletes the entries whose stored sender equals the uid.
        userMessageCache.remove(uid);
        if (recvUuidCache != null) {
            Iterator<Map.Entry<String, String>> iterator = recvUuidCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry.getValue().equals(uid)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * @param text
     * @return 是否可以继续处理
     * <p>
     * 1.见文解意：如果需要的地方，消息进行进一步处理，没有变化，直接显示
     * 2.消息必须满足规范，携带指定字段的消息视为规范消息，不满足规范直接丢弃
     * 3.按照消息分组和顺序对消息进行分组和排序，对于乱序消息进行丢弃
     * 4.过滤重复消息，对于重复消息进行丢弃
     */
    public boolean handleMessage(String text) {

        // Runs for every text, including those that pass through unchecked below.
        handleUserJoinAndLeave(text);

        // 消息不满足特征直接跳过拦截器
        if (!text.toLowerCase().contains("msg_uuid")
                || !text.toLowerCase().contains("msg_group_key")) {
            // The check is a lowercase substring match, so any text that mentions both keys
            // anywhere is parsed and filtered.
            return true;
        }
        MessageHeader messageHeader;
        try {
            // Malformed JSON reported as a JsonSyntaxException is logged and dropped, unlike
            // unrecognised texts, which pass.
            messageHeader = JSONUtils.toObject(text, MessageHeader.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e(TAG, "json [" + text + "] not valid");
            return false;
        }

        // An empty group key, receiver, sender or uuid, or a negative index, including the default
        // of -1, drops the message.
        if (TextUtils.isEmpty(messageHeader.getMsgGroupKey())
                || TextUtils.isEmpty(messageHeader.getMsgReceiver())
                || TextUtils.isEmpty(messageHeader.getMsgSender())
                || TextUtils.isEmpty(messageHeader.getMsgUuid())
                || messageHeader.getMsgIndex() < 0) {
            Log.e(TAG, "lack required field => " + text);
            return false;
        }


        if (messageHeader.getMsgReceiver().equals(uid)
                || "all".equalsIgnoreCase(messageHeader.getMsgReceiver())) {
            if (deduplication(messageHeader)) {
                // Index 0 marks a sender restarting a sequence, so that sender's order state and
                // uuids are cleared. The reset runs after deduplication, so this message's own
                // uuid is stored again afterwards.
                if (messageHeader.getMsgIndex() == 0) {
                    resetUserMessage(messageHeader.getMsgSender());
                    recvUuidCache.put(messageHeader.getMsgUuid(), messageHeader.getMsgSender());
                }
                // Order is checked after the uuid is recorded, so a message rejected as out of
                // order still has its uuid cached, and a resend with the same uuid is then dropped
                // as a duplicate.
                return filterOrder(messageHeader);
            } else {
                //message duplication
                return false;
            }
        } else {
            //msg not for me
            return false;
        }

    }

    /**
     * Empties both caches and drops the singleton. The next getInstance call starts with a null
     * user id until setUserId runs again.
     */
    public void release() {
        userMessageCache.clear();
        recvUuidCache.clear();
        instance = null;
    }

    public void setUserId(String uid) {
        this.uid = uid;
    }

}
