/*
 * Shows a paged, pull-to-refresh list of messages. Refresh and load-more each wait one second and
 * then request a page by pageNum. MessageRequest either replaces listData with page 0 or appends
 * later pages, then rebuilds the MessageAdapter and hides the no-data layout. The adapter receives
 * a RemoveMessageRequest, and a successful reply to it triggers the same reload as a pull refresh.
 * pageNum, listData and messageResult are shared between the UI callbacks and the replies. Each
 * reply reads pageNum when it arrives, not when the page was requested.
 */
package com.renvibex.androidapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.MessageAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MessageResult;
import com.renvibex.androidapp.model.MyMessage;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.OnRefreshListener;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {

	private ImageView title_iv_back, publich_iv_nodata;
	private RefreshListView refreshlistview;
	private View no_data_lay;
	private TextView publich_tv_nodata;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_listview);
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) findViewById(R.id.title_iv_back);
		refreshlistview = (RefreshListView) findViewById(R.id.publich_lv);
		no_data_lay = findViewById(R.id.no_data_lay);
		publich_iv_nodata = (ImageView) findViewById(R.id.publich_iv_nodata);

		publich_iv_nodata.setImageResource(R.drawable.me_nodata);
		publich_tv_nodata = (TextView) findViewById(R.id.publich_tv_nodata);
		publich_tv_nodata.setText("您现在还没有可读消息哦");
		// Both gestures are routed to the OnRefreshListener set in initListeners.
		refreshlistview.setPullToRefreshEnable(true);
		refreshlistview.setLoadingMoreEnable(true);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		refreshlistview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				/*
				 * 刷新数据
				 */
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Clearing before the request empties the list the adapter holds until
						// page 0 arrives and replaces it.
						listData.clear();
						pageNum = 0;
						HttpMethod.getMessageList(pageNum, mContext,
								new MessageRequest());
						// Notifies right after the request is queued, before its reply arrives, so
						// the view shows the cleared list. onRefreshFinish is also called without
						// waiting for the reply.
						if (adapter != null) adapter.notifyDataSetChanged();
						// 加载完后调用该方法
						refreshlistview.onRefreshFinish();
					}
				}, 1000);
			}

			@Override
			public void onLoadMoreData() {
				/*
				 * 加载更多
				 */
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (messageResult != null) pageNum++;
						// This assumes 10 items per page. With a total of 25, pages 0, 1 and 2 are
						// fetched (0, 10 and 20 are under 25), and at pageNum 3 the 30 stops it.
						// pageNum is still increased when nothing is fetched. Before any successful
						// response there is no total, and page 0 is asked again.
						if (messageResult == null || pageNum * 10 < messageResult.getTotal()) {
							HttpMethod.getMessageList(pageNum, mContext,
									new MessageRequest());
							if (adapter != null) adapter.notifyDataSetChanged();
						}
						// 加载完后调用该方法
						refreshlistview.onRefreshFinish();
					}
				}, 1000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private MessageAdapter adapter;
	/**
	 * Starts as an empty list so a refresh can clear it before any reply has arrived. A page-0
	 * reply replaces the reference, and the adapter built from that reply shares the new list.
	 */
	ArrayList<MyMessage> listData = new ArrayList<MyMessage>();
	/**
	 * Holds the last successful reply; load-more reads its total.
	 */
	MessageResult messageResult;
	private TextView title_tv_name;
	private String title = "消息";
	private int pageNum = 0;
	private int clickId = 1;

	@Override
	public void initData() {
		title_tv_name.setText(title);

		HttpMethod.getMessageList(pageNum, mContext, new MessageRequest());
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
		@Override
		public void requestSuccess(String json) {
			try {
				Log.i("url", json);
				if (JsonUtils.jiexiResult(json, MessageResult.class).toString()
						.equals(Constants.SuccessCode)) {
					MessageResult list = (MessageResult) JsonUtils.jiexiResult(
							json, MessageResult.class);
					messageResult = list;
					// Pages after 0 are appended to the existing list, while page 0 replaces it
					// with the reply's own list object.
					if (pageNum > 0) {
						for (int i = 0; i < list.getResult().size(); i++) {
							listData.add(list.getResult().get(i));
						}
					} else {
						listData = list.getResult();
					}

					// A new adapter is created and set on every successful reply, instead of
					// notifying the old one.
					adapter = new MessageAdapter(MessageListActivity.this,
							listData, new RemoveMessageRequest());
					refreshlistview.setAdapter(adapter);
					no_data_lay.setVisibility(View.GONE);

					Log.i("error", list.toString());
				} else {
					Log.i("error",
							JsonUtils.jiexiResult(json, MessageResult.class).toString());
					// A failure code shows the no-data layout; a later successful reply hides it.
					no_data_lay.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}
		}

		@Override
		public void requestError(VolleyError e) {
			Log.i("url", e.toString());
			// The page that failed is asked again by the next load more.
			if (pageNum > 0) pageNum--;
		}
	}

	class RemoveMessageRequest implements RequestInterface {
		@Override
		public void requestSuccess(String json) {
			JsonUtils.ToastError(json, mContext, "删除成功");
			// The list is reloaded only when JsonUtils.isLoginResult accepts the reply; the toast
			// is shown first in either case.
			if (JsonUtils.isLoginResult(json)) {
				adapter.notifyDataSetChanged();

				// 刷新
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Same reload as a pull refresh, starting again from page 0.
						listData.clear();
						pageNum = 0;
						HttpMethod.getMessageList(pageNum, mContext,
								new MessageRequest());
						adapter.notifyDataSetChanged();
						refreshlistview.onRefreshFinish();
					}
				}, 1000);
			}
		}

		@Override
		public void requestError(VolleyError e) {

		}
	}

}
