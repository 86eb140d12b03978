/*
 * Room-level settings arrive as one JSON object, and Gson maps it onto this bean. NewPullListBean
 * and GatherMusic are the element types of its two lists. Most fields are stored exactly as
 * received, many as strings even when they hold numbers or yes/no text, and callers do any
 * parsing. Only isEncodeMirror and isNewScribbleServer derive anything, turning an int and a
 * string into booleans. Field initializers give defaults that stay in place when a key is missing,
 * because Gson builds the object through the implicit no-argument constructor before it fills the
 * fields.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.cytato.commonutils.json.Int2BooleanJsonSerializer;

import java.util.List;

/**
 * 获取房间配置信息的bean类
 */

public class RoomLevelConfigInfo {

    /**
     * String values that smallClassMode is expected to be compared against. Nothing in this class
     * checks smallClassMode against them, so a server value outside these three is stored
     * unchanged and whoever reads it has to handle that case.
     */
    public static final String SMALLCLASS_MODE_ALL = "all";
    public static final String SMALLCLASS_MODE_PARTIAL = "partial";
    public static final String SMALLCLASS_MODE_SUPER = "super";
    /**
     * new_pull_list : [{"url":"http://www.baidu.com","name":"tencent","type":"trtc","weight":2,"supplier":1,"lineid":2}]
     * streamService : as_weike
     * ossBucketName : classroom-dev
     * captureBitrate : 2x1-400/3x1-1000
     * captureFps : 2/3
     * scenario: livemiddle
     * largeClassMode：dup
     * enableClientRecord: yes/no
     * enableServerRecord: yes/no
     * normalLargeClassReplayUrl:""
     * streamSessionEnabledAfterJoinClass: true
     * replayReadyTime: 2
     */
    @SerializedName("vodUrls")
    private String replayBackupUrls;
    /**
     *684x384
     */
    private String encodedResolution;
    /**
     * 960-540
     */
    private String previewResolution;
    /**
     * 1-300,2-800
     */
    private String previewCaptureBitrate;
    /**
     *  2,15,25
     */
    private String previewCaptureFps;
    /**
     * Stored beside scribbleServerUrl, and this class never selects between the two; nothing here
     * reads it.
     */
    private String newScribbleServerUrl;
    /**
     * false
     */
    private String newScribble="";
    /**
     * Starts as an empty string rather than null, so a response without this key still leaves a
     * non-null value; passing null to setInnerInstId can still make it null.
     */
    private String innerInstId="";
    /**
     * 2500
     */
    private String scribbleport;
    /**
     * Has no default, so it stays null unless the JSON or the setter supplies it; toString
     * includes it in its output.
     */
    private String lianMaiStreamSdkSignKey;
    /**
     * 初始为连麦上麦时间
     */
    private int lianMaiConnectingTime=3;
    /**
     * 博邦连麦下麦到倒计时结束
     */
    private int lianMaiHandupKeepTime=60;
    /**
     * 博邦连麦上麦时间期间的倒计时
     */
    private int lianMaiPromptTime=10;
    /**
     * 对应连麦声音推流插件对应的平台（目前仅支持zego，博邦）
     */
    private String lianMaiStreamService="zego";
    private String lianMaiStreamSdkAppId;

    /**
     * 1
     */
    @SerializedName("mirroring_status")
    private int encodeMirror;

    /**
     * 0
     */
    private int videomirrormode;
    private String whiteboardBackground;

    /**
     * The Java name is also the JSON key. It stays null when the response has no such array, while
     * an empty array gives an empty list, so null and empty are separate cases for callers.
     */
    private List<NewPullListBean> new_pull_list;

    private String streamService;

    private String streamServerUrl;
    private String imPageUrl;

    private String evaluateUrl;

    private String recordServerUrl;

    private String replayServerUrl;

    private String cloudboxUrl;

    private String scribbleServerUrl;

    private String onlinetestUrl;

    private String onlinetestAnswerUrl;

    private String userListPageUrl;

    private String ossBucketName;

