/*
 * Empty bodies for all five PracticeCallback methods, so a subclass can override only the events
 * it handles and ignore the rest.
 */
package com.cytato.liveui.smallclass.callbacks;

public class SimplePracticeCallback implements PracticeCallback {
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void notifyRemainTime(int time) {

    }

    @Override
    public void onChoosePhoto() {

    }

    @Override
    public void onShowResult(String result) {

    }

    @Override
    public void onClose() {

    }
}
