/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku: its text and look, and the play time at which it appears.
 */
public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays at the bottom. */
    public static final int TYPE_FIX_BOTTOM = 4;
    /** Stays at the top. */
    public static final int TYPE_FIX_TOP = 5;
    /** Scrolls from left to right. */
    public static final int TYPE_SCROLL_LR = 6;
    /** Placed along its own path; the factory makes none. */
    public static final int TYPE_SPECIAL = 7;

    /** Plain text, or Spanned text whose spans (images too) are drawn. */
    public CharSequence text;

    public int textColor;

    /** Outline or shadow color, after the context's style; 0 draws none. */
    public int textShadowColor;

    /** Text size in pixels, before the context's scale. */
    public float textSize;

    /** Space around the text, in pixels. */
    public int padding;

    /** Above 0, the danmaku is shown even where it must overlap others. */
    public byte priority;

    public boolean isLive;

    /** Measured size including the padding, set by the cache stuffer. */
    public float paintWidth;
    public float paintHeight;

    private final int mType;
    private long mTime;

    public BaseDanmaku(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public long getTime() {
        return mTime;
    }

    /**
     * The play time in milliseconds (see DanmakuView.getCurrentTime) at which it appears.
     */
    public void setTime(long time) {
        mTime = time;
    }
}
