/*
 * Builds signed request URLs for the account, messaging, platform, bank and news endpoints and
 * hands them to HTTPNetWork, which runs the request and reports back through a RequestInterface or
 * a RequestJsonInterface parsed into ResultEntity. Each request method collects RequestEntity
 * name/value pairs in a fixed order, and most start with the user id read from
 * SharedPreferencesUtils under "uid". It then calls getMd5URL, which appends the query string and
 * a token derived from the whole URL and the current date. Passwords are hashed twice with MD5
 * before they are added. The upload methods instead POST multipart RequestParams to Constants.IP
 * plus a path, with no token.
 */
package com.renvibex.androidapp.common.net.http;

import android.content.Context;
import android.util.Log;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.RequestEntity;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.DateUtil;
import com.renvibex.androidapp.utils.LogUtils;
import com.renvibex.androidapp.utils.MD5;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static request builders and no state. Every method returns nothing and delivers its
 * result solely through the callback it is given.
 */
public class HttpMethod {

	/**
	 * Requests a verification code for phone. This overload uses the plain RequestInterface
	 * callback and the HTTPNetWork.get variant that takes no progress text.
	 */
	public static void sendCode(final String phone, Context context,final RequestInterface requestInterface) {
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		String httpurl = getMd5URL("user/sendCode", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}

	/**
	 * Builds the same signed URL as the overload above; progress is passed through to
	 * HTTPNetWork.get as the text shown while the request runs.
	 */
	public static void sendCode(final String phone, String progress, Context context,final RequestInterface requestInterface) {
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		String httpurl = getMd5URL("user/sendCode", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl,progress, requestInterface);
	}
	/**
	 * The caller supplies the class HTTPNetWork should parse the reply into, whereas the other
	 * JSON overloads always pass ResultEntity.class themselves.
	 */
	public static void sendCode(final String phone,
								Class<ResultEntity> httpResultEntity,
								Context context,
								final RequestJsonInterface<ResultEntity> RequestJsonInterface) {
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		String httpurl = getMd5URL("user/sendCode", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl,httpResultEntity, RequestJsonInterface);
	}
	/**
	 * Combines typed ResultEntity parsing with caller-supplied progress text; the signed URL is
	 * built exactly as in the other sendCode overloads.
	 */
	public static void sendCode(final String phone, String progress, Context context,final RequestJsonInterface<ResultEntity> RequestJsonInterface) {
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		String httpurl = getMd5URL("user/sendCode", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, ResultEntity.class,progress, RequestJsonInterface);
	}
		/**
		 * Registers phone with the received code, and device is always "android". The parameter
		 * order phone, code, pwd, device becomes part of the signed string, so reordering the adds
		 * changes the token.
		 */
		public static void register(String phone, String code, String pwd,
			Context context,final RequestInterface requestInterface) {
		// The password is hashed twice: MD5 applied to the string MD5.GetMD5Code returns for pwd.
		// Login, modifyPwd and modifynewpwd use the same two rounds, so login sends the same value
		// as registration for the same plain password.
		String code_pwd = MD5.GetMD5Code(pwd);
		String code_pwd_again = MD5.GetMD5Code(code_pwd);
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("code", code));
		list.add(new RequestEntity("pwd", code_pwd_again));
		list.add(new RequestEntity("device", "android"));
		String httpurl = getMd5URL("user/Register", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * JSON variant of register with identical parameters, order and hashing; only the reply
	 * handling differs, being parsed into ResultEntity.
	 */
	public static void register(String phone, String code, String pwd,
								Context context,final RequestJsonInterface<ResultEntity> requestJsonInterface) {
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String code_pwd = MD5.GetMD5Code(pwd);
		String code_pwd_again =MD5.GetMD5Code(code_pwd);
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("code", code));
		list.add(new RequestEntity("pwd", code_pwd_again));
		list.add(new RequestEntity("device", "android"));
		String httpurl = getMd5URL("user/Register", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl,ResultEntity.class, requestJsonInterface);
	}

	/**
	 * Starts password recovery for phone with only the phone number; unlike its JSON sibling it
	 * does not log the URL.
	 */
	public static void forgetpwd(String phone,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		String httpurl = getMd5URL("user/forgetPwd", list);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	public static void forgetpwd(String phone,Context context, final RequestJsonInterface<ResultEntity> requestJsonInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		String httpurl = getMd5URL("user/forgetPwd", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, ResultEntity.class,requestJsonInterface);
	}
	
	/**
	 * Resets the password for phone using a received code. No uid is read, so this path does not
	 * depend on a stored login, and pwd gets the same double MD5 as at registration.
	 */
	public static void modifyPwd(String phone,String code,String pwd,Context context,final RequestInterface requestInterface){
		String code_pwd = MD5.GetMD5Code(pwd);
		String code_pwd_again = MD5.GetMD5Code(code_pwd);
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("code", code));
		list.add(new RequestEntity("pwd", code_pwd_again));
		String httpurl = getMd5URL("user/modifyPwd", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	public static void modifyPwd(String phone,String code,String pwd,Context context,final RequestJsonInterface<ResultEntity>requestJsonInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String code_pwd = MD5.GetMD5Code(pwd);
		String code_pwd_again = MD5.GetMD5Code(code_pwd);
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("code", code));
		list.add(new RequestEntity("pwd", code_pwd_again));
		String httpurl = getMd5URL("user/modifyPwd", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, ResultEntity.class,requestJsonInterface);
	}
	/**
	 * Changes the password of the stored user. Both old and new passwords are double hashed, so
	 * the old value matches what login sends, and the user id comes from SharedPreferencesUtils
	 * rather than from a parameter.
	 */
	public static void modifynewpwd(String oldpwd,String newpwd,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String oldpwdmd5_pwd = MD5.GetMD5Code(oldpwd);
		String oldpwdmd5_pwd_again = MD5.GetMD5Code(oldpwdmd5_pwd);
		String newpwdmd5_pwd = MD5.GetMD5Code(newpwd);
		String newpwdmd5_pwd_again = MD5.GetMD5Code(newpwdmd5_pwd);
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// Logs only the user id here; the full URL is logged after signing.
		LogUtils.i("----httpurl", uid);
		list.add(new RequestEntity("oldpwd", oldpwdmd5_pwd_again));
		list.add(new RequestEntity("newpwd", newpwdmd5_pwd_again));
		String httpurl = getMd5URL("user/modifyNewPwd", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	public static void modifynewpwd(String oldpwd,String newpwd,Context context,final RequestJsonInterface<ResultEntity>requestJsonInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String oldpwdmd5_pwd = MD5.GetMD5Code(oldpwd);
		String oldpwdmd5_pwd_again = MD5.GetMD5Code(oldpwdmd5_pwd);
		String newpwdmd5_pwd = MD5.GetMD5Code(newpwd);
		String newpwdmd5_pwd_again = MD5.GetMD5Code(newpwdmd5_pwd);
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("oldpwd", oldpwdmd5_pwd_again));
		list.add(new RequestEntity("newpwd", newpwdmd5_pwd_again));
		String httpurl = getMd5URL("user/modifyNewPwd", list);
		LogUtils.i("----httpurl", httpurl);

		HTTPNetWork.get(context, httpurl, ResultEntity.class,requestJsonInterface);

	}
	/**
	 * Logs in with phone and the double-hashed pwd. The order phone then pwd feeds the signed
	 * string.
	 */
	public static void login(String phone,String pwd,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String code_pwd = MD5.GetMD5Code(pwd);
		String code_pwd_again = MD5.GetMD5Code(code_pwd);
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("pwd", code_pwd_again));
		String httpurl = getMd5URL("user/memberLogin", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * Same parameters and hashing as the callback overload above, with the reply parsed into
	 * ResultEntity.
	 */
	public static void login(String phone,String pwd,Context context,final RequestJsonInterface<ResultEntity>requestJsonInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String code_pwd = MD5.GetMD5Code(pwd);
		String code_pwd_again = MD5.GetMD5Code(code_pwd);
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("pwd", code_pwd_again));
		String httpurl = getMd5URL("user/memberLogin", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, ResultEntity.class,requestJsonInterface);
	}
	//修改用户信息
	public static void getModifymemberinfo(String nickName,String sex,Context context,
			final RequestInterface requestInterface){
		// nickName and sex are sent as given after the stored uid; getMd5URL URL-encodes them.
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("nickName", nickName));
		list.add(new RequestEntity("sex", sex));
		String httpurl = getMd5URL("user/modifymemberinfo", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	
	//获取用户信息
	public static void getUserInfo(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// The version text comes from the app_version string resource, so the request carries
		// whatever that resource holds for the running build. It is sent under the key "vision".
		String visions = context.getResources().getString(R.string.app_version);
		list.add(new RequestEntity("vision", visions));
		String httpurl = getMd5URL("user/getUserInfo", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	
	//获取最新版本信息
	public static void getVersion(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		// Version lookup reads nothing from preferences: uId is fixed at "0", device at "android"
		// and phoneCode at "aaa".
		list.add(new RequestEntity("uId", "0"));
		list.add(new RequestEntity("device", "android"));
		list.add(new RequestEntity("phoneCode", "aaa"));
		String httpurl = getMd5URL("user/getVersion", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	
	/**
	 * Sends the text in log as the Log query parameter. It is URL-encoded into a GET URL, so a
	 * long log makes a long URL.
	 */
	public static void getBreaklog(Context context,String log,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid ="0";
		// Any exception while reading preferences is swallowed and uid stays "0", so the report is
		// still sent; the second argument passed to get is also "0".
		try{
			uid = SharedPreferencesUtils.getInstance(context).get("uid","0");
		}catch(Exception e){
			
		}
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("Log", log));
		String httpurl = getMd5URL("user/breakLog", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//消息列表
	public static void getMessageList(int num,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// num is sent as its decimal text, for example 2 becomes "2". getMyLiveIncome,
		// getMoneyDetail and getNewList send num the same way.
		list.add(new RequestEntity("num", num+""));
		String httpurl = getMd5URL("user/messageList", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//删除消息
	public static void getRemoveMessage(String Id,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// Id is passed through as given. This method and getMessageInfo build the same uId, Id
		// pair and differ only in the endpoint path.
		list.add(new RequestEntity("Id", Id));
		String httpurl = getMd5URL("user/removeMessage", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//消息详情
	public static void getMessageInfo(String Id,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("Id", Id));
		String httpurl = getMd5URL("user/messageInfo", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//获取会员申请
	public static void getMemberChange(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		// getMemberChange, getApplyInfo, getPlatform, getMyLive, getBankCard and getAlipay each
		// send only the stored uid, so their signed URLs differ only in path.
		list.add(new RequestEntity("uId", uid));
		String httpurl = getMd5URL("user/getMemberChange", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//获取申请直播间信息
	public static void getApplyInfo(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		String httpurl = getMd5URL("user/getApplyInfo", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	
	/**
	 * Uploads a new avatar as a multipart POST. Unlike the GET builders, the URL is Constants.IP
	 * plus the path with no query string and no token, and the user id goes in the form under
	 * "uId".
	 */
	public static void uploadModifyHead(File headfile,Context context,final RequestInterface requestInterface){
		RequestParams params = new RequestParams();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		params.put("uId", uid);
		params.put("headfile",headfile);
		String httpurl = com.renvibex.androidapp.Constants.IP + "upload/modifyHead";
		LogUtils.i("----httpurl", httpurl);
		// The fixed string is the progress text handed to HTTPNetWork.post for display while the
		// upload runs.
		HTTPNetWork.post(context, httpurl, params,"正在上传", requestInterface);
	}
	
	/**
	 * With an empty list, getMd5URL signs the bare path and appends "?token=". The result is
	 * Constants.IP + "platform/getBanner?token=" followed by the MD5.
	 */
	public static void getBanner(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String httpurl = getMd5URL("platform/getBanner", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}

	/**
	 * The callback parameter uses the raw RequestJsonInterface type, so the compiler does not
	 * check its type argument against the ResultEntity.class passed here.
	 */
	public static void getBanner(Context context,final RequestJsonInterface RequestJsonInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String httpurl = getMd5URL("platform/getBanner", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, ResultEntity.class,RequestJsonInterface);
	}

	//直播平台列表
	public static void getPlatform(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		String httpurl = getMd5URL("platform/getPlatform", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//平台详情
	public static void getPlatformInfo(String platId,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		// Only platId is sent; no user id is read for platform details.
		list.add(new RequestEntity("platId", platId));
		String httpurl = getMd5URL("platform/getPlatformInfo", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//修改主播信息
	public static void getModifyAnchorInfo(String name,String phone,String cardId,
			String contact,int type,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("name", name));
		list.add(new RequestEntity("phone", phone));
		list.add(new RequestEntity("cardId", cardId));
		list.add(new RequestEntity("contact", contact));
		// type is sent as its decimal text, while the five string arguments are sent as given.
		list.add(new RequestEntity("type", type+""));
		String httpurl = getMd5URL("platform/modifyAnchorInfo", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//申请平台
	public static void getApplyPlatform(String platId,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// The order uId then platId is part of the signed string.
		list.add(new RequestEntity("platId", platId));
		String httpurl = getMd5URL("platform/ApplyPlatform", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//建议意见
	public static void getFeedBack(String information,String contact,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// information is free text; getMd5URL encodes spaces as '+' and non-ASCII characters as
		// percent escapes.
		list.add(new RequestEntity("information", information));
		list.add(new RequestEntity("contact", contact));
		String httpurl = getMd5URL("platform/feedBack", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//我的直播流水
	public static void getMyLiveIncome(String platId,int num,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// Parameters go in the order uId, num, platId, which differs from the argument order; the
		// signed string follows the list order.
		list.add(new RequestEntity("num", num+""));
		list.add(new RequestEntity("platId", platId));
		String httpurl = getMd5URL("platform/myLiveIncome", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//我的直播平台
	public static void getMyLive(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		String httpurl = getMd5URL("platform/MyLive", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//收入报表
	public static void getIncomeAnalysis(int year,int month,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// year and month are sent as unpadded decimal text, for example month 3 is "3", not "03".
		list.add(new RequestEntity("year", year+""));
		list.add(new RequestEntity("month", month+""));
		String httpurl = getMd5URL("platform/IncomeAnalysis", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//银行卡列表
	public static void getBankCard(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		String httpurl = getMd5URL("bank/getBankCard", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * Removes the binding with the given Id for the stored user; the parameters are the same uId,
	 * Id pair as the message methods.
	 */
	public static void getRemoveBind(String Id,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("Id", Id));
		String httpurl = getMd5URL("bank/removeBind", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * Binding form built from discrete arguments. The password in getpasswrod gets two MD5 rounds
	 * like the login password; the other values stay raw until getMd5URL URL-encodes them.
	 */
	public static void getBindBankCard(String bankName,String cardName,String cardNum,String IDCardNum,String trueName,String openAddress,String getpasswrod,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("bankName", bankName));
		list.add(new RequestEntity("cardName", cardName));
		list.add(new RequestEntity("openAddress", openAddress));
		list.add(new RequestEntity("cardNum", cardNum));
		list.add(new RequestEntity("trueName", trueName));
		list.add(new RequestEntity("IDCardNum", IDCardNum));
		// The key spellings "getpasswrod" here and "moeny" in getTakenCash are the exact names
		// placed in the query; changing either changes the request and its token.
		list.add(new RequestEntity("getpasswrod", MD5.GetMD5Code(MD5.GetMD5Code(getpasswrod))));
		String httpurl = getMd5URL("bank/bindBankCard", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * Sends only bank name, card name, opening address and card number from mBank, with no holder
	 * name, ID number or password. getBindBankCardFirst sends all of these to the same
	 * bank/bindBankCard path.
	 */
	public static void getBindBankCard(Bank mBank,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("bankName", mBank.getBankName()));
		list.add(new RequestEntity("cardName", mBank.getCardName()));
		list.add(new RequestEntity("openAddress", mBank.getOpenAddress()));
		list.add(new RequestEntity("cardNum", mBank.getCardNumber()));
		String httpurl = getMd5URL("bank/bindBankCard", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * Sends every field of mBank, including getTureName, getIDCardNum and the double-hashed
	 * getGetpasswrod.
	 */
	public static void getBindBankCardFirst(Bank mBank,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("bankName", mBank.getBankName()));
		list.add(new RequestEntity("cardName", mBank.getCardName()));
		list.add(new RequestEntity("openAddress", mBank.getOpenAddress()));
		list.add(new RequestEntity("cardNum", mBank.getCardNumber()));
		list.add(new RequestEntity("trueName", mBank.getTureName()));
		list.add(new RequestEntity("IDCardNum", mBank.getIDCardNum()));
		list.add(new RequestEntity("getpasswrod", MD5.GetMD5Code(MD5.GetMD5Code(mBank.getGetpasswrod()))));
		String httpurl = getMd5URL("bank/bindBankCard", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//提现
	public static void getTakenCash(String bId,String moeny,String cashPwd,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("bId", bId));
		list.add(new RequestEntity("moeny", moeny));
		// The cash password gets the same two MD5 rounds as in getModifyCashPwd, so both methods
		// send the same value for the same text.
		list.add(new RequestEntity("cashPwd", MD5.GetMD5Code(MD5.GetMD5Code(cashPwd))));
		String httpurl = getMd5URL("bank/takenCash", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//忘记提现密码
	public static void getForgetCashPwd(String name,String cardNum,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("name", name));
		list.add(new RequestEntity("cardNum", cardNum));
		String httpurl = getMd5URL("bank/forgetCashPwd", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//修改提现密码
	public static void getModifyCashPwd(String cashPwd,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// Sets a new cash password as a double MD5. Only the uid and that hash are sent; no old
		// password is included.
		list.add(new RequestEntity("cashPwd", MD5.GetMD5Code(MD5.GetMD5Code(cashPwd))));
		String httpurl = getMd5URL("bank/modifyCashPwd", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//支付宝列表
	public static void getAlipay(Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		String httpurl = getMd5URL("bank/getAlipay", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//绑定支付宝
	public static void getBindAliPay(String alipayName,String alipayNum,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("alipayName", alipayName));
		list.add(new RequestEntity("alipayNum", alipayNum));
		String httpurl = getMd5URL("bank/bindAliPay", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	//绑定支付宝
	public static void getBindAliPay(Alipay mAlipay,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		// Besides account name and number, this overload sends the real name, ID number and a
		// double-hashed password from mAlipay. The two-string overload sends only name and number.
		list.add(new RequestEntity("alipayName", mAlipay.getAliPayName()));
		list.add(new RequestEntity("alipayNum", mAlipay.getAliPayNum()));
		list.add(new RequestEntity("trueName", mAlipay.getTrueName()));
		list.add(new RequestEntity("IDCardNum", mAlipay.getIDCardNum()));
		list.add(new RequestEntity("getpasswrod", MD5.GetMD5Code(MD5.GetMD5Code(mAlipay.getGetpasswrod()))));
		String httpurl = getMd5URL("bank/bindAliPay", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	/**
	 * Fetches money detail page num for the stored user; the uid is followed by num as decimal
	 * text.
	 */
	public static void getMoneyDetail(int num,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		list.add(new RequestEntity("uId", uid));
		list.add(new RequestEntity("num", num+""));
		String httpurl = getMd5URL("bank/moneyDetail", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	
	/**
	 * Multipart upload of an ID card image. The user id goes in the form under "uid", and the URL
	 * is the bare upload path with no token.
	 */
	public static void uploadIDCard(File cardfile,Context context,final RequestInterface requestInterface){
		RequestParams params = new RequestParams();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		params.put("uid", uid);
		params.put("cardfile",cardfile);
		String httpurl = com.renvibex.androidapp.Constants.IP + "upload/uploadIDCard";
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.post(context, httpurl, params,"正在上传", requestInterface);
	}
	/**
	 * Same multipart pattern as uploadIDCard: uid plus the file under "livefile", posted to the
	 * bare path with the fixed progress text.
	 */
	public static void uploadLiveImage(File livefile,Context context,final RequestInterface requestInterface){
		RequestParams params = new RequestParams();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		params.put("uid", uid);
		params.put("livefile",livefile);
		String httpurl = com.renvibex.androidapp.Constants.IP + "upload/uploadLiveImage";
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.post(context, httpurl, params,"正在上传", requestInterface);
	}
	public static void uploadLifeImage(int index,File lifefile,Context context,final RequestInterface requestInterface){
		RequestParams params = new RequestParams();
		String uid = SharedPreferencesUtils.getInstance(context).get("uid");
		params.put("uid", uid);
		// index is sent as its decimal text next to the file.
		params.put("index",index+"");
		params.put("lifefile",lifefile);
		String httpurl = com.renvibex.androidapp.Constants.IP + "upload/uploadLifeImage";
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.post(context, httpurl, params,"正在上传", requestInterface);
	}
	//新闻列表
	public static void getNewList(int num,Context context,final RequestInterface requestInterface){
		List<RequestEntity> list = new ArrayList<RequestEntity>();
		// Only the page number num is sent; no user id is read for the news list.
		list.add(new RequestEntity("num", num+""));
		String httpurl = getMd5URL("activity/newList", list);
		LogUtils.i("----httpurl", httpurl);
		HTTPNetWork.get(context, httpurl, requestInterface);
	}
	
	
	
	
	
	/**
	 * Turns an endpoint path and ordered parameters into the final GET URL. It builds Constants.IP
	 * + url + query string, then hashes that string wrapped in a fixed prefix and suffix together
	 * with today's date, and appends the hash as token. Example: path "user/sendCode" with
	 * phone=123 gives Constants.IP + "user/sendCode?phone=123". "&token=" and the MD5 of prefix +
	 * that URL + date + suffix are then appended.
	 */
	public static String getMd5URL(String url, List<RequestEntity> newlist) {
		String httpurl = com.renvibex.androidapp.Constants.IP + url;

		// The first parameter gets "?" and every later one "&", so newlist must hold every
		// parameter. The token is appended afterwards with the matching separator.
		for (int i = 0; i < newlist.size(); i++) {
			if (i == 0) {
				httpurl += "?";
			} else {
				httpurl += "&";
			}
			// Only values are URL-encoded; names are used as given. A null value comes back null
			// from encodeStringOfUrl, and Java string concatenation then writes the text "null".
			httpurl += newlist.get(i).getParamName() + "="
					+ encodeStringOfUrl(newlist.get(i).getParamValue());
		}
		String token;
		// An empty list means no "?" has been written yet, so the token has to open the query
		// string itself.
		if (newlist.size() == 0) {
			token = "?token=";
		} else {
			token = "&token=";
		}
		Log.i("date", DateUtil.getDateYYYYMMDD(new Date()));
		// The date is read a second time here, and only this value enters the signature. Because
		// the date is part of the hashed text, the same request built on a day with a different
		// date string gets a different token.
		String strdata = DateUtil.getDateYYYYMMDD(new Date());
		// 签名取不含token参数的地址,前后加盐并拼接当天日期
		String httpurl_md5 = new StringBuffer().append("<SIGN_PREFIX>").append(
				httpurl).append(strdata).append("<SIGN_SUFFIX>")
				.toString();
		// The hash covers the encoded URL without the token parameter. Changing the host, path,
		// parameter order or any encoded value changes the token.
		String md5 = MD5.GetMD5Code(httpurl_md5);

		// Unsigned URL, then the separator and "token=", then the hash.
		return httpurl + token + md5;
	}
	/**
	 * Returns null for null input. Otherwise the one-argument URLEncoder.encode uses the platform
	 * default charset, which is UTF-8 on Android, and encodes spaces as '+'.
	 */
	public static String encodeStringOfUrl(String str) {
		if (str != null) {
			return URLEncoder.encode(str);
		}
		return null;
	}

	/**
	 * 按默认编码取字节后以UTF-8重新解码
	 */
	public static String toUTF8(String paramname) {
		try {
			// Bytes come from the default charset and are decoded as UTF-8; where the default is
			// UTF-8, as on Android, ordinary text comes back unchanged. A null paramname throws
			// NullPointerException here.
			paramname = new String(paramname.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The exception is only logged, and the method then returns the input string
			// unchanged.
			LogUtils.i("utf", e.toString());
		}
		return paramname;
	}
}
