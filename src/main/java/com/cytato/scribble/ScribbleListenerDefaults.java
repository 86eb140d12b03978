/*
 * Provides an empty default for noticeCurrentScribbleView, so listeners may ignore it.
 */
package com.cytato.scribble;

public final class ScribbleListenerDefaults {
    public static /* synthetic */ void $default$noticeCurrentScribbleView(ScribbleView.ScribbleListener listener, ScribbleView view) {
    }
}
