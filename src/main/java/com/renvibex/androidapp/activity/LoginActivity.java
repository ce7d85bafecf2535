/*
 * Drives a phone-and-password login screen. Text watchers copy each field into phone and pwd and
 * re-run the format check, which sets the isPhone and isPwd flags that the login button reads. A
 * valid login sends both values through HttpMethod.login. On a success code the parsed
 * LoginResultEntity is saved, MainActivity is opened and finishAll is called; otherwise the reply
 * goes to JsonUtils.ToastError. The other clickable views open password change or registration, or
 * close the screen.
 */
package com.renvibex.androidapp.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.MainActivity;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.utils.EditTestUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.LogUtils;
import com.renvibex.androidapp.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private Button login_bt_login, login_bt_reg;
	private EditText login_et_phone, login_et_pwd;
	private ImageView title_iv_back;
	private TextView login_tv_forget;

	/**
	 * Both start empty and are updated on every edit, so they match what the fields show when
	 * login is pressed.
	 */
	private String phone = "", pwd = "";
	/**
	 * Both start false, so pressing login before typing anything shows the first toast and sends
	 * no request.
	 */
	private boolean isPhone = false, isPwd = false;
	private String title = "登录";
	private TextView title_tv_name;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);
	}

	/**
	 * Assigns the view fields that initListeners and onClick dereference, so it has to run before
	 * them.
	 */
	@Override
	public void initViews() {
		login_bt_login = (Button) findViewById(R.id.login_bt_login);
		login_bt_reg = (Button) findViewById(R.id.login_bt_reg);

		login_et_phone = (EditText) findViewById(R.id.login_et_phone);
		login_et_pwd = (EditText) findViewById(R.id.login_et_pwd);

		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		login_tv_forget = (TextView) findViewById(R.id.login_tv_forget);

		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_tv_name.setText(title);
	}

	@Override
	public void initListeners() {
		login_bt_login.setOnClickListener(this);
		login_bt_reg.setOnClickListener(this);
		login_tv_forget.setOnClickListener(this);
		title_iv_back.setOnClickListener(this);
		login_et_phone.addTextChangedListener(new TextWatcher() {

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
				phone = login_et_phone.getText().toString();
				// A change in either field re-checks both, so neither flag lags behind the other
				// field.
				ifInputTrue();
			}
		});
		login_et_pwd.addTextChangedListener(new TextWatcher() {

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
				pwd = login_et_pwd.getText().toString();

				ifInputTrue();
			}
		});
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_tv_forget:
			myStartIntent(LoginActivity.this, ModifyPwdActivity.class);
			break;
		case R.id.login_bt_login:
			// The flags come from the last text change, not from a fresh check at click time. When
			// both checks fail, only the phone toast is shown.
			if (!isPhone)
				ToastUtils.shortToast(mContext, "请输入正确的手机号");
			else if (!isPwd)
				ToastUtils.shortToast(mContext, "请输入正确的密码");
			else
				try {
					HttpMethod.login(phone, pwd, mContext,
							new RequestInterface() {

								@Override
								public void requestError(VolleyError e) {
									LogUtils.i("login", e.toString());
								}

								@Override
								public void requestSuccess(String json) {
									try {
										LogUtils.i("login",json);
										// The parsed result's string form is compared with the
										// success code. The reply is then parsed again below to
										// get the typed entity.
										if (JsonUtils.jiexiResult(json,
												LoginResultEntity.class)
												.toString()
												.equals(Constants.SuccessCode)) {
											LoginResultEntity user = (LoginResultEntity) JsonUtils
													.jiexiResult(json,
															LoginResultEntity.class);
											user.save(mContext, user.result);

											myStartIntent(mContext,
													MainActivity.class);
											finishAll();
										} else {
											JsonUtils.ToastError(json, mContext);
										}
									} catch (Exception e) {
										ToastUtils.shortToast(mContext,
												"获取数据失败");
									}

								}
							});

				} catch (Exception e) {
					ToastUtils.shortToast(mContext, e.toString());
				}
			break;
		case R.id.login_bt_reg:
			myStartIntent(LoginActivity.this, RegisterActivity.class);
			break;
		case R.id.title_iv_back:
			finish();
			break;
		}
	}

	/**
	 * 是否输入符号规则
	 */
	boolean ifInputTrue() {
		// The phone field is checked with 11, and the password with 6 and 18, as passed to
		// EditTestUtil.isTrue. The watchers ignore the return value and rely on the flags.
		isPhone = EditTestUtil.isTrue(login_et_phone, 11);
		isPwd = EditTestUtil.isTrue(login_et_pwd, 6, 18);
		return isPhone && isPwd;
	}

}
