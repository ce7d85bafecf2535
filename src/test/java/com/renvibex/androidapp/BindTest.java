/*
 * Exercises binding a payout account under Robolectric: bank cards added from the cash-out screen,
 * an Alipay account, and the cash password. The first binding of either kind passes through the
 * identity screen, the cash password screen and its confirmation before the server marks the user
 * bound; later bindings complete at once. Each screen is started by hand from the intent and
 * request code that the previous one queued, through opened from WalletTest. The tests then check
 * the server's user JSON for the bound flag, the identity, the double-MD5 cash password and the
 * cards. The last test resets the cash password from the settings and makes a payout with it.
 */
package com.renvibex.androidapp;

import static com.renvibex.androidapp.WalletTest.opened;
import static com.renvibex.androidapp.WalletTest.typeDigits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renvibex.androidapp.activity.AddBankActivity;
import com.renvibex.androidapp.activity.AlipayActivity;
import com.renvibex.androidapp.activity.EnterPwdActivity;
import com.renvibex.androidapp.activity.MyBankActivity;
import com.renvibex.androidapp.activity.SelectBankActivity;
import com.renvibex.androidapp.activity.SetTakeCashPwdActivity;
import com.renvibex.androidapp.activity.SettingActivity;
import com.renvibex.androidapp.activity.SettingPwdActivity;
import com.renvibex.androidapp.activity.TakeCashActivity;
import com.renvibex.androidapp.activity.TakeCashPwdActivity;
import com.renvibex.androidapp.activity.TakeCashSuccessActivity;
import com.renvibex.androidapp.activity.TrueInfoActivity;
import com.renvibex.androidapp.activity.TrueInfoCheckActivity;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.utils.MD5;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bank cards, Alipay, the cash password; the first binding through
 * TrueInfoActivity → SetTakeCashPwdActivity → EnterPwdActivity.
 */
public class BindTest extends AppTestBase {
	private static final String PHONE = "13900139000";
	private static final String NAME = "李小雨";
	/**
	 * The ID is 18 characters long, which is the length that enables 下一步.
	 */
	private static final String ID = "11010119950505123X";

	private JsonObject user() {
		return server.user(PHONE);
	}

	/**
	 * The server holds the cash password as the MD5 of its MD5, so the expected values are
	 * computed the same way.
	 */
	private static String md5twice(String pwd) {
		return MD5.GetMD5Code(MD5.GetMD5Code(pwd));
	}

	/** TrueInfoActivity (or TrueInfoCheckActivity) → SetTakeCashPwdActivity → EnterPwdActivity → sent. */
	private void trueInfoAndPassword(Activity info, int requestCode, String pwd) {
		type(info, R.id.trueinfo_et_name, NAME);
		type(info, R.id.trueinfo_et_idcard, ID);
		// A name and an 18-character ID number enable 下一步.
		assertTrue(info.findViewById(R.id.trueinfo_bt_next).isClickable());
		click(info, R.id.trueinfo_bt_next);
		assertTrue(info.isFinishing());
		// The request code depends on the origin: callers pass 555 for a card, 666 for Alipay and
		// 777 from the settings.
		SetTakeCashPwdActivity set = start(SetTakeCashPwdActivity.class, opened(info, SetTakeCashPwdActivity.class, requestCode));
		typeDigits(set, R.id.setpwd_et_pwd, pwd);
		// The sixth typed digit moves on without any button and finishes the screen.
		assertTrue(set.isFinishing());
		EnterPwdActivity enter = start(EnterPwdActivity.class, opened(set, EnterPwdActivity.class, requestCode));
		// 确定 only for the same six digits
		typeDigits(enter, R.id.setpwd_et_pwd, "000000");
		assertFalse(enter.findViewById(R.id.setpwd_bt_ok).isClickable());
		typeDigits(enter, R.id.setpwd_et_pwd, pwd);
		assertTrue(enter.findViewById(R.id.setpwd_bt_ok).isClickable());
		click(enter, R.id.setpwd_bt_ok);
		// the user's data is read again and stored
		waitFor("bound", () -> enter.isFinishing() && "1".equals(SharedPreferencesUtils.getInstance(context).get("bankbind")));
		// truename is read back from the preferences once the refresh has stored it.
		assertEquals(NAME, SharedPreferencesUtils.getInstance(context).get("truename"));
	}

