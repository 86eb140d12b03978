/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.model;

import cn.robotpen.pen.StandInPen;

/**
 * One pen dot: its raw position on the pad of the device type, mapped to a window of a given size.
 * The stand-in's pen ({@link StandInPen}) is the only device type known; another has no area (0).
 */
public class DevicePoint {

    private int deviceType;
    private int originalX;
    private int originalY;
    private int pressure;
    private byte state;
    private boolean isHorizontal;

    public static DevicePoint obtain(int deviceType, int x, int y, int pressure, byte state) {
        DevicePoint point = new DevicePoint();
        point.deviceType = deviceType;
        point.originalX = x;
        point.originalY = y;
        point.pressure = pressure;
        point.state = state;
        return point;
    }

    public float getOriginalX() {
        return originalX;
    }

    public float getOriginalY() {
        return originalY;
    }

    /** The pad's width (0 for an unknown device). */
    public float getWidth() {
        return deviceType == StandInPen.DEVICE_TYPE ? StandInPen.WIDTH : 0;
    }

    public float getHeight() {
        return deviceType == StandInPen.DEVICE_TYPE ? StandInPen.HEIGHT : 0;
    }

    /** The dot's x in a window that width wide (the pad is landscape, as isHorizontal holds it). */
    public float getWindowX(float windowWidth) {
        return getWidth() == 0 ? 0 : originalX * windowWidth / getWidth();
    }

    public float getWindowY(float windowHeight) {
        return getHeight() == 0 ? 0 : originalY * windowHeight / getHeight();
    }

    /** Whether the pen touches the pad (the dot is part of a stroke). */
    public boolean isRoute() {
        return state == StandInPen.WRITING;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }
}
