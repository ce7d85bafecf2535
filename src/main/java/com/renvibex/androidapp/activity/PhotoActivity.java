/*
 * Shows one picture, loaded from the "url" extra, and lets the user replace it with a new camera
 * shot. The "ActivityNum" extra picks the title from five fixed labels and is added to the request
 * code sent to PhotoUtil.takePhono. sdcardTempFile is set when the change button is tapped and
 * read again in onActivityResult, which records the file path and hands the file to PhotoUtil for
 * the matching code range.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.utils.ImageLoderUtil;
import com.renvibex.androidapp.utils.PhotoUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_tv_name;
	private TextView title_tv_save;
	private ImageView title_iv_back;
	// 数据
	private String title = "消息详情";
	private ImageView photo_iv_change;
	// 数据
	private ArrayList<String> list = new ArrayList<String>();
	private int mActivityNum = 0;
	private String imgUrl = "--";
	private String fileUrl;

	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_photo);
		mActivityNum = super.getIntent().getIntExtra("ActivityNum", 0);
		imgUrl = super.getIntent().getStringExtra("url");
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) super.findViewById(R.id.title_tv_name);
		title_tv_save = (TextView) super.findViewById(R.id.title_tv_save);
		title_iv_back = (ImageView) super.findViewById(R.id.title_iv_back);
		photo_iv_change = (ImageView) super.findViewById(R.id.photo_iv_change);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		title_tv_save.setOnClickListener(this);
	}

	@Override
	public void initData() {
		list.add("手持身份证");
		list.add("直播海报");
		list.add("生活照");
		list.add("生活照");
		list.add("头像");
		// mActivityNum must be 0 to 4 to index this list; for example 1 shows the second label.
		title_tv_name.setText(list.get(mActivityNum));
		title_tv_save.setText("更换");
		title_tv_save.setVisibility(View.VISIBLE);

		ImageLoderUtil.simpleImageLoder2(photo_iv_change, imgUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_iv_back:
			finish();
			break;

		case R.id.title_tv_save:
			// The name uses the current thread's CPU time in milliseconds, and each tap makes a
			// new File that onActivityResult reads back.
			sdcardTempFile = new File("/mnt/sdcard/", "blm_pic_"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");

			// The request code is 1000 plus the picture index, so index 2 sends 1002, which
			// onActivityResult maps back to 2.
			PhotoUtil.takePhono(this, sdcardTempFile, 1000 + mActivityNum);

			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// fileUrl, the path of the new picture (null while none was taken), is handed back on
		// every exit, the back button included.
		myBackIntent(fileUrl);
		super.finish();
	}

	/**
	 * Set on each tap of the change button; onActivityResult reads it.
	 */
	private File sdcardTempFile;

	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// fileUrl is set on any successful result, whatever the request code.
			fileUrl = sdcardTempFile.getPath();

			// Codes 1100 to 1104 and 1000 to 1004 each lose their base, giving the picture index 0
			// to 4; for example 1003 becomes 3.
			if (requestCode >= 1100 && requestCode < 1105) {

				PhotoUtil.choosePictureResult(sdcardTempFile, requestCode
						- 1100, photo_iv_change);

			}
			if (requestCode >= 1000 && requestCode < 1005) {

				PhotoUtil.openCamereResult(sdcardTempFile, requestCode - 1000,
						photo_iv_change);

			}

			Log.i("max---", "--" + requestCode);
		}
	}
}
