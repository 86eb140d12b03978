/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * Settings of a danmaku view. The setters return the context so they can be chained; a change
 * applies to the danmaku on screen from the next frame.
 */
public class DanmakuContext {

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    private int mDanmakuStyle = IDisplayer.DANMAKU_STYLE_SHADOW;
    private float mDanmakuStyleValue = 4f;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private int mTransparency = 255;
    private BaseCacheStuffer mCacheStuffer = new SpannedCacheStuffer();
    private final Map<Integer, Integer> mMaximumLines = new HashMap<>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<>();
    private volatile int mVersion;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * style is one of IDisplayer.DANMAKU_STYLE_*; values[0] is the shadow radius or the outline
     * width in pixels.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        mDanmakuStyle = style;
        if (values != null && values.length > 0) {
            mDanmakuStyleValue = values[0];
        }
        return changed();
    }

    /**
     * This view never merges equal danmaku, so only false has an effect: it is what happens.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    /**
     * Multiplies the time a danmaku takes to cross the screen (3.8 s at 1.0).
     */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        if (factor > 0f) {
            mScrollSpeedFactor = factor;
        }
        return changed();
    }

    /**
     * Multiplies every danmaku's text size.
     */
    public DanmakuContext setScaleTextSize(float scale) {
        if (scale > 0f) {
            mScaleTextSize = scale;
        }
        return changed();
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy cacheStufferAdapter) {
        if (cacheStuffer != null) {
            mCacheStuffer = cacheStuffer;
        }
        mCacheStuffer.setProxy(cacheStufferAdapter);
        return changed();
    }

    /**
     * For each danmaku type (key) the most lines it may use; types not in the map use the whole
     * height.
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLinesPair) {
        mMaximumLines.clear();
        if (maxLinesPair != null) {
            mMaximumLines.putAll(maxLinesPair);
        }
        return changed();
    }

    /**
     * For each danmaku type (key) whether its danmaku must not overlap. A danmaku that finds no
     * free place then waits until one frees up, or is dropped when its time has passed; one with
     * priority above 0 is shown anyway.
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> enabledPair) {
        mPreventOverlapping.clear();
        if (enabledPair != null) {
            mPreventOverlapping.putAll(enabledPair);
        }
        return changed();
    }

    /**
     * Opacity of all danmaku, 0 to 1.
     */
    public DanmakuContext setDanmakuTransparency(float transparency) {
        mTransparency = (int) (Math.max(0f, Math.min(1f, transparency)) * 255);
        return changed();
    }

    public int getDanmakuStyle() {
        return mDanmakuStyle;
    }

    public float getDanmakuStyleValue() {
        return mDanmakuStyleValue;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    /**
     * Opacity as an alpha value, 0 to 255.
     */
    public int getTransparency() {
        return mTransparency;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return mCacheStuffer;
    }

    /**
     * The line limit of the type, or 0 for none.
     */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines != null && lines > 0 ? lines : 0;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean prevent = mPreventOverlapping.get(type);
        return prevent != null && prevent;
    }

    /**
     * Grows with every change, so a view can tell that it must measure again.
     */
    public int getVersion() {
        return mVersion;
    }

    private DanmakuContext changed() {
        mVersion++;
        return this;
    }
}
