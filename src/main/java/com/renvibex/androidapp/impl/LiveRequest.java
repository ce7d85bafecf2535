/*
 * Handles the reply to a live-poster upload. A posterImage URL is stored under Apply_posterImage,
 * the same key ApplyInfoResult.save writes, and the user gets a toast for success or for a parse
 * failure.
 */
package com.renvibex.androidapp.impl;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

/**
 * 直播海报
 */
public class LiveRequest implements RequestInterface {
	private Context activity;

	public LiveRequest(Context activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String json) {
		try {
			Log.i("error", json);
			String url = JsonUtils.getUrl(json, "posterImage");
			if (url != null) {
				SharedPreferencesUtils.getInstance(activity).put(
						"Apply_posterImage", url);
				ToastUtils.shortToast(activity, "直播海报上传成功");
			} else {
				ToastUtils.shortToast(activity, "上传失败");
				Log.i("error", JsonUtils.object(json, ResultEntity.class)
						.toString());
			}
		} catch (Exception e) {
			ToastUtils.shortToast(activity, "获取数据失败");
		}
	}

	/**
	 * A network error is only written to the log, with no toast.
	 */
	@Override
	public void requestError(VolleyError error) {
		Log.i("error", error.toString());
	}

}
