/*
 * Robolectric tests for the wallet screens: the balance and the income pie chart chosen by year
 * and month spinners, the paged money-detail list with pull-to-refresh, load-more and network
 * errors, and taking cash to Alipay or a bank card through the password and success screens. They
 * compare what the screens show with the demo user's records on the test server. Screens opened
 * for a result are taken with opened, started from their intent, and their result is handed back
 * with receiveResult, because Robolectric runs no started activity by itself. The chart and rows
 * helpers read the chart's data and count the data rows of a list.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonObject;
import com.renvibex.androidapp.activity.AlipayActivity;
import com.renvibex.androidapp.activity.MoneyActivity;
import com.renvibex.androidapp.activity.MoneyDetailActivity;
import com.renvibex.androidapp.activity.MyBankActivity;
import com.renvibex.androidapp.activity.TakeCashActivity;
import com.renvibex.androidapp.activity.TakeCashPwdActivity;
import com.renvibex.androidapp.activity.TakeCashSuccessActivity;
import com.renvibex.androidapp.activity.TrueInfoActivity;
import com.renvibex.androidapp.model.MoneyDetail;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/**
 * Balance and income chart, money details, take cash.
 */
public class WalletTest extends AppTestBase {
	// the demo user's income by platform, this month, last month and the month before (seed.json)
	private static final String[] INCOME = { "[星光直播:155.0, 青松TV:92.5]", "[星光直播:1491.5, 青松TV:671.5]",
			"[星光直播:1173.0, 青松TV:458.0]" };
	// four months ago: nine platforms, one more than the chart's colours
	private static final String NINE = "[星光直播:101.0, 萤火直播:102.0, 咕噜直播:103.0, 晨风直播:104.0, 青松TV:105.0, 星河TV:106.0, "
			+ "云端直播:107.0, 游戏工坊:108.0, 电竞星球:109.0]";

	/**
	 * Reads the chart view's private mData by reflection and returns its x labels as a list
	 * string, for example "[星光直播:155.0, 青松TV:92.5]"; it gives null before any data is set.
	 */
	private static String chart(MoneyActivity activity) {
		PieData data = ReflectionHelpers.getField(activity.findViewById(R.id.pieChart), "mData");
		return data == null ? null : data.getXVals().toString();
	}

	@Test
	public void balanceAndIncomeChart() {
		login();
		MoneyActivity money = start(MoneyActivity.class, new Intent(context, MoneyActivity.class).putExtra("result", "10"));
		waitFor("balance", () -> "3280.5".equals(text(money, R.id.money_tv_moneySum)));
		// first the current month; in January, December of last year
		Calendar now = Calendar.getInstance();
		// The screen opens on the current month, except in January, when it opens on December of
		// last year.
		boolean january = now.get(Calendar.MONTH) == Calendar.JANUARY;
		Spinner year = (Spinner) money.findViewById(R.id.money_spinner_year);
		Spinner moon = (Spinner) money.findViewById(R.id.money_spinner_moon);
		// Year positions count from 2016 at index 0; in March, for example, the year sits at this
		// year minus 2016 and the month at index 2.
		assertEquals(now.get(Calendar.YEAR) - (january ? 1 : 0) - 2016, year.getSelectedItemPosition());
		assertEquals(january ? 11 : now.get(Calendar.MONTH), moon.getSelectedItemPosition());
		// Index into INCOME: 0 when this month is shown, 1 when January shows last month.
		int shown = january ? 1 : 0;
		waitFor("chart", () -> INCOME[shown].equals(chart(money)));
		assertEquals(View.VISIBLE, money.findViewById(R.id.pieChart).getVisibility());
		assertEquals(View.GONE, money.findViewById(R.id.money_tv_noDate).getVisibility());

		// Never below 0: in January the month is at 11, and any other month is at 1 or above.
		moon.setSelection(moon.getSelectedItemPosition() - 1);
		waitFor("month before", () -> INCOME[shown + 1].equals(chart(money)));
		// 2016: no income
		year.setSelection(0);
		waitFor("no data", () -> money.findViewById(R.id.money_tv_noDate).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, money.findViewById(R.id.pieChart).getVisibility());
		assertEquals("本月暂无收入", text(money, R.id.money_tv_noDate));

		Calendar four = Calendar.getInstance();
		// Calendar.add crosses years, so in February, four months back is October of last year.
		four.add(Calendar.MONTH, -4);
		moon.setSelection(four.get(Calendar.MONTH));
		year.setSelection(four.get(Calendar.YEAR) - 2016);
		// the month is chosen while the year is still 2016, whose reply leaves the chart's data as it is
		waitFor("nine platforms", () -> NINE.equals(chart(money)));
	}

