/*
 * Holds the request addresses as string constants: a base host in IP, relative endpoint paths
 * grouped by user, bank, platform and activity, upload endpoints already joined to IP, and a few
 * complete page and test addresses. The class has only static final strings and no methods, so
 * every value is fixed before any code reads it.
 */
package com.renvibex.androidapp.common.net.http;

/**
 * HTTP网络请求接口名字段
 */
public class HTTPConstants {

    public static final String API_TEST = "http://www.weather.com.cn/adat/sk/101010100.html";
    /**
     * The base host ends in a slash, so appending a relative path such as user/Register needs no
     * extra separator.
     */
    public static final String IP = "https://sr.app-vendor.example/";

    /**
     * Paths in this group carry no host or leading slash, unlike the upload constants below, which
     * already include IP.
     */
    public static final String USER_REGISTER = "user/Register";
    public static final String USER_SENDCODE = "user/sendCode";
    public static final String USER_MODIFYPWD = "user/modifyPwd";
    public static final String USER_MEMBERLOGIN = "user/memberLogin";
    public static final String USER_GETVERSION = "user/getVersion";
    public static final String USER_APPLYINFO = "user/getApplyInfo";
    public static final String USER_GETUSERINFO = "user/getUserInfo";
    public static final String USER_FORGETPWD = "user/forgetPwd";
    public static final String USER_MODIFYNEWPWD = "user/modifyNewPwd";
    public static final String USER_MESSAGELIST = "user/messageList";
    public static final String USER_MESSAGEINFO = "user/messageInfo";
    public static final String USER_BREAKLOG = "user/breakLog";
    public static final String USER_REMOVEMESSAGE = "user/removeMessage";

    //主播更改个人资料
    public static final String USER_MODIFYMEMBERINFO = "user/modifymemberinfo";
    public static final String USER_MEMBERCHANGE = "user/getMemberChange";

    public static final String BANK_MONEYDETAIL = "bank/moneyDetail";
    public static final String BANK_ALIPAY = "bank/getAlipay";
    public static final String BANK_TAKENCASH = "bank/takenCash";
    public static final String BANK_GETBANKCARD = "bank/getBankCard";
    public static final String BANK_REMOVEBIND = "bank/removeBind";
    public static final String BANK_BINDALIPAY = "bank/bindAliPay";
    public static final String BANK_BINDBANKCARD = "bank/bindBankCard";
    public static final String BANK_FORGETCASHPWD = "bank/forgetCashPwd";
    public static final String BANK_MODIFYCASHPWD = "bank/modifyCashPwd";

    public static final String PLATFORM_GETPLATFORMINFO = "platform/getPlatformInfo";
    public static final String PLATFORM_GETPLATFORM = "platform/getPlatform";
    public static final String PLATFORM_GETBANNER = "platform/getBanner";
    public static final String PLATFORM_MODIFYANCHORINFO = "platform/modifyAnchorInfo";
    public static final String PLATFORM_APPLYPLATFORM = "platform/ApplyPlatform";
    public static final String PLATFORM_MYLIVE = "platform/MyLive";
    public static final String PLATFORM_INCOMEANALYSIS = "platform/IncomeAnalysis";
    public static final String PLATFORM_FEEDBACK = "platform/feedBack";
    public static final String PLATFORM_MYLIVEINCOME = "platform/myLiveIncome";

    //文件上传
    public static final String UPLOAD_UPLOADIDCARD = HTTPConstants.IP + "upload/uploadIDCard";
    /**
     * IP and each suffix are both constants, so the joined string is itself a compile-time
     * constant that other classes inline; they must be recompiled after IP changes.
     */
    public static final String UPLOAD_UPLOADLIVEIMAGE = HTTPConstants.IP + "upload/uploadLiveImage";
    public static final String UPLOAD_UPLOADLIFEIMAGE = HTTPConstants.IP + "upload/uploadLifeImage";
    public static final String UPLOAD_MODIFYHEAD = HTTPConstants.IP + "upload/modifyHead";

    //上传视频
    public static final String UPLOAD_UPLOADVIDEO = HTTPConstants.IP + "upload/uploadVideo";

    //头条
    public static final String NEWS = "http://www.app-vendor.example/news/";
    /**
     * This path has no host of its own and is not joined to NEWS here.
     */
    public static final String ACTIVITY_NEWLIST = "activity/newList";

    /**
     * Holds the same string as UPLOAD_UPLOADVIDEO, so both names reach the same endpoint.
     */
    public static final String UPLOAD_UPLOADVIDEO2 = HTTPConstants.IP + "upload/uploadVideo";

    /**
     * These page addresses are complete and use plain http, not the https scheme of IP.
     */
    public static final String H5_CONTACT = "http://sr.app-vendor.example/h5/contact.html";
    public static final String H5_AGREEMENT = "http://sr.app-vendor.example/h5/agreement.html";
    public static final String H5_COPYRIGHT = "http://sr.app-vendor.example/h5/copyright.html";
}
