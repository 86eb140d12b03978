package com.cytato.commonutils.network.netstatelistener;

/**
 * Shared enums of the network-state listener.
 */
public class PublicEnum {

    /**
     * Connectivity as StateControlWrapper sees it: Wi-Fi (or Ethernet), mobile data, or none.
     */
    public enum NetState {
        WIFI,
        DATA,
        OFF
    }
}
