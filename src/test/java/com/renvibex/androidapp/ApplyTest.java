/*
 * Drives the application screens under Robolectric against the base class's local server: choosing
 * a platform from the tabbed lists and opening its details, filling in, saving and submitting the
 * application data with its four photos, and browsing my platforms and their paged income history.
 * Each test first logs in or registers a user. It then starts each activity by hand from the
 * intent the previous screen queued, and checks both the views and the JSON the server holds for
 * that user. The helpers read rows through any header wrapper and run the main looper. They also
 * play the camera, so that an upload can be awaited through its toast, the stored preference and
 * the bitmap shown.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renvibex.androidapp.activity.ApplySuccessActivity;
import com.renvibex.androidapp.activity.ExampleActivity;
import com.renvibex.androidapp.activity.MyLiveHistoryActivity;
import com.renvibex.androidapp.activity.MyLiveListActivity;
import com.renvibex.androidapp.activity.PhotoActivity;
import com.renvibex.androidapp.activity.PlatformInfoActivity;
import com.renvibex.androidapp.activity.RequestInfoActivity;
import com.renvibex.androidapp.activity.SelPlatFormActivity;
import com.renvibex.androidapp.adapter.FragmentViewPagerAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.model.MyLiveIncome;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Platform choice and details, application data with photos and submit, my live. */
public class ApplyTest extends AppTestBase {
	/**
	 * The four picture views of the application data, in screen order. applyWithSavedData polls
	 * each one, so submit is only clicked after every saved picture has replaced the placeholder.
	 */
	private static final int[] PHOTOS = { R.id.me_anchor_iv_card, R.id.me_anchor_iv_poster, R.id.me_anchor_iv_life1, R.id.me_anchor_iv_life2 };

