/*
 * Robolectric tests that drive the launch, register, basic-info, login and forgotten-password
 * screens against the test server, advancing the scheduler clock by hand. They check the toasts
 * shown, the intents started, the preferences the app saved and the users and codes the server
 * holds. Screens are chained by taking each started intent and starting the next activity from it,
 * because Robolectric only records a started intent and launches nothing. The openRegister and
 * register helpers are used when a test needs to reach RegisterActivity or BasicActivity without
 * checking the screens along the way.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.renvibex.androidapp.activity.AdActivity;
import com.renvibex.androidapp.activity.BannerActivity;
import com.renvibex.androidapp.activity.BasicActivity;
import com.renvibex.androidapp.activity.LoginActivity;
import com.renvibex.androidapp.activity.LoginAndRegActivity;
import com.renvibex.androidapp.activity.ModifyPwdActivity;
import com.renvibex.androidapp.activity.RegisterActivity;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Launch, register, basic info, log in, forgotten password.
 */
public class StartAccountTest extends AppTestBase {

	/**
	 * Fetched again on each call with the test context; the tests read the first-run flag and the
	 * user fields the app stores here.
	 */
	private SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.getInstance(context);
	}

	// 第一次启动: 引导页 → 点最后一页 → 广告页倒计时 → 未登录进入登录注册页
	@Test
	public void firstLaunchGoesThroughGuideAndAdToLoginAndReg() {
		SplashActivity2 splash = start(SplashActivity2.class);
		// One second of scheduler time lets the splash screen's delay run out, so it starts its
		// next screen.
		advance(1000);
		GuideActivity guide = follow(splash, GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The guide has three pages; moving to index 2 and advancing by zero lets the pager lay
		// out the last page's view.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		advance(0);
		View last = null;
		// The last child with a click listener is taken as the final page; if no child has a
		// listener, last stays null and performClick fails the test with a NullPointerException.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = pager.getChildAt(i);
			}
		}
		last.performClick();
		// The click clears the first-run flag before the ad screen opens, and later launches
		// depend on that.
		assertFalse(prefs().get(Constants.IS_FIRST_RUN, true));
		AdActivity ad = follow(guide, AdActivity.class);
		assertTrue(guide.isFinishing());
		// One second into the ad countdown the skip button shows two seconds left; three more
		// seconds take it past the end, so the screen moves on by itself.
		advance(1000);
		assertEquals("跳过 2秒", text(ad, R.id.ad_bt_pass));
		advance(3000);
		follow(ad, LoginAndRegActivity.class);
		assertTrue(ad.isFinishing());

		// 之后的启动跳过引导页
		splash = start(SplashActivity2.class);
		advance(1000);
		follow(splash, AdActivity.class);
	}

	// 已登录: 广告页刷新用户信息, 跳过 → 主页
	@Test
	public void loggedInLaunchRefreshesUserInfoAndSkipsToMain() {
		// Skips the guide so the splash leads to the ad screen.
		prefs().put(Constants.IS_FIRST_RUN, false);
		login();
		// A stale nickname lets the wait below tell when the refreshed user info has been written
		// over it.
		prefs().put("nickname", "旧昵称");
		SplashActivity2 splash = start(SplashActivity2.class);
		advance(1000);
		AdActivity ad = follow(splash, AdActivity.class);
		waitFor("user info", () -> !"旧昵称".equals(prefs().get("nickname")));
		assertEquals(server.user(DEMO_PHONE).get("nickname").getAsString(), prefs().get("nickname"));
		click(ad, R.id.ad_bt_pass);
		follow(ad, MainActivity.class);
		assertTrue(ad.isFinishing());
		// Four seconds more would pass the countdown, and nothing else is started, so skipping
		// ends the countdown's own jump to the next screen.
		advance(4000);
		assertNull(shadowOf(ad).getNextStartedActivity());
	}

	// 注册: 发验证码(按钮倒计时60秒), 填验证码和密码 → 基本资料页
	@Test
	public void registerWithSentCodeOpensBasicInfo() {
		// A phone number the server does not know yet, so registration can succeed.
		String phone = "13900000001";
		RegisterActivity reg = openRegister();
		type(reg, R.id.reg_et_phone, phone);
		click(reg, R.id.reg_bt_sendcode);
		waitForToast("验证码已发送!");
		// After the code is sent, the button counts down from 60 and is disabled; after 60000 ms
		// it shows its label again and is enabled.
		assertEquals("60秒", text(reg, R.id.reg_bt_sendcode));
		assertFalse(reg.findViewById(R.id.reg_bt_sendcode).isClickable());
		advance(60000);
		assertEquals("获取验证码", text(reg, R.id.reg_bt_sendcode));
		assertTrue(reg.findViewById(R.id.reg_bt_sendcode).isClickable());
		// A code was already sent for this phone, so register reuses it and sends no new one.
		register(reg, phone);
		assertTrue(reg.isFinishing());
		JsonObject user = server.user(phone);
		// A successful registration logs the user in: the server's uid, the login flag and the
		// server's default head are all saved.
		assertEquals(user.get("uid").getAsString(), prefs().get("uid"));
		assertTrue(prefs().get("isLogin", false));
		assertEquals(StubServer.DEFAULT_HEAD, prefs().get("headpic"));
	}

	// 注册的输入检查、已注册的手机号(10003)、错误的验证码(10005)、用户协议
	@Test
	public void registerRefusesBadInputAndServerCodes() {
		RegisterActivity reg = start(RegisterActivity.class);
		// Ten digits are refused locally, both when sending a code and when registering.
		type(reg, R.id.reg_et_phone, "1390000000");
		click(reg, R.id.reg_bt_sendcode);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.reg_bt_login);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		// The demo phone is already registered, so the server refuses the code; the button keeps
		// its label because no countdown starts.
		type(reg, R.id.reg_et_phone, DEMO_PHONE);
		click(reg, R.id.reg_bt_sendcode);
		waitForToast(" 手机号已注册");
		assertEquals("获取验证码", text(reg, R.id.reg_bt_sendcode));

		String phone = "13900000003";
		type(reg, R.id.reg_et_phone, phone);
		click(reg, R.id.reg_bt_sendcode);
		waitForToast("验证码已发送!");
		// Built so its first digit differs from the sent code's: a sent code starting with "1"
		// gives "200000", any other gives "100000", so it can never match.
		String wrong = server.lastCode(phone).startsWith("1") ? "200000" : "100000";
		// A five-digit code is refused locally even with a valid password.
		type(reg, R.id.reg_et_code, "12345");
		type(reg, R.id.reg_et_pwd, "654321");
		click(reg, R.id.reg_bt_login);
		assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_et_code, wrong);
		// With a six-digit code, a five-character password is refused by the length rule.
		type(reg, R.id.reg_et_pwd, "12345");
		click(reg, R.id.reg_bt_login);
		assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.reg_et_pwd, "654321");
		click(reg, R.id.reg_bt_login);
		// Both inputs are well formed now, so the server checks the code, refuses it, and creates
		// no user; no screen is started.
		waitForToast(" 验证码错误");
		assertNull(server.user(phone));
		assertNull(shadowOf(reg).getNextStartedActivity());

		// The agreement link opens BannerActivity with a title and a page URL in its extras.
		click(reg, R.id.reg_tv_agreement);
		Intent agreement = shadowOf(reg).getNextStartedActivity();
		assertEquals(BannerActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("用户协议", agreement.getStringExtra("title"));
		assertTrue(agreement.getStringExtra("url").endsWith("agreement.html"));
	}

	// 基本资料: 没有头像时拒绝, 拍照上传头像, 昵称和性别保存 → 主页
	@Test
	public void basicInfoUploadsHeadAndSavesNicknameAndSex() throws Exception {
		String phone = "13900000002";
		BasicActivity basic = register(openRegister(), phone);
		// Confirming without a head picture is refused.
		click(basic, R.id.info_bt_ok);
		assertEquals("请设置头像", ShadowToast.getTextOfLatestToast());

		ImageView head = (ImageView) basic.findViewById(R.id.info_iv_head);
		// Kept so the wait below can see the ImageView get a different drawable once the upload is
		// shown.
		Object before = head.getDrawable();
		click(basic, R.id.info_iv_head);
		takePicture(basic);
		// The click on the head started the camera intent.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(basic).getNextStartedActivity().getAction());
		waitForToast("头像上传成功");
		String headpic = server.user(phone).get("headpic").getAsString();
		// The server stores the uploaded file under its own base URL, and the app saves the same
		// URL.
		assertTrue(headpic.startsWith(server.baseUrl() + "images/upload/"));
		assertEquals(headpic, prefs().get("headpic"));
		waitFor("head shown", () -> head.getDrawable() != before);

		type(basic, R.id.info_et_nickname, "小红");
		// The woman radio button is stored as sex "1" on the server and in the preferences.
		click(basic, R.id.info_radio_sex_woman);
		click(basic, R.id.info_bt_ok);
		Intent main = waitForNext(basic);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(basic.isFinishing());
		JsonObject user = server.user(phone);
		assertEquals("小红", user.get("nickname").getAsString());
		assertEquals("1", user.get("sex").getAsString());
		assertEquals("小红", prefs().get("nickname"));
		assertEquals("1", prefs().get("sex"));
	}

	// 登录: 错误的密码, 正确的 → 主页
	@Test
	public void loginWithWrongThenRightPassword() {
		LoginAndRegActivity entry = start(LoginAndRegActivity.class);
		click(entry, R.id.login_reg_bt_login);
		LoginActivity login = follow(entry, LoginActivity.class);
		type(login, R.id.login_et_phone, DEMO_PHONE);
		// Seven characters pass the local check, so the server sees the wrong password and refuses
		// it; the login flag stays false.
		type(login, R.id.login_et_pwd, "1234567");
		click(login, R.id.login_bt_login);
		waitForToast(" 账号或密码错误");
		assertFalse(prefs().get("isLogin", false));

		type(login, R.id.login_et_pwd, DEMO_PWD);
		click(login, R.id.login_bt_login);
		Intent main = waitForNext(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(prefs().get("isLogin", false));
		assertEquals(server.user(DEMO_PHONE).get("uid").getAsString(), prefs().get("uid"));
	}

	// 登录的输入检查(手机号11位, 密码6-18位)和注册、忘记密码的链接
	@Test
	public void loginChecksInputAndLinks() {
		LoginActivity login = start(LoginActivity.class);
		// The checks cover an empty phone, a ten-digit phone and a five-character password.
		click(login, R.id.login_bt_login);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_phone, "1380013800");
		type(login, R.id.login_et_pwd, DEMO_PWD);
		click(login, R.id.login_bt_login);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_phone, DEMO_PHONE);
		type(login, R.id.login_et_pwd, "12345");
		click(login, R.id.login_bt_login);
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());

		// Each getNextStartedActivity takes the oldest recorded intent off the list, so the two
		// links are checked in the order they were clicked.
		click(login, R.id.login_bt_reg);
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		click(login, R.id.login_tv_forget);
		assertEquals(ModifyPwdActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	// 忘记密码: 验证码, 新密码 → 登录页; 新密码能登录, 旧的不能
	@Test
	public void forgottenPasswordSetsNewOne() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_tv_forget);
		ModifyPwdActivity modify = follow(login, ModifyPwdActivity.class);
		type(modify, R.id.modifypwd_et_phone, DEMO_PHONE);
		click(modify, R.id.modifypwd_bt_sendcode);
		waitForToast("验证码已发送!");
		assertEquals("60秒", text(modify, R.id.modifypwd_bt_sendcode));
		// Uses the code the server actually sent.
		type(modify, R.id.modifypwd_et_code, server.lastCode(DEMO_PHONE));
		type(modify, R.id.modifypwd_et_pwd, "abc12345");
		// Once phone, code and password are all filled, the confirm button is clickable.
		assertTrue(modify.findViewById(R.id.modifypwd_bt_pwd).isClickable());
		click(modify, R.id.modifypwd_bt_pwd);
		waitForToast("密码修改成功");
		assertTrue(modify.isFinishing());
		// On success the screen closes and opens the login screen.
		LoginActivity again = follow(modify, LoginActivity.class);

		// The old password is now refused and the new one logs in.
		type(again, R.id.login_et_phone, DEMO_PHONE);
		type(again, R.id.login_et_pwd, DEMO_PWD);
		click(again, R.id.login_bt_login);
		waitForToast(" 账号或密码错误");
		type(again, R.id.login_et_pwd, "abc12345");
		click(again, R.id.login_bt_login);
		assertEquals(MainActivity.class.getName(), waitForNext(again).getComponent().getClassName());
	}

	// 未注册的手机号(10011)、错误的验证码(10005)、客服电话
	@Test
	public void forgottenPasswordErrorsAndServiceCall() {
		ModifyPwdActivity modify = start(ModifyPwdActivity.class);
		type(modify, R.id.modifypwd_et_phone, "13912345678");
		click(modify, R.id.modifypwd_bt_sendcode);
		// An unregistered phone is refused by the server, and the send button keeps its label.
		waitForToast(" 手机号码不存在");
		assertEquals("获取验证码", text(modify, R.id.modifypwd_bt_sendcode));

		type(modify, R.id.modifypwd_et_phone, DEMO_PHONE);
		click(modify, R.id.modifypwd_bt_sendcode);
		waitForToast("验证码已发送!");
		// The same trick as in registration gives a code that cannot match the sent one.
		type(modify, R.id.modifypwd_et_code, server.lastCode(DEMO_PHONE).startsWith("1") ? "200000" : "100000");
		type(modify, R.id.modifypwd_et_pwd, "abc12345");
		click(modify, R.id.modifypwd_bt_pwd);
		// The server's message comes first and the screen's own message follows; showedToast finds
		// the earlier toast, and the screen stays open.
		waitForToast("密码修改失败，请检查验证码是否正确。");
		assertTrue(ShadowToast.showedToast(" 验证码错误"));
		assertFalse(modify.isFinishing());

		click(modify, R.id.modifypwd_tv_tel);
		Intent call = shadowOf(modify).getNextStartedActivity();
		// The service link starts a call intent to the number shown.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());
	}

	/**
	 * Goes through the login-and-register entry screen to the register screen.
	 */
	private RegisterActivity openRegister() {
		LoginAndRegActivity entry = start(LoginAndRegActivity.class);
		click(entry, R.id.login_reg_bt_reg);
		return follow(entry, RegisterActivity.class);
	}

	/** 用服务器发出的验证码注册, 返回打开的基本资料页 */
	private BasicActivity register(RegisterActivity reg, String phone) {
		type(reg, R.id.reg_et_phone, phone);
		// A code is sent only if none exists for this phone, so a test that already sent one keeps
		// it and its countdown.
		if (server.lastCode(phone) == null) {
			click(reg, R.id.reg_bt_sendcode);
			waitForToast("验证码已发送!");
		}
		type(reg, R.id.reg_et_code, server.lastCode(phone));
		type(reg, R.id.reg_et_pwd, "654321");
		click(reg, R.id.reg_bt_login);
		Intent next = waitForNext(reg);
		assertEquals(BasicActivity.class.getName(), next.getComponent().getClassName());
		// The intent is only recorded, so BasicActivity is started from it here.
		return start(BasicActivity.class, next);
	}
}
