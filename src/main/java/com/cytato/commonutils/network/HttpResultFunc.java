/*
 * Unwraps an ApiResult: returns data only when status is nonzero and data is non-null; otherwise,
 * including status 0, throws ServerException with status and msg.
 */
package com.cytato.commonutils.network;

import io.reactivex.functions.Function;

/**
 * 统一返回结果处理
 */

public class HttpResultFunc<T> implements Function<ApiResult<T>, T> {

    @Override
    public T apply(ApiResult<T> httpResult) throws Exception {
        if (httpResult.status != 0 && httpResult.data != null) {
            return httpResult.data;
        } else {
            throw new ServerException(httpResult.status, httpResult.msg);
        }
    }
}
