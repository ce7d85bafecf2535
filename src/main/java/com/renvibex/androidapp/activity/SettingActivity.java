/*
 * Serves the settings menu: about, feedback, password settings, version check, clearing the image
 * memory cache, and logout. A version check sends HttpMethod.getVersion. VersionRequest compares
 * the reply's version with R.string.app_version, and on any difference it stores the APK URL and
 * version and shows the update dialog. Choosing update runs downloadRun on a new thread, which
 * streams the URL into a file under /sdcard/boleme. Around the download, Handler messages 1 and 2
 * show and dismiss a blocking popup. The installer opens only when the downloaded archive has this
 * app's package name and signatures.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.VersionResult;
import com.renvibex.androidapp.utils.ImageLoderUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_iv_back;
	private TextView title_tv_name;
	private String title = "设置";
	private LinearLayout set_lay_aboutus, set_lay_check, set_lay_clear,
			set_lay_feedback, set_lay_modifypwd;
	private Button set_bt_exit;
	private TextView set_tv_version;
	/**
	 * Set by VersionRequest before the update dialog appears; downloadRun reads it.
	 */
	String urlStr="";
	String newversion="";
	/**
	 * Holds the popup created on message 1 so that message 2 can dismiss it.
	 */
	PopupWindow popupWindow2;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		set_tv_version = (TextView) findViewById(R.id.set_tv_version);
		set_lay_aboutus = (LinearLayout) findViewById(R.id.set_lay_aboutus);
		set_lay_check = (LinearLayout) findViewById(R.id.set_lay_check);
		set_lay_clear = (LinearLayout) findViewById(R.id.set_lay_clear);
		set_lay_feedback = (LinearLayout) findViewById(R.id.set_lay_feedback);
		set_lay_modifypwd = (LinearLayout) findViewById(R.id.set_lay_modifypwd);
		set_bt_exit = (Button) findViewById(R.id.set_bt_exit);
	}

	@Override
	public void initListeners() {
		title_tv_name.setOnClickListener(this);
		title_iv_back.setOnClickListener(this);
		set_lay_aboutus.setOnClickListener(this);
		set_bt_exit.setOnClickListener(this);
		set_lay_check.setOnClickListener(this);
		set_lay_clear.setOnClickListener(this);
		set_lay_feedback.setOnClickListener(this);
		set_lay_modifypwd.setOnClickListener(this);
	}
	/**
	 * Shows the server version with update and cancel buttons. Update starts a new thread running
	 * downloadRun, which keeps the network work off the UI thread; each press starts one more
	 * thread.
	 */
	void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("版本号："+newversion);
		builder.setTitle("版本更新");
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(downloadRun).start();
			}
		});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	// what 1: download started, show the popup; what 2: download finished, dismiss it
	private Handler handler = new Handler() {
		// The Handler is built during field setup on the thread that creates the activity. So
		// these steps run there even though the messages come from the download thread.
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				popupWindow2 = showPopupWindow(set_bt_exit);
				ToastUtils.longToast(mContext,"正在下载,请稍等！");
			}
			if(msg.what==2){
				// The download thread sends message 2 after message 1, and the queue keeps that
				// order, so popupWindow2 is already set when it is dismissed.
				popupWindow2.dismiss();
			}
			super.handleMessage(msg);
		}
	};
	Runnable downloadRun = new Runnable() {
		public void run() {
			File file;
			// downLoadFile posts message 1 itself; message 2 follows when it returns, whether or
			// not the download succeeded.
			file = downLoadFile(urlStr, SettingActivity.this);
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
			if (isSignedLikeThisApp(file)) {
				openFile(file, SettingActivity.this);
			}
		}
	};

	/**
	 * Returns true only when the archive parses, carries signatures, has this app's package name,
	 * and has a signature array equal to the installed app's, with the same count and order. An
	 * archive naming another package, or one that cannot be read, gives false, and so does a
	 * missing installed package.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public File downLoadFile(String httpUrl, Activity activity) {
		Message message1 = new Message();
		message1.what = 1;
		handler.sendMessage(message1);
		// The file name is the last path segment. String.split drops trailing empty strings, so
		// "a/b/app.apk" gives "app.apk" while "a/b/" gives "b".
		String[] f = (httpUrl.split("/"));
		String fileName = f[f.length - 1];
		// mkdir creates only the last directory, and its result is not checked.
		File tmpFile = new File("/sdcard/boleme");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File("/sdcard/boleme/" + fileName);

		URL url = null;
		try {
			url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buf = new byte[256];
				double count = 0;
				conn.connect();
				// With a response code of 400 or more nothing is written, so the file stays empty.
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// Bytes are copied in 256-byte chunks until read returns no data, which is -1
					// at end of stream.
					while (count <= 100 && is != null) {
						int numRead = is.read(buf);
						if (numRead <= 0) {

							break;
						}
						fos.write(buf, 0, numRead);

					}
				}
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// On an I/O or URL error the trace is printed and the file object is still returned,
		// possibly empty or absent. The signature check in downloadRun then decides whether it is
		// opened.
		return file;
	}

	/**
	 * Asks the system to view the file as an Android package archive, which opens the package
	 * installer, with FLAG_ACTIVITY_NEW_TASK set on the intent.
	 */
	public void openFile(File f, Activity activity) {
		Log.e("OpenFile", f.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(f),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		// VersionRequest compares the server version against this same string.
		set_tv_version.setText(R.string.app_version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.set_lay_aboutus:
			myStartIntent(mContext, AboutActivity.class);
			break;
		case R.id.set_lay_feedback:
			myStartIntent(mContext, FeedBackActivity.class);
			break;
		case R.id.set_lay_modifypwd:
			myStartIntent(mContext, SettingPwdActivity.class);
			break;
		case R.id.set_lay_check:
			HttpMethod.getVersion(mContext, new VersionRequest());
			break;
		case R.id.set_lay_clear:
			// Only ImageLoderUtil's in-memory cache is cleared here.
			ImageLoderUtil.clearMemory();
			break;
		case R.id.set_bt_exit:
			// Stored preferences are cleared and all activities finished before three flags are
			// written back as false, so the login screen opens with isLogin stored as false.
			SharedPreferencesUtils.getInstance(mContext).clearAll();
			finishAll();
			SharedPreferencesUtils.getInstance(mContext).put(
					"isFirstRun", false);
			SharedPreferencesUtils.getInstance(mContext).put(
	                "isLogin", false);
			SharedPreferencesUtils.getInstance(mContext).put(
					"Apply_true", false);
			myStartIntent(mContext, LoginAndRegActivity.class);
			break;
		}
	}
	private PopupWindow showPopupWindow(View view) {

		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_window, null);

		// The popup is 400 by 400 pixels and focusable. The interceptor below returns true for
		// every touch, so taps never reach it and only message 2 closes it.
		PopupWindow popupWindow = new PopupWindow(contentView, 400, 400, true);

		popupWindow.setTouchable(true);

		popupWindow.showAtLocation(set_bt_exit, Gravity.CENTER, 0, 0);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("mengdd", "onTouch : ");

				return true;
			}
		});

		// 设置好参数之后再show
		popupWindow.showAsDropDown(view);

		return popupWindow;

	}
	class VersionRequest implements RequestInterface {
		@Override
		public void requestSuccess(String json) {
			try {
				Log.i("version", json);
				// The reply is parsed twice: first its toString is compared with
				// Constants.SuccessCode, then it is parsed again and cast to read the version. A
				// result that does not match shows nothing.
				if (JsonUtils.jiexiResult(json, VersionResult.class).toString()
						.equals(Constants.SuccessCode)) {
					VersionResult mVersionResult = (VersionResult) JsonUtils
							.jiexiResult(json, VersionResult.class);
					// Any difference from app_version opens the dialog, not only a newer version.
					// With a local "1.0.2", a server "1.0.3" and a server "1.0.1" both prompt an
					// update.
					if (mVersionResult.getVersion().equals(
							getResources().getString(R.string.app_version))) {
						ToastUtils.shortToast(mContext, "已经是最新版本");
					} else {
						urlStr=mVersionResult.getApkUrl();
						newversion=mVersionResult.getVersion();
						dialog();
					}

				}

			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		/**
		 * A failed version request shows no message.
		 */
		@Override
		public void requestError(VolleyError e) {
		}
	}
}
