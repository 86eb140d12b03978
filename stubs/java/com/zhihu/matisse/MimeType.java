/*
 * Small replacement for the Matisse library (com.zhihu.matisse), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * The media types the picker can offer.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
