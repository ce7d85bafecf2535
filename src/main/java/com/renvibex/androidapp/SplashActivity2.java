/*
 * Shows the splash layout for one second, then routes by the IS_FIRST_RUN preference, finishing
 * itself either way. A true or unstored value opens GuideActivity; otherwise AdActivity opens.
 * initData starts the timer and onDestroy cancels it. getVersionName reports the installed version
 * name, and getUpdataInfo parses an update XML stream; both return null on failure.
 */
package com.renvibex.androidapp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.util.Xml;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.renvibex.androidapp.activity.AdActivity;
import com.renvibex.androidapp.activity.BaseActivity;
import com.renvibex.androidapp.model.UpdataInfo;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class SplashActivity2 extends BaseActivity {
	private CountDownTimer time;
	ImageView splash_image_center;
	AlphaAnimation animation;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_splash);

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initListeners() {

	}

	public String getVersionName() {
		// Reads versionName from the package's own PackageInfo. Any exception, such as the package
		// not being found, returns null.
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			return packInfo.versionName;
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * 用pull解析器解析服务器返回的xml文件 (xml封装了版本号)
	 */
	public static UpdataInfo getUpdataInfo(InputStream is) {
		// Walks pull-parser events until END_DOCUMENT. At a version, url or description start tag,
		// nextText reads that tag's text. Other tags are passed over, and a repeated tag
		// overwrites the earlier value. Any parse or IO failure returns null rather than a partly
		// filled UpdataInfo.
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");// 设置解析的数据源
			int type = parser.getEventType();
			UpdataInfo info = new UpdataInfo();// 实体
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:
					if ("version".equals(parser.getName())) {
						info.setVersion(parser.nextText());
					} else if ("url".equals(parser.getName())) {
						info.setUrl(parser.nextText());
					} else if ("description".equals(parser.getName())) {
						info.setDescription(parser.nextText());
					}
					break;
				}
				type = parser.next();
			}
			return info;
		} catch (Exception e) {
			return null;
		}
	}


	@Override
	public void initData() {

		// Total time and interval are both 1000 ms, so the empty onTick matters little and
		// onFinish fires once after about a second.
		time = new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {

				boolean isFirstRun = SharedPreferencesUtils.getInstance(mContext)
						.get(Constants.IS_FIRST_RUN, true);
				if (isFirstRun) {
					Intent intent = new Intent(mContext, GuideActivity.class);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(mContext, AdActivity.class);
					startActivity(intent);
					finish();
				}
				finish();

			}
		};
		time.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps onFinish from starting the next screen after the splash is destroyed,
		// for example when the user leaves within the first second.
		time.cancel();
	}


}
