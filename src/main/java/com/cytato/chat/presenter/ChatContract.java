package com.cytato.chat.presenter;

import android.content.Context;

/**
 * Contract between the chat view and the picture-sending presenter.
 */
public interface ChatContract {

    interface IChatView {
        /**
         * Upload started; base64 is the compressed image for the local preview.
         */
        void startSendImage(String fileName, int width, int height, String base64);

        /**
         * Upload ended; url is empty when it failed.
         */
        void finishSendImage(String fileName, String url, int width, int height);

        /**
         * Upload progress in percent.
         */
        void updateSendImageProgress(String fileName, int pro);

        void loginStateChanged(int state);

        void unspeakState(boolean unpeak);

        void noticeNotify(String notice);
    }

    interface IChatPresenter {
        /**
         * Compresses and uploads the picture at picPath.
         */
        void sendPicture(Context context, String picPath);

        /**
         * Uploads an already compressed picture again, by its compressed file name.
         */
        void resendImage(String compressName);
    }
}
