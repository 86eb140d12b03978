/*
 * Small replacement for the Matisse library (com.zhihu.matisse), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package com.zhihu.matisse.internal.entity;

/**
 * Where a photo taken from the picker would be stored: in public or private storage, shared
 * through the FileProvider of the given authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
