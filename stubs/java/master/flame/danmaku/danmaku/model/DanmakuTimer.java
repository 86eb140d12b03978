/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.model;

/**
 * The clock of a danmaku view: milliseconds of play since start, not counting pauses.
 */
public class DanmakuTimer {

    public volatile long currMillisecond;
}
