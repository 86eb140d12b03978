/*
 * Static native hooks: a one-time JNI setup call and a switch that turns the encoder on or off.
 */
package com.garrora.mediasdk;

/**
 * Cloud media codec
 */
public class CloudAMediaCodec {
	public static native void InitJni();
	public static native void EncoderEnable(boolean enable);


}
