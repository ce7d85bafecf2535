/*
 * Collects a six-character withdrawal password in a FillBlankView and hands it on to
 * EnterPwdActivity. The "Activity" extra names the caller: a bank or Alipay caller passes its
 * model under "result", and the password is stored into that model. The settings caller passes no
 * model, so a new ResultEntity carries the password. Once six characters are present,
 * EnterPwdActivity starts with the model and the caller's tag, and this screen finishes. Tapping
 * the field opens the soft keyboard.
 */
package com.renvibex.androidapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.widget.FillBlankView;

/**
 * 设置提现密码
 */
public class SetTakeCashPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private FillBlankView setpwd_et_pwd;
	private TextView setpwd_tv_pwd;
	private ImageView title_iv_back;
	private TextView title_tv_name;
	private String title = "充值提现密码";
	private String pwd = "", trueName = "", idCard = "";
	private int SETPWD = 1008;
	private Intent intent;
	private Bank mBank;
	private Alipay mAlipay;
	/**
	 * At most one flag is true, since all three compare the same extra with different names.
	 */
	private boolean isFromBank = false, isFromAlipay = false,
			isFromSetPwd = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_set_pwd);
		Intent intent = getIntent();
		// The caller must supply the "Activity" string extra; calling equals on a missing extra
		// throws.
		isFromBank = intent.getStringExtra("Activity").equals("AddBankActivity");
		isFromAlipay = intent.getStringExtra("Activity").equals("AlipayActivity");
		isFromSetPwd = intent.getStringExtra("Activity").equals("SettingPwdActivity");
		if (isFromBank) {
			// The "result" payload is cast to the caller's type, so a bank caller must pass a Bank
			// and an Alipay caller an Alipay.
			mBank = (Bank) intent.getSerializableExtra("result");
		}
		if (isFromAlipay) {
			mAlipay = (Alipay) intent.getSerializableExtra("result");
		}
		if (isFromSetPwd) {

		}
	}

	@Override
	public void initViews() {
		setpwd_et_pwd = (FillBlankView) findViewById(R.id.setpwd_et_pwd);
		setpwd_tv_pwd = (TextView) findViewById(R.id.setpwd_tv_pwd);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
	}

	@Override
	public void initListeners() {
		setpwd_et_pwd.setOnClickListener(this);
		title_iv_back.setOnClickListener(this);
		setpwd_et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is how many characters this one edit inserted. So this branch runs only
				// when six arrive at once, as in a paste, and not when the sixth digit is typed
				// alone.
				if (count == 6) {
					pwd = setpwd_et_pwd.getText().toString();
					if (isFromBank) {
						// EnterPwdActivity tells the callers apart by the "Activity" tag; the request
						// codes 555, 666 and 777 are not seen there.
						mBank.setGetpasswrod(pwd);
						myStartIntent(mContext, EnterPwdActivity.class,
								555, mBank,
								"AddBankActivity");
					}
					if (isFromAlipay) {
						mAlipay.setGetpasswrod(pwd);
						myStartIntent(mContext, EnterPwdActivity.class,
								666, mAlipay,
								"AlipayActivity");
					}
					if (isFromSetPwd) {
						// With no model from this caller, a new ResultEntity carries the password
						// in its errorcode field.
						ResultEntity result = new ResultEntity();
						result.setErrorcode(pwd);
						myStartIntent(mContext, EnterPwdActivity.class,
								777, result,
								"SettingPwdActivity");
					}
					// Finishing makes isFinishing true, and the afterTextChanged check relies on
					// that to skip a second launch.
					finish();

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This path fires whenever the whole text reaches exactly six characters, unless
				// onTextChanged already went on with the same six.
				if (setpwd_et_pwd.getText().toString().length() == 6 && !isFinishing()) {
					pwd = setpwd_et_pwd.getText().toString();
					if (isFromBank) {
						mBank.setGetpasswrod(pwd);
						myStartIntent(mContext, EnterPwdActivity.class,
								555, mBank,
								"AddBankActivity");
					}
					if (isFromAlipay) {
						mAlipay.setGetpasswrod(pwd);
						myStartIntent(mContext, EnterPwdActivity.class,
								666, mAlipay,
								"AlipayActivity");
					}
					if (isFromSetPwd) {
						ResultEntity result = new ResultEntity();
						result.setErrorcode(pwd);
						myStartIntent(mContext, EnterPwdActivity.class,
								777, result,
								"SettingPwdActivity");
					}
					finish();
				}
			}
		});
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
		// Tapping the blank field focuses it and brings up the keyboard.
		case R.id.setpwd_et_pwd:
			showInputMethod(setpwd_et_pwd);
			break;
		}
	}

	/**
	 * Focus is enabled and requested before showSoftInput, because the keyboard attaches to the
	 * view holding focus; flag 0 asks for no special show mode.
	 */
	private void showInputMethod(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}
}
