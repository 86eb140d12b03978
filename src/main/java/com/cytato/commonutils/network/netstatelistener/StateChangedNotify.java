package com.cytato.commonutils.network.netstatelistener;

/**
 * Callback of StateControlWrapper, called on each connectivity change.
 */
public interface StateChangedNotify {
    void netStateChanged(PublicEnum.NetState state);
}
