/*
 * Small replacement for the XBanner library (com.stx.xhb.xbanner), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package com.stx.xhb.xbanner.entity;

/**
 * A banner item without a title unless the subclass gives one.
 */
public abstract class SimpleBannerInfo implements BaseBannerInfo {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
