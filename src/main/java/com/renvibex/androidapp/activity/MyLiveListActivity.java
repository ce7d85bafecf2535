/*
 * Fetches the user's live platforms with getMyLive and lists them with MyPlatFormListAdapter.
 * LiveRequest stores the result in listPlatform, which the item click listener reads to open
 * MyLiveHistoryActivity with the tapped platform's id. no_data_lay is hidden after a successful
 * response and shown for any other code. A network error is only logged.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.MyPlatFormListAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Platform;
import com.renvibex.androidapp.model.PlatformResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import java.util.ArrayList;

public class MyLiveListActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title_tv_name;
	private ImageView title_iv_back;
	// 数据
	private String title = "我的直播";
	private RefreshListView refreshlistview;
	private View no_data_lay;


	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_listview);
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) super.findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) super.findViewById(R.id.title_iv_back);
		refreshlistview = (RefreshListView) super
				.findViewById(R.id.publich_lv);
		no_data_lay = super
				.findViewById(R.id.no_data_lay);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		refreshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is reduced by one before indexing listPlatform: position 1
				// opens entry 0.
				Log.i("url---", listPlatform.get(position - 1).getPlatformId());
				// The platform id is what MyLiveHistoryActivity uses to load that platform's
				// records.
				myStartIntent(mContext, MyLiveHistoryActivity.class, 0x6f, listPlatform.get(position - 1).getPlatformId());
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void initData() {
		title_tv_name.setText(title);
		HttpMethod.getMyLive(mContext, new LiveRequest());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Null until the first successful LiveRequest; it is replaced, not merged, on each success.
	 */
	ArrayList<Platform> listPlatform;
	MyPlatFormListAdapter adapter;

	class LiveRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				Log.i("url", result);
				if (JsonUtils.jiexiResult(result, PlatformResult.class)
						.toString().equals(Constants.SuccessCode)) {

					PlatformResult result_json = (PlatformResult) JsonUtils
							.jiexiResult(result, PlatformResult.class);

					listPlatform = result_json.getResult();
					adapter = new MyPlatFormListAdapter(
							mContext, listPlatform);
					refreshlistview.setAdapter(adapter);
					// A divider height of 0 removes the list's default separators between rows.
					refreshlistview.setDividerHeight(0);
					no_data_lay.setVisibility(View.GONE);
				} else {
					// Any response with a code other than SuccessCode shows the empty layout and
					// keeps the previous adapter, if any.
					no_data_lay.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError error) {
			Log.i("url", error.toString());

		}

	}
}
