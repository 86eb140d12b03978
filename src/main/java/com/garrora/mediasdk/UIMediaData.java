/*
 * Holds a native media-parameter object created from a type string. The setters and property
 * accessors act on it directly, and UIPublisher passes instances to its native camera and codec
 * setters.
 */
package com.garrora.mediasdk;

class UIMediaData {

    /**
     * Java never writes this private field, so a nonzero value can only come from the native side.
     */
    private long nativeHandle;
    public UIMediaData(String type) {
        create(type);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // If the object is collected while the native handle is still nonzero, the native object
        // is destroyed here.
        if (nativeHandle != 0) {
            destory();
        }
    }
    private native int create(String type);

    public native  void destory();

    public native  void setVideoBitrate(int videoBitrate);

    public native  void setVideoWidth(int videoWidth);

    public native  void setVideoHeight(int videoHeight);

    public native  void setVideoFrameRate(float frameRate);

    public native  void setPixelWidth(int pixelwidth);

    public native  void setPixelHeight(int pixelHeight);

    public native  int setProperty(String key, String value);

    public native  String getProperty(String key);

    public static native  void InitJni();
}
