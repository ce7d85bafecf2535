/*
 * Collects the six-character withdrawal password and submits the withdrawal. setContentView reads
 * bId and money from the Intent that TakeCashActivity builds. The TextWatcher keeps the OK button
 * clickable only at six characters, and onClick sends the request through HttpMethod.getTakenCash.
 * TakeCashRequest then opens TakeCashSuccessActivity on success or shows the server error, and
 * both paths close this screen.
 */
package com.renvibex.androidapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.LoginResultEntity;
import com.renvibex.androidapp.model.ResultEntity;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.FillBlankView;

/**
 * 
* @ClassName: TakeCashPwdActivity 
* @Decription: 提现支付密码输入
*
 */
public class TakeCashPwdActivity extends BaseActivity implements View.OnClickListener {
	
	
	private FillBlankView setpwd_et_pwd;
	private TextView setpwd_tv_pwd,setpwd_tv_forget;
	private View setpwd_line_forget;

	private ImageView title_iv_back;
	private TextView title_tv_name;

	private Button setpwd_bt_ok;
	private String title="提现";
	private String bId="";
	private int money =0;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_set_pwd);
		Intent intent=getIntent();
		bId=intent.getStringExtra("bId");
		// Defaults to 0 when the extra is missing, which the range check in onClick then rejects.
		money=intent.getIntExtra("money", 0);
		Log.i("iiiiiiiiiii",bId+money+"");
	}

	@Override
	public void initViews() {
		
		setpwd_et_pwd = (FillBlankView) this.findViewById(R.id.setpwd_et_pwd);
		setpwd_tv_pwd = (TextView) this.findViewById(R.id.setpwd_tv_pwd);
		setpwd_tv_forget = (TextView) this.findViewById(R.id.setpwd_tv_forget);
		setpwd_line_forget= this.findViewById(R.id.setpwd_line_forget);
		
		
		title_tv_name = (TextView) this.findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) this.findViewById(R.id.title_iv_back);
		setpwd_bt_ok = (Button) this.findViewById(R.id.setpwd_bt_ok);
		setpwd_tv_forget.setVisibility(View.VISIBLE);
		setpwd_line_forget.setVisibility(View.VISIBLE);
		setpwd_bt_ok.setVisibility(View.VISIBLE);
		

		setpwd_bt_ok.setClickable(false);
	}

	@Override
	public void initListeners() {
		setpwd_et_pwd.setOnClickListener(this);
		title_iv_back.setOnClickListener(this);
		setpwd_bt_ok.setOnClickListener(this);
		// After setOnClickListener, which makes the button clickable.
		setpwd_bt_ok.setClickable(false);
		setpwd_tv_forget.setOnClickListener(this);
		setpwd_et_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters inserted by this one change, so this fires
				// only for six at once, as in a paste; afterTextChanged then sets the final state
				// from the full length.
				if (count == 6) {
					setpwd_bt_ok.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clickable only while six characters are present.
				setpwd_bt_ok.setClickable(setpwd_et_pwd.getText().length() == 6);
			}

		});
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		setpwd_tv_pwd.setText("请输入提现密码");
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.setpwd_et_pwd:
			// Tapping the password field focuses it and raises the soft keyboard.
			showInputMethod(setpwd_et_pwd);
			break;
		
		case R.id.setpwd_bt_ok:
			// Repeats the bId check and the 50 to 10000 range from TakeCashActivity. When any of
			// these fails, the tap does nothing and no message is shown.
			if(bId==null||"".equals(bId)||money<50||money>10000){
				
			}else {
				// Sends the amount as a decimal string, so 500 becomes "500", along with the typed
				// password.
				HttpMethod.getTakenCash(bId, money+"", setpwd_et_pwd.getText().toString(), mContext, new TakeCashRequest());
			}
			
			
			break;
		case R.id.setpwd_tv_forget:
			// Opens TrueInfoActivity with request code 101 and finishes this screen, so no result
			// comes back here.
			myStartIntent(mContext,TrueInfoActivity.class,101,new ResultEntity(),"SettingPwdActivity");
			finish();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 
	 * @Title: showInputMethod
	 * @Description: 显示输入键盘
	 * @param @param view
	 * @return void
	 * @throws
	 */
	private void showInputMethod(EditText view) {
		// The view is made focusable in touch mode before requestFocus, since showSoftInput acts
		// on the focused view.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);

	}
	class TakeCashRequest implements RequestInterface {

		/**
		 * A reply whose parsed string form equals Constants.SuccessCode opens
		 * TakeCashSuccessActivity; any other reply is shown as a toast. The screen finishes in
		 * both cases, so another password attempt starts from the amount screen's OK button.
		 */
		@Override
		public void requestSuccess(String result) {
			try {
				if (JsonUtils.jiexiResult(result, ResultEntity.class)
						.toString().equals(Constants.SuccessCode)) {
					myStartIntent(mContext,TakeCashSuccessActivity.class);
					finish();
				} else {
					JsonUtils.ToastError(result, mContext);
					finish();
				}
				Log.i("banner", result);

			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
				
			}
		}

		/**
		 * Network errors are only logged, and the screen stays open for another try.
		 */
		@Override
		public void requestError(VolleyError error) {
			Log.i("banner", error.toString());
		}
		
	}

	/**
	 * 
	 * @ClassName: UserInfoRequest
	 * 
	 */
	class UserInfoRequest implements RequestInterface {

		/**
		 * On success, stores the login result through login.save and closes the screen; otherwise
		 * shows the server error.
		 */
		@Override
		public void requestSuccess(String result) {
			try {
				Log.i("error----------", result);

				if (JsonUtils.jiexiResult(result, LoginResultEntity.class)
						.toString().equals(Constants.SuccessCode)) {
					LoginResultEntity login = (LoginResultEntity) JsonUtils
							.jiexiResult(result, LoginResultEntity.class);
					login.save(mContext, login.result);
					finish();
				} else {
					JsonUtils.ToastError(result, mContext);
				}

			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError error) {

		}

	}
	                              
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
