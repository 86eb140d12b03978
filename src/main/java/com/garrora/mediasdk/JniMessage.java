/*
 * Immutable pair of code and payload; the int payload is stored boxed as an Integer.
 */
package com.garrora.mediasdk;

public class JniMessage {

    public final int what;
    public final Object obj;

    public JniMessage(int what, int obj) {
        this.what = what;
        this.obj = obj;
    }
};
