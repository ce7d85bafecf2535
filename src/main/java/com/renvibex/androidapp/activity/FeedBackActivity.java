/*
 * Collects feedback text and a contact entry and sends them with HttpMethod.getFeedBack. The text
 * watchers on both fields call isClickable, which enables the submit button only when both fields
 * pass their EditTestUtil.isTrue checks. The information field also updates a running count out of
 * 120. initData runs the same check once, so the button starts in the right state. FeedBackRequest
 * passes every reply to JsonUtils.ToastError, with a thank-you message as the success text.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv_name, feedback_tv_number;
	private ImageView title_iv_back;
	private String title = "意见反馈";
	private EditText feedback_et_information, feedback_et_contact;
	private Button feedback_bt_submit;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	public void initViews() {
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		feedback_et_information = (EditText) findViewById(R.id.feedback_et_information);
		feedback_et_contact = (EditText) findViewById(R.id.feedback_et_contact);
		feedback_bt_submit = (Button) findViewById(R.id.feedback_bt_submit);
		feedback_tv_number = (TextView) findViewById(R.id.feedback_tv_number);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		feedback_bt_submit.setOnClickListener(this);
		feedback_et_information.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Shows the current length over the limit, e.g. 37 characters gives "37/120". It
				// runs before afterTextChanged re-checks the button.
				feedback_tv_number.setText(feedback_et_information.getText()
						.length() + "/120");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				isClickable();
			}
		});
		feedback_et_contact.addTextChangedListener(new TextWatcher() {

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
			}
		});
	}

	void isClickable() {
		// The information field is checked with bounds 1 and 120, and the contact field with only
		// 1. Both must pass, and the background and clickability are switched together so they
		// never disagree.
		if (EditTestUtil.isTrue(feedback_et_information, 1, 120)
				&& EditTestUtil.isTrue(feedback_et_contact,1)) {
			feedback_bt_submit.setBackgroundResource(R.drawable.login_bt_bg);
			feedback_bt_submit.setClickable(true);
		} else {
			feedback_bt_submit.setClickable(false);
			feedback_bt_submit.setBackgroundResource(R.drawable.login_bt_bg_gray);
		}
	}

	@Override
	public void initData() {
		title_tv_name.setText(title);
		isClickable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_back:
				finish();
				break;
			case R.id.about_agreement:
				// 用户协议
				Intent intent2 = new Intent(mContext, BannerActivity.class);
				intent2.putExtra("url", "http://app.example/h5/agreement.html");
				intent2.putExtra("title", "用户协议");
				startActivity(intent2);
				break;
			case R.id.feedback_bt_submit:
				// The raw text of both fields is sent as typed; nothing is trimmed here.
				HttpMethod.getFeedBack(feedback_et_information.getText()
						.toString(), feedback_et_contact.getText()
						.toString(), mContext, new FeedBackRequest());
				break;
			default:
				break;
		}
	}

	class FeedBackRequest implements RequestInterface {
		@Override
		public void requestSuccess(String json) {
			Log.i("url", json);
			try {
				// Every parsed reply, success or error, is left to ToastError. The screen stays
				// open after submitting.
				JsonUtils.ToastError(json, mContext, "意见已反馈。感谢您的宝贵意见");
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError e) {
			ToastUtils.shortToast(mContext, "请求数据失败");
		}
	}
}
