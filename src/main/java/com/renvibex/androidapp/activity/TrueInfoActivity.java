/*
 * Collects a real name and an ID number and, depending on which screen opened it, either writes
 * them into the Bank or Alipay object from the "result" extra and opens SetTakeCashPwdActivity, or
 * checks the ID against the stored "cardnum" and sends a forgot-cash-password request.
 * setContentView reads the "Activity" extra to pick the mode and loads the matching data.
 * initViews must run before initListeners and initData, since both use the views it looks up. Each
 * edit and initData calls isClickable, which re-reads both fields into trueName and idCard, so
 * onClick uses the text read at the last check.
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

import com.android.volley.VolleyError;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Alipay;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;
import com.renvibex.androidapp.utils.StringUtil;
import com.renvibex.androidapp.utils.ToastUtils;

public class TrueInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText trueinfo_et_name, trueinfo_et_idcard;
	private TextView trueinfo_tv_tips;
	private Button trueinfo_bt_next;
	private ImageView title_iv_back;
	private TextView title_tv_name;
	private static final int TRUEINFO = 0x63;
	private String title = "身份信息";
	/** 来源 */
	private boolean isFromBank = false;// 是否是从银行卡进来的
	private boolean isFromAlipay = false;
	private boolean isFromSetPwd = false;
	private Bank mBank;
	private Alipay mAlipay;
	/**
	 * tips, local_TrueName and local_CardId stay empty strings unless the screen was opened from
	 * SettingPwdActivity.
	 */
	private String tips = "";
	private String local_TrueName = "";
	private String local_CardId = "";

	/** 共有 */
	private String trueName;
	private String idCard;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_trueinfo);
		Intent intent = getIntent();
		isFromBank = intent.getStringExtra("Activity").equals(
				"AddBankActivity");
		isFromAlipay = intent.getStringExtra("Activity").equals(
				"AlipayActivity");
		isFromSetPwd = intent.getStringExtra("Activity").equals(
				"SettingPwdActivity");
		if (isFromBank) {
			mBank = (Bank) intent.getSerializableExtra("result");
		}
		if (isFromAlipay) {
			mAlipay = (Alipay) intent.getSerializableExtra("result");
		}
		// In this mode the stored "cardnum" and "truename" become the reference values that
		// onClick compares the typed ID against and sends to the server.
		if (isFromSetPwd) {
			title = "身份验证";
			tips = "填写证件号码完成身份验证";
			local_CardId = SharedPreferencesUtils.getInstance(
					mContext).get("cardnum");
			local_TrueName = SharedPreferencesUtils.getInstance(
					mContext).get("truename");

		}

	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		trueinfo_tv_tips = (TextView) findViewById(R.id.trueinfo_tv_tips);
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
				// isClickable on the next line re-reads the field anyway, so trueName ends up as
				// the full field text whatever its length.
				if (trueinfo_et_name.getText().toString().length() > 1) {
					trueName = trueinfo_et_name.getText().toString();
				}
				isClickable(trueinfo_bt_next);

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
				}
				isClickable(trueinfo_bt_next);
			}
		});
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		if (isFromBank) {

		}
		if (isFromAlipay) {

		}
		// The name field shows StringUtil.NameReplace of the stored name, but onClick sends
		// local_TrueName, not the field text, so the displayed form is not what gets sent.
		if (isFromSetPwd) {
			local_CardId = SharedPreferencesUtils.getInstance(
					mContext).get("cardnum");
			local_TrueName = SharedPreferencesUtils.getInstance(
					mContext).get("truename");
			trueinfo_tv_tips.setText(tips);
			trueinfo_et_name.setText(StringUtil
					.NameReplace(local_TrueName));
		}
		// Sets the starting button state; with only the name prefilled and the ID empty, the
		// button starts gray and not clickable.
		isClickable(trueinfo_bt_next);
	}

	/**
	 * 判断下一步按钮是可点击
	 */
	boolean isClickable(Button bt) {
		// Enables the button with login_bt_bg only when the name has at least 2 characters and the
		// ID exactly 18. For example, "AB" with an 18-character ID enables it, while a
		// 17-character ID leaves it gray. Any exception falls through to the gray, non-clickable
		// state, and the return value matches the state that was set.
		boolean flag = false;
		try {
			trueName = trueinfo_et_name.getText().toString();
			idCard = trueinfo_et_idcard.getText().toString();
			if (trueName.length() > 1 && idCard.length() == 18) {
				flag = true;
				bt.setClickable(flag);
				bt.setBackgroundResource(R.drawable.login_bt_bg);
				return flag;
			}
		} catch (Exception e) {
		}
		bt.setClickable(flag);
		bt.setBackgroundResource(R.drawable.login_bt_bg_gray);
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trueinfo_bt_next:
			// The mode checks are separate ifs, but only one flag can be true, so at most one
			// branch runs per tap.
			if (isFromBank) {
				mBank.setIDCardNum(idCard);
				mBank.setTureName(trueName);
				// 跳到设置提现密码
				myStartIntent(mContext, SetTakeCashPwdActivity.class,
						555, mBank, "AddBankActivity");
				finish();
			}
			if (isFromAlipay) {
				mAlipay.setIDCardNum(idCard);
				mAlipay.setTrueName(trueName);
				myStartIntent(mContext, SetTakeCashPwdActivity.class,
						666, mAlipay, "AlipayActivity");
				finish();
			}
			if (isFromSetPwd) {
				// Only an exact string match with the stored ID sends the request. The screen
				// finishes without waiting, and ForgetCashPwdRequest opens the next screen when
				// the response arrives.
				if (local_CardId.equals(idCard)) {
					HttpMethod.getForgetCashPwd(local_TrueName, local_CardId,
							mContext, new ForgetCashPwdRequest());
					finish();
				} else {
					ToastUtils.shortToast(mContext, "输入的证件号码不正确");
				}
			}

			break;
		case R.id.title_iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * When JsonUtils.isLoginResult accepts the response, opens the cash-password screen with
	 * request code 777. A parse exception or a network error shows a toast.
	 */
	class ForgetCashPwdRequest implements RequestInterface {

		@Override
		public void requestSuccess(String response) {
			try {
				// When isLoginResult returns false nothing is shown; only an exception or
				// requestError produces a toast.
				if (JsonUtils.isLoginResult(response)) {
					myStartIntent(mContext, SetTakeCashPwdActivity.class,
							777, new ResultEntity(),
							"SettingPwdActivity");
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError error) {
			ToastUtils.shortToast(mContext, "请求数据失败");
		}

	}

}
