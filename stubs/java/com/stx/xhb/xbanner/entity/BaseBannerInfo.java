/*
 * Small replacement for the XBanner library (com.stx.xhb.xbanner), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package com.stx.xhb.xbanner.entity;

/**
 * One banner item: the model that the image loader receives and the optional title.
 */
public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
