/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk;

public class Config {

    /**
     * Scheme put in front of server addresses to build request URLs.
     */
    public static final String REQUEST_HEADERS = "https://";
}
