/*
 * Holds one native query of the audio manager mode, which StatusChangeNotification uses in its
 * logging.
 */
package com.garrora.mediasdk;

public class TALMediaTest {

    public static native int GetAudioManagerMode();
}
