/*
 * Exercises the message list, profile editing, settings, about and feedback pages, password
 * change, cache clearing, log out and the event menu against the test server. Each test starts its
 * screen directly and follows the intents it launches. Checks compare what the views show with the
 * server's stored user record or with the app's SharedPreferences, so each UI action is tied to
 * its effect on both sides. The helpers at the bottom make the RefreshListView create its rows and
 * read only MoveMessage children, so other children never count.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvibex.androidapp.activity.AboutActivity;
import com.renvibex.androidapp.activity.BannerActivity;
import com.renvibex.androidapp.activity.FeedBackActivity;
import com.renvibex.androidapp.activity.HuodongActivity;
import com.renvibex.androidapp.activity.LoginAndRegActivity;
import com.renvibex.androidapp.activity.MessageInfoActivity;
import com.renvibex.androidapp.activity.MessageListActivity;
import com.renvibex.androidapp.activity.PhotoActivity;
import com.renvibex.androidapp.activity.SetInfoActivity;
import com.renvibex.androidapp.activity.SetLoginPwdActivity;
import com.renvibex.androidapp.activity.SettingActivity;
import com.renvibex.androidapp.activity.SettingPwdActivity;
import com.renvibex.androidapp.model.MyMessage;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.widget.MoveMessage;
import com.renvibex.androidapp.widget.dialog.BottomMenuDialog;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Messages, profile, settings, web pages, event details. */
public class MessagesSettingsTest extends AppTestBase {

	@Test
	public void messages() throws Exception {
		login();
		MessageListActivity list = start(MessageListActivity.class);
		RefreshListView lv = (RefreshListView) list.findViewById(R.id.publich_lv);
		// The first page holds ten messages, and four of them show the unread dot.
		waitFor("page 0", () -> rows(lv).size() == 10);
		assertTrue(titles(lv).startsWith("收入到账 咕噜直播申请未通过 竞技风暴申请审核中 提现成功 收入到账 "));
		assertEquals(4, dots(lv));

		// 滑到底部: 第二页接在后面
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Reporting an idle scroll at the bottom loads page 1, which is appended after page 0,
		// giving 13 rows.
		advance(1000);
		waitFor("page 1", () -> rows(lv).size() == 13);
		assertTrue(titles(lv).endsWith(" 星光直播审核通过 申请资料已收到 欢迎加入 "));

		// 按屏幕高度排好后上滑再回到顶部: 复用的行打开的都是它显示的那条
		lv.requestLayout();
		// After the relayout and swipe the rows are reused; each row's click must open the message
		// whose title that row now shows.
		swipeUp(lv);
		advance(1000);
		lv.setSelection(0);
		// Each click starts MessageInfoActivity with the row's MyMessage as a serializable extra.
		for (MoveMessage row : rows(lv)) {
			row.findViewById(R.id.item_top_message).performClick();
			MyMessage opened = (MyMessage) shadowOf(list).getNextStartedActivity().getSerializableExtra("message");
			assertEquals(((TextView) row.findViewById(R.id.item_msg_title)).getText(), opened.getTitle());
		}

		// 打开一条未读消息: 服务器上标为已读, 未读数减一
		rows(lv).get(1).findViewById(R.id.item_top_message).performClick();
		// The second row is unread; opening it shows its title and content and marks it read on
		// the server, so the unread count drops from 4 to 3.
		MessageInfoActivity info = follow(list, MessageInfoActivity.class);
		assertEquals("咕噜直播申请未通过", text(info, R.id.item_msginfo_title));
		assertEquals("很抱歉，您在咕噜直播的申请未通过，可修改资料后重新申请。", text(info, R.id.item_msginfo_content));
		waitFor("marked read", () -> unread() == 3);

		// 下拉刷新: 第一页重新取回, 红点按服务器显示
		pull(lv);
		// A pull reloads only page 0, back to ten rows, and the dots now match the server's three
		// unread.
		advance(1000);
		waitFor("refresh", () -> rows(lv).size() == 10 && dots(lv) == 3);

		// 左滑删除第一条, 列表重新加载
		View top = rows(lv).get(0).findViewById(R.id.item_top_message);
		// A horizontal drag on the top layer slides it left, giving a negative translationX, so
		// the delete button underneath can be clicked.
		swipe(top, 300, 240);
		assertTrue(top.getTranslationX() < 0);
		// Deleting removes the message on the server, 13 becoming 12, and the list then reloads,
		// so the old second row comes first.
		rows(lv).get(0).findViewById(R.id.item_delete_message).performClick();
		waitForToast("删除成功");
		assertEquals(12, server.user(DEMO_PHONE).getAsJsonArray("messages").size());
		advance(1000);
		waitFor("reload", () -> titles(lv).startsWith("咕噜直播申请未通过 "));
	}

