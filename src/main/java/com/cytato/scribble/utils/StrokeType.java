package com.cytato.scribble.utils;

/**
 * Kinds of whiteboard strokes. The ordinal is the type code on the wire.
 */
public enum StrokeType {
    /** Free-hand curve. */
    PATH,
    /** Straight line. */
    LINE,
    /** Straight line with an arrow head at its end. */
    ARROW_LINE,
    /** Rectangle given by its centre, width and height. */
    RECT,
    /** Laser pointer (not kept on the page). */
    LASER;

    /**
     * The type for a wire code; PATH for an unknown code.
     */
    public static StrokeType valueOf(int code) {
        StrokeType[] values = values();
        return code >= 0 && code < values.length ? values[code] : PATH;
    }
}
