/*
 * Drives MainActivity under Robolectric against the test server from AppTestBase and checks the
 * three bottom tabs, the unread badge, and the news, home and me pages. A tab click must move the
 * ViewPager to its page and give only that tab's label the theme colour. The badge is re-read
 * after the activity is cycled through its lifecycle, so server-side reads show up on screen.
 * Assertions read laid-out child views, which is why the tall screen qualifier matters. The
 * helpers at the bottom turn list children into plain string lists, and markRead and applyFor
 * change server state through the app's own HttpMethod requests.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renvibex.androidapp.activity.AlipayActivity;
import com.renvibex.androidapp.activity.BannerActivity;
import com.renvibex.androidapp.activity.MessageListActivity;
import com.renvibex.androidapp.activity.MoneyActivity;
import com.renvibex.androidapp.activity.MyLiveListActivity;
import com.renvibex.androidapp.activity.PlatformInfoActivity;
import com.renvibex.androidapp.activity.RequestInfoActivity;
import com.renvibex.androidapp.activity.SelPlatFormActivity;
import com.renvibex.androidapp.activity.SetInfoActivity;
import com.renvibex.androidapp.activity.SettingActivity;
import com.renvibex.androidapp.common.net.http.HttpMethod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's tabs and unread badge, the news, home and me tabs.
 * A tall screen, so that every row of the lists is laid out.
 */
@Config(qualifiers = "h4000dp")
public class MainTabsTest extends AppTestBase {

	/**
	 * Logs in, starts MainActivity and returns only once the message badge is visible, so callers
	 * begin after the unread count has arrived. Tests that need a failing server or a hidden badge
	 * build their activity themselves.
	 */
	private MainActivity main() {
		login();
		MainActivity main = start(MainActivity.class);
		waitFor("badge", () -> main.findViewById(R.id.menu_message_num).getVisibility() == View.VISIBLE);
		return main;
	}

	@Test
	public void tabsSwitchPagesAndBadgeFollowsUnreadCount() {
		login();
		// Built through a controller rather than start() so the test can later cycle this same
		// activity through pause, stop, restart and resume to make it fetch the unread count
		// again.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// The activity opens on page 1, the home tab; the group tab is page 0 and the me tab is
		// page 2.
		assertEquals(1, pager.getCurrentItem());
		assertTabLit(main, R.id.home_txt);
		click(main, R.id.group_layout);
		assertEquals(0, pager.getCurrentItem());
		assertTabLit(main, R.id.group_txt);
		click(main, R.id.me_layout);
		assertEquals(2, pager.getCurrentItem());
		assertTabLit(main, R.id.me_txt);
		click(main, R.id.home_layout);
		assertEquals(1, pager.getCurrentItem());
		assertTabLit(main, R.id.home_txt);

		// The badge value comes from the server after startup, so it is waited for; the demo user
		// begins with four unread messages.
		waitFor("badge", () -> main.findViewById(R.id.menu_message_num).getVisibility() == View.VISIBLE);
		assertEquals("4", text(main, R.id.menu_message_num));
		// 读过的消息在回到主界面时不再计数
		List<String> unread = new ArrayList<String>();
		// Collects the ids of the unread messages in the server's stored order, so they can be
		// marked read in two steps.
		for (JsonElement m : server.user(DEMO_PHONE).getAsJsonArray("messages")) {
			if (m.getAsJsonObject().get("isRead").getAsInt() == 0) {
				unread.add(m.getAsJsonObject().get("id").getAsString());
			}
		}
		// The first id is marked read through HttpMethod.getMessageInfo; the lifecycle cycle then
		// refetches the count, so the badge goes from 4 to 3.
		markRead(unread.get(0));
		controller.pause().stop().restart().start().resume();
		waitFor("badge 3", () -> "3".equals(text(main, R.id.menu_message_num)));
		// Marking the other three read leaves zero unread, and the badge must then be GONE rather
		// than show 0.
		for (String id : unread.subList(1, unread.size())) {
			markRead(id);
		}
		controller.pause().stop().restart().start().resume();
		waitFor("badge hidden", () -> main.findViewById(R.id.menu_message_num).getVisibility() == View.GONE);
	}