	@Test
	public void messagesAfterNetworkErrors() {
		login();
		// The server is down from the start, so page 0 never loads.
		serverReachable(false);
		MessageListActivity list = start(MessageListActivity.class);
		RefreshListView lv = (RefreshListView) list.findViewById(R.id.publich_lv);
		waitForNetworkError();
		// 还没有一页时: 下拉, 再滑到底部, 都重新取第 0 页
		pull(lv);
		// With nothing loaded, both the pull and the bottom scroll ask for page 0; the pull fails
		// while offline and the scroll succeeds once the server is back.
		advance(1000);
		waitForNetworkError();
		serverReachable(true);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		advance(1000);
		waitFor("page 0", () -> rows(lv).size() == 10);
		assertTrue(titles(lv).startsWith("收入到账 咕噜直播申请未通过 "));
	}

	@Test
	public void noMessagesShowsTheNoDataView() {
		// A freshly registered user has no messages, so the list shows the no-data view with its
		// text.
		String phone = "13900139000";
		registerUser(phone, "654321");
		MessageListActivity list = start(MessageListActivity.class);
		waitFor("no data", () -> list.findViewById(R.id.no_data_lay).getVisibility() == View.VISIBLE);
		assertEquals("您现在还没有可读消息哦", text(list, R.id.publich_tv_nodata));
	}

