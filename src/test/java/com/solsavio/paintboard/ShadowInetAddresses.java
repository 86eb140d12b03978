package com.solsavio.paintboard;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's numeric-address check. Robolectric's answers whether the host resolves the name, so
 * "localhost" counts as numeric; a device's answers whether the text is an IPv4 or IPv6 literal
 * (the OSS SDK picks its request form by it: path style with a configured Host header for an IP
 * endpoint, the bucket's own domain for another name).
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || (address.contains(":") && address.matches("[0-9a-fA-F:.]+"));
    }
}
