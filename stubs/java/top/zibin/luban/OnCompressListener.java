/*
 * Small replacement for the Luban library (top.zibin.luban), which can't be had from a registry
 * here. Written from the project's callers, not from the library's code.
 */
package top.zibin.luban;

import java.io.File;

/**
 * Callbacks of one compression, all on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
