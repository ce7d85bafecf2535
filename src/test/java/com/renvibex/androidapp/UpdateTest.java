/*
 * Robolectric tests for the version check on the main, login-and-register and settings screens. A
 * server version that differs from the app's brings up an update dialog, and accepting it
 * downloads the package to a fixed file. The file is handed to the installer, or deleted without
 * installing when it is not signed as this app. The @Before method removes any file left over from
 * earlier tests, so each test starts without one.
 */
package com.renvibex.androidapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.renvibex.androidapp.activity.LoginAndRegActivity;
import com.renvibex.androidapp.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * Version check and update.
 */
public class UpdateTest extends AppTestBase {
	/**
	 * The download path the app uses, as the installer intent's data shows.
	 */
	private static final File APK = new File("/sdcard/boleme/app.apk");

	@Before
	public void noOldDownload() {
		// Returns false when the file is absent, which is ignored.
		APK.delete();
	}

	/** Waits for the update dialog and checks the version it offers. */
	private AlertDialog updateDialog(String version) {
		// Waits until any alert dialog exists, then checks that it is showing and that it offers
		// the given version.
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		assertEquals("版本号：" + version, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	// 主页: 服务器版本不同 → 更新对话框 → 更新: 下载安装包交给安装程序
	@Test
	public void mainDownloadsUpdateForInstaller() throws Exception {
		login();
		// Any version that differs from the app's prompts an update.
		server.setVersion("9.9");
		MainActivity main = start(MainActivity.class);
		updateDialog("9.9").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForNext(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(APK), install.getData());
		assertTrue(ShadowToast.showedToast("正在下载,请稍等！"));
		// The installed file must match, byte for byte, what the server serves for download.
		try (InputStream in = new URL(server.baseUrl() + "download/app.apk").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(APK.toPath()));
		}
	}

	// 登录注册页: 旧的版本也问; 更新: 下载的不是本应用签名的安装包 → 删除, 不安装
	@Test
	public void loginAndRegDeletesDownloadNotSignedAsApp() throws Exception {
		// 同名的旧文件: 它不见了, 下载和检查就结束了
		Files.write(APK.toPath(), "old".getBytes());
		// An older server version still brings the dialog up.
		server.setVersion("0.9");
		LoginAndRegActivity entry = start(LoginAndRegActivity.class);
		updateDialog("0.9").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("正在下载,请稍等！");
		// The download is not signed as the app, so it is deleted, nothing is installed, and the
		// screen stays usable.
		waitFor("file deleted", () -> !APK.exists());
		assertTrue(entry.findViewById(R.id.login_reg_bt_login).isClickable());
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	// 设置 → 检查更新: 版本相同 "已经是最新版本"; 不同 → 取消, 再检查 → 更新 → 下载中的窗口 → 不是本应用的安装包 → 不安装
	@Test
	public void settingsCheckSaysLatestOrDownloads() throws Exception {
		login();
		SettingActivity settings = start(SettingActivity.class);
		// With the server's version unchanged, the check reports the app as up to date and opens
		// no dialog.
		assertEquals("1.0.0", text(settings, R.id.set_tv_version));
		click(settings, R.id.set_lay_check);
		waitForToast("已经是最新版本");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.setVersion("9.9");
		click(settings, R.id.set_lay_check);
		AlertDialog dialog = updateDialog("9.9");
		// Cancel dismisses the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		advance(0);
		assertFalse(dialog.isShowing());

		Files.write(APK.toPath(), "old".getBytes());
		// Clears the dismissed dialog; otherwise the next wait would return it at once and its
		// isShowing check would fail.
		ShadowAlertDialog.reset();
		click(settings, R.id.set_lay_check);
		updateDialog("9.9").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("正在下载,请稍等！");
		// The download window must close once the check is over, with no install intent started.
		PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
		waitFor("popup closed", () -> !popup.isShowing());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
