/*
 * Hosts the app's three-page tab screen and its update check. initViews builds a ViewPager over
 * the group, home and me fragments at indexes 0, 1 and 2. Tab clicks and pager state changes go
 * through clearChioce and then iconChange, which highlight one tab and move the pager. initData
 * selects the home page, then asks the server for member data, which drives the unread badge, and
 * for the latest version. A version mismatch stores urlStr and newversion and opens dialog, whose
 * update button runs downloadRun on a new thread that downloads the APK and hands it to the
 * installer.
 */
package com.renvibex.androidapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.activity.BaseActivity;
import com.renvibex.androidapp.adapter.FragmentViewPagerAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.fragment.GroupFragment;
import com.renvibex.androidapp.fragment.HomeFragment;
import com.renvibex.androidapp.fragment.MeFragment;
import com.renvibex.androidapp.model.MemberResultEntity;
import com.renvibex.androidapp.model.VersionResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.viewpager.NoScrollViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends BaseActivity {
	// 控件
	private NoScrollViewPager mPager; // 用来放置界面切换
	private FragmentViewPagerAdapter mAdapter;// 初始化adapter
	private GroupFragment groupFragment;// 第一个界面
	private HomeFragment homeFragment;// 第二个界面
	private MeFragment meFragment;
	private ArrayList<Fragment> fragmentsList; // Fragment集合
	private RelativeLayout group_layout;
	private RelativeLayout home_layout,me_layout;// 底部tab布局
	private ImageView group_img,home_img,me_img;// 底部tab图标
	private TextView group_txt,home_txt,me_txt;// 底部tab文字
	private Button menu_message_num;
	
  	/**
  	 * One listener serves all three tab layouts, and iconChange tells them apart by view id.
  	 */
  	public MyOnClick myclick;
  	/**
  	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
  	 * always falls outside the 2000 ms window.
  	 */
  	private long exitTime = 0;
  	private int noReadnum = 0;// 未读消息数
  	private double wallet = 0;// 钱包余额
	public MyPageChangeListener myPageChange;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_main);

	}

	@Override
	public void initViews() {
		// 首页tab布局
			mPager = (NoScrollViewPager) findViewById(R.id.vPager);
			home_layout = (RelativeLayout) findViewById(R.id.home_layout);
			group_layout = (RelativeLayout) findViewById(R.id.group_layout);
			me_layout = (RelativeLayout) findViewById(R.id.me_layout);
			home_img = (ImageView) findViewById(R.id.home_img);
			group_img = (ImageView) findViewById(R.id.group_img);
			me_img = (ImageView) findViewById(R.id.me_img);
			home_txt = (TextView) findViewById(R.id.home_txt);
			group_txt = (TextView) findViewById(R.id.group_txt);
			me_txt = (TextView) findViewById(R.id.me_txt);
			menu_message_num =(Button) findViewById(R.id.menu_message_num);
			 
			// The order of adds fixes the page indexes: group is 0, home is 1, me is 2. initState
			// and iconChange rely on these indexes.
			fragmentsList = new ArrayList<Fragment>();// 创建fragment集合
			homeFragment = new HomeFragment();
	        groupFragment = new GroupFragment();
			meFragment = new MeFragment();

			fragmentsList.add(groupFragment);
			fragmentsList.add(homeFragment);
			fragmentsList.add(meFragment);
		 	mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
					fragmentsList);// 给ViewPager添加适配器
			mPager.setAdapter(mAdapter);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public void initListeners() {
		//监听
	        myclick = new MyOnClick();
			myPageChange =new MyPageChangeListener();
			mPager.setOnPageChangeListener(myPageChange);
			home_layout.setOnClickListener(myclick);
			group_layout.setOnClickListener(myclick);
			me_layout.setOnClickListener(myclick);
	}

	@Override
	public void initData() {
		    // initState uses the tab views, so initViews must already have run. Both requests are
		    // asynchronous, and their callbacks update views later.
		    initState();
			HttpMethod.getMemberChange(mContext, new MemberRequest());
			//版本更新
			HttpMethod.getVersion(mContext, new VersionRequest());
	}
	/**
	 * VersionRequest fills these just before calling dialog(). The dialog shows newversion, and
	 * the download thread reads urlStr.
	 */
	String urlStr = "";
	String newversion = "";
	void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("版本号："+newversion);
		builder.setTitle("版本更新");
		// The update button runs downloadRun on its own thread, which keeps the network transfer
		// off the main thread.
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 开始下载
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
    //打开下载的安装包
	public void openFile(File file, Activity activity) {
		Log.e("OpenFile", file.getName());
		// ACTION_VIEW with the APK MIME type and a file Uri asks the system to open the file with
		// the package installer, in a new task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * The Handler is created while the activity is constructed, so handleMessage runs on the main
	 * thread. Message 1 shows the "downloading" toast; message 2 is sent once the download ends
	 * and has no effect.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				ToastUtils.longToast(mContext, "正在下载,请稍等！");
			}
			if (msg.what == 2) {
			}
			super.handleMessage(msg);
		}
	};
	Runnable downloadRun = new Runnable() {

		public void run() {
			// downLoadFile blocks until the transfer ends or fails, so message 2 and the install
			// step come only after that.
			File file = downLoadFile(urlStr, MainActivity.this);
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			// A failed download leaves no file, and nothing goes to the installer.
			if (file.exists()) openFile(file, MainActivity.this);
		}
	};

	/*
	 * 通过传递的url路径来下载
	 */
	public File downLoadFile(String httpUrl, Activity activity) {
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
		String[] split = httpUrl.split("/");
		String fileNameString = split[split.length - 1];
		// mkdir creates only the single boleme folder, which works only while /sdcard itself
		// exists.
		File tmpFile = new File("/sdcard/boleme");
		if (!tmpFile.exists()) {
			tmpFile.mkdir();
		}
		final File file = new File("/sdcard/boleme/" + fileNameString);
		// 下载函数
		URL url;
		try {
			url = new URL(httpUrl);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				InputStream is = conn.getInputStream();
				// Creating the stream creates or truncates the target file before the response
				// code is checked.
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[256];
				double total = 0;
				conn.connect();
				int length = 0;
				// A status of 400 or above shows a toast and writes no bytes.
				if (conn.getResponseCode() >= 400) {
					Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
				} else {
					// total stays 0, so the loop ends only when read returns -1 at end of stream
					// or 0. Each pass copies at most 256 bytes.
					while (total <= 100 && is != null) {
						length = is.read(buffer);
						if (length <= 0) {
							break;
						}
						fos.write(buffer, 0, length);
					}
				}
				// If an IOException is thrown earlier, these closes are skipped.
				conn.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A partial file or an older one of the same name is not installed.
				file.delete();
			}

		} catch (MalformedURLException e) {
			// With a malformed URL no connection is made and nothing is written. The File object
			// is still returned.
			e.printStackTrace();
		}
		// The File is returned whether or not the download worked, which is why downloadRun checks
		// exists().
		return file;
	}

	/**
	 * 初始化
	 */
	private void initState() {
 		home_img.setImageResource(R.drawable.menu_home_yes);
		home_txt.setTextColor(getResources().getColor(R.color.theme_color));
		// Startup shows page 1, the home fragment, matching the highlighted home tab.
		mPager.setCurrentItem(1);

	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity re-requests member data, so the badge picks up changes made
		// while it was stopped.
		HttpMethod.getMemberChange(mContext, new MemberRequest());
		
	}

	// 底部点击图标改变状态
	
	public void clearChioce() {
		//首页
		home_img.setImageResource(R.drawable.menu_home_no);
		home_txt.setTextColor(getResources().getColor(R.color.text_tv_gray));
		//分类
 		group_img.setImageResource(R.drawable.menu_group_no);
		group_txt.setTextColor(getResources().getColor(R.color.text_tv_gray));
		//我的
		me_img.setImageResource(R.drawable.menu_me_no);
		me_txt.setTextColor(getResources().getColor(R.color.text_tv_gray));

	}

	/**
	 * Takes either a page index (0 to 2) from the pager listener or a tab layout id from a click.
	 * It relies on clearChioce having grayed every tab first. Any other value hits default and
	 * changes nothing.
	 */
	public void iconChange(int num) {
		switch (num) {
		case 1:
		case R.id.home_layout:
			home_img.setImageResource(R.drawable.menu_home_yes);
			home_txt.setTextColor(getResources().getColor(R.color.theme_color));
			mPager.setCurrentItem(1);
			break;
		case 0:
		case R.id.group_layout:
			group_img.setImageResource(R.drawable.menu_group_yes);
			group_txt.setTextColor(getResources().getColor(R.color.theme_color));
			mPager.setCurrentItem(0);
			break;
		case 2:
		case R.id.me_layout:
			me_img.setImageResource(R.drawable.menu_me_yes);
			me_txt.setTextColor(getResources().getColor(R.color.theme_color));
			mPager.setCurrentItem(3);
			break;

		default:
			break;
		}
	}



	public class MyOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clearing first leaves exactly one tab highlighted after the selection.
			clearChioce();// 先清空
			iconChange(v.getId());// 再选择

		}

	}

	
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
 		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// With three fragments this compares state to 2, which is ViewPager's settling state,
			// so the tabs refresh to the current item as a swipe settles.
			if (state == fragmentsList.size() - 1) {
				int mPagerCurrent = mPager.getCurrentItem();
				clearChioce();// 先清空
				iconChange(mPagerCurrent);// 再选择
			}
		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	

	
	// 退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after exitTime shows a toast and resets exitTime. A
		// second press within 2000 ms exits: with a first press at 10000 ms, a press at 11500 ms
		// exits, while one at 12500 ms shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish(); // 关闭Activity
				// After finish, System.exit and killProcess end the whole process rather than only
				// closing this screen.
				System.exit(0); // 正常退出使用
				int myPid = android.os.Process.myPid(); // 杀掉进程
				android.os.Process.killProcess(myPid);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 消息
	 */
	class MemberRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			// The body is parsed once to check the result code against SuccessCode and parsed
			// again to read the fields. Any other code leaves the badge as it was.
			if (JsonUtils.jiexiResult(result, MemberResultEntity.class).toString()
					.equals(Constants.SuccessCode)) {
				MemberResultEntity myResult = (MemberResultEntity) JsonUtils
						.jiexiResult(result, MemberResultEntity.class);
				noReadnum = myResult.getResult().getNoReadNum();
				wallet =  myResult.getResult().getWallet();
 				// The badge shows the count only when it is positive, so 3 shows "3", and 0 hides
 				// it.
 				if (noReadnum > 0) {
					menu_message_num.setVisibility(View.VISIBLE);
					menu_message_num.setText(noReadnum + "");
				}else{
					menu_message_num.setVisibility(View.GONE);
 				}
					
			}
		}

		@Override
		public void requestError(VolleyError e) {
			// Failures are only logged, and the badge keeps its previous state.
			Log.i("banner", e.toString());
		}
	}
	/**
	 * 获取版本
	 */
	class VersionRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				Log.i("version", result);
				if (JsonUtils.jiexiResult(result, VersionResult.class)
						.toString().equals(Constants.SuccessCode)) {
					VersionResult Result = (VersionResult) JsonUtils
							.jiexiResult(result, VersionResult.class);
					// Any difference from the app_version string triggers the prompt, whether the
					// server's version is newer or older. For example, server "1.2" against app
					// "1.3" still opens the dialog.
					if (!Result.getVersion().equals(
							getResources().getString(R.string.app_version))) {
						urlStr = Result.getApkUrl();
						newversion = Result.getVersion();
						dialog();
					}
				}
			} catch (Exception e) {
				// Any exception while parsing or comparing, including a null version, ends here
				// with this toast, and no dialog opens.
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		/**
		 * A network failure of the version request is silent: no dialog and no message.
		 */
		@Override
		public void requestError(VolleyError e) {
		}
	}

}
