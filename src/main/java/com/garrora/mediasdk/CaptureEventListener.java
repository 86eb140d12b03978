/*
 * Receives a CaptureEvent plus an integer argument; MediaPusher.setCaptureListener accepts one.
 */
package com.garrora.mediasdk;

public interface CaptureEventListener {
    void OnCaptureEvent(CaptureEvent event, int i);
}