	@Test
	public void editProfile() throws Exception {
		login();
		// SetInfoActivity is given the current head picture url as its result extra, taken here
		// from SharedPreferences.
		Intent intent = new Intent(context, SetInfoActivity.class)
				.putExtra("result", SharedPreferencesUtils.getInstance(context).get("headpic"));
		SetInfoActivity set = start(SetInfoActivity.class, intent);
		assertEquals("小鹿", text(set, R.id.infoset_et_nickname));
		assertEquals(DEMO_PHONE, text(set, R.id.infoset_tv_phone));
		// The demo user is stored as female, so the woman radio button starts checked.
		assertTrue(((RadioButton) set.findViewById(R.id.infoset_radio_sex_woman)).isChecked());
		View ok = set.findViewById(R.id.infoset_bt_ok);
		// 没改或昵称为空时按钮是灰的
		assertFalse(ok.isClickable());
		// OK is clickable only when the profile differs from what was loaded and the nickname is
		// not empty; clearing the name or typing back the original both leave it off.
		type(set, R.id.infoset_et_nickname, "");
		assertFalse(ok.isClickable());
		type(set, R.id.infoset_et_nickname, "小鹿");
		assertFalse(ok.isClickable());

		// Changing the name and the sex turns OK on; the server then stores sex "0" for the man
		// button, and after saving OK is off again.
		type(set, R.id.infoset_et_nickname, "鹿鹿");
		click(set, R.id.infoset_radio_sex_man);
		assertTrue(ok.isClickable());
		click(set, R.id.infoset_bt_ok);
		waitForToast("修改成功");
		assertEquals("鹿鹿", server.user(DEMO_PHONE).get("nickname").getAsString());
		assertEquals("0", server.user(DEMO_PHONE).get("sex").getAsString());
		assertFalse(ok.isClickable());

		// 头像: 照片页 -> 相机 -> 上传 -> 显示; 之前改的昵称在回来后保存
		type(set, R.id.infoset_et_nickname, "小鹿鹿");
		// The nickname is changed but not saved before going to the photo screen, so the later OK
		// must still submit it.
		click(set, R.id.infoset_iv_head);
		// Peeking leaves the for-result record in the queue for follow; the record is needed later
		// to deliver the photo screen's result.
		ShadowActivity.IntentForResult toPhoto = shadowOf(set).peekNextStartedActivityForResult();
		PhotoActivity photo = follow(set, PhotoActivity.class);
		assertEquals("头像", text(photo, R.id.title_tv_name));
		// Save on the photo screen leads to the camera; the taken picture is uploaded at once, and
		// its server url under images/upload/ ending in .jpg is also stored in SharedPreferences.
		click(photo, R.id.title_tv_save);
		takePicture(photo);
		waitForToast("头像上传成功");
		String headpic = server.user(DEMO_PHONE).get("headpic").getAsString();
		assertTrue(headpic, headpic.startsWith(server.baseUrl() + "images/upload/") && headpic.endsWith(".jpg"));
		assertEquals(headpic, SharedPreferencesUtils.getInstance(context).get("headpic"));
		// Back returns the local path of the new photo as the result, which is handed to
		// SetInfoActivity by hand through receiveResult.
		click(photo, R.id.title_iv_back);
		// 照片页交回新相片的路径
		String taken = shadowOf(photo).getResultIntent().getStringExtra("result");
		assertTrue(taken, taken.startsWith("/mnt/sdcard/blm_pic_") && new File(taken).exists());
		shadowOf(set).receiveResult(toPhoto.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		// The head view then shows the server picture, recognised by the 16-pixel width of the
		// taken photo.
		ImageView head = (ImageView) set.findViewById(R.id.infoset_iv_head);
		// 显示的是服务器上的新头像(16x16 的相片)
		waitFor("head shown", () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 16);
		// Saving now sends the nickname typed before the trip to the photo screen.
		click(set, R.id.infoset_bt_ok);
		waitForToast("修改成功");
		assertEquals("小鹿鹿", server.user(DEMO_PHONE).get("nickname").getAsString());
	}

	@Test
	public void aboutAndFeedback() {
		login();
		SettingActivity set = start(SettingActivity.class);
		assertEquals("设置", text(set, R.id.title_tv_name));
		// Settings and About both show the app version name.
		assertEquals("1.0.0", text(set, R.id.set_tv_version));

		click(set, R.id.set_lay_aboutus);
		AboutActivity about = follow(set, AboutActivity.class);
		assertEquals("1.0.0", text(about, R.id.about_version));
		click(about, R.id.about_copyright);
		assertEquals("版权声明", text(follow(about, BannerActivity.class), R.id.title_tv_name));
		click(about, R.id.about_agreement);
		BannerActivity agreement = follow(about, BannerActivity.class);
		assertEquals("用户协议", text(agreement, R.id.title_tv_name));
		assertEquals("http://app.example/h5/agreement.html", shadowOf((WebView) agreement.findViewById(R.id.banner_web)).getLastLoadedUrl());

		click(set, R.id.set_lay_feedback);
		FeedBackActivity feedback = follow(set, FeedBackActivity.class);
		View submit = feedback.findViewById(R.id.feedback_bt_submit);
		// Submit stays off until both the text and the contact are filled; the counter shows
		// characters typed out of 120, and the eight-character text gives 8/120.
		assertFalse(submit.isClickable());
		type(feedback, R.id.feedback_et_information, "希望增加夜间模式");
		assertEquals("8/120", text(feedback, R.id.feedback_tv_number));
		// 联系方式也要填
		assertFalse(submit.isClickable());
		type(feedback, R.id.feedback_et_contact, "qq 123456");
		assertTrue(submit.isClickable());
		click(feedback, R.id.feedback_bt_submit);
		waitForToast("意见已反馈。感谢您的宝贵意见");
		// The server keeps each submission; exactly one is stored, with both fields.
		assertEquals(1, server.feedbacks().size());
		assertEquals("希望增加夜间模式", server.feedbacks().get(0).get("information"));
		assertEquals("qq 123456", server.feedbacks().get(0).get("contact"));
	}

	@Test
	public void changeLoginPassword() {
		login();
		SettingActivity set = start(SettingActivity.class);
		click(set, R.id.set_lay_modifypwd);
		SettingPwdActivity pwds = follow(set, SettingPwdActivity.class);
		click(pwds, R.id.setting_wpd_login);
		SetLoginPwdActivity pwd = follow(pwds, SetLoginPwdActivity.class);
		View submit = pwd.findViewById(R.id.setloginpwd_bt_submit);
		// Submit needs all three fields, matching new passwords and at least six characters; a
		// mismatch, or both new fields five long, keeps it off.
		assertFalse(submit.isClickable());
		type(pwd, R.id.setloginpwd_et_old, "000000");
		type(pwd, R.id.setloginpwd_et_new, "abcdef");
		type(pwd, R.id.setloginpwd_et_enter, "abcdeg");
		// 两次新密码不同, 或不到 6 位时不能提交
		assertFalse(submit.isClickable());
		type(pwd, R.id.setloginpwd_et_enter, "abcde");
		type(pwd, R.id.setloginpwd_et_new, "abcde");
		assertFalse(submit.isClickable());
		type(pwd, R.id.setloginpwd_et_new, "abcdef");
		type(pwd, R.id.setloginpwd_et_enter, "abcdef");
		assertTrue(submit.isClickable());

		// 旧密码错: 服务器拒绝, 页面留着
		click(pwd, R.id.setloginpwd_bt_submit);
		// A wrong old password brings the server's error toast and the page stays open, while the
		// right one finishes it.
		waitForToast(" 账号或密码错误");
		assertFalse(pwd.isFinishing());

		type(pwd, R.id.setloginpwd_et_old, DEMO_PWD);
		click(pwd, R.id.setloginpwd_bt_submit);
		waitForToast("修改密码成功");
		assertTrue(pwd.isFinishing());
		// Logging in with the new password shows that the server changed it.
		login(DEMO_PHONE, "abcdef");
	}

	@Test
	public void clearCacheAndLogOut() throws Exception {
		login();
		// An earlier screen is opened so log out can be seen to finish every open activity, not
		// just settings.
		AboutActivity earlier = start(AboutActivity.class);
		SettingActivity set = start(SettingActivity.class);

		// 清除缓存: 内存和磁盘里的图片都清掉
		ImageLoader loader = ImageLoader.getInstance();
		// Puts one bitmap in the memory cache and one file in the disk cache; clearing must empty
		// the memory keys and delete the file.
		loader.getMemoryCache().put("http://x/a.png_16x16", Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565));
		loader.getDiskCache().save("http://x/a.png", Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565));
		assertNotNull(loader.getDiskCache().get("http://x/a.png"));
		click(set, R.id.set_lay_clear);
		assertTrue(loader.getMemoryCache().keys().isEmpty());
		assertFalse(loader.getDiskCache().get("http://x/a.png").exists());

