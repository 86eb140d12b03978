/*
 * Lazily created singleton that asks the service at URL.SPEECH_INTERACTION_TOKEN for an access
 * token string and hands the result to a caller's listener on the main thread. Each request's
 * Disposable goes into one shared CompositeDisposable. cancel() stops every request in flight and
 * drops the stored join info. Later getAccessToken calls still work, because clear(), unlike
 * dispose(), leaves the container usable.
 */
package com.cytato.livecore.network;

import android.content.Context;

import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.WcrClassJoinInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 获取阿里访问token
 */
public class AccessAliTokenManager {

    private static volatile AccessAliTokenManager instance;
    private WcrClassJoinInfo joinInfo;
    private final ApiService apiService;
    private CompositeDisposable compositeDisposable;

    private AccessAliTokenManager() {
        apiService = HttpManager.getInstance().getNetworkApi(URL.SPEECH_INTERACTION_TOKEN, ApiService.class);
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Double-checked locking on the volatile field: the outer check skips the lock once built, the
     * inner check stops two threads that both saw null from creating two instances. The lock is
     * taken on MsReporter.class.
     */
    public static AccessAliTokenManager getInstance() {
        if (instance == null) {
            synchronized (MsReporter.class) {
                if (instance == null) {
                    instance = new AccessAliTokenManager();
                }
            }
        }
        return instance;
    }

    public void cancel() {
        joinInfo = null;
        if (compositeDisposable != null) compositeDisposable.clear();
    }

    /**
     * context is passed only to BaseSubscriber. The listener may be null, and then the result is
     * dropped. On failure super.onError runs first, then accessTokenFailed.
     */
    public void getAccessToken(Context context, final OnAccessTokenListener accessTokenListener) {
        Disposable disposable = apiService.getAccessToken()
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<String>(context) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        if (accessTokenListener != null) accessTokenListener.accessTokenFailed();
                    }

                    @Override
                    public void onSuccess(String accessToken) {
                        if (accessTokenListener != null) accessTokenListener.accessTokenSuccess(accessToken);
                    }
                });
        // Registering the disposable lets cancel() stop this request, so a caller that cancelled
        // gets no later callback.
        compositeDisposable.add(disposable);
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
    }

    public interface OnAccessTokenListener {
        void accessTokenSuccess(String accessToken);

        void accessTokenFailed();
    }
}
