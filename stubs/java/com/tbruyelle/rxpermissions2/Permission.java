/*
 * Small replacement for the RxPermissions library (com.tbruyelle.rxpermissions2), which can't be
 * had from a registry here. Written from the project's callers, not from the library's code.
 */
package com.tbruyelle.rxpermissions2;

/**
 * The outcome of one permission request.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    /**
     * True when the user denied the permission but may still be asked again; false after "don't
     * ask again" (or when granted).
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
