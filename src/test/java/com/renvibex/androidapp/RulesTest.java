/*
 * Tests the app's JSON reply parsing, error toasts, member data storage and input length checks
 * directly, without screens, under Robolectric so that a Context and toast shadows exist.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.model.MemberResultEntity;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.EditTestUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The parsing and input rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The Robolectric application is the Context for toasts, SharedPreferences and a bare
	 * EditText.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void successAndFailureReplies() {
		// A reply whose errorcode is the success code parses into the requested class, and its
		// toString gives that code; any other reply comes back as a plain ResultEntity carrying
		// its code.
		Object ok = JsonUtils.jiexiResult("{\"errorcode\":\"00000:ok\",\"result\":{\"uid\":\"7\"}}",
				LoginResultEntity.class);
		assertTrue(ok instanceof LoginResultEntity);
		assertEquals(Constants.SuccessCode, ok.toString());

		Object failed = JsonUtils.jiexiResult("{\"errorcode\":\"10006\"}", LoginResultEntity.class);
		assertEquals(ResultEntity.class, failed.getClass());
		assertEquals("10006", failed.toString());
		// a reply without an errorcode is a failure too
		assertEquals(ResultEntity.class, JsonUtils.jiexiResult("{}", LoginResultEntity.class).getClass());

		// isLoginResult needs the exact ok code; getUrl returns the field only on success and null
		// for an error code such as 10008.
		assertTrue(JsonUtils.isLoginResult("{\"errorcode\":\"00000:ok\"}"));
		assertFalse(JsonUtils.isLoginResult("{\"errorcode\":\"00000:failed\"}"));
		assertFalse(JsonUtils.isTrueResult("not json"));
		assertEquals("http://x/a.png", JsonUtils.getUrl("{\"errorcode\":\"00000:ok\",\"url\":\"http://x/a.png\"}", "url"));
		assertNull(JsonUtils.getUrl("{\"errorcode\":\"10008\",\"url\":\"http://x/a.png\"}", "url"));
	}

	@Test
	public void errorCodesGiveTheirMessages() {
		// unknown codes show nothing
		int shown = ShadowToast.shownToastCount();
		JsonUtils.ToastError("{\"errorcode\":\"10002\"}", context);
		assertEquals(shown, ShadowToast.shownToastCount());
		// a success with its own message shows that message
		JsonUtils.ToastError("{\"errorcode\":\"00000:ok\"}", context, "修改成功");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void memberResultKeepsWalletAndUnreadCountApart() {
		MemberResultEntity member = (MemberResultEntity) JsonUtils.jiexiResult(
				"{\"errorcode\":\"00000:ok\",\"result\":{\"wallet\":12.5,\"noReadNum\":3}}", MemberResultEntity.class);
		// save writes the wallet and the unread count under separate keys, both as strings: 12.5
		// and 3.
		member.save(context, member.result);
		assertEquals("12.5", SharedPreferencesUtils.getInstance(context).get("wallet"));
		assertEquals("3", SharedPreferencesUtils.getInstance(context).get(Constants.NOREADNUM));
	}

	@Test
	public void inputLengthBounds() {
		EditText et = new EditText(context);
		// An empty field fails the check without bounds; with bounds 6 to 16, six characters pass
		// and seventeen fail.
		assertFalse(EditTestUtil.isTrue(et));
		et.setText("123456");
		assertTrue(EditTestUtil.isTrue(et, 6, 16));
		et.setText("12345678901234567");
		assertFalse(EditTestUtil.isTrue(et, 6, 16));
	}
}
