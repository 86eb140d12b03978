/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

public interface IZegoMediaSideCallback {
    void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
}
