/*
 * Shows a paged news list that loads only while Wi-Fi is connected. pageNum and newsListResult are
 * shared by all the callbacks. The pull gesture (onRefresh) asks for the next page and appends it
 * through NewsListRequest2, while onLoadMoreData resets to page 0 and replaces the list through
 * NewsListRequest. The count in the reply limits how far paging goes, and each reply's items are
 * added in reverse order.
 */
package com.renvibex.androidapp.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.renvibex.androidapp.Constants;
import com.renvibex.androidapp.R;
import com.renvibex.androidapp.adapter.NewsAdapter;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.NewsListResult;
import com.renvibex.androidapp.utils.JsonUtils;
import com.renvibex.androidapp.utils.ToastUtils;
import com.renvibex.androidapp.widget.listview.OnRefreshListener;
import com.renvibex.androidapp.widget.listview.RefreshListView2;

import java.util.ArrayList;

/**
 * 头条界面
 */
public class GroupFragment extends Fragment {

	private RefreshListView2 group_lv;
	/**
	 * Holds the last successful reply; its count decides whether another page may be requested.
	 */
	private NewsListResult newsListResult;
	NewsAdapter adapter;
	private View nowifi_lay;
	private View nowifi_reload;
	ArrayList<NewsListResult.NewsResult> listData = new ArrayList<NewsListResult.NewsResult>();
	/**
	 * The page number used by the paging requests, where 0 is the first page.
	 */
	private int pageNum = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_group, container, false);
		initViews(view);
		initData();
		initListeners();
		return view;
	}

	public View setContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_group, container, false);
	}

	public void initViews(View view) {
		group_lv = (RefreshListView2) view.findViewById(R.id.group_lv);
		nowifi_lay = view.findViewById(R.id.nowifi_lay);
		nowifi_reload = view.findViewById(R.id.nowifi_reload);
		adapter = new NewsAdapter(getActivity(), listData);
		group_lv.setAdapter(adapter);
	}

	public void initData() {
		if (isWifiAvailable(getActivity())) {
			// Only page 0 is fetched here, so pressing reload after paging just switches the views
			// back.
			if (pageNum == 0) {
				HttpMethod.getNewList(pageNum, getActivity(),
						new NewsListRequest());
			}
			nowifi_lay.setVisibility(View.GONE);
			group_lv.setVisibility(View.VISIBLE);
		} else {
			nowifi_lay.setVisibility(View.VISIBLE);
			group_lv.setVisibility(View.GONE);
		}
	}

	/**
	 * 判定WIFI是否已连接
	 */
	public boolean isWifiAvailable(Context ctx) {
		ConnectivityManager conMan = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without Wi-Fi has no Wi-Fi network info.
		NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && NetworkInfo.State.CONNECTED == info.getState();
	}

	public void initListeners() {
		group_lv.setPullToRefreshEnable(true);
		group_lv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Before any successful reply there is no count, and page 0 is asked again.
						if (newsListResult == null || pageNum++ * 4 < newsListResult.getCount()) {
							Log.i("page", pageNum + "");
							HttpMethod.getNewList(pageNum, getActivity(),
									new NewsListRequest2());
							// This notify runs before the reply arrives; the appended items show
							// when NewsListRequest2 notifies again.
							adapter.notifyDataSetChanged();
						}
						group_lv.onRefreshFinish();
					}
				}, 1000);
			}

			@Override
			public void onLoadMoreData() {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Resetting pageNum to 0 restarts paging, and NewsListRequest clears the
						// list again when its reply lands.
						listData.clear();
						pageNum = 0;
						HttpMethod.getNewList(pageNum, getActivity(),
								new NewsListRequest());
						adapter.notifyDataSetChanged();
						group_lv.onRefreshFinish();
					}
				}, 1000);
			}
		});

		nowifi_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-runs the Wi-Fi check and view switching in initData.
				initData();
			}
		});
	}

	class NewsListRequest2 implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			try {
				Log.i("---url", result);
				if (JsonUtils.jiexiResult(result, NewsListResult.class)
						.toString().equals(Constants.SuccessCode)) {

					// Storing the reply updates the count that the next pull checks.
					newsListResult = (NewsListResult) JsonUtils.jiexiResult(result,
							NewsListResult.class);
					// Items are appended last to first: a reply of items a, b, c adds c, b, a
					// after what the list already holds.
					for (int i = 0; i < newsListResult.result.size(); i++) {
						listData.add(newsListResult.result
								.get(newsListResult.result.size() - 1 - i));
					}

					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				ToastUtils.shortToast(getActivity(), "获取数据失败");
			}

		}

		@Override
		public void requestError(VolleyError error) {
			// The page that failed is asked again by the next pull.
			if (pageNum > 0) pageNum--;
			ToastUtils.shortToast(getActivity(), "请求数据失败");
		}

	}

	class NewsListRequest implements RequestInterface {

		@Override
		public void requestSuccess(String result) {
			Log.i("---url", result);
			try {
				if (JsonUtils.jiexiResult(result, NewsListResult.class)
						.toString().equals(Constants.SuccessCode)) {

					newsListResult = (NewsListResult) JsonUtils.jiexiResult(result,
							NewsListResult.class);
					// Clearing again here drops any page appended between the reset and this
					// reply.
					listData.clear();
					for (int i = 0; i < newsListResult.result.size(); i++) {
						listData.add(newsListResult.result
								.get(newsListResult.result.size() - 1 - i));
					}

					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				ToastUtils.shortToast(getActivity(), "获取数据失败");
			}

		}

		@Override
		public void requestError(VolleyError error) {
			// Unlike NewsListRequest2, an error here leaves pageNum unchanged.
			ToastUtils.shortToast(getActivity(), "请求数据失败");
		}

	}
}
