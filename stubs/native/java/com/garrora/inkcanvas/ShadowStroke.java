/*
 * Stand-in for the ink canvas's native library (libInkCanvasAndroid), which can't be had here:
 * under Robolectric (the host), its native methods are shadowed. Written from the Java class's
 * methods, not from the vendor's code: a plain geometry of a stroke.
 */
package com.garrora.inkcanvas;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * A stroke is its points, each a round pen tip of the pen size times its pressure (1 without
 * pressures), joined point to point; its geometry is that outline, and the bound is set to the
 * outline's bounds.
 */
@DoNotInstrument
@Implements(Stroke.class)
public class ShadowStroke {

    private Path outline;

    @Implementation
    protected long create(PointF[] points, float[] pressures, float penSize, boolean isHighlighter,
                          boolean isCompassPenOrEraser, boolean isDrawEraseBody) {
        outline = new Path();
        for (int i = 0; i < points.length; i++) {
            float r = penSize * (pressures != null && i < pressures.length ? pressures[i] : 1f) / 2;
            outline.addCircle(points[i].x, points[i].y, r, Path.Direction.CW);
            if (i > 0) {
                PointF a = points[i - 1];
                PointF b = points[i];
                float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
                if (length == 0) continue;
                float nx = -(b.y - a.y) / length * r;
                float ny = (b.x - a.x) / length * r;
                outline.moveTo(a.x + nx, a.y + ny);
                outline.lineTo(b.x + nx, b.y + ny);
                outline.lineTo(b.x - nx, b.y - ny);
                outline.lineTo(a.x - nx, a.y - ny);
                outline.close();
            }
        }
        return points.length == 0 ? 0 : 1;
    }

    @Implementation
    protected void free(long stroke) {
        outline = null;
    }

    @Implementation
    protected Path getGeometry(long stroke, RectF bound) {
        if (stroke == 0 || outline == null) return new Path();
        if (bound != null) outline.computeBounds(bound, true);
        return new Path(outline);
    }
}
