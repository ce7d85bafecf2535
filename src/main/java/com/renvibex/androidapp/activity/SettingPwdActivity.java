/*
 * Shows a password settings menu with two entries. The login entry opens SetLoginPwdActivity
 * directly. The withdrawal entry goes to TrueInfoActivity with request code 101, an empty
 * ResultEntity and the tag "SettingPwdActivity", but only when the stored "bankbind" value is "1".
 * Otherwise a toast asks the user to bind an Alipay account or bank card first.
 */
package com.renvibex.androidapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.ToastUtils;

/**
 * 设置页面
 */
public class SettingPwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_iv_back;
	private TextView title_tv_name;
	private String title = "设置";
	private View setting_wpd_login, setting_wpd_takecash;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setting_pwd);
	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		setting_wpd_login = findViewById(R.id.setting_wpd_login);
		setting_wpd_takecash = findViewById(R.id.setting_wpd_takecash);

	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		setting_wpd_login.setOnClickListener(this);
		setting_wpd_takecash.setOnClickListener(this);

	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.setting_wpd_login:
			myStartIntent(mContext, SetLoginPwdActivity.class);
			break;
		case R.id.setting_wpd_takecash:
			// equals is called on the stored value, so get("bankbind") must not return null here.
			// Any value other than "1", such as "0", falls through to the toast.
			if(SharedPreferencesUtils.getInstance(mContext)
					.get("bankbind").equals("1")){
				myStartIntent(mContext, TrueInfoActivity.class,
						101,
						new ResultEntity(), "SettingPwdActivity");
			}else{
				ToastUtils.longToast(mContext, "您尚未绑定提现信息，请先绑定支付宝或银行卡。");

			}
			
			break;
		}
	}
}
