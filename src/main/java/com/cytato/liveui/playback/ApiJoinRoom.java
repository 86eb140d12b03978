/*
 * Sends a join-room request for a class's UUID, authenticated with the user's token, and retries
 * it through RetryWhen. On the Android main thread it reports whether the response's record mode
 * marks a new-style recording. The listener must be set before joinRoom to receive the answer.
 * Errors and responses without data are only logged, and the listener is then never called.
 */
package com.cytato.liveui.playback;

import android.content.Context;

import com.cytato.commonutils.RetryWhen;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.api.ApiService;
import com.cytato.liveui.bean.JoinRoomResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class ApiJoinRoom {
    private static final String TAG = "ApiJoinRoom";
    /**
     * Receives the new-or-old verdict; may be null, in which case a successful response is only
     * logged.
     */
    private PlayBackNewOrOldListener playBackNewOrOld;


    public void joinRoom(Context context, WcrClassJoinInfo joinInfo) {
        // A null joinInfo returns without a request; otherwise class info and user are
        // dereferenced without further checks.
        if (joinInfo == null) {
            return;
        }
        String classId = joinInfo.getClassInfo().getClassUUID();
        Map<String, String> params = new HashMap<>();
        params.put("id", classId);
        String token = joinInfo.getUser().getUserToken();
        ApiService networkService = HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL,
                ApiService.class);
        // The token is sent with a "Bearer " prefix. Results are observed on the main thread so
        // the listener may touch views directly.
        networkService.apiJoinRoom("Bearer " + token, params)
                .retryWhen(new RetryWhen()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new BaseSubscriber<JoinRoomResult>(context) {

                    @Override
                    public void onError(ApiException e) {
                        LiveRoomManager.logger().logTagE(TAG, "joinRoom  onError --"+e.getMessage());

                    }

                    @Override
                    public void onSuccess(JoinRoomResult responseBody) {
                       LiveRoomManager.logger().logTag(TAG, "joinRoomResult is " + responseBody);
                        if (responseBody.getData() != null) {
                            LiveRoomManager.logger().e("JoinRoomResult", "onResponse JoinRoomResult--" + responseBody.getData().getRecord_mode());
                            // Only the string "4" counts as new: "4" gives true, while "3" or a
                            // null mode gives false.
                            boolean isNew = "4".equals(responseBody.getData().getRecord_mode());
                            if (playBackNewOrOld != null) {
                                playBackNewOrOld.isNewOrOld(isNew);
                            }

                        }
                    }
                });


    }

    public void setPlayBackNewOrOldListener(PlayBackNewOrOldListener playBackNewOrOldListener) {
        this.playBackNewOrOld = playBackNewOrOldListener;
    }

    public interface PlayBackNewOrOldListener {
        void isNewOrOld(boolean isNew);
    }
}
