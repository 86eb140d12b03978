/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.model;

/**
 * Holds the raw values of one pen dot. The writing area of each device model and the meaning of
 * the state byte belong to the vendor SDK, so the area reads as 0, window positions as 0 and the
 * dot never counts as a stroke.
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

    /**
     * @return 0, the device writing area is not known
     */
    public float getWidth() {
        return 0;
    }

    /**
     * @return 0, the device writing area is not known
     */
    public float getHeight() {
        return 0;
    }

    /**
     * @return 0, the device writing area is not known
     */
    public float getWindowX(float windowWidth) {
        return 0;
    }

    /**
     * @return 0, the device writing area is not known
     */
    public float getWindowY(float windowHeight) {
        return 0;
    }

    public boolean isRoute() {
        return false;
    }

    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }
}
