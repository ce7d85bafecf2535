/*
 * Shows a single message passed in through the intent extra "message" as a serialized MyMessage,
 * copying its title, content and time into the views. When the message's isRead value is 0, its id
 * is sent through HttpMethod.getMessageInfo, and the reply or error is only logged.
 */
package com.renvibex.androidapp.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.MessageAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MessageResult;
import com.renvibex.androidapp.model.MyMessage;

import java.util.ArrayList;

public class MessageInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView title_iv_back;
	private TextView item_msginfo_title, item_msginfo_content,
			item_msginfo_time;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_messageinfo);
		// initData dereferences this value, so the intent that starts this screen must carry the
		// extra.
		mMyMessage = (MyMessage) super.getIntent().getSerializableExtra(
				"message");
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);

		item_msginfo_title = (TextView) findViewById(R.id.item_msginfo_title);
		item_msginfo_content = (TextView) findViewById(R.id.item_msginfo_content);
		item_msginfo_time = (TextView) findViewById(R.id.item_msginfo_time);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
	}

	private MessageAdapter adapter;
	ArrayList<MyMessage> listData;
	MessageResult messageResult;
	private TextView title_tv_name;
	private MyMessage mMyMessage;

	private String title = "消息详情";
	private int pageNum = 0;

	@Override
	public void initData() {
		title_tv_name.setText(title);

		item_msginfo_title.setText(mMyMessage.getTitle());
		item_msginfo_content.setText(mMyMessage.getContent());
		item_msginfo_time.setText(mMyMessage.getAddTime());
		// Only a message with isRead equal to 0 triggers the request; any other value skips it.
		if (mMyMessage.getIsRead() == 0) {
			HttpMethod.getMessageInfo(mMyMessage.getId(), mContext,
					new MessageRequest());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_back:
				finish();
				break;
		}
	}

	class MessageRequest implements RequestInterface {
		/**
		 * The reply is only logged, and the views are not updated from it.
		 */
		@Override
		public void requestSuccess(String json) {
			Log.i("error", json);
		}

		@Override
		public void requestError(VolleyError e) {
			Log.i("error", e.toString());
		}
	}

}
