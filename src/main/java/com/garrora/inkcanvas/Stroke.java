/*
 * Wraps a stroke held in native memory: loading the library in the static block makes the native
 * methods callable before any constructor runs, the constructor stores the handle that create
 * returns, getPath asks native code for a Path given a bounds rectangle, and finalize frees that
 * handle.
 */
package com.garrora.inkcanvas;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public class Stroke {

    static {
        System.loadLibrary("InkCanvasAndroid");
    }

    /**
     * Zero until create returns.
     */
    private long nativeHandle = 0;
    public Stroke(PointF[] points, float[] pressures, float penSize, boolean isHighlighter,
                  boolean isCompassPenOrEraser, boolean isDrawEraserBody) {
        nativeHandle = create(points, pressures, penSize, isHighlighter, isCompassPenOrEraser, isDrawEraserBody);
    }

    public Path getPath(RectF bound) { return getGeometry(nativeHandle, bound); }

    @Override
    public void finalize() {
        free(nativeHandle);
        nativeHandle = 0;
    }

    private native long create(PointF[] points, float[] pressures, float penSize, boolean isHighlighter,
                       boolean isCompassPenOrEraser,
                       boolean isDrawEraseBody);
    private native void free(long stroke);
    private native Path getGeometry(long stroke, RectF bound);

}
