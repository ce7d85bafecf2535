/*
 * Shows a paged list of live income records for the platform id given in the "result" extra,
 * fetched with getMyLiveIncome and a page number. Pull-to-refresh clears listData and asks for
 * page 0; load-more moves pageNum forward and asks for the next page while the total from the last
 * response allows. MessageRequest replaces listData for page 0 and appends for later pages, then
 * sets a new adapter each time. myLiveIncomeResult keeps the last successful response for that
 * total check, and a network error steps pageNum back.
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
import com.renvibex.androidapp.adapter.MyLiveIncomeAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MyLiveIncome;
import com.renvibex.androidapp.model.MyLiveIncomeResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.OnRefreshListener;
import com.renvibex.androidapp.widget.listview.RefreshListView;

import java.util.ArrayList;

public class MyLiveHistoryActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title_tv_name;
	private ImageView title_iv_back;
	// 数据
	private String title = "直播记录";
	private RefreshListView refreshlistview;
	private int clickId = 1;
	/**
	 * Zero-based page sent to getMyLiveIncome; MessageRequest reads it to choose between replacing
	 * listData (page 0) and appending to it.
	 */
	private int pageNum = 0;
	/**
	 * Last successful response; null until one arrives, which load-more treats as an unknown
	 * total.
	 */
	MyLiveIncomeResult myLiveIncomeResult;
	private String platformId;

	@Override
	public void setContentView() {
		super.setContentView(R.layout.activity_listview);
		platformId = super.getIntent().getStringExtra("result");
		Log.i("url---", platformId);
	}

	@Override
	public void initViews() {
		title_tv_name = (TextView) super.findViewById(R.id.title_tv_name);
		title_iv_back = (ImageView) super.findViewById(R.id.title_iv_back);
		refreshlistview = (RefreshListView) super
				.findViewById(R.id.publich_lv);
		refreshlistview.setPullToRefreshEnable(true);
		refreshlistview.setLoadingMoreEnable(true);
	}

	@Override
	public void initListeners() {
		title_iv_back.setOnClickListener(this);
		refreshlistview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 加载最新数据
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Clearing the list and resetting pageNum to 0 before the request makes
						// MessageRequest replace rather than append when the response comes.
						listData.clear();
						pageNum = 0;
						HttpMethod.getMyLiveIncome(platformId, pageNum, mContext,
								new MessageRequest());
						if (adapter != null) adapter.notifyDataSetChanged();
						// The refresh indicator is closed as soon as the request is sent, not when
						// its response arrives.
						refreshlistview.onRefreshFinish();
					}
				}, 1000);
			}

			@Override
			public void onLoadMoreData() {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (myLiveIncomeResult != null) ++pageNum;

						// Before any successful response there is no total, and page 0 is asked
						// again. With a total of 25, pages 1 and 2 load (10 and 20 < 25) and page 3
						// stops (30 >= 25).
						if (myLiveIncomeResult == null || (pageNum) * 10 < myLiveIncomeResult.getTotal()) {
							HttpMethod.getMyLiveIncome(platformId, pageNum, mContext,
									new MessageRequest());

							if (adapter != null) adapter.notifyDataSetChanged();
						}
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

	public void initData() {
		title_tv_name.setText(title);
		HttpMethod.getMyLiveIncome(platformId, pageNum, mContext,
				new MessageRequest());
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

	// 数据结果
	private ArrayList<MyLiveIncome> listData = new ArrayList<MyLiveIncome>();

	private MyLiveIncomeAdapter adapter;

	class MessageRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				Log.i("url", result);
				if (JsonUtils.jiexiResult(result, MyLiveIncomeResult.class)
						.toString().equals(Constants.SuccessCode)) {

					MyLiveIncomeResult result_json = (MyLiveIncomeResult) JsonUtils.jiexiResult(
							result, MyLiveIncomeResult.class);
					// Stored before the rows are used so the next load-more checks this response's
					// total.
					myLiveIncomeResult = result_json;
					// Later pages are appended row by row; page 0 takes the response's own list.
					// For example page 0 gives 10 rows and page 1 adds 10 more, making 20.
					if (pageNum > 0) {
						for (int i = 0; i < result_json.getResult().size(); i++) {
							listData.add(result_json.getResult().get(i));

						}
					} else {
						listData = result_json.getResult();
					}
					// A new adapter is built for every response over the whole listData, so the
					// view is rebuilt, not updated in place.
					adapter = new MyLiveIncomeAdapter(mContext, listData);
					refreshlistview.setAdapter(adapter);
					Log.i("error", result_json.toString());

				} else {
					Log.i("error",
							JsonUtils.jiexiResult(result,
									MyLiveIncomeResult.class).toString());
					// A response whose code is not SuccessCode leaves listData and pageNum as they
					// are and only shows the error.
					JsonUtils.ToastError(result, mContext);
				}
			} catch (Exception e) {
				ToastUtils.shortToast(mContext, "获取数据失败");
			}

		}

		@Override
		public void requestError(VolleyError error) {
			Log.i("url", error.toString());
			// The page that failed is asked again by the next load more.
			if (pageNum > 0) pageNum--;
		}

	}
}