	/** A platform chosen from its tab, its details and its button by state. */
	@Test
	public void choosePlatformAndSeeDetails() {
		login();
		SelPlatFormActivity sel = start(SelPlatFormActivity.class);
		// The row count is polled rather than asserted, because the rows arrive after the platform
		// load.
		ListView phone = tabList(sel, 0);
		waitFor("phone platforms", () -> rows(phone).getCount() == 4);
		// Clicking the game tab header before reading tab 2 lets the pager build that page, so
		// tabList finds its view.
		click(sel, R.id.game_layout);
		ListView game = tabList(sel, 2);
		waitFor("game platforms", () -> rows(game).getCount() == 3);

		// a platform already live: details, button off
		PlatformInfoActivity info = open(sel, phone, 0);
		// The name is polled first; the other detail fields are asserted directly once it has
		// arrived.
		waitFor("details", () -> text(info, R.id.platforminfo_tv_name).equals("星光直播"));
		assertEquals("        星光直播是一款手机直播平台，用户覆盖全国，主打才艺与生活分享。", text(info, R.id.platforminfo_tv_info));
		assertEquals("申请条件：年满18周岁，每月开播不少于20天", text(info, R.id.platforminfo_tv_need));
		assertEquals("收入范围：全国", text(info, R.id.platforminfo_tv_range));
		// The button text follows the platform's state for this user, and a platform that is
		// already live also has its button made unclickable.
		assertEquals("已开播", text(info, R.id.platforminfo_bt_reg));
		assertFalse(info.findViewById(R.id.platforminfo_bt_reg).isClickable());
		// Phone row 2 and game row 0 give the refused and under-review states, covering every
		// label except 立即申请.
		assertEquals("已拒绝", text(open(sel, phone, 2), R.id.platforminfo_bt_reg));
		assertEquals("审核中", text(open(sel, game, 0), R.id.platforminfo_bt_reg));

		// a platform not applied to: 立即申请 opens the application data in apply mode
		PlatformInfoActivity free = open(sel, phone, 1);
		assertEquals("立即申请", text(free, R.id.platforminfo_bt_reg));
		click(free, R.id.platforminfo_bt_reg);
		// The started intent is read from the shadow, not run, so RequestInfoActivity is checked
		// only by class and by the same extra key that startRequestInfo sets.
		Intent next = shadowOf(free).getNextStartedActivity();
		assertEquals(RequestInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("m2", next.getStringExtra("plataformId"));
		// The details screen finishes itself once it has launched the application screen.
		assertTrue(free.isFinishing());
	}

	/** The saved data loaded in apply mode, the example screen, submit → success → main. */
	@Test
	public void applyWithSavedData() {
		login();
		// A non-empty platform id opens apply mode, with the demo user's saved data loaded into
		// the fields.
		RequestInfoActivity req = startRequestInfo("m2");
		waitFor("saved data", () -> text(req, R.id.me_anchor_et_name).equals("王小鹿"));
		assertEquals("13800138000", text(req, R.id.me_anchor_et_phone));
		assertEquals("110101199003077846", text(req, R.id.me_anchor_et_cardid));
		assertEquals("QQ", text(req, R.id.me_anchor_tv_type));
		assertEquals("123456789", text(req, R.id.me_anchor_et_contact));
		// With the saved data complete, submit is clickable at once, and the title's save is
		// hidden in apply mode, unlike in save mode.
		assertTrue(req.findViewById(R.id.me_anchor_bt_submit).isClickable());
		assertEquals(View.GONE, req.findViewById(R.id.title_tv_save).getVisibility());
		// Each photo loads on its own, so each one is polled through fromServer; the loop variable
		// is effectively final for the lambda.
		for (int id : PHOTOS) {
			waitFor("saved photo shown", () -> fromServer((ImageView) req.findViewById(id)));
		}

		click(req, R.id.me_anchor_bt_example);
		assertEquals("示例", text(follow(req, ExampleActivity.class), R.id.title_tv_name));

		// Submit queues ApplySuccessActivity; the intent from waitForNext is started by hand so
		// the success text can be read.
		click(req, R.id.me_anchor_bt_submit);
		ApplySuccessActivity ok = start(ApplySuccessActivity.class, waitForNext(req));
		assertTrue(shownTexts(ok.getWindow().getDecorView()).contains("申请已提交，请等待审核"));
		// The server records the application under the platform id with the value 1.
		assertEquals(1, server.user(DEMO_PHONE).getAsJsonObject("apply").get("m2").getAsInt());
		click(ok, R.id.applysuccess_bt_ok);
		// OK leads to MainActivity, and the application screen has been finished as well.
		assertEquals(MainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
		assertTrue(req.isFinishing());

		// the platform is now under review in the list
		SelPlatFormActivity sel = start(SelPlatFormActivity.class);
		ListView phone = tabList(sel, 0);
		waitFor("phone platforms", () -> rows(phone).getCount() == 4);
		// m2, phone row 1, now reads 审核中 instead of 立即申请; the fourth row's label is empty, hence
		// the trailing comma.
		assertEquals("已开播,审核中,已拒绝,", labels(phone));
	}

	/**
	 * Save mode (申请资料 on the Me tab) for a new user: data saved when changed; the ID-card photo by
	 * camera, stored under its own key (the number's stays), then opened in PhotoActivity and replaced.
	 */
	@Test
	public void saveDataAndReplaceIdCardPhoto() throws Exception {
		String phone = "13900139001";
		registerUser(phone, DEMO_PWD);
		// An empty platform id selects save mode.
		RequestInfoActivity req = startRequestInfo("");
		// Apply_true in the preferences is polled as the sign that the screen's initial data has
		// loaded.
		waitFor("apply info", () -> prefs().get("Apply_true", false));
		// Save stays grey while no field differs from the loaded data.
		assertFalse(saveOn(req));
		type(req, R.id.me_anchor_et_name, "李小明");
		type(req, R.id.me_anchor_et_phone, phone);
		type(req, R.id.me_anchor_et_cardid, "11010119950101123X");
		type(req, R.id.me_anchor_et_contact, "55667788");
		// The main looper is run so any posted work settles before the colour of save is read.
		idle();
		assertTrue(saveOn(req));
		click(req, R.id.title_tv_save);
		waitForToast("修改成功");
		JsonObject anchor = server.user(phone).getAsJsonObject("anchor");
		// otherType is 1 when no contact radio was chosen; choosing the weixin radio in
		// applyFromScratch gives 2.
		assertEquals("李小明 " + phone + " 11010119950101123X 1 55667788", anchor.get("trueName").getAsString() + " "
				+ anchor.get("phone").getAsString() + " " + anchor.get("cardId").getAsString() + " "
				+ anchor.get("otherType").getAsInt() + " " + anchor.get("otherContact").getAsString());
		// After a successful save the saved values become the baseline again, so save turns grey.
		assertFalse(saveOn(req));

		String card = takePhoto(req, R.id.me_anchor_iv_card, "上传身份证成功", phone, "cardIdImage");
		// the number's baseline stays the number: touching a field finds nothing to save
		assertEquals("11010119950101123X", prefs().get("Apply_cardid"));
		// Typing the same name back leaves every field equal to its baseline.
		type(req, R.id.me_anchor_et_name, "李小明");
		idle();
		assertFalse(saveOn(req));

		// opened again, the photo has an address: PhotoActivity shows it and replaces it
		RequestInfoActivity again = startRequestInfo("");
		click(again, R.id.me_anchor_iv_card);
		ShadowActivity.IntentForResult viewer = shadowOf(again).getNextStartedActivityForResult();
		assertEquals(2000, viewer.requestCode);
		// The viewer receives the address that the upload stored.
		assertEquals(card, viewer.intent.getStringExtra("url"));
		PhotoActivity photo = start(PhotoActivity.class, viewer.intent);
		assertEquals("手持身份证", text(photo, R.id.title_tv_name));
		assertEquals("更换", text(photo, R.id.title_tv_save));
		// In PhotoActivity the title's 更换 starts the camera, and takePhoto watches photo_iv_change
		// instead of the tapped view.
		String replaced = takePhoto(photo, R.id.title_tv_save, "上传身份证成功", phone, "cardIdImage");
		// Each upload gets a new address.
		assertNotEquals(card, replaced);
		photo.finish();
		// Finishing the viewer after a replacement reports RESULT_OK to the caller.
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
	}

	/** Apply mode for a new user: the four photos and the data, then submit saves and applies. */
	@Test
	public void applyFromScratch() throws Exception {
		String phone = "13900139002";
		registerUser(phone, DEMO_PWD);
		RequestInfoActivity req = startRequestInfo("m2");
		waitFor("apply info", () -> prefs().get("Apply_true", false));
		View submit = req.findViewById(R.id.me_anchor_bt_submit);
		// Submit stays off until all four photos and every field are present.
		assertFalse(submit.isClickable());
		takePhoto(req, R.id.me_anchor_iv_card, "上传身份证成功", phone, "cardIdImage");
		takePhoto(req, R.id.me_anchor_iv_poster, "直播海报上传成功", phone, "posterImage");
		takePhoto(req, R.id.me_anchor_iv_life1, "上传生活照成功", phone, "lifeImage1");
		// Both life photos share one success toast, while the card and the poster each have their
		// own.
		takePhoto(req, R.id.me_anchor_iv_life2, "上传生活照成功", phone, "lifeImage2");
		type(req, R.id.me_anchor_et_name, "赵小雨");
		type(req, R.id.me_anchor_et_phone, phone);
		type(req, R.id.me_anchor_et_cardid, "110101199202021234");
		// Choosing the weixin radio sets the type label, and later otherType 2 on the server.
		req.findViewById(R.id.me_anchor_radio_weixin).performClick();
		assertEquals("微信", text(req, R.id.me_anchor_tv_type));
		type(req, R.id.me_anchor_et_contact, "zxy2024");
		idle();
		assertTrue(submit.isClickable());
		// The queued camera intents are drained so that the next started activity is the one
		// submit launches, which waitForNext then reads.
		while (shadowOf(req).getNextStartedActivity() != null) {
			// the camera intents
		}
		click(req, R.id.me_anchor_bt_submit);
		assertEquals(ApplySuccessActivity.class.getName(), waitForNext(req).getComponent().getClassName());
		assertEquals(1, server.user(phone).getAsJsonObject("apply").get("m2").getAsInt());
		// The saved contact is polled before the remaining anchor fields are read.
		waitFor("data saved", () -> "zxy2024".equals(server.user(phone).getAsJsonObject("anchor").get("otherContact").getAsString()));
		JsonObject anchor = server.user(phone).getAsJsonObject("anchor");
		assertEquals("赵小雨 110101199202021234 2", anchor.get("trueName").getAsString() + " "
				+ anchor.get("cardId").getAsString() + " " + anchor.get("otherType").getAsInt());
	}

	/** The application's rules: a short ID number keeps submit off; over the platform limit the apply is refused. */
	@Test
	public void submitRules() {
		login();
		// the demo user has three platforms counted; two more reach the limit of five
		applyDirect("m2");
		applyDirect("m4");
		// Applying to p2 then goes past the limit.
		RequestInfoActivity req = startRequestInfo("p2");
		// An 18-character ID number marks the saved data as loaded.
		waitFor("saved data", () -> text(req, R.id.me_anchor_et_cardid).length() == 18);
		idle();
		View submit = req.findViewById(R.id.me_anchor_bt_submit);
		assertTrue(submit.isClickable());
		// 17 characters, one short of 18, turns submit off.
		type(req, R.id.me_anchor_et_cardid, "11010119900307784");
		idle();
		assertFalse(submit.isClickable());
		// The full 18 characters turn it back on, so the click below reaches the server.
		type(req, R.id.me_anchor_et_cardid, "110101199003077846");
		idle();
		click(req, R.id.me_anchor_bt_submit);
		// The refusal appears only as a toast: nothing is recorded for p2 and no success screen is
		// started.
		waitForToast("您申请的平台个数已超过限制");
		assertFalse(server.user(DEMO_PHONE).getAsJsonObject("apply").has("p2"));
		assertEquals(null, shadowOf(req).getNextStartedActivity());
	}

	/** My platforms with their type labels → a platform's live history, 10 a page, load more, refresh. */
	@Test
	public void myLiveAndHistory() {
		login();
		MyLiveListActivity live = start(MyLiveListActivity.class);
		ListView list = (ListView) live.findViewById(R.id.publich_lv);
		// The wait requires the HeaderViewListAdapter wrapper and reads the four data rows through
		// it.
		waitFor("my platforms", () -> list.getAdapter() instanceof HeaderViewListAdapter && rows(list).getCount() == 4);
		assertEquals(View.GONE, live.findViewById(R.id.no_data_lay).getVisibility());
		// Here the labels are platform types, read from the same platform_tv view that shows
		// states in the selection list.
		assertEquals("手机直播,手机直播,电脑直播,游戏直播", labels(list));

		list.performItemClick(null, 1, 0);
		// The clicked row's platform id m1 travels as the result extra, together with the request
		// code the history screen is started with.
		ShadowActivity.IntentForResult next = shadowOf(live).getNextStartedActivityForResult();
		assertEquals(0x6f, next.requestCode);
		assertEquals("m1", next.intent.getStringExtra("result"));
		MyLiveHistoryActivity history = start(MyLiveHistoryActivity.class, next.intent);
		RefreshListView lv = (RefreshListView) history.findViewById(R.id.publich_lv);
		// The first page holds 10 rows.
		waitFor("first page", () -> lv.getAdapter() != null && rows(lv).getCount() == 10);
		String first = AppTestBase.shownTexts(rows(lv).getView(0, null, lv));
		// The row's texts, joined with " | ", in order; the total 155.0 is the base 120.0 plus the
		// commission 35.0.
		assertEquals("星光直播 | 直播天数： | 1 | 直播时长： | 3.5 | 底薪： | 120.0 | 提成： | 35.0 | 总收入： | 155.0 | ", first);
		assertEquals(35.0, ((MyLiveIncome) rows(lv).getItem(0)).getAddMoney(), 0);

		// scrolled to the bottom: the next page is appended
		lv.setSelection(lv.getCount() - 1);
		idle();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		advance(1000);
		// 10 + 3 = 13 rows, so the second page held 3 and was appended.
		waitFor("second page", () -> rows(lv).getCount() == 13);
		// pulled down: page 0 again
		pull(lv);
		advance(1000);
		// Refresh replaces the list with page 0's 10 rows instead of appending to it.
		waitFor("refreshed", () -> rows(lv).getCount() == 10);
	}

	/** My live without data: a new user has no platforms (暂无数据); a platform without income says so, also on refresh and load more. */
	@Test
	public void myLiveWithoutData() {
		login();
		// g1 has no income, so the first load shows the toast, with its leading space.
		MyLiveHistoryActivity history = start(MyLiveHistoryActivity.class, new Intent(context, MyLiveHistoryActivity.class).putExtra("result", "g1"));
		waitForToast(" 暂无消息");
		RefreshListView lv = (RefreshListView) history.findViewById(R.id.publich_lv);
		// Toasts are reset before each action, so each wait sees the new toast and not an earlier
		// one.
		ShadowToast.reset();
		pull(lv);
		advance(1000);
		waitForToast(" 暂无消息");
		ShadowToast.reset();
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		advance(1000);
		waitForToast(" 暂无消息");
		// A newly registered user becomes the current one, and the list screen shows the no-data
		// layout.
		registerUser("13900139003", DEMO_PWD);
		MyLiveListActivity live = start(MyLiveListActivity.class);
		waitFor("no data", () -> live.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
		assertEquals("暂无数据", text(live, R.id.publich_tv_nodata));
	}

	// ---------------------------------------------------------------- helpers

	/** Taps a photo, plays the camera, waits for the upload: the address is on the server, stored and the photo shown. */
	private String takePhoto(Activity activity, int id, String toast, String phone, String key) throws Exception {
		// The reset makes waitForToast match only this upload's toast.
		ShadowToast.reset();
		// In PhotoActivity the tapped view is the title's 更换 and the picture appears in
		// photo_iv_change; on other screens the tapped view is the picture itself.
		ImageView iv = (ImageView) activity.findViewById(activity instanceof PhotoActivity ? R.id.photo_iv_change : id);
		click(activity, id);
		takePicture(activity);
		waitForToast(toast);
		String url = server.user(phone).getAsJsonObject("anchor").get(key).getAsString();
		// The stored address must lie under the server's upload path; the address doubles as the
		// failure message.
		assertTrue(url, url.startsWith(server.baseUrl() + "images/upload/"));
		// The preference key is Apply_ plus the server field, for example Apply_cardIdImage.
		assertEquals(url, prefs().get("Apply_" + key));
		// the 16x16 picture the camera wrote
		waitFor("photo shown", () -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 16);
		// Callers compare the returned address, as with the replaced card photo.
		return url;
	}

	/** The picture shown is no longer the add_image placeholder (grey where the stand-in's pictures have colour). */
	private boolean fromServer(ImageView iv) {
		Bitmap placeholder = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.add_image)).getBitmap();
		// Only the pixel at (1,1) is compared; an equal colour there counts as still showing the
		// placeholder.
		return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(1, 1) != placeholder.getPixel(1, 1);
	}

	/**
	 * An empty id gives save mode and any other id gives apply mode, sent under the same extra key
	 * the details screen uses.
	 */
	private RequestInfoActivity startRequestInfo(String platformId) {
		Intent intent = new Intent(context, RequestInfoActivity.class);
		intent.putExtra("plataformId", platformId);
		return start(RequestInfoActivity.class, intent);
	}

	private SharedPreferencesUtils prefs() {
		return SharedPreferencesUtils.getInstance(context);
	}

	private void idle() {
		// Runs every task already due on the main looper without moving the clock.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The list of tab i (0 phone, 1 computer, 2 game). */
	private ListView tabList(SelPlatFormActivity sel, int i) {
		ViewPager pager = (ViewPager) sel.findViewById(R.id.platFormVp);
		// Idling first lets the pager create its fragments' views; every tab's list uses the id
		// phone_lv.
		idle();
		View view = ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
		return (ListView) view.findViewById(R.id.phone_lv);
	}

	private static ListAdapter rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// Unwrapping leaves only the data rows, so counts and positions ignore header and footer
		// views.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** The rows' labels (state or type), joined with commas. */
	private static String labels(ListView lv) {
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (int i = 0; i < rows(lv).getCount(); i++) {
			// Each row is built fresh with no recycled view, so the label reflects that item's own
			// binding.
			labels.add(((TextView) rows(lv).getView(i, null, lv).findViewById(R.id.platform_tv)).getText().toString());
		}
		return String.join(",", labels);
	}

	/** The title's save is lit (theme colour) or grey. */
	private boolean saveOn(Activity req) {
		// Any colour other than theme_color counts as off.
		return ((TextView) req.findViewById(R.id.title_tv_save)).getCurrentTextColor() == context.getResources().getColor(R.color.theme_color);
	}

	/** Taps row i's picture and starts the details screen it opens. */
	private PlatformInfoActivity open(Activity from, ListView lv, int i) {
		// Tapping the row's picture, not the row itself, opens the details for a result; the
		// request code is checked before the intent is started by hand.
		rows(lv).getView(i, null, lv).findViewById(R.id.platform_iv).performClick();
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(1001, next.requestCode);
		return start(PlatformInfoActivity.class, next.intent);
	}

	private void applyDirect(String platformId) {
		// Applies through the HTTP method directly, bypassing the screens, to raise the user's
		// platform count; call receives the description and the callback it waits on.
		call("apply " + platformId, done -> HttpMethod.getApplyPlatform(platformId, context, done));
	}
}
