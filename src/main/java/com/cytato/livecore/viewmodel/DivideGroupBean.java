/*
 * Caches each student's group-division result per token and lesson in one process-wide instance.
 * getGroupResultInfo returns a cached group right away, marked with flag 1. Otherwise it fetches
 * the group from the API host with retries, stores it through cacheAndGetGroup and delivers it on
 * the Android main thread.
 */
package com.cytato.livecore.viewmodel;

import com.cytato.commonutils.RetryWhen;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.api.ApiService;
import com.cytato.livecore.model.DividerGroupInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class DivideGroupBean
{
    /**
     * 单例
     */
    private static DivideGroupBean instance = new DivideGroupBean();

    /**
     * Keyed by getKey; this class only adds entries, so a group stays cached for the life of the
     * process.
     */
    private Map<String,DividerGroupInfo.GroupBean> cacheResult = new HashMap<>();

    private DivideGroupBean()
    {
    }

    public static DivideGroupBean getInstance()
    {
        return instance;
    }

    private String getKey(String lessionid, String token)
    {
        // The token comes first, for example token "t1" and lesson "l9" give "t1_l9".
        return token + "_" + lessionid;
    }

    public boolean isInCache(String lessionid, String token)
    {
        return this.cacheResult.containsKey(getKey(lessionid, token));
    }

    public Observable<DividerGroupInfo.GroupBean> getGroupResultInfo(String lessionid, String token)
    {
        final String key = getKey(lessionid,token);
        if (isInCache(lessionid,token))
        {
            DividerGroupInfo.GroupBean group= this.cacheResult.get(key);
            if (group != null)
            {
                // The flag is set on the shared cached object, so every later reader of that entry
                // sees 1 too.
                group.setFlag(1); //从缓存获取，标记从cache中获取
                return Observable.just(group);
            }
        }

        // RetryWhen resubscribes on errors, and map runs only on a response, so nothing is cached
        // from a failed request.
        return HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL, ApiService.class)
                .getStudentDivideGroupInfo(token, lessionid).retryWhen(new RetryWhen())
                .map(result -> cacheAndGetGroup(key, result)).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Caches and returns the group only when the result, its data and its group are all non-null.
     */
    private DividerGroupInfo.GroupBean cacheAndGetGroup(final String key, ApiResult<DividerGroupInfo> result) throws Exception
    {
        if (result != null && result.data != null && result.data.getGroup() != null)
        {
            this.cacheResult.put(key,result.data.getGroup());
            return result.data.getGroup();
        }
        return null;
    }
}
