/*
 * Runs the screen for changing the login password, with old, new and confirm fields and a submit
 * button. Every edit re-checks all three fields through isClickable, which turns the button on or
 * off. Submit sends the old and new passwords through HttpMethod.modifynewpwd. SetLoginPwdRequest
 * then shows the outcome and may close the screen. The old-password field also owns a clear icon,
 * which is shown only while that field has focus.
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
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.utils.EditTestUtil;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;

public class SetLoginPwdActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_iv_back;
	private TextView title_tv_name;
	private String title = "修改密码";
	private EditText setloginpwd_et_old, setloginpwd_et_new,setloginpwd_et_enter;
	private ImageView setloginpwd_et_clear;
	private Button setloginpwd_bt_submit;
	private String oldPwd = "", newPwd = "", enterPwd = "";
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_setnewpwd);
	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		setloginpwd_et_old = (EditText) findViewById(R.id.setloginpwd_et_old);
		setloginpwd_et_new = (EditText) findViewById(R.id.setloginpwd_et_new);
		setloginpwd_et_enter = (EditText) findViewById(R.id.setloginpwd_et_enter);
		setloginpwd_bt_submit = (Button) findViewById(R.id.setloginpwd_bt_submit);
		setloginpwd_et_clear = (ImageView) findViewById(R.id.setloginpwd_et_clear);
		// Hidden until the old-password field gains focus; the focus listener in initListeners
		// shows it.
		setloginpwd_et_clear.setVisibility(View.INVISIBLE);
	}

	/**
	 * Makes the button clickable with the normal background only when all three fields pass
	 * EditTestUtil.isTrue with bounds 6 and 16 and the new and confirm texts are equal; otherwise
	 * it becomes unclickable and gray. For example, new "abcdef1" with confirm "abcdef" keeps it
	 * gray whatever the other checks return. The state lives in setClickable, so a later
	 * setOnClickListener on the button would make it clickable again.
	 */
	void isClickable() {
		if (EditTestUtil.isTrue(setloginpwd_et_old, 6, 16)
				&&EditTestUtil.isTrue(setloginpwd_et_new, 6, 16)&&EditTestUtil.isTrue(setloginpwd_et_enter, 6, 16)&&setloginpwd_et_new.getText().toString().equals(setloginpwd_et_enter.getText().toString())) {
			setloginpwd_bt_submit.setClickable(true);
			setloginpwd_bt_submit.setBackgroundResource(R.drawable.login_bt_bg);
		} else {
			setloginpwd_bt_submit.setClickable(false);
			setloginpwd_bt_submit
					.setBackgroundResource(R.drawable.login_bt_bg_gray);
		}
	}
	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		setloginpwd_bt_submit.setOnClickListener(this);
		// Runs once at start, after setOnClickListener made the button clickable, so its state
		// matches the empty fields before any typing.
		isClickable();
		setloginpwd_et_clear.setOnClickListener(this);
		setloginpwd_et_old.addTextChangedListener(new TextWatcher() {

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
				// Each of the three watchers re-runs the check after every edit, because any one
				// field can change the result. The check reads the views themselves, so it does
				// not matter that it runs before the copy.
				isClickable();
				oldPwd = setloginpwd_et_old.getText().toString();
			}
		});
		setloginpwd_et_new.addTextChangedListener(new TextWatcher() {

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
				isClickable();
				newPwd = setloginpwd_et_new.getText().toString();
			}
		});
		setloginpwd_et_enter.addTextChangedListener(new TextWatcher() {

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
				isClickable();
				enterPwd = setloginpwd_et_enter.getText().toString();
			}
		});
		setloginpwd_et_clear.setVisibility(View.INVISIBLE);
		setloginpwd_et_old
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus uses GONE rather than the INVISIBLE set at start, so the
						// icon then also gives up its layout space.
						if (hasFocus) {
							setloginpwd_et_clear.setVisibility(View.VISIBLE);
						} else {
							setloginpwd_et_clear.setVisibility(View.GONE);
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
		case R.id.setloginpwd_et_clear:
			// Only the old-password field is cleared. Its watcher sees the change and re-runs the
			// enable check.
			setloginpwd_et_old.setText("");
			break;
		case R.id.setloginpwd_bt_submit:
			// Only the old and new passwords are sent; the confirm field matters only through
			// isClickable.
			HttpMethod.modifynewpwd(setloginpwd_et_old.getText().toString(), setloginpwd_et_new
					.getText().toString(), mContext, new SetLoginPwdRequest());
			break;
		}
	}
	/**
	 * Handles the reply to the password change, using this activity's mContext for toasts and
	 * closing the screen itself.
	 */
	class SetLoginPwdRequest implements RequestInterface {
		@Override
		public void requestSuccess(String json) {
			try {	
				// JsonUtils.ToastError gets the reply and the success message, and the screen
				// closes only when JsonUtils.isLoginResult also accepts the reply. An exception
				// from either call ends in the generic failure toast instead.
				JsonUtils.ToastError(json, mContext, "修改密码成功");
				if(JsonUtils.isLoginResult(json)){
					finish();
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");;
			}

		}

		@Override
		public void requestError(VolleyError e) {
			ToastUtils.shortToast(mContext, "请求失败");
		}
	}

}
