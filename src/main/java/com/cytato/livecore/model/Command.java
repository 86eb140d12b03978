/*
 * Collects the command words used in class as String constants, and when the class loads it
 * gathers their values into SUPPORT_APIS through reflection. The static block comes after every
 * constant, so each String constant declared here ends up in the set. Adding a new String constant
 * is therefore enough to register it. Because the set is a HashSet, two constants with the same
 * value count once.
 */
package com.cytato.livecore.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * 功能: 所有指令字
 *
 */
public final class Command {
    /**
     * Values are matched as exact, case-sensitive strings, so the mixed casing used here
     * (onlinecount beside userState, signIn beside signOut) must be kept as it is.
     */
    public static final String ONLINE_COUNT = "onlinecount";
    public static final String USER_STATE = "userState";

    public static final String SIGN_OUT = "signOut";

    public static final String JOIN = "join";
    public static final String JOIN_ACK = "joinAck";
    public static final String LEAVE = "leave";

    public static final String RESPONDER = "responder";

    /**
     * 强制退出
     */
    public static final String FORCE_EXIT = "forceexit";

    // 信令： 签到返回
    public static final String SIGN = "signIn";


    public static final String STREAMSYNC = "streamsync";
    public static final String ONLINE_TEST = "onlineTest";

    public static final String START_CLASS = "startclass";
    public static final String END_CLASS = "endclass";
    public static final String REQ_SYNC_STATE = "reqsyncstate";

    // 信令： 老师资源状态， 课程状态，学生权限
    public static final String TEACHER_STATE = "teacherstate";


    public static final String MUTE_AUDIO = "muteAudio";
    public static final String MUTE_VIDEO = "muteVideo";

    public static final String SYNC = "sync";
    /**
     * 学生上麦申请授权
     */
    public static final String AUTHORIZE = "authorize";
    /**
     * 授予麦克流和视频流的权限
     */
    public static final String AUTHORIZE_STREAM = "authorizeStream";
    /**
     * 学生上麦申请授权 request返回
     */
    public static final String AUTHORIZE_ACK = "authorizeAck";

    /**
     * 模拟学生展示课件 创建一个讲台
     */
    public static final String SMALL_CLASS_GROUP = "group";
    /**
     * 授权文档
     */
    public static final String AUTHORIZE_COURSWARE = "authorizeCoursware";
    /**
     * 打开文档
     */
    public static final String OPEN_DOC = "openDoc";
    /**
     * 更新文档
     */
    public static final String UPDATE_DOC_VIEW = "updateDocGeometry";
    /**
     * 学生操作讲台
     */
    public static final String DOC_GESTURE = "mouseEvent";
    /**
     * 调整主讲台隐藏状态
     */
    public static final String SYNC_NOTE_MODE = "syncNoteMode";

    public static final String SYNC_NOTE_POS = "syncNotePos";

    public static final String GO_TO_DOC_PAGE = "gotoDocPage";

    public static final String SCROLL_PAGE = "scrollPage";
    /**
     * 转移了课程
     */
    public static final String UPDATE_MEDIA_STATE = "updateAVDocControl";

    public static final String SET_SCRIBBLE_COLOR = "setScribbleColor";

    public static final String REMOVE_DOC = "removeDoc";
    public static final String ACTIVE_DOC = "activateDoc";
    public static final String GATHER_MODE = "gatherMode";

    public static final String MIN_DOC = "minDoc";

    public static final String ONLINE_DOC = "onlineDoc";

    // 主播打开了双路，辅流观众力求更新
    public static final String ADD_STREAM = "addStream";
    public static final String REMOVE_STREAM = "removeStream";

    // for zego pull sync
    public static final String CHANGE_STREAM = "changeStream";
    public static final String ZEGO_PUBLISH_STREAM = "zego_publishStream";
    public static final String PING_STREAM_TALKER = "pingStreamTalker";

