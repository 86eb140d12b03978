package com.cytato.livecore.listener;

import com.cytato.livecore.model.notify.CompleteResult;

/**
 * Called once when an asynchronous room operation (enter, leave) finishes.
 */
public interface CompleteListener {
    void onComplete(CompleteResult result);
}
