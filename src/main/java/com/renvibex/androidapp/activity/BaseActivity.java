/*
 * Base for the app's screens. onCreate initialises the shared image loader once and records the
 * activity in a static list. It then calls the four abstract hooks in a fixed order, so views
 * exist before listeners and data are set up. onDestroy drops the activity from that list, and
 * finishAll walks the list to close every open screen. The intent helpers pass one payload under
 * the extra key "result", and myIntentMsg reads it back on the receiving side.
 */
package com.renvibex.androidapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有Activity的基类
 * onCreate中依次调用 setContentView()、initViews()、initListeners()、initData()
 */
public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Set to this in onCreate before any hook runs, so subclasses can use it inside all four
	 * hooks.
	 */
	protected Context mContext;
	// 存活的Activity，finishAll()时全部关闭
	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader在第一次显示图片前初始化，只初始化一次
		if (!ImageLoader.getInstance().isInited()) {
			// The loader is process-wide, so only the first activity created initialises it. It
			// uses the application context, not this activity.
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		mContext = this;
		// Registered before the hooks run, so finishAll can reach this screen even while it is
		// still setting up.
		activityList.add(this);
		setContentView();
		initViews();
		initListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * 加载布局，读取intent参数
	 */
	public abstract void setContentView();

	/**
	 * 初始化组件
	 */
	public abstract void initViews();

	/**
	 * 设置监听
	 */
	public abstract void initListeners();

	/**
	 * 加载数据
	 */
	public abstract void initData();

	/**
	 * 关闭所有Activity
	 */
	public void finishAll() {
		// Loops over a copy so that entries removed by onDestroy cannot disturb the iteration.
		// Activities that are already finishing are skipped.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void myStartIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		startActivity(intent);
	}

	public void myStartIntent(Context context, Class<?> cls, int requestCode,
			String msg) {
		Intent intent = new Intent(context, cls);
		// Sent under "result", the same key myIntentMsg reads with getSerializableExtra. A String
		// is Serializable, so that read returns it too.
		intent.putExtra("result", msg);
		startActivityForResult(intent, requestCode);
	}

	public void myStartIntent(Context context, Class<?> cls, int requestCode,
			Serializable msg) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("result", msg);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * activityName 放在"Activity"中，告诉目标页面是从哪里来的
	 */
	public void myStartIntent(Context context, Class<?> cls, int requestCode,
			Serializable msg, String activityName) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("result", msg);
		intent.putExtra("Activity", activityName);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 读取上一页面传来的"result"
	 */
	public Serializable myIntentMsg() {
		return getIntent().getSerializableExtra("result");
	}

	/**
	 * 返回结果给上一页面，不关闭页面，由调用者自己finish()
	 */
	public void myBackIntent(Serializable msg) {
		Intent intent = new Intent();
		intent.putExtra("result", msg);
		// Only records the result. The previous page receives RESULT_OK with the payload under
		// "result" once this page finishes.
		setResult(RESULT_OK, intent);
	}

	public void myBackIntent(String msg) {
		Intent intent = new Intent();
		intent.putExtra("result", msg);
		setResult(RESULT_OK, intent);
	}

}
