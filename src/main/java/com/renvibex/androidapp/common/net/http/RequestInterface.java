package com.renvibex.androidapp.common.net.http;

import com.android.volley.VolleyError;

/**
 * 请求接口 volley
 */
public interface RequestInterface {
    /**
     * 请求成功
     */
    public void requestSuccess(String result);

    /**
     * 请求出错
     */
    public void requestError(VolleyError error);
}
