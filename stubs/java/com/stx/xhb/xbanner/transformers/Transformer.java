/*
 * Small replacement for the XBanner library (com.stx.xhb.xbanner), which can't be had from a
 * registry here. Written from the project's callers, not from the library's code.
 */
package com.stx.xhb.xbanner.transformers;

/**
 * Page switch effects. Default slides the pages without any extra transformation.
 */
public enum Transformer {
    Default
}
