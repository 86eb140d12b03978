/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

import java.util.ArrayList;

/**
 * Receives the server choices known from the last get-config answer; code 0 means a list is given.
 */
public interface RequestServerListCallback {
    void callBack(int code, ArrayList<Service> lists);
}
