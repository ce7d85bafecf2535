/*
 * Parses server JSON replies with one shared Gson and decides success by the errorcode field. The
 * check methods read errorcode through org.json and return false when the text is not valid JSON
 * or lacks that key. The parse methods use the same check to pick a success or failure class. The
 * toast methods hand failures to ResultEntity.showError and log the raw reply.
 */
package com.renvibex.androidapp.utils;

import android.content.Context;
import android.util.Log;

import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.model.ResultEntity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static String SuccessCode = "00000:ok";
	public static String Error = "00000:failed";

	public static String ParamPostError = "10001";
	public static String TokenError = "10002";

	public static String PhoneError = "10003";
	public static String FreelyError = "10004";
	public static String CodeError = "10005";
	public static String UserOrPwdError = "10006";
	public static String UserIsLock = "10007";
	public static String DataNotFound = "10008";
	public static String ServerBusy = "10009";
	public static String TimeOut = "10010";
	public static String NoPhoneNum = "10011";
	public static String TakeLimit = "10012";
	private static Gson gson = new Gson();

	public static <T> T object(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}

	public static void ToastError(String json, Context mContext) {
		ResultEntity entity = gson.fromJson(json, ResultEntity.class);
		entity.showError(mContext);
		Log.i("errorCode", json);
	}

	/**
	 * Shows successmsg only when isLoginResult passes and successmsg is neither null nor empty.
	 * Any other case falls back to the code's own message, which for a success reply is
	 * ResultEntity's success text.
	 */
	public static void ToastError(String json, Context mContext, String successmsg) {
		if (isLoginResult(json) && !"".equals(successmsg) && successmsg != null)

		{
			ToastUtils.shortToast(mContext, successmsg);
			Log.i("errorCode", json);

		} else {
			ResultEntity entity = gson.fromJson(json, ResultEntity.class);
			entity.showError(mContext);
			Log.i("errorCode", json);

		}
	}

	public static boolean isLoginResult(String json) {
		String errorcode;
		try {
			errorcode = new JSONObject(json).getString("errorcode");
			// Compares against Constants.SuccessCode, not this class's SuccessCode field, so its
			// answer follows that constant rather than the one isTrueResult uses.
			if (errorcode.equals(Constants.SuccessCode)) {
				return true;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return false;
	}

	public static boolean isTrueResult(String json) {
		String errorcode;
		try {
			errorcode = new JSONObject(json).getString("errorcode");
			if (errorcode.equals(SuccessCode)) {
				return true;
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns an instance of trueResult when errorcode equals SuccessCode and an instance of
	 * fauseResult otherwise. Callers must test the returned Object's type before casting it.
	 */
	public static <T, F> Object jiexiResult(String json, Class<T> trueResult, Class<F> fauseResult) {
		String errorcode;
		try {
			errorcode = new JSONObject(json).getString("errorcode");
			if (errorcode.equals(SuccessCode)) {
				return gson.fromJson(json, trueResult);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return gson.fromJson(json, fauseResult);
	}
	/**
	 * Returns the string stored under the key named by urlType on success. A failure code, a
	 * missing key or invalid JSON gives null.
	 */
	public static String getUrl(String json,String urlType){
		String errorcode;
		JSONObject jb = null;
		try {
			 jb = new JSONObject(json);
			errorcode = jb.getString("errorcode");

			if (errorcode.equals(SuccessCode)) {
				return jb.getString(urlType);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		
		
		return null;
		
	}
	public static <T> Object jiexiResult(String json, Class<T> trueResult) {
		return jiexiResult(json, trueResult, ResultEntity.class);
	}
}
