/*
 * Collects audio and video quality samples during an interval and turns them into reports sent
 * through Reporter. Upstream (push) samples for the local stream go into flat lists. Downstream
 * (play) samples go into maps keyed by stream id, each holding a list created on first use.
 * reportQuality stores the class join info, then sends a channel summary with averaged delay,
 * quality, fps and bitrate. It follows with detailed per-stream strings joined by "-", and then
 * reset() empties every sample buffer for the next interval. Stutter events are kept apart, and
 * only reportCartonEvent sends and clears them. Switching to a different SDK type also clears the
 * buffers, so samples from two SDKs never share a report.
 */
package com.cytato.livecore.network;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.livecore.model.CatonData;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QualityStateManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile QualityStateManager sInstance = null;
    /**
     * 上报consumer信道质量相关
     */
    private WcrClassJoinInfo classJoinInfo;
    private List<WcrUser> userList;
    /**
     * Channel delay samples; reportChannelQuality reduces them to an integer mean and a maximum.
     */
    private List<Long> mChanelDelayList = new CopyOnWriteArrayList<>();
    /**
     * Per-stream quality samples. Its key set alone decides which streams appear in both the
     * channel and the downstream reports, so a stream with samples only in the other maps is not
     * reported.
     */
    private Map<String, List<Integer>> playQualityMap = new HashMap<>();
    private Map<String, List<Long>> playFpsMap = new HashMap<>();
    private List<String> pushAudioBitrate = new CopyOnWriteArrayList<>();
    private List<String> pushAudioSampleRate = new CopyOnWriteArrayList<>();
    private Map<String, List<String>> playAudioBitrateMap = new HashMap<>();
    private Map<String, List<String>> playAudioSampleRateMap = new HashMap<>();
    //拉流质量上报相关
    private Map<String, List<Long>> playBitrateMap = new HashMap<>();
    private List<Integer> pushStreamQualityList = new CopyOnWriteArrayList<>();
    private List<Long> pushPlayVideoFPS = new CopyOnWriteArrayList<>();
    private List<Long> pushPlayVideoBitrate = new CopyOnWriteArrayList<>();
    //连麦下行（别的流丢包上报）
    private List<Integer> pushPKtLostRate = new CopyOnWriteArrayList<>();
    private List<Integer> pushRtDelayTime = new CopyOnWriteArrayList<>();
    //连麦下行
    private Map<String, List<Integer>> playLostRateMap = new HashMap<>();
    private Map<String, List<Integer>> playDelayMap = new HashMap<>();

    /**
     * 记录卡顿
     */
    private List<CatonData> catonDataList = new ArrayList<>();

    /**
     * 视频状态码
     */
    private Map<String, List<Integer>> playVideoStatus = new HashMap<>();
    /**
     * 音频状态码
     */
    private Map<String, List<Integer>> playAudioStatus = new HashMap<>();
    /**
     * 上行视频状态码
     */
    private List<Integer> pushVideoStatus = new ArrayList<>();
    /**
     * 上行音频状态码
     */
    private List<Integer> pushAudioStatus = new ArrayList<>();
    /**
     * 下行上行视频分辨率
     */
    private Map<String, List<String>> playVideoResolution = new HashMap<>();
    private List<String> pushVideoResolution = new ArrayList<>();
    /**
     * 服务类型
     */
    private String sdkType = "";

    /**
     * Stream ids containing "_" are matched against each user's stream id or screen-share URL, and
     * "" is returned when nothing matches or userList is null. Ids without "_" are returned
     * unchanged, so "123" yields "123" while an unmatched "123_1" yields "". streamId must be
     * non-null, because contains would throw.
     */
    private String findUserIdByStreamId(String streamId) {
        if (streamId.contains("_")) {

            if (userList != null) {
                for (WcrUser user : userList) {
                    if (streamId.equals(user.getStreamId()) || streamId.equals(user.getScreenShareStreamUrl())) {
                        return user.getUserId();
                    }
                }
            }
            // no matching user for a composite stream id
            streamId = "";
        }

        return streamId;
    }

    public static QualityStateManager getInstance() {
        if (sInstance == null) {
            synchronized (QualityStateManager.class) {
                if (sInstance == null) {
                    sInstance = new QualityStateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Joins the elements' string forms with "-", for example [3, 4, 5] becomes "3-4-5". A null or
     * empty list gives "".
     */
    private String list2String(List list) {
        if (list == null) {
            return "";
        }
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int length = list.size();
        for (int i = 0; i < length; i++) {
            builder.append(list.get(i));
            if (i < length - 1) {
                builder.append("-");
            }
        }

        return builder.toString();
    }

    /**
     * Requires classJoinInfo and its class info to be set, which reportQuality does before it
     * calls this. Each stream's samples from every play map are joined into one report tagged
     * "mediadownqos"; a map with no entry for the stream contributes "".
     */
    private void reportDownStreamQuality(Context context) {

        // For the big-class types, every downstream stream is attributed to the teacher. For
        // other types, the user is resolved from the stream id.
        boolean bigClass = classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS ||
                classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2 ||
                classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD ||
                classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN;
        if (playQualityMap != null) {
            for (String streamId : playQualityMap.keySet()) {
                // In big classes the teacher id is used even when the stream belongs to someone
                // else.
                String uid = bigClass ? classJoinInfo.getClassInfo().getTeacherID() : findUserIdByStreamId(streamId);
                // An unresolved stream is skipped. The remaining streams are still reported.
                if (TextUtils.isEmpty(uid)) {
                    continue;
                }
                //下行音视频质量
                String mediaQualities = list2String(playQualityMap.get(streamId));
                String fps = list2String(playFpsMap.get(streamId));
                String bitrate = list2String(playBitrateMap.get(streamId));
                //别的流信息上报
                String rttDelayTimes = list2String(playDelayMap.get(streamId));
                String resentPktLostRates = list2String(playLostRateMap.get(streamId));
                String audioBitrate = list2String(playAudioBitrateMap.get(streamId));
                String audioSampleRate = list2String(playAudioSampleRateMap.get(streamId));
                String playVideoStatusStr = list2String(playVideoStatus.get(streamId));
                String playAudioStatusStr = list2String(playAudioStatus.get(streamId));
                String videoResolution = list2String(playVideoResolution.get(streamId));

                // The same bitrate and fps strings are passed in two argument positions each.
                Reporter.getInstance().reportMediaQuality(context, uid, "mediadownqos", streamId,
                        mediaQualities, bitrate, fps, rttDelayTimes, resentPktLostRates,
                        bitrate, fps, audioBitrate, audioSampleRate, sdkType, playVideoStatusStr,
                        playAudioStatusStr, videoResolution
                );
            }
        }
    }

    /**
     * Clears only the per-interval sample buffers. Stutter events, the user list, join info, the
     * SDK type and the own stream id survive.
     */
    private void reset() {
        mChanelDelayList.clear();
        pushStreamQualityList.clear();
        pushPlayVideoFPS.clear();
        pushPlayVideoBitrate.clear();
        pushRtDelayTime.clear();
        pushPKtLostRate.clear();

        pushAudioBitrate.clear();
        pushAudioSampleRate.clear();

        playAudioSampleRateMap.clear();
        playAudioBitrateMap.clear();

        playDelayMap.clear();
        playLostRateMap.clear();

        playBitrateMap.clear();
        playFpsMap.clear();
        playQualityMap.clear();

        playVideoStatus.clear();
        playAudioStatus.clear();

        pushVideoStatus.clear();
        pushAudioStatus.clear();

        playVideoResolution.clear();
        pushVideoResolution.clear();


    }

    public void addCatonEvent(CatonData catonData) {
        catonDataList.add(catonData);
    }

    public void addChannelDelayValue(Long delay) {
        mChanelDelayList.add(delay);
    }

    /**
     * Each per-stream add method follows this pattern: it fetches the stream's list, creates and
     * stores an empty one on the first sample, and then appends.
     */
    public void addDownPktLostRateValue(String streamId, Integer val) {
        List<Integer> lostRates = playLostRateMap.get(streamId);
        if (lostRates == null) {
            lostRates = new ArrayList<>();
            playLostRateMap.put(streamId, lostRates);
        }
        lostRates.add(val);
    }

    /**
     * longValue() truncates the fraction, so 1234.9 is stored as 1234.
     */
    public void addDownPlayVideoBitrateValue(String streamId, Double val) {
        List<Long> bitrates = playBitrateMap.get(streamId);
        if (bitrates == null) {
            bitrates = new ArrayList<>();
            playBitrateMap.put(streamId, bitrates);
        }
        bitrates.add(val.longValue());
    }

    public void addDownPlayVideoFPSValue(String streamId, Double val) {
        List<Long> fps = playFpsMap.get(streamId);
        if (fps == null) {
            fps = new ArrayList<>();
            playFpsMap.put(streamId, fps);
        }
        fps.add(val.longValue());
    }

    public void addDownRttDelayValue(String streamId, Integer val) {
        List<Integer> delayTimes = playDelayMap.get(streamId);
        if (delayTimes == null) {
            delayTimes = new ArrayList<>();
            playDelayMap.put(streamId, delayTimes);
        }
        delayTimes.add(val);
    }

    public void addDownStreamQualityValue(String streamId, int val) {

        List<Integer> mediaQualities = playQualityMap.get(streamId);
        if (mediaQualities == null) {
            mediaQualities = new ArrayList<>();
            playQualityMap.put(streamId, mediaQualities);
        }
        mediaQualities.add(val);
    }

    /**
     * The value is parsed as a double, truncated, and stored as text, so "44100.0" becomes
     * "44100". A value that does not parse is logged and dropped, but the stream's list has
     * already been created, so the stream ends up with an empty entry that joins to "".
     */
    public void addPlayAudioBitrate(String streamId, String val) {
        List<String> audioBitrates = playAudioBitrateMap.get(streamId);
        if (audioBitrates == null) {
            audioBitrates = new ArrayList<>();
            playAudioBitrateMap.put(streamId, audioBitrates);
        }
        try {
            double parsed = Double.parseDouble(val);
            audioBitrates.add((long) parsed + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addPlayAudioSampleRate(String streamId, String val) {
        List<String> audioSampleRates = playAudioSampleRateMap.get(streamId);
        if (audioSampleRates == null) {
            audioSampleRates = new ArrayList<>();
            playAudioSampleRateMap.put(streamId, audioSampleRates);
        }
        try {
            double parsed = Double.parseDouble(val);
            audioSampleRates.add((long) parsed + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPlayAudioStatus(String streamId, int status) {
        List<Integer> audioStatus = playAudioStatus.get(streamId);
        if (audioStatus == null) {
            audioStatus = new ArrayList<>();
            playAudioStatus.put(streamId, audioStatus);
        }
        audioStatus.add(status);
    }

    public void addPlayVideoResolution(String streamId, String videoRes) {
        List<String> videoResolutions = playVideoResolution.get(streamId);
        if (videoResolutions == null) {
            videoResolutions = new ArrayList<>();
            playVideoResolution.put(streamId, videoResolutions);
        }
        videoResolutions.add(videoRes);
    }

    public void addPlayVideoStatus(String streamId, int status) {
        List<Integer> videoStatus = playVideoStatus.get(streamId);
        if (videoStatus == null) {
            videoStatus = new ArrayList<>();
            playVideoStatus.put(streamId, videoStatus);
        }
        videoStatus.add(status);
    }

    /**
     * Uses the same parse-and-truncate step as the per-stream audio methods, but appends to the
     * flat upstream list; unparseable input is logged and skipped.
     */
    public void addPushAudioBitrate(String val) {
        try {
            double parsed = Double.parseDouble(val);
            pushAudioBitrate.add((long) parsed + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addPushAudioSampleRate(String val) {
        try {
            double parsed = Double.parseDouble(val);
            pushAudioSampleRate.add((long) parsed + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addPushAudioStatus(int status) {
        pushAudioStatus.add(status);
    }

    /**
     * streamId is not used: every upstream metric goes into one flat list for the local stream.
     */
    public void addPushPktLostRateValue(String streamId, Integer val) {
        pushPKtLostRate.add(val);
    }

    public void addPushRttDelayValue(String streamId, Integer val) {
        pushRtDelayTime.add(val);
    }

    public void addPushStreamQualityValue(String streamId, int val) {
        pushStreamQualityList.add(val);
    }

    public void addPushVideoBitrateValue(String streamId, Double val) {
        pushPlayVideoBitrate.add(val.longValue());
    }

    public void addPushVideoFPSValue(String streamId, Double val) {
        pushPlayVideoFPS.add(val.longValue());
    }

    public void addPushVideoResolution(String videoRes) {
        pushVideoResolution.add(videoRes);
    }

    public void addPushVideoStatus(int status) {
        pushVideoStatus.add(status);
    }

    public String getSdkType() {
        return sdkType;
    }

    /**
     * Clears leftover samples so a new session starts empty.
     */
    public void init() {
        reset();
    }

    /**
     * 上报卡顿事件
     *
     * @param context
     * @param roomId
     */
    public void reportCartonEvent(Context context, String roomId) {
        // Returning early avoids an empty report. The list is cleared after it is handed to
        // Reporter, so each event is reported in only one call.
        if (catonDataList.size() == 0) {
            return;
        }
        Reporter.getInstance().reportCatonEvent(
                context,
                roomId,
                catonDataList);
        catonDataList.clear();
    }

    public void reportChannelQuality(Context context) {
        // Runs when there is either channel delay data or any downstream quality data. With delay
        // data but no play streams, the loop below has nothing to send.
        if (mChanelDelayList.isEmpty() && playQualityMap.isEmpty()) {
            return;
        }
        //consumer上报
        long delay = 0;
        long maxDelay = 0;
        // Integer mean and maximum: delays [40, 60, 95] sum to 195, so delay = 65 and maxDelay =
        // 95. With no samples both stay 0.
        if (!mChanelDelayList.isEmpty()) {
            for (Long val : mChanelDelayList) {
                if (maxDelay < val) {
                    maxDelay = val;
                }
                delay += val;
            }

            delay = delay / mChanelDelayList.size();
        }
        //推流拉流上报
        for (String streamId : playQualityMap.keySet()) {

            List<Integer> mediaQualities = playQualityMap.get(streamId);
            int mediaQuality = 0;
            if (mediaQualities != null) {
                for (int val : mediaQualities) {
                    mediaQuality += val;
                }
            }
            List<Long> fps = playFpsMap.get(streamId);
            double fps_d = 0;
            if (fps != null) {
                for (long val : fps) {
                    fps_d += val;
                }
            }

            List<Long> bitrates = playBitrateMap.get(streamId);
            double bitrate_d = 0;
            if (bitrates != null) {
                for (long val : bitrates) {
                    bitrate_d += val;
                }
            }


            // fps and bitrate sums are divided by the number of quality samples, not by their own
            // counts. For qualities [3, 4] and fps [30, 24], the quality is rint(3.5) = 4 (rint
            // rounds halves to even) and fps is 27.0. With no quality samples the raw sums are
            // sent.
            if (mediaQualities != null && mediaQualities.size() > 0) {
                mediaQuality = (int) Math.rint((mediaQuality + 0.0) / mediaQualities.size());
                fps_d = fps_d / mediaQualities.size();
                bitrate_d = bitrate_d / mediaQualities.size();
            }

            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            String channelDelay = String.format(Locale.ENGLISH, "%d", delay);
            String maxChannelDelay = String.format(Locale.ENGLISH, "%d", maxDelay);
            Reporter.getInstance().reportNetstateMessage(context, channelDelay, maxChannelDelay, sdkType, mediaQuality, fps_d, bitrate_d);
        }
    }

    public void reportMediaQuality(Context context) {
        // Returns early only when there are neither downstream nor upstream quality samples. The
        // upstream report needs at least one push quality sample, and its other fields may be "".
        if (playQualityMap.isEmpty() && pushStreamQualityList.isEmpty()) {
            return;
        }
        //对别的流信息上报(同时包括自己流和别人流，为了不重复，自己流不交给streamId上报，而用其他数值)
        //推流上报，包括自己的流丢包数量等指标

        if (!pushStreamQualityList.isEmpty()) {
            String mediaQualities = list2String(pushStreamQualityList);
            //视频
            String bitrate = list2String(pushPlayVideoBitrate);
            String fps = list2String(pushPlayVideoFPS);
            //下行
            String rttDelayTime = list2String(pushRtDelayTime);
            String resentPktLostRate = list2String(pushPKtLostRate);
            //上行音频相关
            String audioBitrate = list2String(pushAudioBitrate);
            String audioSampleRate = list2String(pushAudioSampleRate);
            //状态码
            String videoResolution = list2String(pushVideoResolution);
            String pushVideoStatusStr = list2String(pushVideoStatus);
            String pushAudioStatusStr = list2String(pushAudioStatus);

            // The upstream report is tagged "mediaupqos" with an empty user id and the stream id
            // from setStudentStreamId.
            Reporter.getInstance().reportMediaQuality(context, "",
                    "mediaupqos", selfStreamId, mediaQualities, bitrate, fps, rttDelayTime, resentPktLostRate, bitrate, fps,
                    audioBitrate, audioSampleRate, sdkType, pushVideoStatusStr, pushAudioStatusStr, videoResolution
            );
        }
        //下行
        reportDownStreamQuality(context);
    }

    /**
     * joinInfo must be stored first, because reportDownStreamQuality reads it. reset() comes last,
     * so both reports see the same interval's samples and the next interval starts empty.
     */
    public void reportQuality(Context context, WcrClassJoinInfo joinInfo) {
        this.classJoinInfo = joinInfo;
        //上报
        reportChannelQuality(context);
        reportMediaQuality(context);
        index++;

        reset();
    }

    /**
     * Counts reportQuality calls; nothing here ever resets it.
     */
    private int index = 0;
    private String teacherStreamId = "";
    private String selfStreamId = "";

    /**
     * Appends to the existing delay samples instead of replacing them; null is ignored.
     */
    public void setChannelDelayList(List<Long> channelDelayList) {
        if (channelDelayList != null) {
            mChanelDelayList.addAll(channelDelayList);
        }
    }

    public void setSdkType(String type) {
        // type must be non-null. Setting the current type again is a no-op that keeps the buffered
        // samples, while a new type clears them.
        if (type.equals(sdkType)) {
            return;
        }
        sdkType = type;
        reset();
    }

    public void setStudentStreamId(String streamId) {
        selfStreamId = streamId;
    }

    /**
     * The list is kept by reference and read later by findUserIdByStreamId to map composite stream
     * ids to users.
     */
    public void setUserList(List<WcrUser> userList) {
        this.userList = userList;
    }

    /**
     * Drops any buffered samples when collection ends; stutter events are kept.
     */
    public void uninit() {
        reset();
    }
}