    /**
     * Kept as the raw server string with no parsing here, so a malformed value only shows up where
     * a caller splits it.
     */
    private String captureBitrate;

    private String captureFps;

    private String scenario;

    private String largeClassSubMode;

    /**
     * Held as text, not a boolean; any conversion to a yes/no decision happens outside this class,
     * and a missing key leaves null.
     */
    private String enableClientRecord;

    private String enableServerRecord;

    private String normalLargeClassReplayUrl;

    /**
     * A String rather than a boolean, so the server's text is kept as sent, and a missing key
     * leaves null, which is distinct from an explicit false.
     */
    private String streamSessionEnabledAfterJoinClass;

    private String streamCDNs;

    /**
     * A number carried as text; it is null when absent rather than zero.
     */
    private String replayReadyTime;

    private String streamSdkAppId;

    /**
     * A primitive int, so an absent key leaves 0, and callers cannot tell that apart from a real
     * 0.
     */
    private int streamSdkBusinessType;

    private String streamSdkSignKey;

    /**
     * 文档上墙 是否视频上墙
     */
    private String publishDocumentByVideo;

    /**
     * A primitive boolean, so it reads false when the key is absent.
     */
    private boolean lightLevel;
    /**
     * 服务端的盒子配置 大于5 是盒子
     */
    private int watermark_status;

    /**
     * 1= 中间位置,只支持1，其它不支持
     */
    private int watermark_type;
    /**
     * 水印内容
     */
    private String watermark_text;
    /**
     * 5=多少秒切换到右边
     */
    private int watermark_time;

    /**
     * 是否显示镜头翻转按钮(直播、展示台后置摄像头使用)
     */
    @JsonAdapter(Int2BooleanJsonSerializer.class)
    @SerializedName("isCamera")
    private boolean isShowCameraSwitch;

    /**
     * Returns the raw text; isNewScribbleServer gives the boolean reading of the same field.
     */
    public String getNewScribble() {
        return newScribble;
    }

    public void setNewScribble(String newScribble) {
        this.newScribble = newScribble;
    }

    public String getInnerInstId() {
        return innerInstId;
    }

    public void setInnerInstId(String innerInstId) {
        this.innerInstId = innerInstId;
    }
    /**
     * 大班课学生数量
     */
    private int large_online_nums;

    /**
     * 视频云合流录制生成的录播URL
     */
    @SerializedName("recordurl")
    private String recordUrl;

    /**
     * video|music
     */
    @SerializedName("randomRollCall")
    private String randomRollCall;

    /**
     * Meant to be compared against the SMALLCLASS_MODE_* constants; it is null when the key is
     * missing, which matches none of them.
     */
    private String smallClassMode;

    /**
     * This and the next two limits are primitive ints, so any missing key reads as 0; nothing here
     * checks their sign or how they relate to each other.
     */
    private int large_command_max_student;

    private int large_stop_talk_student;

    private int large_stop_connect_student;

    /**
     * Held as a number, unlike the string-typed captureBitrate and seatCaptureBitrate, so callers
     * need no splitting; it is 0 when absent.
     */
    private long gatherCaptureBitrate;// 采集推流码率
    private int gatherCaptureFps;// 采集推流帧率
    private String gatherEncodedResolution;// 采集推流分辨率

    /**
     * toString prints the three seat values under the labels onStageResolution,
     * onStageCaptureBitrate and onStageFps, so log text does not match these field names.
     */
    private String seatResolution;//原有上麦时录制分辨率
    private String seatCaptureBitrate;//原有上麦时录制码率
    private String seatFps;//原有上麦时录制帧率

    /**
     * Each element is a nested GatherMusic; the list is null when the key is missing.
     */
    private List<GatherMusic> gatherMusicList;

    /**
     * Unlike most fields it starts non-null with a fixed address, and that address stays whenever
     * the response omits this key.
     */
    private String studentExercisesUrl = "http://10.33.41.182:8080/exerciseStu";

    /**
     * TRTC 用户签名
     */
    private String trtcUserSig;

