/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2.soundlevel;

/**
 * Keeps the callback and cycle it is given; with no engine, it never starts and reports no levels.
 */
public class ZegoSoundLevelMonitor {

    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private IZegoSoundLevelCallback callback;
    private int cycle;

    private ZegoSoundLevelMonitor() {
    }

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    /**
     * @return false, monitoring is not started
     */
    public boolean start() {
        return false;
    }

    public boolean stop() {
        return false;
    }
}
