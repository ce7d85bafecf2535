/*
 * Handles the reply to a head-picture upload by storing the returned URL under the headpic key,
 * which PhotoResult.save also writes, and by showing a success or failure toast.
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
 * 上传头像通用
 */
public class HeadPicRequest implements RequestInterface {
	private Context activity;

	public HeadPicRequest(Context activity) {
		this.activity = activity;
	}

	@Override
	public void requestSuccess(String json) {
		try {
			Log.i("headpic", json);
				String url = JsonUtils.getUrl(json, "headpic");
				// The URL is logged before the null check, so a reply without one shows up in the
				// log as the text null.
				Log.i("headpic", String.valueOf(url));
				if (url != null) {
					SharedPreferencesUtils.getInstance(activity).put("headpic",
							url);
					ToastUtils.shortToast(activity, "头像上传成功");
				} else {
					ToastUtils.shortToast(activity, "上传失败");
					Log.i("error",JsonUtils.object(json, ResultEntity.class).toString());
				}
		} catch (Exception e) {
			// Any exception from parsing lands here, including one thrown while logging the
			// failure reply.
			ToastUtils.shortToast(activity, "获取数据失败");
		}
	}

	@Override
	public void requestError(VolleyError error) {
		Log.i("error", error.toString());
		ToastUtils.shortToast(activity, "上传失败");
	}

}
