/*
 * Handles the reply to uploading the first life photo. A lifeImage1 URL in the reply is saved
 * under Apply_lifeImage1, the key ApplyInfoResult.getApply reads back, and a toast reports the
 * outcome.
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
 * 上传生活照1
 */
public class Life1Request implements RequestInterface {
	private Context activity;

	public Life1Request(Context activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String json) {
		try {
			Log.i("error", json);
			String url = JsonUtils.getUrl(json, "lifeImage1");
			if (url != null) {
				SharedPreferencesUtils.getInstance(activity).put(
						"Apply_lifeImage1", url);
				ToastUtils.shortToast(activity, "上传生活照成功");
			} else {
				ToastUtils.shortToast(activity, "上传失败");
				Log.i("error", JsonUtils.object(json, ResultEntity.class)
						.toString());
			}
		} catch (Exception e) {
			ToastUtils.shortToast(activity, "获取数据失败");
		}
	}

	@Override
	public void requestError(VolleyError error) {
		// A network failure only toasts and logs, so preferences are left unchanged and any URL
		// stored earlier stays.
		ToastUtils.shortToast(activity, "上传失败");
		Log.i("error", error.toString());
	}

}
