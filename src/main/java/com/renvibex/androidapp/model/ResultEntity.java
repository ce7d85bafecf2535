/*
 * Holds the errorcode string parsed from a server JSON reply and turns it into a short toast. Each
 * known code has a pair of static fields: the code and its message text. showError compares the
 * stored code against each pair in turn. JsonUtils fills instances through Gson and then calls
 * showError.
 */
package com.renvibex.androidapp.model;

import android.content.Context;

import com.renvibex.androidapp.utils.ToastUtils;

import java.io.Serializable;

public class ResultEntity implements Serializable{
	public static String PhoneError_msg = " 手机号已注册";
	public static String PhoneError = "10003";

	public static String FreelyError_msg = " 频繁注册刷验证码";
	public static String FreelyError = "10004";

	public static String CodeError_msg = " 验证码错误";
	public static String CodeError = "10005";

	public static String UserOrPwdError_msg = " 账号或密码错误";
	public static String UserOrPwdError = "10006";

	public static String UserIsLock_msg = " 账号被锁";
	public static String UserIsLock = "10007";

	public static String DataNotFound_msg = " 暂无消息";
	public static String DataNotFound = "10008";

	public static String ServerBusy_msg = " 任务过多，系统繁忙";
	public static String ServerBusy = "10009";

	public static String TimeOut_msg = " 任务超时";
	public static String TimeOut = "10010";

	public static String NoPhoneNum_msg = " 手机号码不存在";
	public static String NoPhoneNum = "10011";
	public static String TakeLimit_msg = " 每天只能提现一次";
	public static String TakeLimit = "10012";

	public static String SuccessCode_msg = "成功代码";
	/**
	 * The success value is a whole string rather than a five-digit code, so only a reply whose
	 * errorcode is exactly that text counts as success here.
	 */
	public static String SuccessCode = "00000:ok";

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	/**
	 * Gson fills this by field name, so the JSON key must be errorcode. It starts empty, which
	 * matches none of the codes above.
	 */
	public String errorcode = "";

	@Override
	public String toString() {
		return getErrorcode();
	}

	/**
	 * Checks the codes in order and toasts the first match. A code with no pair shows nothing,
	 * such as the empty default or the 10001 and 10002 values that JsonUtils defines but this
	 * class does not.
	 */
	public void showError(Context mContext) {

		if (errorcode.equals(SuccessCode)) {
			ToastUtils.shortToast(mContext, SuccessCode_msg);
		} else if (errorcode.equals(PhoneError)) {
			ToastUtils.shortToast(mContext, PhoneError_msg);
		} else if (errorcode.equals(FreelyError)) {
			ToastUtils.shortToast(mContext, FreelyError_msg);
		} else if (errorcode.equals(CodeError)) {
			ToastUtils.shortToast(mContext, CodeError_msg);
		} else if (errorcode.equals(UserOrPwdError)) {
			ToastUtils.shortToast(mContext, UserOrPwdError_msg);
		} else if (errorcode.equals(UserIsLock)) {
			ToastUtils.shortToast(mContext, UserIsLock_msg);
		} else if (errorcode.equals(DataNotFound)) {
			ToastUtils.shortToast(mContext, DataNotFound_msg);
		} else if (errorcode.equals(ServerBusy)) {
			ToastUtils.shortToast(mContext, ServerBusy_msg);
		} else if (errorcode.equals(TimeOut)) {
			ToastUtils.shortToast(mContext, TimeOut_msg);
		} else if (errorcode.equals(NoPhoneNum)) {
			ToastUtils.shortToast(mContext, NoPhoneNum_msg);
		} else if (errorcode.equals(TakeLimit)) {
			ToastUtils.shortToast(mContext, TakeLimit_msg);
		}
	}
}
