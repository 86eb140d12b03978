/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Holds the callback interface of the danmaku view.
 */
public final class DrawHandler {

    private DrawHandler() {
    }

    /**
     * Events of a danmaku view, delivered on the main thread.
     */
    public interface Callback {

        /**
         * The parser's danmaku are loaded; the view can be started.
         */
        void prepared();

        /**
         * Called on every drawn frame with the view's clock.
         */
        void updateTimer(DanmakuTimer timer);

        /**
         * A danmaku has entered the screen.
         */
        void danmakuShown(BaseDanmaku danmaku);

        /**
         * Every danmaku added so far has been shown and has left the screen.
         */
        void drawingFinished();
    }
}
