/*
 * Handles the server reply to an ID-card image upload. On success it stores the returned image URL
 * in shared preferences under the same key that ApplyInfoResult.save and getApply use, then shows
 * a toast. Every failure path, including a network error, ends in a toast rather than an
 * exception.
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
 * 上传身份证
 */
public class CardIdRequest implements RequestInterface {
	private Context activity;

	public CardIdRequest(Context activity) {
		this.activity = activity;
	}

	/**
	 * Saves the returned cardIdImage URL under Apply_cardIdImage. PhotoResult.save writes the same key.
	 */
	@Override
	public void requestSuccess(String json) {
		Log.i("error", json);
		try {
			String url = JsonUtils.getUrl(json, "cardIdImage");
			// A null URL means the reply gave no cardIdImage. The reply is then parsed as a plain
			// ResultEntity only so it can be logged.
			if (url != null) {
				SharedPreferencesUtils.getInstance(activity).put("Apply_cardIdImage",
						url);
				ToastUtils.shortToast(activity, "上传身份证成功");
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
		Log.i("error", error.toString());
		ToastUtils.shortToast(activity, "上传失败");
	}

}
