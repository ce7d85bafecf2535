/*
 * Gathers app-wide string constants: the server base address, key names for stored values, the
 * server's result codes, and names for a local database and error log. The splash screen reads
 * IS_FIRST_RUN through SharedPreferencesUtils, and MainActivity matches parsed server responses
 * against SuccessCode.
 */
package com.renvibex.androidapp;

public class Constants {
	// 服务器地址
	public static String IP = "https://api.service.example/";
	public static final String NOREADNUM = "noReadNum";
	// 是否是第一次启动
	public static final String IS_FIRST_RUN = "isFirstRun";
	public static final String IS_LOGIN = "isLogin";
	public static final String UID = "uid";
	public static final String WALLET = "wallet";
	public static final String SEX = "sex";
	public static final String CARDNUM = "cardnum";
	public static final String BANKBIND = "bankbind";
	public static final String ALIPAY_NAME = "Alipay_name";
	public static final String ALIPAY_NUM = "Alipay_num";
	public static final String APPLY_TRUE = "Apply_true";
	public static final String APPLY_TRUENAME = "Apply_trueName";
	public static final String APPLY_CARDID = "Apply_cardid";
	public static final String APPLY_PHONE = "Apply_phone";
	public static final String APPLY_OTHERCONTACT = "Apply_otherContact";
	public static final String APPLY_OTHERTYPE = "Apply_otherType";
	public static final String APPLY_LIFEIMAGE1 = "Apply_lifeImage1";
	public static final String APPLY_LIFEIMAGE2 = "Apply_lifeImage2";
	public static final String APPLY_CARDIDIMAGE = "Apply_cardIdImage";
	public static final String APPLY_POSTERIMAGE = "Apply_posterImage";
	public static final String HEADPIC = "headpic";
	public static final String PHONE = "phone";
	public static final String NICKNAME = "nickname";
	public static final String TRUENAME = "truename";
	
	
	/**
	 * These result codes are non-final static Strings. MainActivity treats a response as
	 * successful only when the parsed result's toString equals SuccessCode exactly.
	 */
	public static String SuccessCode = "00000:ok";// 成功代码
	public static String Error = "00000:failed";// 失败
	public static String ParamPostError = "10001";// 请求参数不正确
	public static String TokenError = "10002";// 登录凭证无效，请重新登录
	public static String PhoneError = "10003";// 手机号码错误
	
	public static String FreelyError = "10004";// 不能重复免单，免单失败
	public static String CodeError = "10005";// 验证码错误 、 验证码不存在或过期
	public static String UserOrPwdError = "10006";// 通行证或密码错误
	public static String UserIsLock = "10007";// 您的账号已被禁止登录
	
	public static String DataNotFound = "10008";// 记录未找到
	public static String ServerBusy = "10009";// 服务器繁忙，请稍后再试
	public static String TimeOut = "10010";// 超时，请稍后再试
	public static String NoPhoneNum = "10011";// "该用户手机号码不在库，不让认证"
	public static String TakeLimit = "10012";// "黑名单用户不存在，不允许提现"
	

	public static final String DB_NAME = "blm_app_db";

	public static final String ERROR_LOG = "Error_log";

	/**
	 * HOME and FILE_DIR are package-private instance fields, not static, so they exist only on a
	 * Constants instance. FILE_DIR is built from HOME when that instance is created, giving
	 * "blm_app/files/".
	 */
	String HOME = "blm_app";
	String FILE_DIR = HOME + "/files/";

}