	private void assertBound(String pwd) {
		// bankbind, truename, cardnum and cashPwd must all be set on the server's user.
		assertEquals("1", user().get("bankbind").getAsString());
		assertEquals(NAME, user().get("truename").getAsString());
		assertEquals(ID, user().get("cardnum").getAsString());
		assertEquals(md5twice(pwd), user().get("cashPwd").getAsString());
	}

	private AddBankActivity addBank(MyBankActivity bank) {
		click(bank, R.id.mybank_lay_add);
		return start(AddBankActivity.class, opened(bank, AddBankActivity.class, CodeIntent.REQUEST_BANK_ADD));
	}

	private void fillCard(AddBankActivity add, String number) {
		type(add, R.id.addbank_et_name, NAME);
		type(add, R.id.addbank_et_cardnum, number);
		type(add, R.id.addbank_et_openAddress, "杭州市西湖区支行");
	}

	@Test
	public void firstCardThroughTrueInfoSecondAtOnceUnbindBySwipe() {
		// A newly registered user with nothing bound.
		registerUser(PHONE, "abc123");
		TakeCashActivity cash = start(TakeCashActivity.class);
		click(cash, R.id.cash_lay_type_sel);
		// The dialog button with id localPhotosBtn leads to MyBankActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.localPhotosBtn).performClick();
		Intent toBank = opened(cash, MyBankActivity.class, CodeIntent.REQUEST_BANK_MY);
		MyBankActivity bank = start(MyBankActivity.class, toBank);
		AddBankActivity add = addBank(bank);
		// 下一步 means the user has nothing bound yet; a second card shows 完成 instead.
		assertEquals("下一步", text(add, R.id.addbank_bt_next));
		click(add, R.id.addbank_lay_sel);
		Intent toSelect = opened(add, SelectBankActivity.class, CodeIntent.REQUEST_BANK_SEL);
		SelectBankActivity select = start(SelectBankActivity.class, toSelect);
		assertEquals(View.VISIBLE, select.findViewById(R.id.banksel_sel_icbc).getVisibility());
		click(select, R.id.banksel_lay_abc);
		click(select, R.id.title_tv_save);
		// The selection's result code and intent are fed back to the add screen by hand.
		shadowOf(add).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("中国农业银行", text(add, R.id.addbank_tv_bankname));
		// card number of 16 digits at least
		fillCard(add, "622848001234567");
		// 15 digits, one short of 16, keep 下一步 off.
		assertFalse(add.findViewById(R.id.addbank_bt_next).isClickable());
		fillCard(add, "6228480012345678");
		assertTrue(add.findViewById(R.id.addbank_bt_next).isClickable());
		click(add, R.id.addbank_bt_next);
		// The add screen finishes as it opens the identity screen.
		assertTrue(add.isFinishing());
		TrueInfoActivity info = start(TrueInfoActivity.class, opened(add, TrueInfoActivity.class, CodeIntent.REQUEST_TRUE_INFO));
		// 下一步 once the name and an ID number of 18 are there
		assertFalse(info.findViewById(R.id.trueinfo_bt_next).isClickable());
		trueInfoAndPassword(info, 555, "246810");
		assertBound("246810");
		// the card's and the person's data are not written to the log with the address
		assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("IDCardNum=")));
		// The first card holds the chosen bank, the name and the 16-digit number.
		JsonObject card = user().getAsJsonArray("cards").get(0).getAsJsonObject();
		assertEquals("中国农业银行 " + NAME + " 6228480012345678", card.get("bankName").getAsString() + " "
				+ card.get("cardName").getAsString() + " " + card.get("cardNumber").getAsString());

		// a second card binds at once
		AddBankActivity second = addBank(start(MyBankActivity.class, toBank));
		assertEquals("完成", text(second, R.id.addbank_bt_next));
		fillCard(second, "6222020012345678901");
		click(second, R.id.addbank_bt_next);
		waitFor("second card", second::isFinishing);
		assertEquals(2, user().getAsJsonArray("cards").size());
		// The result intent carries the new Bank as a Serializable under the key result.
		assertEquals("6222020012345678901", ((Bank) shadowOf(second).getResultIntent().getSerializableExtra("result")).getCardNumber());

		// swiped left, the row shows 解绑
		MyBankActivity list = start(MyBankActivity.class, toBank);
		ListView rows = (ListView) list.findViewById(R.id.mybank_lv);
		waitFor("cards", () -> rows.getChildCount() == 2);
		View top = rows.getChildAt(0).findViewById(R.id.item_top_bank);
		View delete = rows.getChildAt(0).findViewById(R.id.item_delete_bank);
		// The delete button's width sets how far the row slides open.
		int width = delete.getWidth();
		assertTrue(width > 0);
		// A leftward drag of three quarters of that width, plus 200 ms of animation, leaves the
		// row fully open at -width.
		swipe(top, 400, 400 - width * 3 / 4);
		advance(200);
		assertEquals(-width, top.getTranslationX(), 0);
		delete.performClick();
		waitForToast("银行卡解绑成功");
		// The swiped first row is the card removed; the remaining card is the second one.
		waitFor("one card", () -> rows.getChildCount() == 1);
		assertEquals(1, user().getAsJsonArray("cards").size());
		assertEquals("6222020012345678901", user().getAsJsonArray("cards").get(0).getAsJsonObject().get("cardNumber").getAsString());
		assertFalse(list.isFinishing());
	}

	@Test
	public void alipayFirstThroughTrueInfoThenChangedAtOnce() {
		registerUser(PHONE, "abc123");
		// A controller is used so the same screen can later be stopped and restarted in place.
		ActivityController<AlipayActivity> controller = Robolectric.buildActivity(AlipayActivity.class,
				new Intent(context, AlipayActivity.class)).setup();
		AlipayActivity alipay = controller.get();
		// The presence of the Alipay_num key in the blm_app preferences marks the load as done; a
		// new user gets an empty number.
		waitFor("account", () -> context.getSharedPreferences("blm_app", Context.MODE_PRIVATE).contains("Alipay_num"));
		assertEquals("", text(alipay, R.id.alipay_et_num));
		assertFalse(alipay.findViewById(R.id.alipay_bt_ok).isClickable());
		type(alipay, R.id.alipay_et_name, NAME);
		type(alipay, R.id.alipay_et_num, "lxy@example.com");
		assertTrue(alipay.findViewById(R.id.alipay_bt_ok).isClickable());
		click(alipay, R.id.alipay_bt_ok);
		// Without a binding, confirming opens the identity screen with request code 9022 instead
		// of binding.
		TrueInfoActivity info = start(TrueInfoActivity.class, opened(alipay, TrueInfoActivity.class, 9022));
		trueInfoAndPassword(info, 666, "135790");
		assertBound("135790");
		assertEquals("lxy@example.com", user().get("aliNum").getAsString());

		// back on the screen: a change binds at once
		controller.pause().stop().restart().start().resume();
		waitFor("account", () -> "lxy@example.com".equals(text(alipay, R.id.alipay_et_num)));
		type(alipay, R.id.alipay_et_num, "13900139000");
		click(alipay, R.id.alipay_bt_ok);
		waitForToast("修改成功");
		assertEquals("13900139000", user().get("aliNum").getAsString());
		// Changing the account leaves the cash password as it was.
		assertEquals(md5twice("135790"), user().get("cashPwd").getAsString());
		assertFalse(alipay.isFinishing());
	}

	@Test
	public void trueInfoCheckContinuesTheSameWay() {
		registerUser(PHONE, "abc123");
		Alipay account = new Alipay();
		account.setAliPayName(NAME);
		account.setAliPayNum("lxy@example.com");
		Intent intent = new Intent(context, TrueInfoCheckActivity.class).putExtra("result", account)
				.putExtra("Activity", "AlipayActivity");
		// an ID number cut short again after its 18 characters: 下一步 does not go on
		TrueInfoCheckActivity check = start(TrueInfoCheckActivity.class, intent);
		type(check, R.id.trueinfo_et_name, NAME);
		type(check, R.id.trueinfo_et_idcard, ID);
		// Retyping a 17-character ID after the full one must turn 下一步 off again.
		type(check, R.id.trueinfo_et_idcard, ID.substring(0, 17));
		click(check, R.id.trueinfo_bt_next);
		assertEquals(null, shadowOf(check).getNextStartedActivity());
		assertFalse(check.isFinishing());
		// A fresh screen from the same intent completes the flow and binds the Alipay account
		// carried in the intent.
		trueInfoAndPassword(start(TrueInfoCheckActivity.class, intent), 666, "135790");
		assertBound("135790");
		assertEquals("lxy@example.com", user().get("aliNum").getAsString());

		// A second new user checks the bank path, where the carried card is bound after the
		// password.
		registerUser("13900139002", "abc123");
		Bank card = new Bank();
		card.setBankName("中国工商银行");
		card.setCardName(NAME);
		card.setCardNumber("6222020012345678901");
		card.setOpenAddress("杭州市西湖区支行");
		intent = new Intent(context, TrueInfoCheckActivity.class).putExtra("result", card).putExtra("Activity", "AddBankActivity");
		trueInfoAndPassword(start(TrueInfoCheckActivity.class, intent), 555, "246810");
		JsonObject second = server.user("13900139002");
		// Bound flag, name, ID and exactly one card, in that order.
		assertEquals("1 " + NAME + " " + ID + " 1", second.get("bankbind").getAsString() + " " + second.get("truename").getAsString()
				+ " " + second.get("cardnum").getAsString() + " " + second.getAsJsonArray("cards").size());
	}

	@Test
	public void cashPasswordResetFromSettings() {
		// refused before an account is bound
		registerUser(PHONE, "abc123");
		SettingPwdActivity refused = start(SettingPwdActivity.class);
		click(refused, R.id.setting_wpd_takecash);
		// The refusal is a toast only, and no screen opens.
		assertEquals("您尚未绑定提现信息，请先绑定支付宝或银行卡。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(refused).getNextStartedActivity());

		login();
		SettingActivity setting = start(SettingActivity.class);
		click(setting, R.id.set_lay_modifypwd);
		SettingPwdActivity pwds = follow(setting, SettingPwdActivity.class);
		click(pwds, R.id.setting_wpd_takecash);
		TrueInfoActivity info = start(TrueInfoActivity.class, opened(pwds, TrueInfoActivity.class, 101));
		assertEquals("身份验证", text(info, R.id.title_tv_name));
		assertEquals("填写证件号码完成身份验证", text(info, R.id.trueinfo_tv_tips));
		// The name is filled in from the bound identity; only the ID number is asked for.
		assertEquals("王小鹿", text(info, R.id.trueinfo_et_name));
		// An ID that differs only in its last character is refused with a toast, and the screen
		// stays open.
		type(info, R.id.trueinfo_et_idcard, "110101199003077845");
		click(info, R.id.trueinfo_bt_next);
		assertEquals("输入的证件号码不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
		type(info, R.id.trueinfo_et_idcard, "110101199003077846");
		click(info, R.id.trueinfo_bt_next);
		assertTrue(info.isFinishing());
		// The identity is checked by the server, so the queued intent is peeked until it appears
		// and then taken by opened.
		waitFor("identity checked", () -> shadowOf(info).peekNextStartedActivity() != null);
		SetTakeCashPwdActivity set = start(SetTakeCashPwdActivity.class, opened(info, SetTakeCashPwdActivity.class, 777));
		// six digits pasted at once open the next screen once
		type(set, R.id.setpwd_et_pwd, "654321");
		EnterPwdActivity enter = start(EnterPwdActivity.class, opened(set, EnterPwdActivity.class, 777));
		// Only one EnterPwdActivity is queued.
		assertEquals(null, shadowOf(set).getNextStartedActivity());
		typeDigits(enter, R.id.setpwd_et_pwd, "654321");
		click(enter, R.id.setpwd_bt_ok);
		waitForToast("修改提现密码成功");
		waitFor("finished", enter::isFinishing);
		// The new password replaces the demo user's one on the server.
		assertEquals(md5twice("654321"), server.user(DEMO_PHONE).get("cashPwd").getAsString());

		// a payout with the new password
		Intent payout = new Intent(context, TakeCashPwdActivity.class).putExtra("bId", "0").putExtra("money", 100);
		// A payout of 100, confirmed with the new password.
		TakeCashPwdActivity pay = start(TakeCashPwdActivity.class, payout);
		typeDigits(pay, R.id.setpwd_et_pwd, "654321");
		click(pay, R.id.setpwd_bt_ok);
		assertEquals(TakeCashSuccessActivity.class.getName(), waitForNext(pay).getComponent().getClassName());
		// The wallet balance after the payout is checked exactly.
		assertEquals(3180.5, server.user(DEMO_PHONE).get("wallet").getAsDouble(), 0);
	}
}