	@Test
	public void newsTabPagesAndOpensNews() {
		MainActivity main = main();
		click(main, R.id.group_layout);
		ListView list = (ListView) main.findViewById(R.id.group_lv);
		// Rows are counted by their date view, so rows without one are ignored; the first page
		// holds four items dated from today back to three days ago.
		waitFor("news", () -> dates(list).size() == 4);
		LocalDate today = LocalDate.now();
		// Expected dates are built relative to the run date, newest first, in the list's
		// top-to-bottom order.
		assertEquals(days(today, 0, 1, 2, 3), dates(list));
		String texts = shownTexts(list);
		assertTrue(texts, texts.contains(today + " | 新人主播如何度过开播第一周 | 直播间灯光布置的五个技巧 | "
				+ "平台本月推荐主播名单公布 | 提现规则说明"));

		// 点一条资讯: 网页界面打开它的地址
		row(list, 0).findViewById(R.id.item_tv_news2).performClick();
		// Clicking the second headline of the first row must start BannerActivity with that item's
		// url.
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(BannerActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("http://www.newsportal.example/news/1002", news.getStringExtra("url"));
		// The started intent is only recorded, so BannerActivity is launched by hand with it to
		// check its title and the url its WebView loaded.
		BannerActivity page = start(BannerActivity.class, news);
		assertEquals("资讯", text(page, R.id.title_tv_name));
		assertEquals("http://www.newsportal.example/news/1002",
				shadowOf((WebView) page.findViewById(R.id.banner_web)).getLastLoadedUrl());

		// 下拉: 下一页(更早的)加在上面
		pull(list);
		// Right after the pull the header shows the refreshing text; the new page appears only
		// after advance(1000).
		assertTrue(shownTexts(list).contains("正在刷新..."));
		advance(1000);
		waitFor("page 1", () -> dates(list).size() == 6);
		// The older page, four and five days ago, is placed above page 0, giving six rows in the
		// order 4, 5, 0, 1, 2, 3 days ago.
		assertEquals(days(today, 4, 5, 0, 1, 2, 3), dates(list));
		assertTrue(shownTexts(list).contains("下拉刷新"));
		// 再下拉: 没有第 2 页的内容, 列表不变
		pull(list);
		// The second pull asks for a page that has no items, so the rows stay as they were and
		// only the header goes back to its idle text.
		advance(1000);
		waitFor("header closed", () -> shownTexts(list).contains("下拉刷新"));
		assertEquals(days(today, 4, 5, 0, 1, 2, 3), dates(list));

		// 加载更多: 重新载入第 0 页
		swipeUp(list);
		// Loading more here reloads page 0 and replaces the list, so the two older rows disappear
		// and four rows remain.
		assertTrue(shownTexts(list).contains("正在加载..."));
		advance(1000);
		waitFor("page 0 again", () -> dates(list).size() == 4);
		assertEquals(days(today, 0, 1, 2, 3), dates(list));
	}

	@Test
	public void newsTabWithoutWifiShowsReloadView() {
		// Wifi is turned off before the activity starts, so the news page's first load shows the
		// no-network view instead of the list.
		setWifi(false);
		MainActivity main = main();
		click(main, R.id.group_layout);
		ListView list = (ListView) main.findViewById(R.id.group_lv);
		// The no-network view is a sibling of the list under the same parent, so it is looked up
		// from the list's parent.
		View noWifi = ((View) list.getParent()).findViewById(R.id.nowifi_lay);
		assertEquals(View.VISIBLE, noWifi.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(shownTexts(noWifi).contains("网络连接失败，请检查网络 | 重新加载"));

		setWifi(true);
		// Reload succeeds only because wifi is back; it fetches page 0 and swaps the two views
		// back.
		noWifi.findViewById(R.id.nowifi_reload).performClick();
		waitFor("news", () -> dates(list).size() == 4);
		assertEquals(View.GONE, noWifi.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void serverDownShowsFailureAndNoCounts() {
		login();
		// The server goes down after login but before the activity starts, so the first requests
		// fail with the toast and both unread badges stay hidden.
		serverReachable(false);
		MainActivity main = start(MainActivity.class);
		waitForToast("请求数据失败");
		assertEquals(View.GONE, main.findViewById(R.id.menu_message_num).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.me_bt_message_num).getVisibility());
		ListView list = (ListView) main.findViewById(R.id.group_lv);
		assertEquals(0, dates(list).size());

		// 资讯还没取到时下拉: 重新取第 0 页
		click(main, R.id.group_layout);
		// Clears the recorded toasts so the next waitForToast can only match the failure caused by
		// this pull.
		ShadowToast.reset();
		// With no page loaded yet, a pull asks for page 0 again rather than an older page; it
		// fails while the server is down and fills four rows once it is back.
		pull(list);
		advance(1000);
		waitForToast("请求数据失败");
		serverReachable(true);
		pull(list);
		advance(1000);
		waitFor("news", () -> dates(list).size() == 4);
	}

	@Test
	public void homeTabBannersAndPlatformLists() {
		MainActivity main = main();
		ViewGroup banners = (ViewGroup) main.findViewById(R.id.viewpager_inner);
		// Waits until all three banner pages exist and each ImageView has received a picture.
		waitFor("banner pictures", () -> banners.getChildCount() == 3
				&& ((ImageView) banners.getChildAt(0)).getDrawable() != null
				&& ((ImageView) banners.getChildAt(1)).getDrawable() != null
				&& ((ImageView) banners.getChildAt(2)).getDrawable() != null);
		// 轮播图每页打开自己的网页
		List<String> opened = new ArrayList<String>();
		// Each banner click must start one BannerActivity; the title and url pairs are sorted so
		// the check does not depend on page order.
		for (int i = 0; i < banners.getChildCount(); i++) {
			banners.getChildAt(i).performClick();
			Intent page = shadowOf(main).getNextStartedActivity();
			assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
			opened.add(page.getStringExtra("title") + " " + page.getStringExtra("url"));
		}
		opened.sort(null);
		assertEquals("[夏季才艺大赛 http://app.example/h5/banner2.html, 提现秒到账 http://app.example/h5/banner3.html, "
				+ "新主播扶持计划 http://app.example/h5/banner1.html]", opened.toString());

		// 平台按类型分页, 显示申请状态
		ViewPager platforms = (ViewPager) main.findViewById(R.id.platFormVp);
		// Page 0 lists four phone platforms; each label shows the user's application state, and
		// rows without a state have an empty label.
		waitFor("phone list", () -> labels(platformList(platforms, 0)).size() == 4);
		assertEquals("[已开播, , 已拒绝, ]", labels(platformList(platforms, 0)).toString());
		// Switching to the computer tab moves the pager to page 1 and colours that tab's label
		// with the theme colour.
		click(main, R.id.computer_layout);
		assertEquals(1, platforms.getCurrentItem());
		assertEquals(main.getResources().getColor(R.color.theme_color),
				((TextView) main.findViewById(R.id.computer_txt)).getCurrentTextColor());
		assertEquals("[已开播, , ]", labels(platformList(platforms, 1)).toString());
		click(main, R.id.game_layout);
		// The game list is waited for after the switch, while page 1 is read straight away.
		waitFor("game list", () -> labels(platformList(platforms, 2)).size() == 3);
		assertEquals("[审核中, , ]", labels(platformList(platforms, 2)).toString());

		// 点平台: 平台详情
		click(main, R.id.phone_layout);
		ListView phones = platformList(platforms, 0);
		// Row 2 is platform m3, labelled rejected; its icon opens PlatformInfoActivity for result
		// with request code 1001 and state -1.
		row(phones, 2).findViewById(R.id.platform_iv).performClick();
		ShadowActivity.IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PlatformInfoActivity.class.getName(), info.intent.getComponent().getClassName());
		assertEquals("m3", info.intent.getStringExtra("plataformId"));
		assertEquals(-1, info.intent.getIntExtra("state", 0));
		assertEquals(1001, info.requestCode);

		// 下拉刷新读到服务器上的新状态
		applyFor("m2");
		// After the user applies for m2 directly on the server, a pull re-reads the states, so the
		// second label changes from empty to under review.
		pull(phones);
		advance(1000);
		waitFor("refreshed", () -> labels(platformList(platforms, 0)).toString().equals("[已开播, 审核中, 已拒绝, ]"));
	}

	@Test
	public void meTabShowsUserAndOpensEachScreen() {
		MainActivity main = main();
		click(main, R.id.me_layout);
		assertEquals("小鹿", text(main, R.id.header_tv_nickname));
		assertEquals(DEMO_PHONE, text(main, R.id.header_tv_phone));
		// The balance is waited for on its own; the badge value 4 is already present because
		// main() waited for it.
		waitFor("balance", () -> "3280.5".equals(text(main, R.id.me_tv_money)));
		assertEquals("4", text(main, R.id.me_bt_message_num));
		ImageView head = (ImageView) main.findViewById(R.id.header_iv_head);
		// 头像: 图片加载器从服务器取来的图 (RGB_565), 不再是布局里的默认头像
		waitFor("head picture", () -> ((BitmapDrawable) head.getDrawable()).getBitmap().getConfig() == Bitmap.Config.RGB_565);

		// assertOpens keeps the launched intent in next, so the line after it can check its
		// extras; the profile screen receives the user's head picture url as result.
		assertOpens(main, R.id.header_layout_head, SetInfoActivity.class);
		assertEquals(server.user(DEMO_PHONE).get("headpic").getAsString(), next.getStringExtra("result"));
		// The money screen is checked to receive a result extra of "10".
		assertOpens(main, R.id.me_layout_message, MessageListActivity.class);
		assertOpens(main, R.id.me_layout_money, MoneyActivity.class);
		assertEquals("10", next.getStringExtra("result"));
		assertOpens(main, R.id.me_iv_setting, SettingActivity.class);

		GridView grid = (GridView) main.findViewById(R.id.me_gv);
		// The grid's first five cells open these screens, in this order and under these labels.
		Class<?>[] screens = { SelPlatFormActivity.class, MyLiveListActivity.class, RequestInfoActivity.class,
				AlipayActivity.class, BannerActivity.class };
		String[] names = { "主播申请", "我的直播", "申请资料", "支付宝", "联系我们" };
		for (int i = 0; i < screens.length; i++) {
			View cell = grid.getChildAt(i);
			assertEquals(names[i], ((TextView) cell.findViewById(R.id.item_gv_tv)).getText().toString());
			// Clicks cell i through the grid's item click listener, with the id equal to the
			// position.
			grid.performItemClick(cell, i, i);
			next = shadowOf(main).getNextStartedActivity();
			assertNotNull(names[i], next);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the application info screen, the third cell, is checked for an empty
			// plataformId extra.
			if (i == 2) {
				assertEquals("", next.getStringExtra("plataformId"));
			}
		}
		// After the loop next holds the last intent, the contact page, whose title and url are
		// checked.
		assertEquals("联系我们", next.getStringExtra("title"));
		assertEquals("http://app.example/h5/contact.html", next.getStringExtra("url"));
		// 空格子什么也不打开
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// ---------------------------------------------------------------- helpers

	private Intent next;

	/**
	 * Clicks the view, requires that an activity was started and has the given class, and keeps
	 * its intent in next for the caller's further checks.
	 */
	private void assertOpens(MainActivity main, int id, Class<?> cls) {
		main.findViewById(id).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
	}

	/**
	 * Checks all three tab labels: only the given one may have the theme colour, so a missing
	 * highlight and an extra one both fail.
	 */
	private void assertTabLit(MainActivity main, int txt) {
		int lit = main.getResources().getColor(R.color.theme_color);
		for (int id : new int[] { R.id.group_txt, R.id.home_txt, R.id.me_txt }) {
			assertEquals(id == txt, ((TextView) main.findViewById(id)).getCurrentTextColor() == lit);
		}
	}

	/**
	 * Turns day offsets into ISO yyyy-MM-dd strings in the given order; for example, offsets 0 and
	 * 1 give today's and yesterday's dates.
	 */
	private static List<String> days(LocalDate today, int... ago) {
		List<String> list = new ArrayList<String>();
		for (int a : ago) {
			list.add(today.minusDays(a).toString());
		}
		return list;
	}

	/** The dates of the news rows, top to bottom. */
	private static List<String> dates(ListView list) {
		// Reads only the list's attached children and skips any child without a date view, such as
		// header or footer rows.
		List<String> dates = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View date = list.getChildAt(i).findViewById(R.id.item_tv_news_time);
			if (date != null) {
				dates.add(((TextView) date).getText().toString());
			}
		}
		return dates;
	}

	/** The state labels of the platform rows, top to bottom. */
	private static List<String> labels(ListView list) {
		List<String> labels = new ArrayList<String>();
		// A null list, as platformList returns for a page that is not attached, gives an empty
		// result instead of failing.
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			View label = list.getChildAt(i).findViewById(R.id.platform_tv);
			if (label != null) {
				labels.add(((TextView) label).getText().toString());
			}
		}
		return labels;
	}

	/** The adapter row at this position (the list's header row comes first). */
	private static View row(ListView list, int position) {
		// Child index = position + header count - first visible position; with one header and the
		// list scrolled to the top, position 0 is child 1.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	private static ListView platformList(ViewPager pager, int page) {
		// ViewPager pages lie side by side, so page n is the child whose left edge is n times the
		// pager width; null if that page is not attached.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i);
			if (v.getLeft() == page * pager.getWidth()) {
				return (ListView) v.findViewById(R.id.phone_lv);
			}
		}
		return null;
	}

	private void markRead(String id) {
		// Requests the message's details through HttpMethod.getMessageInfo, which the badge test
		// counts on to mark the message read on the server.
		call("messageInfo", done -> HttpMethod.getMessageInfo(id, context, done));
	}

	private void applyFor(String platId) {
		// Applies for the platform through HttpMethod.getApplyPlatform, so its state changes on
		// the server before the next refresh.
		call("ApplyPlatform", done -> HttpMethod.getApplyPlatform(platId, context, done));
	}
}