	private static int rows(ListView list) {
		// Header and footer views are left out so only data rows count; with no adapter it gives
		// 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void moneyDetailsPagedAndRefreshed() {
		login();
		MoneyDetailActivity detail = start(MoneyDetailActivity.class);
		RefreshListView list = (RefreshListView) detail.findViewById(R.id.publich_lv);
		// A page holds 10 rows; the second page adds the last 3 for 13 in all.
		waitFor("first page", () -> rows(list) == 10);
		String shown = shownTexts(list);
		assertTrue(shown, shown.contains("星光直播 | " + server.user(DEMO_PHONE).getAsJsonArray("details").get(0).getAsJsonObject()
				.get("addTime").getAsString() + " | +420.0"));
		assertTrue(shown, shown.contains("提现-支付宝 | ") && shown.contains(" | -500.0"));
		// The first data row comes after the headers and carries the newest income of 420.0.
		assertEquals(420.0, ((MoneyDetail) list.getItemAtPosition(list.getHeaderViewsCount())).getTotalMoney(), 0);
		// scrolled to the end: the next page is added
		loadMore(list);
		waitFor("second page", () -> rows(list) == 13);
		// pulled down: page 0 again
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list);
		advance(1000);
		waitFor("refreshed", () -> rows(list) == 10);
		assertEquals(View.GONE, detail.findViewById(R.id.no_data_lay).getVisibility());

		// a user without money details
		registerUser("13900139001", "abc123");
		MoneyDetailActivity empty = start(MoneyDetailActivity.class);
		waitFor("no data", () -> empty.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
		assertEquals(0, rows((ListView) empty.findViewById(R.id.publich_lv)));
	}

	/** Scrolled to the end, the list loads more. */
	private void loadMore(RefreshListView list) {
		// The looper is idled so the list lays out at its end before the idle scroll state is
		// reported, which makes the list ask for the next page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		advance(1000);
	}

	@Test
	public void moneyDetailsAfterNetworkErrors() {
		login();
		// With the server unreachable, the first load fails with a network error.
		serverReachable(false);
		MoneyDetailActivity detail = start(MoneyDetailActivity.class);
		RefreshListView list = (RefreshListView) detail.findViewById(R.id.publich_lv);
		waitForNetworkError();
		// no page yet: pulled down, then scrolled to the end, page 0 is asked again
		pull(list);
		advance(1000);
		waitForNetworkError();
		serverReachable(true);
		loadMore(list);
		waitFor("first page", () -> rows(list) == 10);
		// a next page that failed is asked again by the next load more
		serverReachable(false);
		loadMore(list);
		waitForNetworkError();
		serverReachable(true);
		loadMore(list);
		waitFor("second page", () -> rows(list) == 13);
	}

