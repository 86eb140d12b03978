/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;
import java.util.WeakHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Lays the text out with StaticLayout, so Spanned text is drawn with its spans (an ImageSpan
 * shows its drawable). Measuring and drawing happen on the main thread.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Map<BaseDanmaku, StaticLayout> mLayouts = new WeakHashMap<>();

    @Override
    @SuppressWarnings("deprecation")
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        CharSequence text = danmaku.text != null ? danmaku.text : "";
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, Math.max(1, width),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        mLayouts.put(danmaku, layout);
        danmaku.paintWidth = layout.getWidth() + 2 * danmaku.padding;
        danmaku.paintHeight = layout.getHeight() + 2 * danmaku.padding;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            TextPaint paint, boolean fromWorkerThread) {
        StaticLayout layout = mLayouts.get(danmaku);
        if (layout == null) {
            return;
        }
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        if (paint.getStyle() == Paint.Style.STROKE) {
            // Outline first in the shadow color, then the text over it.
            paint.setColor(danmaku.textShadowColor);
            layout.draw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(danmaku.textColor);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        mLayouts.remove(danmaku);
        super.releaseResource(danmaku);
    }
}
