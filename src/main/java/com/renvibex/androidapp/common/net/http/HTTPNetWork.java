/*
 * Gives screens one static entry point for GET and POST calls, and every overload forwards
 * straight to RequestManager with the URL moved to the first argument. Plain overloads deliver the
 * raw response string to a RequestInterface. The Class-taking overloads deliver a T to a
 * RequestJsonInterface and also pass a progress title and a flag for showing a loading indicator.
 */
package com.renvibex.androidapp.common.net.http;

import android.content.Context;

/**
 * 封装网络请求方式
 */
public class HTTPNetWork {
    /**
     * 无参GET
     */
    public static void get(Context mContext, String url, RequestInterface mRequest) {
        RequestManager.get(url, mContext, mRequest);
    }

    /**
     * 带等待提示的GET
     */
    public static void get(Context mContext, String url, String progressTitle, RequestInterface mRequest) {
        RequestManager.get(url, mContext, progressTitle, mRequest);
    }

    /**
     * 无参GET，JsonObject返回
     */
    public static <T> void get(Context mContext, String url, Class<T> clazz, RequestJsonInterface<T> mRequest) {
        // Without a title, the loading flag is passed as false along with a null title.
        RequestManager.get(url, mContext, clazz, null, false, mRequest);
    }

    /**
     * 带等待提示的GET，JsonObject返回
     */
    public static <T> void get(Context mContext, String url, Class<T> clazz, String progressTitle, RequestJsonInterface<T> mRequest) {
        // Supplying a title turns the loading flag on; use the next overload to give a title with
        // the flag off.
        RequestManager.get(url, mContext, clazz, progressTitle, true, mRequest);
    }

    /**
     * 带等待提示的GET，JsonObject返回
     */
    public static <T> void get(Context mContext, String url, Class<T> clazz, String progressTitle, boolean LoadingShow, RequestJsonInterface<T> mRequest) {
        RequestManager.get(url, mContext, clazz, progressTitle, LoadingShow, mRequest);
    }

    /**
     * POST方式
     */
    public static void post(Context mContext, String url, RequestParams params, RequestInterface mRequest) {
        // The params go through unchanged; this class adds no headers or checks of its own.
        RequestManager.post(url, mContext, params, mRequest);
    }


    /**
     * POST无等待提示的方式，JsonObject返回
     */
    public static <T> void post(Context mContext, String url, Class<T> clazz, RequestParams params, RequestJsonInterface<T> mRequest) {
        // This pairs the values the same way as the GET overloads: a null title with the flag
        // false.
        RequestManager.post(url, mContext, clazz, params, null, false, mRequest);
    }

    /**
     * POST带参数方式
     */
    public static void post(Context mContext, String url, RequestParams params, String progressTitle, RequestInterface mRequest) {
        RequestManager.post(url, mContext, params, progressTitle, mRequest);
    }

    /**
     * POST带等待和参数方式，JsonObject返回
     */
    public static <T> void post(Context mContext, String url, Class<T> clazz, RequestParams params, String progressTitle, RequestJsonInterface<T> mRequest) {
        // A title here always comes with the flag set to true.
        RequestManager.post(url, mContext, clazz, params, progressTitle, true, mRequest);
    }

    /**
     * POST带等待和参数方式，JsonObject返回
     */
    public static <T> void post(Context mContext, String url, Class<T> clazz, RequestParams params, String progressTitle, boolean LoadingShow, RequestJsonInterface<T> mRequest) {
        RequestManager.post(url, mContext, clazz, params, progressTitle, LoadingShow, mRequest);
    }
}
