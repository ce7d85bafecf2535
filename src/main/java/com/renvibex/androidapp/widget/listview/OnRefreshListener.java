package com.renvibex.androidapp.widget.listview;

/**
 * 下拉刷新和加载更多的回调，处理完后调用列表的 onRefreshFinish()。
 */
public interface OnRefreshListener {

	/** 下拉刷新 */
	void onRefresh();

	/** 加载更多 */
	void onLoadMoreData();
}
