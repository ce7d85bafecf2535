/*
 * Response body for login and user info. save marks isLogin true and copies every user field into
 * preferences as a string, under a key with the same name.
 */
package com.renvibex.androidapp.model;

import android.content.Context;

import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import java.io.Serializable;

/**
 * 返回结果 登录/注册/用户信息
 */
public class LoginResultEntity extends ResultEntity {

	public Result result;

	/**
	 * 保存登录状态和用户信息，全部以字符串保存
	 */
	public void save(Context mContext, Result result) {
		// Writes the Result passed in, not this object's field. Each put commits on its own, so
		// one call makes nine separate writes.
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(mContext);
		sp.put("isLogin", true);
		sp.put("uid", result.uid);
		sp.put("phone", result.phone);
		sp.put("nickname", result.nickname);
		sp.put("headpic", result.headpic);
		sp.put("sex", result.sex);
		sp.put("truename", result.truename);
		sp.put("cardnum", result.cardnum);
		sp.put("bankbind", result.bankbind);
	}

	/**
	 * 用户信息，字段名与保存的key一致。静态内部类，Gson解析时保留默认值
	 */
	public static class Result implements Serializable {
		/**
		 * A field left out of the response keeps this default and is saved as an empty string, or
		 * as "0" for sex and bankbind.
		 */
		String uid = "";
		String phone = "";
		String nickname = "";
		String headpic = "";
		String sex = "0";
		String truename = "";
		String cardnum = "";
		String bankbind = "0";
	}

}
