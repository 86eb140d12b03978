/*
 * Stand-in for the Zego LiveRoom SDK (AVKit2 API), a streaming engine that can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zego.zegoavkit2.entities;

public class ZegoPublishStreamQuality {
    public int quality;
    public double vencFps;
    public double anetFps;
    public double vkbps;
    public double akbps;
    public int rtt;
    public int pktLostRate;
}
