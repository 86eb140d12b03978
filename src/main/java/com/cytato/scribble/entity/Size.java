/*
 * Immutable width-by-height pair with value equality, a packed hash and a "WxH" text form.
 */
package com.cytato.scribble.entity;

public class Size {
    private final int mHeight;
    private final int mWidth;

    public Size(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Throws the exception itself instead of returning it, so a call never completes normally.
     */
    private static NumberFormatException invalidSize(String str) {
        throw new NumberFormatException("Invalid Size: \"" + str + "\"");
    }


    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size size = (Size) obj;
            return this.mWidth == size.mWidth && this.mHeight == size.mHeight;
        }
        return false;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }


    public int hashCode() {
        int height = this.mHeight;
        int width = this.mWidth;
        // Rotates width by 16 bits before the XOR with height; width 1, height 2 gives 65538, but
        // width 2, height 1 gives 131073, so swapped sizes hash apart.
        return height ^ ((width << 16) | (width >>> 16));
    }


    public String toString() {
        return this.mWidth + "x" + this.mHeight;
    }
}
