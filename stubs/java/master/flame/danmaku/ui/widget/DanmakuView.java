/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A view that shows danmaku: each one appears when the view's play clock reaches its time, then
 * crosses the view (scrolling types) or stays centred at the top or bottom (fixed types) for its
 * duration. A new danmaku takes the highest free place of its type; see
 * {@link DanmakuContext#preventOverlapping} and {@link DanmakuContext#setMaximumLines}.
 * <p>
 * Use: setCallback, prepare(parser, context), then start() from Callback.prepared(); add
 * danmaku with addDanmaku at any time, from any thread.
 */
public class DanmakuView extends View {

    /**
     * Time a danmaku stays on screen at scroll speed factor 1.
     */
    private static final long DURATION = 3800;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final IDisplayer mDisplayer;

    /**
     * Danmaku waiting for their time, sorted by time. Guarded by itself.
     */
    private final List<BaseDanmaku> mPending = new ArrayList<>();

    /**
     * Danmaku on screen. Main thread only.
     */
    private final List<Shown> mShown = new ArrayList<>();

    private final Set<BaseDanmaku> mToRemeasure =
            Collections.newSetFromMap(new ConcurrentHashMap<BaseDanmaku, Boolean>());

    private DrawHandler.Callback mCallback;
    private BaseDanmakuParser mParser;
    private DanmakuContext mConfig;
    private volatile boolean mPrepared;
    private volatile boolean mStarted;
    private int mMeasuredVersion = -1;
    private boolean mHadDanmaku;

    // Play clock: mClockBase ms of play when it last (re)started at uptime mClockStart.
    private volatile boolean mClockRunning;
    private volatile long mClockBase;
    private volatile long mClockStart;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final float density = getResources().getDisplayMetrics().density;
        mDisplayer = new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        };
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    /**
     * Gives the parser the context, the displayer and the clock, then parses on a background
     * thread. When that is done the parsed danmaku are queued, isPrepared() turns true and
     * Callback.prepared() is called on the main thread.
     */
    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        mParser = parser;
        mConfig = config;
        mPrepared = false;
        parser.setConfig(config).setDisplayer(mDisplayer).setTimer(mTimer);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Danmakus danmakus = parser.getDanmakus();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mParser != parser) {
                            // Released or prepared again meanwhile.
                            return;
                        }
                        if (danmakus != null) {
                            for (BaseDanmaku danmaku : danmakus.getCollection()) {
                                enqueue(danmaku);
                            }
                        }
                        mPrepared = true;
                        if (mCallback != null) {
                            mCallback.prepared();
                        }
                    }
                });
            }
        }, "DanmakuPrepare").start();
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    /**
     * Starts the play clock at 0 and shows the danmaku.
     */
    public void start() {
        mClockBase = 0;
        mClockStart = SystemClock.uptimeMillis();
        mClockRunning = true;
        mStarted = true;
        postInvalidate();
    }

    /**
     * Stops the clock: danmaku on screen stand still and no new ones appear.
     */
    public void pause() {
        if (mClockRunning) {
            mClockBase = getCurrentTime();
            mClockRunning = false;
        }
    }

    public void resume() {
        if (mStarted && !mClockRunning) {
            mClockStart = SystemClock.uptimeMillis();
            mClockRunning = true;
            postInvalidate();
        }
    }

    /**
     * Stops and forgets all danmaku; prepare must be called again before further use.
     */
    public void release() {
        mStarted = false;
        mPrepared = false;
        mClockRunning = false;
        mParser = null;
        synchronized (mPending) {
            mPending.clear();
        }
        if (mConfig != null) {
            for (Shown shown : mShown) {
                mConfig.getCacheStuffer().releaseResource(shown.danmaku);
            }
        }
        mShown.clear();
        mToRemeasure.clear();
        invalidate();
    }

    /**
     * Milliseconds of play since start(), pauses not counted.
     */
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        return mClockRunning ? mClockBase + (SystemClock.uptimeMillis() - mClockStart) : mClockBase;
    }

    /**
     * Queues the danmaku to appear at its time (BaseDanmaku.setTime).
     */
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        enqueue(item);
        postInvalidate();
    }

    /**
     * The danmaku's content changed: it is measured and drawn again on the next frame.
     */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null) {
            mToRemeasure.add(item);
            postInvalidate();
        }
    }

    /**
     * This view draws every frame directly and keeps no drawing cache, so there is nothing to
     * enable.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    private void enqueue(BaseDanmaku item) {
        synchronized (mPending) {
            int index = mPending.size();
            while (index > 0 && mPending.get(index - 1).getTime() > item.getTime()) {
                index--;
            }
            mPending.add(index, item);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE && mStarted) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || !mStarted || mConfig == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        long time = getCurrentTime();
        mTimer.currMillisecond = time;
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        BaseCacheStuffer stuffer = mConfig.getCacheStuffer();

        // Measure again what the context or the cache stuffer's proxy changed.
        boolean remeasureAll = mConfig.getVersion() != mMeasuredVersion;
        mMeasuredVersion = mConfig.getVersion();
        for (Shown shown : mShown) {
            if (mToRemeasure.remove(shown.danmaku) || remeasureAll) {
                measure(stuffer, shown.danmaku);
            }
        }

        Iterator<Shown> iterator = mShown.iterator();
        while (iterator.hasNext()) {
            Shown shown = iterator.next();
            if (time >= shown.startTime + shown.duration) {
                iterator.remove();
                stuffer.releaseResource(shown.danmaku);
            }
        }

        if (mClockRunning) {
            showDue(stuffer, time);
        }

        int alpha = mConfig.getTransparency();
        int saveCount = alpha < 255
                ? canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha)
                : canvas.save();
        for (Shown shown : mShown) {
            BaseDanmaku danmaku = shown.danmaku;
            preparePaint(danmaku, true);
            stuffer.drawDanmaku(danmaku, canvas, xOf(shown, time), shown.y, mPaint, false);
        }
        canvas.restoreToCount(saveCount);

        boolean pendingLeft;
        synchronized (mPending) {
            pendingLeft = !mPending.isEmpty();
        }
        if (mShown.isEmpty() && !pendingLeft) {
            if (mHadDanmaku) {
                mHadDanmaku = false;
                if (mCallback != null) {
                    mCallback.drawingFinished();
                }
            }
        } else if (mClockRunning) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Moves the danmaku whose time has come onto the screen. One that finds no place waits for a
     * later frame; one whose whole duration has already passed is dropped.
     */
    private void showDue(BaseCacheStuffer stuffer, long time) {
        List<BaseDanmaku> due = new ArrayList<>();
        synchronized (mPending) {
            Iterator<BaseDanmaku> iterator = mPending.iterator();
            while (iterator.hasNext()) {
                BaseDanmaku danmaku = iterator.next();
                if (danmaku.getTime() > time) {
                    break;
                }
                due.add(danmaku);
                iterator.remove();
            }
        }
        List<BaseDanmaku> waiting = new ArrayList<>();
        for (BaseDanmaku danmaku : due) {
            long duration = durationOf(danmaku);
            if (time > danmaku.getTime() + duration) {
                continue;
            }
            measure(stuffer, danmaku);
            Float y = findPlace(danmaku, time, duration);
            if (y == null) {
                waiting.add(danmaku);
                continue;
            }
            mShown.add(new Shown(danmaku, time, duration, y));
            mHadDanmaku = true;
            stuffer.prepare(danmaku, false);
            if (mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
        }
        if (!waiting.isEmpty()) {
            synchronized (mPending) {
                mPending.addAll(0, waiting);
            }
        }
    }

    private long durationOf(BaseDanmaku danmaku) {
        return isScrolling(danmaku.getType())
                ? (long) (DURATION * mConfig.getScrollSpeedFactor())
                : DURATION;
    }

    private static boolean isScrolling(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR;
    }

    private void measure(BaseCacheStuffer stuffer, BaseDanmaku danmaku) {
        preparePaint(danmaku, false);
        stuffer.measure(danmaku, mPaint, false);
    }

    /**
     * Sets the paint for the danmaku: its scaled text size and color, and for drawing the
     * context's outline or shadow in its textShadowColor.
     */
    private void preparePaint(BaseDanmaku danmaku, boolean forDrawing) {
        mPaint.setTextSize(danmaku.textSize * mConfig.getScaleTextSize());
        mPaint.setColor(danmaku.textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.clearShadowLayer();
        if (!forDrawing || danmaku.textShadowColor == 0) {
            return;
        }
        if (mConfig.getDanmakuStyle() == IDisplayer.DANMAKU_STYLE_STROKEN) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mConfig.getDanmakuStyleValue());
        } else if (mConfig.getDanmakuStyle() == IDisplayer.DANMAKU_STYLE_SHADOW) {
            mPaint.setShadowLayer(mConfig.getDanmakuStyleValue(), 0, 0, danmaku.textShadowColor);
        }
    }

    private float xOf(Shown shown, long time) {
        float width = getWidth();
        float itemWidth = shown.danmaku.paintWidth;
        float progress = Math.min(1f, (time - shown.startTime) / (float) shown.duration);
        switch (shown.danmaku.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return width - (width + itemWidth) * progress;
            case BaseDanmaku.TYPE_SCROLL_LR:
                return -itemWidth + (width + itemWidth) * progress;
            default:
                return (width - itemWidth) / 2f;
        }
    }

    /**
     * The top of the first free place for the danmaku, counting from the top (from the bottom
     * for TYPE_FIX_BOTTOM), within the type's line limit; null when there is none and the
     * danmaku must not overlap.
     */
    private Float findPlace(BaseDanmaku danmaku, long time, long duration) {
        int type = danmaku.getType();
        float height = danmaku.paintHeight;
        int maxLines = mConfig.getMaximumLines(type);
        float limit = maxLines > 0 ? Math.min(getHeight(), maxLines * height) : getHeight();

        List<Float> offsets = new ArrayList<>();
        offsets.add(0f);
        for (Shown shown : mShown) {
            if (shown.danmaku.getType() == type) {
                offsets.add(offsetOf(shown) + shown.danmaku.paintHeight);
            }
        }
        Collections.sort(offsets);
        for (float offset : offsets) {
            if (offset > 0f && offset + height > limit) {
                break;
            }
            if (!collides(danmaku, offset, time, duration)) {
                return toY(type, offset, height);
            }
        }
        if (!mConfig.isPreventOverlapping(type) || danmaku.priority > 0) {
            return toY(type, 0f, height);
        }
        return null;
    }

    private float offsetOf(Shown shown) {
        return shown.danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                ? getHeight() - shown.y - shown.danmaku.paintHeight
                : shown.y;
    }

    private float toY(int type, float offset, float height) {
        return type == BaseDanmaku.TYPE_FIX_BOTTOM ? getHeight() - offset - height : offset;
    }

    /**
     * Whether a danmaku placed at offset now would overlap one of its type on screen. A scrolling
     * one must wait until the one ahead has fully entered, and must not catch up with it before
     * that one has left.
     */
    private boolean collides(BaseDanmaku danmaku, float offset, long time, long duration) {
        float width = getWidth();
        float top = offset;
        float bottom = offset + danmaku.paintHeight;
        for (Shown shown : mShown) {
            BaseDanmaku other = shown.danmaku;
            if (other.getType() != danmaku.getType()) {
                continue;
            }
            float otherTop = offsetOf(shown);
            float otherBottom = otherTop + other.paintHeight;
            if (bottom <= otherTop || top >= otherBottom) {
                continue;
            }
            if (!isScrolling(danmaku.getType())) {
                return true;
            }
            float otherTravelled = (width + other.paintWidth) * (time - shown.startTime) / (float) shown.duration;
            if (otherTravelled < other.paintWidth) {
                return true;
            }
            long otherEnd = shown.startTime + shown.duration;
            float travelledWhenOtherLeaves = (width + danmaku.paintWidth) * (otherEnd - time) / (float) duration;
            if (travelledWhenOtherLeaves > width) {
                return true;
            }
        }
        return false;
    }

    private static class Shown {

        final BaseDanmaku danmaku;
        final long startTime;
        final long duration;
        final float y;

        Shown(BaseDanmaku danmaku, long startTime, long duration, float y) {
            this.danmaku = danmaku;
            this.startTime = startTime;
            this.duration = duration;
            this.y = y;
        }
    }
}
