/*
 * Stand-in for a TalkPlus vendor service class (obfuscated name kept because the project calls it
 * by that name), a service that can't be had here. Written from the project's callers, not from
 * the vendor's code.
 */
package com.talkplus.functiondomain;

import android.app.Application;

/**
 * Keeps the application and the two values it is given; d() starts nothing, as no service is
 * present.
 */
public class c {

    private static final c INSTANCE = new c();

    private Application application;
    private int fValue;
    private int gValue;

    private c() {
    }

    public static c a() {
        return INSTANCE;
    }

    public void e(Application application) {
        this.application = application;
    }

    public void f(int value) {
        this.fValue = value;
    }

    public void g(int value) {
        this.gValue = value;
    }

    public void d() {
    }
}