    public static final String STREAM_TALKER = "streamtalker";

    // 模拟学生插入流
    public static final String STREAMCTRL = "streamctrl";

    /**
     * 点击浮动窗口 定位流原始位置
     */
    public static final String FLOAT_STREAM = "floatstream";

    /**
     * 随机点名抽人
     */
    public static final String ROLLCALL = "randomrollcall";

    // 定时器
    public static final String TIMER = "timer";

    /**
     * 停止手势识别
     */
    public static final String HANDUP = "handup";

    /**
     * 禁言学生
     */
    public static final String ENABLE_TALK = "enableTalk";

    /**
     * 开始答题 答对答错
     */
    public static final String EXERCISE = "exercises";

    /**
     * 答题器
     */
    public static final String EXERCISE_START = "start";
    /**
     * These sub-command values are generic words such as start and close. SUPPORT_APIS holds each
     * value only once, whichever constant supplies it.
     */
    public static final String EXERCISE_CLOSE = "close";
    public static final String EXERCISE_TEACHING = "teaching";
    public static final String EXERCISE_END = "answerend";


    /**
     * 获取学生的麦克风和摄像头状态
     */
    public static final String UPDATE_STREAM_DEVICE_STATUS = "updateStreamDeviceStatus";

    public static final String DOC_SEND_MESSAGE = "docSendMessage";

    /**
     * 加星
     */
    public static final String AWARD = "award";

    // 辅流静音
    public static final String MIRROR = "bmirror";

    /**
     * 读文章
     */
    public static final String ONLINEREAD = "onlineRead";

    /**
     * 开启屏幕共享
     */
    public static final String SCREEN_SHARE = "screenshare";

    /**
     * 打开文件时, 浮窗布局模式
     */
    public static final String FLOAT_PREVIEW_LAYOUT_MODE = "floatPreviewLayoutMode";

    /**
     * 课程开启前选择了云录制
     */
    public static final String REPUSH_STREAM = "repushStream";

    /**
     * 学生浮窗被拖动
     */
    public static final String FLOAT_VIEW_CHANGED = "floatPreviewGeometryChanged";

    /**
     * 学生浮窗被放下
     */
    public static final String FLOAT_TO_PREVIE = "changeFloatToPreview";

    /**
     * 老师拉起浮窗
     */
    public static final String CHANGE_PREVIEW_TOFLOAT = "changePreviewToFloat";
    /**
     * 粉笔
     */
    public static final String REDPACKET = "redPacket";

    public static final String RED_ENVELOPE = "redEnvelope";

    /**
     * 穿透魔法棒
     */
    public static final String DOC_PENETRATE = "jspenetrate";

    /**
     * 穿透返回
     */
    public static final String DOC_PENETRATE_CMD = "jspenetratecmd";

    public static final String DICE = "dice";

    /**
     * Its type is Set, not String, so the scan below skips it. It is filled only by that static
     * block.
     */
    public static final Set<String> SUPPORT_APIS = new HashSet<>();

    // 收集所有静态字符串常量的值
    static {
        // getDeclaredFields also returns private fields, so a private static String added here
        // would be registered as well. field.get(null) reads a static field without needing an
        // instance.
        for (Field field : Command.class.getDeclaredFields()) {
            boolean isStatic = Modifier.isStatic(field.getModifiers());
            // The type name is compared exactly, so only fields declared as String count. Fields
            // typed as Object or CharSequence are left out even when they hold strings.
            boolean isStringType = "java.lang.String".equals(field.getType().getName());
            if (isStatic && isStringType) {
                try {
                    // String.valueOf turns a null field value into the text "null" rather than a
                    // null entry.
                    SUPPORT_APIS.add(String.valueOf(field.get(null)));
                } catch (IllegalAccessException e) {
                    // The exception is printed and the loop goes on, so one unreadable field does
                    // not stop the others from being collected.
                    e.printStackTrace();
                }
            }
        }
    }

}