		// 退出登录: 保存的数据清掉, 所有页面关闭, 回到登录注册页
		click(set, R.id.set_bt_exit);
		// Log out empties uid and phone and stores false for isLogin and isFirstRun, since both
		// are read with a true default; it finishes both activities and opens LoginAndRegActivity.
		SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance(context);
		assertEquals("", sp.get("uid"));
		assertEquals("", sp.get("phone"));
		assertFalse(sp.get("isLogin", true));
		assertFalse(sp.get("isFirstRun", true));
		assertTrue(earlier.isFinishing() && set.isFinishing());
		follow(set, LoginAndRegActivity.class);
	}

	@Test
	public void eventRegistrationMenu() {
		// The event screen is started without logging in.
		HuodongActivity event = start(HuodongActivity.class);
		assertEquals("活动详情", text(event, R.id.title_tv_name));
		click(event, R.id.huodonginfo_bt_reg);
		// The register button opens a BottomMenuDialog with two recording options and cancel;
		// choosing an option or cancel closes it.
		BottomMenuDialog menu = (BottomMenuDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		assertEquals("拍摄视频 | 录制视频 | 取消 | ", shownTexts(menu.getWindow().getDecorView()));
		menu.findViewById(R.id.photographBtn).performClick();
		assertFalse(menu.isShowing());

		click(event, R.id.huodonginfo_bt_reg);
		menu = (BottomMenuDialog) ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.cancelBtn).performClick();
		assertFalse(menu.isShowing());
		click(event, R.id.title_iv_back);
		assertTrue(event.isFinishing());
	}

	/**
	 * populateItems makes the list create and attach its adapter's views; with no adapter yet the
	 * result is empty, and only MoveMessage children are kept.
	 */
	private List<MoveMessage> rows(RefreshListView lv) {
		List<MoveMessage> rows = new ArrayList<MoveMessage>();
		if (lv.getAdapter() != null) {
			shadowOf(lv).populateItems();
			for (int i = 0; i < lv.getChildCount(); i++) {
				if (lv.getChildAt(i) instanceof MoveMessage) {
					rows.add((MoveMessage) lv.getChildAt(i));
				}
			}
		}
		return rows;
	}

	/**
	 * Each title is followed by one space, which is why the expected strings end with a space.
	 */
	private String titles(RefreshListView lv) {
		StringBuilder sb = new StringBuilder();
		for (MoveMessage row : rows(lv)) {
			sb.append(((TextView) row.findViewById(R.id.item_msg_title)).getText()).append(' ');
		}
		return sb.toString();
	}

	/**
	 * Counts rows whose unread dot view is visible.
	 */
	private int dots(RefreshListView lv) {
		int n = 0;
		for (MoveMessage row : rows(lv)) {
			n += row.findViewById(R.id.item_msg_is2).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	/**
	 * Counts the demo user's messages that have isRead 0 on the server.
	 */
	private int unread() {
		int n = 0;
		for (JsonElement m : server.user(DEMO_PHONE).getAsJsonArray("messages")) {
			n += m.getAsJsonObject().get("isRead").getAsInt() == 0 ? 1 : 0;
		}
		return n;
	}
}
