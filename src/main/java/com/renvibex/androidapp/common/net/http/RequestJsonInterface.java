package com.renvibex.androidapp.common.net.http;

import com.android.volley.VolleyError;

/**
 * 请求接口，JsonObject类型结果返回
 */
public interface RequestJsonInterface<T> {
    /**
     * 请求成功
     */
    public void requestSuccess(T result);

    /**
     * 请求出错
     */
    public void requestError(VolleyError error);
}
