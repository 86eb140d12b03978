/*
 * Callbacks that a practice flow raises for messages, remaining time, photo picking, results and
 * closing.
 */
package com.cytato.liveui.smallclass.callbacks;

public interface PracticeCallback {
    void showToast(String msg);

    void notifyRemainTime(int time);

    void onChoosePhoto();

    void onShowResult(String result);

    void onClose();
}