    /**
     * A static nested type, so Gson can create entries of gatherMusicList without an enclosing
     * RoomLevelConfigInfo; each entry holds only a name and a url string.
     */
    public static class GatherMusic {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // The outer toString embeds this text once per entry, because printing a List calls
            // toString on each element.
            return "GatherMusic{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Element type of new_pull_list. It is static nested for the same reason as GatherMusic, and
     * it only stores what the server sends, without picking or ordering entries by weight.
     */
    public static class NewPullListBean {
        /**
         * url : http://www.baidu.com
         * name : tencent
         * type : trtc
         * weight : 2
         * supplier : 1
         * lineid : 2
         */
        private String url;
        private String name;
        private String type;
        /**
         * weight, supplier and lineid are primitive ints, so any of them missing from an entry
         * reads as 0.
         */
        private int weight;
        private int supplier;
        private int lineid;

        public int getLineid() {
            return lineid;
        }

        public String getName() {
            return name;
        }

        public int getSupplier() {
            return supplier;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWeight() {
            return weight;
        }

        public void setLineid(int lineid) {
            this.lineid = lineid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSupplier(int supplier) {
            this.supplier = supplier;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        @Override
        public String toString() {
            // This text appears inside the outer toString wherever new_pull_list is printed, with
            // null fields shown as null.
            return "NewPullListBean{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", weight=" + weight +
                    ", supplier=" + supplier +
                    ", lineid=" + lineid +
                    '}';
        }
    }

    public String getStreamService() {
        return streamService;
    }

    public String getStreamServerUrl() {
        return streamServerUrl;
    }

    public String getImPageUrl() {
        return imPageUrl;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public String getRecordServerUrl() {
        return recordServerUrl;
    }

    public String getReplayServerUrl() {
        return replayServerUrl;
    }

    public String getCloudboxUrl() {
        return cloudboxUrl;
    }

    public String getScribbleServerUrl() {
        return scribbleServerUrl;
    }

    public String getOnlinetestUrl() {
        return onlinetestUrl;
    }

    public String getOnlinetestAnswerUrl() {
        return onlinetestAnswerUrl;
    }

    public String getUserListPageUrl() {
        return userListPageUrl;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public String getCaptureBitrate() {
        return captureBitrate;
    }

    public String getCaptureFps() {
        return captureFps;
    }

    public String getScenario() {
        return scenario;
    }

    public String getLargeClassSubMode() {
        return largeClassSubMode;
    }

    public String getEnableClientRecord() {
        return enableClientRecord;
    }

    public String getEnableServerRecord() {
        return enableServerRecord;
    }

    public String getNormalLargeClassReplayUrl() {
        return normalLargeClassReplayUrl;
    }

    public String getStreamSessionEnabledAfterJoinClass() {
        return streamSessionEnabledAfterJoinClass;
    }

    public String getStreamCDNs() {
        return streamCDNs;
    }

    public String getReplayReadyTime() {
        return replayReadyTime;
    }

    public String getStreamSdkAppId() {
        return streamSdkAppId;
    }

    public int getStreamSdkBusinessType() {
        return streamSdkBusinessType;
    }

    public String getStreamSdkSignKey() {
        return streamSdkSignKey;
    }

    public boolean isLightLevel() {
        return lightLevel;
    }

    /**
     * The watermark values are stored as received and none of these getters range-check them; for
     * example, a watermark_type other than the supported one is returned unchanged.
     */
    public int getWatermark_status() {
        return watermark_status;
    }

    public int getWatermark_type() {
        return watermark_type;
    }

    public String getWatermark_text() {
        return watermark_text;
    }

    public int getWatermark_time() {
        return watermark_time;
    }

    public void setLightLevel(boolean lightLevel) {
        this.lightLevel = lightLevel;
    }

    public void setWatermark_status(int watermark_status) {
        this.watermark_status = watermark_status;
    }

    public void setWatermark_type(int watermark_type) {
        this.watermark_type = watermark_type;
    }

    public void setWatermark_text(String watermark_text) {
        this.watermark_text = watermark_text;
    }

    public void setWatermark_time(int watermark_time) {
        this.watermark_time = watermark_time;
    }

    public String getPublishDocumentByVideo() {
        return publishDocumentByVideo;
    }

    public void setPublishDocumentByVideo(String publishDocumentByVideo) {
        this.publishDocumentByVideo = publishDocumentByVideo;
    }

    public String getReplayBackupUrls() {
        return replayBackupUrls;
    }

    public void setReplayBackupUrls(String replayBackupUrls) {
        this.replayBackupUrls = replayBackupUrls;
    }

    public String getEncodedResolution() {
        return encodedResolution;
    }

    public void setEncodedResolution(String encodedResolution) {
        this.encodedResolution = encodedResolution;
    }

    /**
     * The JSON key is mirroring_status, stored as an int, and only exactly 1 yields true. So 1
     * gives true, while 0, 2 or a missing key (which leaves 0) all give false.
     */
    public boolean isEncodeMirror() {
        return encodeMirror == 1;
    }

    /**
     * Unlike encodeMirror, this value is returned raw with no boolean conversion; it is 0 when
     * absent.
     */
    public int getVideomirrormode() {
        return videomirrormode;
    }

    /**
     * Takes the raw int rather than a boolean, so setEncodeMirror(2) makes isEncodeMirror return
     * false; only 1 turns it on.
     */
    public void setEncodeMirror(int encodeMirror) {
        this.encodeMirror = encodeMirror;
    }

    public String getWhiteboardBackground() {
        return whiteboardBackground;
    }

    public String getPreviewResolution() {
        return previewResolution;
    }

    public String getPreviewCaptureBitrate() {
        return previewCaptureBitrate;
    }

    public String getPreviewCaptureFps() {
        return previewCaptureFps;
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes is seen by every
     * other holder of this object.
     */
    public List<NewPullListBean> getNew_pull_list() {
        return new_pull_list;
    }

    public String getNewScribbleServerUrl() {
        return newScribbleServerUrl;
    }

    public String getLianMaiStreamSdkAppId() {
        return lianMaiStreamSdkAppId;
    }

    public String getLianMaiStreamSdkSignKey() {
        return lianMaiStreamSdkSignKey;
    }

    /**
     * Returns its non-null initial string unless the JSON or setLianMaiStreamService supplies
     * another value, null included.
     */
    public String getLianMaiStreamService() {
        return lianMaiStreamService;
    }

    /**
     * Returns 3 unless the JSON or a setter replaced it. Gson runs the implicit no-argument
     * constructor, so the field initializer survives when the key is absent.
     */
    public int getLianMaiConnectingTime() {
        return lianMaiConnectingTime;
    }

    /**
     * Follows the same rule as the connecting time, with an initial value of 60.
     */
    public int getLianMaiHandupKeepTime() {
        return lianMaiHandupKeepTime;
    }

    /**
     * Follows the same rule, with an initial value of 10.
     */
    public int getLianMaiPromptTime() {
        return lianMaiPromptTime;
    }

    public void setNew_pull_list(List<NewPullListBean> new_pull_list) {
        this.new_pull_list = new_pull_list;
    }

    public void setNewScribbleServerUrl(String newScribbleServerUrl) {
        this.newScribbleServerUrl = newScribbleServerUrl;
    }

    public void setLianMaiStreamSdkAppId(String lianMaiStreamSdkAppId) {
        this.lianMaiStreamSdkAppId = lianMaiStreamSdkAppId;
    }

    public void setLianMaiStreamSdkSignKey(String lianMaiStreamSdkSignKey) {
        this.lianMaiStreamSdkSignKey = lianMaiStreamSdkSignKey;
    }

    public int getLarge_online_nums() {
        return large_online_nums;
    }

    public void setLarge_online_nums(int large_online_nums) {
        this.large_online_nums = large_online_nums;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRandomRollCall() {
        return randomRollCall;
    }

    public void setRandomRollCall(String randomRollCall) {
        this.randomRollCall = randomRollCall;
    }

    public String getSmallClassMode() {
        return smallClassMode;
    }

    public int getLarge_command_max_student() {
        return large_command_max_student;
    }

    public int getLarge_stop_talk_student() {
        return large_stop_talk_student;
    }

    public int getLarge_stop_connect_student() {
        return large_stop_connect_student;
    }

    public void setSmallClassMode(String smallClassMode) {
        this.smallClassMode = smallClassMode;
    }

    public void setLarge_command_max_student(int large_command_max_student) {
        this.large_command_max_student = large_command_max_student;
    }

    public void setLarge_stop_talk_student(int large_stop_talk_student) {
        this.large_stop_talk_student = large_stop_talk_student;
    }

    public void setLarge_stop_connect_student(int large_stop_connect_student) {
        this.large_stop_connect_student = large_stop_connect_student;
    }

    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    public void setStreamServerUrl(String streamServerUrl) {
        this.streamServerUrl = streamServerUrl;
    }

    public void setImPageUrl(String imPageUrl) {
        this.imPageUrl = imPageUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public void setRecordServerUrl(String recordServerUrl) {
        this.recordServerUrl = recordServerUrl;
    }

    public void setReplayServerUrl(String replayServerUrl) {
        this.replayServerUrl = replayServerUrl;
    }

    public void setCloudboxUrl(String cloudboxUrl) {
        this.cloudboxUrl = cloudboxUrl;
    }

    public void setScribbleServerUrl(String scribbleServerUrl) {
        this.scribbleServerUrl = scribbleServerUrl;
    }

    public void setOnlinetestUrl(String onlinetestUrl) {
        this.onlinetestUrl = onlinetestUrl;
    }

    public void setOnlinetestAnswerUrl(String onlinetestAnswerUrl) {
        this.onlinetestAnswerUrl = onlinetestAnswerUrl;
    }

    public void setUserListPageUrl(String userListPageUrl) {
        this.userListPageUrl = userListPageUrl;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public void setCaptureBitrate(String captureBitrate) {
        this.captureBitrate = captureBitrate;
    }

    public void setCaptureFps(String captureFps) {
        this.captureFps = captureFps;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public void setLargeClassSubMode(String largeClassSubMode) {
        this.largeClassSubMode = largeClassSubMode;
    }

    public void setPreviewCaptureBitrate(String previewCaptureBitrate) {
        this.previewCaptureBitrate = previewCaptureBitrate;
    }

    public void setPreviewCaptureFps(String previewCaptureFps) {
        this.previewCaptureFps = previewCaptureFps;
    }

    public void setPreviewResolution(String previewResolution) {
        this.previewResolution = previewResolution;
    }

    public void setEnableClientRecord(String enableClientRecord) {
        this.enableClientRecord = enableClientRecord;
    }

    public void setEnableServerRecord(String enableServerRecord) {
        this.enableServerRecord = enableServerRecord;
    }

    public void setNormalLargeClassReplayUrl(String normalLargeClassReplayUrl) {
        this.normalLargeClassReplayUrl = normalLargeClassReplayUrl;
    }

    public void setStreamSessionEnabledAfterJoinClass(String streamSessionEnabledAfterJoinClass) {
        this.streamSessionEnabledAfterJoinClass = streamSessionEnabledAfterJoinClass;
    }

    public void setStreamCDNs(String streamCDNs) {
        this.streamCDNs = streamCDNs;
    }

    public void setReplayReadyTime(String replayReadyTime) {
        this.replayReadyTime = replayReadyTime;
    }

    public void setStreamSdkAppId(String streamSdkAppId) {
        this.streamSdkAppId = streamSdkAppId;
    }

    public void setStreamSdkBusinessType(int streamSdkBusinessType) {
        this.streamSdkBusinessType = streamSdkBusinessType;
    }

    public void setStreamSdkSignKey(String streamSdkSignKey) {
        this.streamSdkSignKey = streamSdkSignKey;
    }

    public void setWhiteboardBackground(String whiteboardBackground) {
        this.whiteboardBackground = whiteboardBackground;
    }

    public void setLianMaiConnectingTime(int lianMaiConnectingTime) {
        this.lianMaiConnectingTime = lianMaiConnectingTime;
    }

    public void setLianMaiHandupKeepTime(int lianMaiHandupKeepTime) {
        this.lianMaiHandupKeepTime = lianMaiHandupKeepTime;
    }

    public void setLianMaiPromptTime(int lianMaiPromptTime) {
        this.lianMaiPromptTime = lianMaiPromptTime;
    }

    public void setVideomirrormode(int videomirrormode) {
        this.videomirrormode = videomirrormode;
    }

    public void setLianMaiStreamService(String lianMaiStreamService) {
        this.lianMaiStreamService = lianMaiStreamService;
    }

    public String getScribbleport() {
        return scribbleport;
    }

    public void setScribbleport(String scribbleport) {
        this.scribbleport = scribbleport;
    }

    /**
     * Compares against the literal, so a null field gives false instead of throwing. The match is
     * exact and case-sensitive: "true" gives true, while "True", "1" and the initial empty string
     * all give false.
     */
    public boolean isNewScribbleServer() {
        return "true".equals(newScribble);
    }

    /**
     * Read from the JSON key isCamera through Int2BooleanJsonSerializer instead of Gson's default
     * boolean handling. It is false when the key is absent, since the primitive field is never
     * touched in that case.
     */
    public boolean isShowCameraSwitch() {
        return isShowCameraSwitch;
    }

    public void setShowCameraSwitch(boolean showCameraSwitch) {
        isShowCameraSwitch = showCameraSwitch;
    }

    public long getGatherCaptureBitrate() {
        return gatherCaptureBitrate;
    }

    public int getGatherCaptureFps() {
        return gatherCaptureFps;
    }

    public String getGatherEncodedResolution() {
        return gatherEncodedResolution;
    }

    /**
     * Like getNew_pull_list, this returns the live list, and the list may be null.
     */
    public List<GatherMusic> getGatherMusicList() {
        return gatherMusicList;
    }

    public void setGatherCaptureBitrate(long gatherCaptureBitrate) {
        this.gatherCaptureBitrate = gatherCaptureBitrate;
    }

    public void setGatherCaptureFps(int gatherCaptureFps) {
        this.gatherCaptureFps = gatherCaptureFps;
    }

    public void setGatherEncodedResolution(String gatherEncodedResolution) {
        this.gatherEncodedResolution = gatherEncodedResolution;
    }

    public void setGatherMusicList(List<GatherMusic> gatherMusicList) {
        this.gatherMusicList = gatherMusicList;
    }

    /**
     * Returns the preset address until the JSON or this setter replaces it.
     */
    public String getStudentExercisesUrl() {
        return studentExercisesUrl;
    }

    public void setStudentExercisesUrl(String studentExercisesUrl) {
        this.studentExercisesUrl = studentExercisesUrl;
    }

    /**
     * Null until the JSON or the setter supplies it; toString prints it together with the other
     * key and signature fields.
     */
    public String getTrtcUserSig() {
        return trtcUserSig;
    }

    public void setTrtcUserSig(String trtcUserSig) {
        this.trtcUserSig = trtcUserSig;
    }


    /**
     * These seat getters return raw strings, like the other string-typed capture settings, with no
     * unit parsing.
     */
    public String getSeatResolution() {
        return seatResolution;
    }

    public String getSeatCaptureBitrate() {
        return seatCaptureBitrate;
    }

    public String getSeatFps() {
        return seatFps;
    }

    public void setSeatResolution(String seatResolution) {
        this.seatResolution = seatResolution;
    }

    public void setSeatCaptureBitrate(String seatCaptureBitrate) {
        this.seatCaptureBitrate = seatCaptureBitrate;
    }

    public void setSeatFps(String seatFps) {
        this.seatFps = seatFps;
    }

    /**
     * Builds a log line from most fields, but leaves out encodeMirror, the watermark fields,
     * isShowCameraSwitch, randomRollCall and studentExercisesUrl, so those never appear in this
     * text. The two lists print through their elements' own toString.
     */
    @Override
    public String toString() {
        return "RoomLevelConfigInfo{" +
                "streamService='" + streamService + '\'' +
                ", streamServerUrl='" + streamServerUrl + '\'' +
                ", imPageUrl='" + imPageUrl + '\'' +
                ", evaluateUrl='" + evaluateUrl + '\'' +
                ", recordServerUrl='" + recordServerUrl + '\'' +
                ", replayServerUrl='" + replayServerUrl + '\'' +
                ", cloudboxUrl='" + cloudboxUrl + '\'' +
                ", scribbleServerUrl='" + scribbleServerUrl + '\'' +
                ", onlinetestUrl='" + onlinetestUrl + '\'' +
                ", onlinetestAnswerUrl='" + onlinetestAnswerUrl + '\'' +
                ", userListPageUrl='" + userListPageUrl + '\'' +
                ", ossBucketName='" + ossBucketName + '\'' +
                ", captureBitrate='" + captureBitrate + '\'' +
                ", captureFps='" + captureFps + '\'' +
                ", scenario='" + scenario + '\'' +
                ", largeClassSubMode='" + largeClassSubMode + '\'' +
                ", enableClientRecord='" + enableClientRecord + '\'' +
                ", enableServerRecord='" + enableServerRecord + '\'' +
                ", normalLargeClassReplayUrl='" + normalLargeClassReplayUrl + '\'' +
                ", streamSessionEnabledAfterJoinClass='" + streamSessionEnabledAfterJoinClass + '\'' +
                ", streamCDNs='" + streamCDNs + '\'' +
                ", replayReadyTime='" + replayReadyTime + '\'' +
                ", streamSdkAppId='" + streamSdkAppId + '\'' +
                ", streamSdkBusinessType=" + streamSdkBusinessType +
                ", streamSdkSignKey='" + streamSdkSignKey + '\'' +
                ", lightLevel=" + lightLevel +
                ", publishDocumentByVideo='" + publishDocumentByVideo + '\'' +
                ", replayBackupUrls='" + replayBackupUrls + '\'' +
                ", encodedResolution='" + encodedResolution + '\'' +
                ", previewResolution='" + previewResolution + '\'' +
                ", previewCaptureBitrate='" + previewCaptureBitrate + '\'' +
                ", previewCaptureFps='" + previewCaptureFps + '\'' +
                ", newScribbleServerUrl='" + newScribbleServerUrl + '\'' +
                ", newScribble='" + newScribble + '\'' +
                ", innerInstId='" + innerInstId + '\'' +
                ", scribbleport='" + scribbleport + '\'' +
                ", videomirrormode=" + videomirrormode +
                ", whiteboardBackground='" + whiteboardBackground + '\'' +
                ", lianMaiStreamService='" + lianMaiStreamService + '\'' +
                ", lianMaiStreamSdkAppId='" + lianMaiStreamSdkAppId + '\'' +
                ", lianMaiStreamSdkSignKey='" + lianMaiStreamSdkSignKey + '\'' +
                ", lianMaiConnectingTime=" + lianMaiConnectingTime +
                ", lianMaiHandupKeepTime=" + lianMaiHandupKeepTime +
                ", lianMaiPromptTime=" + lianMaiPromptTime +
                ", new_pull_list=" + new_pull_list +
                ", smallClassMode='" + smallClassMode + '\'' +
                ", large_stop_connect_student=" + large_stop_connect_student +
                ", large_command_max_student=" + large_command_max_student +
                ", large_stop_talk_student=" + large_stop_talk_student +
                ", large_online_nums=" + large_online_nums +
                ", recordUrl='" + recordUrl + '\'' +
                ", gatherCaptureBitrate=" + gatherCaptureBitrate +
                ", gatherCaptureFps=" + gatherCaptureFps +
                ", gatherEncodedResolution='" + gatherEncodedResolution + '\'' +
                ", gatherMusicList=" + gatherMusicList +
                ", trtcUserSig='" + trtcUserSig + '\'' +
                ", onStageResolution='" + seatResolution + '\'' +
                ", onStageFps='" + seatFps + '\'' +
                ", onStageCaptureBitrate='" + seatCaptureBitrate + '\'' +
                '}';
    }
}
