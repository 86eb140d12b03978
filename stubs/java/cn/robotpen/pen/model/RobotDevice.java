/*
 * Stand-in for the Robotpen smart-pen SDK, a Bluetooth pen device and service that can't be had
 * here. Written from the project's callers, not from the vendor's code.
 */
package cn.robotpen.pen.model;

public class RobotDevice {
}
