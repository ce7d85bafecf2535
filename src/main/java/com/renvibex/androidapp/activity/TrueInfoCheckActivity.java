/*
 * Reads a name and an 18-character ID, copies them into the Bank or Alipay object from the
 * "result" extra, and opens SetTakeCashPwdActivity with request code 555 or 666. It uses the
 * activity_trueinfo layout but never changes the button's enabled state or background. Input is
 * checked in onClick through the null-or-value fields the text watchers keep.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;

public class TrueInfoCheckActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText trueinfo_et_name, trueinfo_et_idcard;
	private Button trueinfo_bt_next;
	private ImageView title_iv_back;
	private TextView title_tv_name;
	private static final int TRUEINFO = 0x63;
	private String title = "身份验证";
	/** 来源 */
	private boolean isFromBank = true;// 是否是从银行卡进来的
	private Bank mBank;
	private Alipay mAlipay;

	/** 共有 */
	private String trueName;
	private String idCard;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_trueinfo);
		Intent intent = getIntent();
		isFromBank = intent.getStringExtra("Activity").equals(
				"AddBankActivity");
		// Any extra value other than "AddBankActivity", for example "AlipayActivity", takes the
		// Alipay branch, so mAlipay is the object onClick fills.
		if (isFromBank) {
			mBank = (Bank) intent.getSerializableExtra("result");
		} else {
			mAlipay = (Alipay) intent.getSerializableExtra("result");
		}

	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		trueinfo_et_name = (EditText) findViewById(R.id.trueinfo_et_name);
		trueinfo_et_idcard = (EditText) findViewById(R.id.trueinfo_et_idcard);
		trueinfo_bt_next = (Button) findViewById(R.id.trueinfo_bt_next);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		trueinfo_bt_next.setOnClickListener(this);
		trueinfo_et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		trueinfo_et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watchers keep a name only while it is longer than one character and an ID
				// only while it has 18 characters, else null; the button does nothing while
				// either is null.
				if (trueinfo_et_name.getText().toString().length() > 1) {
					trueName = trueinfo_et_name.getText().toString();
				} else {
					trueName = null;
				}

			}
		});
		trueinfo_et_idcard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (trueinfo_et_idcard.getText().toString().length() == 18) {
					idCard = trueinfo_et_idcard.getText().toString();
				} else {
					idCard = null;
				}
			}
		});
	}

	/**
	 * Only the title is set here; nothing is prefilled and no tips text is shown.
	 */
	@Override
	public void initData() {
		title_tv_name.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trueinfo_bt_next:
			// Both fields start null, so tapping before typing a valid name and ID leaves this
			// screen open with no message.
			if (trueName == null || idCard == null) {
				break;
			}
			if (isFromBank) {
				mBank.setIDCardNum(idCard);
				mBank.setTureName(trueName);
				// 跳到设置提现密码
				myStartIntent(mContext, SetTakeCashPwdActivity.class,
						555, mBank, "AddBankActivity");
			} else {
				mAlipay.setIDCardNum(idCard);
				mAlipay.setTrueName(trueName);
				myStartIntent(mContext, SetTakeCashPwdActivity.class,
						666, mAlipay, "AlipayActivity");
			}
			// Finishing after either branch removes this screen from the back stack, so going back
			// from the password screen skips it.
			finish();
			break;
		case R.id.title_iv_back:
			finish();
			break;

		default:
			break;
		}

	}

}
