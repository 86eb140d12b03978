/*
 * Mirror modes with integer values. A constant without an argument takes the previous value plus
 * one, so the four modes get 0, 1, 2 and 3 in declaration order.
 */
package com.garrora.mediasdk;

public enum VideoMirrorMode {
    Video_Mirror_None(0),
    Video_Mirror_Only_Preview(),
    Video_Mirror_Only_Remote(),
    Video_Mirror_Preview_Remote();

    private final int value;

    private static class ValueCounter {
        private static int nextValue = 0;
    }

    VideoMirrorMode() {
        this(ValueCounter.nextValue);
    }

    VideoMirrorMode(int value) {
        this.value = value;
        ValueCounter.nextValue = value + 1;
    }

    public int getValue() {
        return value;
    }
}
