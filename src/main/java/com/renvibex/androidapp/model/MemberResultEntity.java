/*
 * Member-centre reply. Its save method marks the user as logged in and caches the wallet balance
 * and unread count in shared preferences.
 */
package com.renvibex.androidapp.model;

import android.content.Context;

import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import java.io.Serializable;

/**
 * 返回结果 会员中心
 * 
 */
public class MemberResultEntity extends ResultEntity {

	public Result result;

	/**
	 * Both numbers are stored as strings built by concatenation. For example, wallet 12.5 becomes
	 * "12.5", wallet 20 becomes "20.0", and noReadNum 3 becomes "3".
	 */
	public void save(Context mContext, Result result) {

		SharedPreferencesUtils.getInstance(mContext)
				.put("isLogin", true);
		SharedPreferencesUtils.getInstance(mContext)
				.put("wallet", result.getWallet() + "");
		SharedPreferencesUtils.getInstance(mContext)
				.put("noReadNum", result.getNoReadNum() + "");
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result Result) {
		this.result = Result;
	}

	public class Result implements Serializable {
		double wallet;
		int noReadNum;

		public double getWallet() {
			return wallet;
		}

		public void setWallet(double wallet) {
			this.wallet = wallet;
		}

		public int getNoReadNum() {
			return noReadNum;
		}

		public void setNoReadNum(int noReadNum) {
			this.noReadNum = noReadNum;
		}

	}

}
