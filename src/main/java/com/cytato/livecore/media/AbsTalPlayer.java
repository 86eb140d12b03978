/*
 * Gives every TalLivePlayer method an empty body, so a subclass overrides only the calls it
 * handles and inherits no-ops for the rest. Setters discard their arguments, play, stop and
 * destroy do nothing, and queries return fixed answers. Because of this, the overriding methods in
 * TalRtmpPlayer can call super first without any effect.
 */
package com.cytato.livecore.media;

import java.util.List;

public abstract class AbsTalPlayer implements TalLivePlayer {

    @Override
    public void mute(boolean mute) {

    }

    @Override
    public boolean isMuted() {
        // Always false because no mute state is kept here, so a subclass that supports muting has
        // to override both mute and isMuted.
        return false;
    }

    @Override
    public void setLineInfoList(List<LineInfo> lineInfoList) {

    }

    @Override
    public void play() {

    }

    @Override
    public void setTeacherId(String teacherId) {

    }

    @Override
    public void setResolutionList(List<LineInfo> resolutionList) {

    }

    @Override
    public void setEntryMode(String entryMode) {

    }

    @Override
    public LineInfo getCurrentLineInfo() {
        // Null stands for no selected line until a subclass tracks one.
        return null;
    }

    @Override
    public void setResolution(String resolution) {

    }

    @Override
    public void setPlayerLisenter(TalLivePlayerListener listener) {

    }

    @Override
    public void setAutoChangeLineEnable(boolean autoChangeEnable) {

    }

    @Override
    public void setVersion(String version) {

    }

    @Override
    public void setProjectId(String projectId) {

    }

    @Override
    public void setInstId(String instId) {

    }

    @Override
    public void setUserId(String userId) {

    }

    @Override
    public void setRoomId(String roomId) {

    }

    @Override
    public void setUpload(boolean isUpload) {

    }

    @Override
    public void manualChangeLine(LineInfo lineInfo) {

    }

    @Override
    public void setBufferReportEnable(boolean reportEnable) {

    }

    @Override
    public boolean isPlaying() {

        // Always false, whatever play or stop did, unless overridden.
        return false;
    }

    @Override
    public void stop() {

    }

    @Override
    public void destroy() {

    }
}
