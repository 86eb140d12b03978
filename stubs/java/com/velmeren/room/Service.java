/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

/**
 * One signalling server choice from the get-config answer: its "change" key and shown name.
 */
public class Service {
    public final String change;
    public final String name;

    public Service(String change, String name) {
        this.change = change;
        this.name = name;
    }
}