	@Test
	public void takeCashToAlipay() {
		login();
		TakeCashActivity cash = start(TakeCashActivity.class);
		waitFor("balance", () -> "3280.5".equals(text(cash, R.id.cash_tv_sum)));
		click(cash, R.id.cash_lay_type_sel);
		// The type menu lists Alipay, bank card and cancel; photographBtn is the Alipay item and
		// localPhotosBtn the bank item.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("支付宝（推荐） | 银行卡 | 取消 | ", shownTexts(menu.getWindow().getDecorView()));
		menu.findViewById(R.id.photographBtn).performClick();
		Intent toAlipay = opened(cash, AlipayActivity.class, CodeIntent.REQUEST_ALIPAY_ID);
		AlipayActivity alipay = start(AlipayActivity.class, toAlipay);
		waitFor("account", () -> "13800138000".equals(text(alipay, R.id.alipay_et_num)));
		click(alipay, R.id.alipay_bt_ok);
		waitFor("account returned", alipay::isFinishing);
		// Hands the finished AlipayActivity's result back to the cash screen, which then shows the
		// name and account.
		shadowOf(cash).receiveResult(toAlipay, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
		assertEquals("王小鹿", text(cash, R.id.cash_tv_typename));
		assertEquals("13800138000", text(cash, R.id.cash_tv_cardid));

		type(cash, R.id.cash_et_num, "100");
		click(cash, R.id.cash_bt_ok);
		// The password screen is opened with request code 199 and carries the method id ("0" for
		// Alipay) and the amount as an int.
		Intent toPwd = opened(cash, TakeCashPwdActivity.class, 199);
		assertEquals("0", toPwd.getStringExtra("bId"));
		assertEquals(100, toPwd.getIntExtra("money", 0));
		TakeCashPwdActivity pwd = start(TakeCashPwdActivity.class, toPwd);
		assertEquals("请输入提现密码", text(pwd, R.id.setpwd_tv_pwd));
		// OK stays disabled until the password has been typed.
		assertFalse(pwd.findViewById(R.id.setpwd_bt_ok).isClickable());
		typeDigits(pwd, R.id.setpwd_et_pwd, "123456");
		click(pwd, R.id.setpwd_bt_ok);
		// The success screen is started from the intent the password screen opened, and that
		// screen closes itself.
		TakeCashSuccessActivity success = start(TakeCashSuccessActivity.class, waitForNext(pwd));
		assertTrue(pwd.isFinishing());
		click(success, R.id.takecashsuccess_bt_ok);
		assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		assertTrue(cash.isFinishing());
		// 3280.5 minus 100 leaves 3180.5, and the payout becomes the newest detail at index 0.
		assertEquals(3180.5, server.user(DEMO_PHONE).get("wallet").getAsDouble(), 0);
		assertEquals("提现-支付宝 -100.0", detail(0));

		// a second payout the same day
		TakeCashPwdActivity again = start(TakeCashPwdActivity.class, toPwd);
		typeDigits(again, R.id.setpwd_et_pwd, "123456");
		click(again, R.id.setpwd_bt_ok);
		waitForToast(" 每天只能提现一次");
		assertTrue(again.isFinishing());
		assertEquals(3180.5, server.user(DEMO_PHONE).get("wallet").getAsDouble(), 0);
	}

	/** The screen opened last, for a result (class and request code checked), taken off both lists of started screens. */
	static Intent opened(Activity from, Class<?> cls, int requestCode) {
		// Robolectric records a for-result start in both lists; popping the plain list as well
		// keeps a later getNextStartedActivity from returning this intent.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/** Types the digits one by one, as on the number pad (the FillBlankView is an EditText). */
	static void typeDigits(Activity activity, int id, String digits) {
		EditText field = (EditText) activity.findViewById(id);
		// Clearing first means a field is never left holding digits from before.
		field.setText("");
		for (char c : digits.toCharArray()) {
			field.append(String.valueOf(c));
		}
	}

	private String detail(int i) {
		JsonObject d = server.user(DEMO_PHONE).getAsJsonArray("details").get(i).getAsJsonObject();
		// Gives the platform name and the signed amount, for example "提现-支付宝 -100.0".
		return d.get("platName").getAsString() + " " + d.get("totalMoney").getAsDouble();
	}

	@Test
	public void takeCashToCardRulesAndWrongPassword() {
		login();
		TakeCashActivity cash = start(TakeCashActivity.class);
		waitFor("balance", () -> "3280.5".equals(text(cash, R.id.cash_tv_sum)));
		// Confirming before choosing a method is refused.
		click(cash, R.id.cash_bt_ok);
		assertEquals("请选择提现方式", ShadowToast.getTextOfLatestToast());

		click(cash, R.id.cash_lay_type_sel);
		ShadowDialog.getLatestDialog().findViewById(R.id.localPhotosBtn).performClick();
		Intent toBank = opened(cash, MyBankActivity.class, CodeIntent.REQUEST_BANK_MY);
		MyBankActivity bank = start(MyBankActivity.class, toBank);
		ListView list = (ListView) bank.findViewById(R.id.mybank_lv);
		// Both the adapter rows and the laid-out children must be there, because the click goes to
		// a child view.
		waitFor("cards", () -> rows(list) == 2 && list.getChildCount() == 2);
		// Picking a card returns it and closes the bank screen.
		list.getChildAt(0).findViewById(R.id.item_top_bank).performClick();
		assertTrue(bank.isFinishing());
		shadowOf(cash).receiveResult(toBank, shadowOf(bank).getResultCode(), shadowOf(bank).getResultIntent());
		assertEquals("中国工商银行", text(cash, R.id.cash_tv_typename));
		assertEquals("6222021234567890123", text(cash, R.id.cash_tv_cardid));

		// Each amount is refused with its own message: below 50, above 10000 per payout, above the
		// 3280.5 balance (so 5000), and empty, which counts as below the minimum.
		String[][] refused = { { "30", "50元起提" }, { "20000", "每笔限额10000元" }, { "5000", "余额不足" }, { "", "50元起提" } };
		for (String[] r : refused) {
			type(cash, R.id.cash_et_num, r[0]);
			click(cash, R.id.cash_bt_ok);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused amounts opened the password screen.
		assertEquals(null, shadowOf(cash).getNextStartedActivityForResult());

		type(cash, R.id.cash_et_num, "200");
		click(cash, R.id.cash_bt_ok);
		Intent toPwd = opened(cash, TakeCashPwdActivity.class, 199);
		// For a card, bId is the card's id on the server.
		assertEquals(server.user(DEMO_PHONE).getAsJsonArray("cards").get(0).getAsJsonObject().get("id").getAsString(),
				toPwd.getStringExtra("bId"));
		TakeCashPwdActivity pwd = start(TakeCashPwdActivity.class, toPwd);
		typeDigits(pwd, R.id.setpwd_et_pwd, "111111");
		click(pwd, R.id.setpwd_bt_ok);
		// The server refuses the wrong password; the screen closes and the wallet is unchanged.
		waitForToast(" 账号或密码错误");
		assertTrue(pwd.isFinishing());
		assertEquals(3280.5, server.user(DEMO_PHONE).get("wallet").getAsDouble(), 0);

		// "忘记密码？": the identity check
		TakeCashPwdActivity forgot = start(TakeCashPwdActivity.class, toPwd);
		click(forgot, R.id.setpwd_tv_forget);
		// The forget link opens the identity check for request 101, naming the screen to return
		// to, and closes the password screen.
		assertEquals("SettingPwdActivity", opened(forgot, TrueInfoActivity.class, 101).getStringExtra("Activity"));
		assertTrue(forgot.isFinishing());
	}
}
