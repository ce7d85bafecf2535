/*
 * Shows entry buttons for login and registration and, on start, asks the server for the current
 * app version. When the reported version differs from the app_version string, a dialog offers an
 * update. Accepting starts a worker thread that downloads the APK, checks its package name and
 * signatures against the installed app, and then either hands it to the system installer or
 * deletes it. The worker reaches the UI only through handler messages 1 and 2, which disable and
 * re-enable both buttons around the download. urlStr and newversion carry the server reply from
 * the callback to the dialog and the download.
 */
package com.renvibex.androidapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.VersionResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class LoginAndRegActivity extends BaseActivity implements
		View.OnClickListener {

	private Button login_reg_bt_login, login_reg_bt_reg;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_loginandreg);
	}

	@Override
	public void initViews() {

		login_reg_bt_login = (Button) findViewById(R.id.login_reg_bt_login);
		login_reg_bt_reg = (Button) findViewById(R.id.login_reg_bt_reg);
	}

	@Override
	public void initListeners() {
		login_reg_bt_login.setOnClickListener(this);
		login_reg_bt_reg.setOnClickListener(this);
	}

	@Override
	public void initData() {
		HttpMethod.getVersion(mContext, new VersionRequest());
	}

	// 请求版本更新
	class VersionRequest implements RequestInterface {

		@Override
		public void requestSuccess(String json) {
			try {
				Log.i("version", json);
				if (JsonUtils.jiexiResult(json, VersionResult.class)
						.toString()
						.equals(Constants.SuccessCode)) {
					VersionResult version = (VersionResult) JsonUtils
							.jiexiResult(json, VersionResult.class);
					// Any difference in the version string, higher or lower, brings up the dialog;
					// only an exact match skips it.
					if (version.getVersion().equals(
							getResources().getString(R.string.app_version)))
						return;
					// Set before dialog() so that downloadRun reads the URL from this reply.
					urlStr = version.getApkUrl();
					newversion = version.getVersion();
					dialog();
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError e) {

		}
	}

	String urlStr = "";
	String newversion = "";

	/**
	 * Created with the no-argument constructor during field initialization, so it is bound to the
	 * looper of the thread that builds the activity. UI changes requested by the download thread
	 * are made through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 1 is sent by downLoadFile before the transfer and code 2 by downloadRun after
			// it, so the buttons stay disabled only while a download runs.
			if (msg.what == 1) {
				ToastUtils.longToast(mContext, "正在下载,请稍等！");
				login_reg_bt_login.setClickable(false);
				login_reg_bt_reg.setClickable(false);
			}
			if (msg.what == 2) {
				login_reg_bt_login.setClickable(true);
				login_reg_bt_reg.setClickable(true);
			}
			super.handleMessage(msg);
		}
	};

	Runnable downloadRun = new Runnable() {

		@Override
		public void run() {
			// Runs on the thread started from the dialog. downLoadFile returns the target file
			// even when nothing was written to it.
			File file = downLoadFile(urlStr, LoginAndRegActivity.this);
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
			// A file that cannot be parsed, or whose package name or signatures differ from the
			// installed app, is deleted here instead of being opened.
			if (!isSignedAsInstalledApp(file)) {
				file.delete();
				return;
			}
			openFile(file, LoginAndRegActivity.this);
		}
	};

	/**
	 * Returns true only when the archive parses, declares this app's package name, and has a
	 * signature array equal to the installed app's, element by element and in order. A
	 * NameNotFoundException gives false.
	 */
	private boolean isSignedAsInstalledApp(File file) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the lengths and then each Signature with equals, so a
			// different signing key or an extra signer makes the result false.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("版本号：" + newversion);
		builder.setTitle("版本更新");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The download runs off the main thread because it does blocking network and file
				// I/O.
				new Thread(downloadRun).start();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public File downLoadFile(String httpUrl, Activity activity) {
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
		// 取得文件名
		String[] parts = httpUrl.split("/");
		String fileName = parts[parts.length - 1];
		// 取得文件存储文件夹路径
		File tmpFile = new File("/sdcard/boleme");
		// mkdir creates only the last directory level, and its result is not checked.
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}

		final File file = new File("/sdcard/boleme/" + fileName);

		try {
			URL url = new URL(httpUrl);
			try {
				// 打开URL连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte buf[] = new byte[256];
				conn.connect();
				double count = 0;
				// Only responses with a status below 400 are read. The body is copied in 256-byte
				// chunks until read returns 0 or less, which happens at the end of the stream.
				if (conn.getResponseCode() < 400)
					while (count <= 100) {
						if (is != null) {
							int numRead = is.read(buf);
							if (numRead <= 0) {
								break;
							} else {
								fos.write(buf, 0, numRead);
							}
						} else {
							break;
						}
					}
				else {
					Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
				}
				// 关闭连接
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		return file;
	}

	// 下载完成后自动跳出安装界面
	public void openFile(File file, Activity activity) {
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		// NEW_TASK starts the install screen as its own task. ACTION_VIEW with the APK MIME type
		// is what reaches the package installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// 设置intent的data和Type属性
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		// 跳出
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_reg_bt_login:
			myStartIntent(mContext, LoginActivity.class);
			break;
		case R.id.login_reg_bt_reg:
			myStartIntent(mContext, RegisterActivity.class);
			break;
		}
	}

}
