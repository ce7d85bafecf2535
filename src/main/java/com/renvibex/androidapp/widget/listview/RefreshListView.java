/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, each hidden by a negative
 * top padding equal to its measured height. During a pull, onTouchEvent moves the header's padding
 * and switches the state between pull and release. Lifting the finger in the release state shows
 * the whole header, enters the refreshing state and calls onRefresh. onScrollStateChanged shows
 * the footer and calls onLoadMoreData when the last row is visible. Both stay open until the
 * caller invokes onRefreshFinish, which resets the state, padding and labels.
 */
package com.renvibex.androidapp.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvibex.androidapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * The header row (listview_header) is always added, so adapter rows start at position 1.
 * It stays hidden until pulled down; the footer (listview_footer) shows only while loading more.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_PULL = 0;// 下拉刷新
	private static final int STATE_RELEASE = 1;// 松开刷新
	private static final int STATE_REFRESHING = 2;// 正在刷新

	private View headerView;
	private View iv_listview_header_arrow;
	private View pb_progress;
	private TextView tv_refresh_state;
	private TextView tv_last_update_time;
	private int headerHeight;

	private View footerView;
	private TextView refresh_tv_more;
	private int footerHeight;

	/**
	 * This holds one of the STATE_ constants, and refreshState must be called after each change so
	 * the header's label, arrow and progress match it.
	 */
	private int state = STATE_PULL;
	/**
	 * -1 means there is no start point; it is reset on UP or CANCEL.
	 */
	private int downY = -1;
	// 本次手势是否在拉头部
	private boolean isPulling = false;
	/**
	 * Both features stay off until the caller enables them.
	 */
	private boolean isPullToRefreshEnable = false;
	private boolean isLoadingMoreEnable = false;
	/**
	 * This blocks a second load-more request until onRefreshFinish clears it.
	 */
	private boolean isLoadingMore = false;
	private OnRefreshListener mListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeaderView(context);
		initFooterView(context);
		setOnScrollListener(this);
	}

	private void initHeaderView(Context context) {
		headerView = LayoutInflater.from(context).inflate(R.layout.listview_header, null);
		iv_listview_header_arrow = headerView.findViewById(R.id.iv_listview_header_arrow);
		pb_progress = headerView.findViewById(R.id.pb_progress);
		tv_refresh_state = (TextView) headerView.findViewById(R.id.tv_refresh_state);
		tv_last_update_time = (TextView) headerView.findViewById(R.id.tv_last_update_time);
		tv_last_update_time.setText(getUpdateTime());
		refreshState();

		// measure(0, 0) passes UNSPECIFIED specs, which gives the header's natural height.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// 隐藏头部
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView);
	}

	private void initFooterView(Context context) {
		footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null);
		refresh_tv_more = (TextView) footerView.findViewById(R.id.refresh_tv_more);
		refresh_tv_more.setText("加载更多");

		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		// 隐藏底部
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView);
	}

	public void setPullToRefreshEnable(boolean enable) {
		isPullToRefreshEnable = enable;
	}

	public void setLoadingMoreEnable(boolean enable) {
		isLoadingMoreEnable = enable;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 刷新或加载完成后调用：收起头部和底部
	 */
	public void onRefreshFinish() {
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setPadding(0, -footerHeight, 0, 0);
			refresh_tv_more.setText("加载更多");
		}
		if (state == STATE_REFRESHING) {
			// The timestamp changes only after a pull refresh, not after a load-more.
			tv_last_update_time.setText(getUpdateTime());
		}
		state = STATE_PULL;
		headerView.setPadding(0, -headerHeight, 0, 0);
		refreshState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// While pull is disabled or a refresh is running, the event goes to the list as an
			// ordinary scroll.
			if (!isPullToRefreshEnable || state == STATE_REFRESHING) {
				break;
			}
			if (downY == -1) {
				// 按下事件被子控件消费了，从第一次移动算起
				downY = (int) ev.getY();
			}
			int dy = (int) ev.getY() - downY;
			// Once a pull has started, isPulling keeps it going even if the finger moves back
			// above the start point.
			if (isPulling || (dy > 0 && getFirstVisiblePosition() == 0)) {
				isPulling = true;
				// 手指移动距离的一半
				int paddingTop = Math.max(dy / 2 - headerHeight, -headerHeight);
				// The padding starts at -headerHeight; e.g. with a 100px header, a 300px move
				// gives 150 - 100 = 50, so the header shows with 50 extra and the state becomes
				// release, while a 150px move gives -25 and the state stays pull.
				headerView.setPadding(0, paddingTop, 0, 0);
				// refreshState runs only when the state actually changes, not on every move.
				if (paddingTop > 0 && state != STATE_RELEASE) {
					state = STATE_RELEASE;
					refreshState();
				} else if (paddingTop <= 0 && state != STATE_PULL) {
					state = STATE_PULL;
					refreshState();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (isPulling) {
				isPulling = false;
				// A refresh starts only if the finger was lifted past the full header height;
				// otherwise the header is hidden again.
				if (state == STATE_RELEASE) {
					state = STATE_REFRESHING;
					headerView.setPadding(0, 0, 0, 0);
					refreshState();
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					headerView.setPadding(0, -headerHeight, 0, 0);
				}
				// 拉动不算点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The check runs when scrolling stops or a fling begins, not on every scroll step.
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			// 滑到最后一行（底部）时加载更多
			if (isLoadingMoreEnable && !isLoadingMore && state != STATE_REFRESHING
					&& getLastVisiblePosition() == getCount() - 1) {
				// getCount includes the header and footer rows, so the footer being the last
				// visible row is what triggers loading.
				isLoadingMore = true;
				footerView.setPadding(0, 0, 0, 0);
				refresh_tv_more.setText("正在加载...");
				// The list scrolls to the footer so the loading label can be seen.
				setSelection(getCount() - 1);
				if (mListener != null) {
					mListener.onLoadMoreData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Sets the label, arrow and progress to match the state; the arrow is turned by 180 degrees in
	 * the release state.
	 */
	private void refreshState() {
		switch (state) {
		case STATE_PULL:
			tv_refresh_state.setText("下拉刷新");
			iv_listview_header_arrow.setVisibility(View.VISIBLE);
			iv_listview_header_arrow.setRotation(0);
			pb_progress.setVisibility(View.INVISIBLE);
			break;
		case STATE_RELEASE:
			tv_refresh_state.setText("松开刷新");
			iv_listview_header_arrow.setVisibility(View.VISIBLE);
			iv_listview_header_arrow.setRotation(180);
			pb_progress.setVisibility(View.INVISIBLE);
			break;
		case STATE_REFRESHING:
			tv_refresh_state.setText("正在刷新...");
			iv_listview_header_arrow.setVisibility(View.INVISIBLE);
			pb_progress.setVisibility(View.VISIBLE);
			break;
		}
	}

	private String getUpdateTime() {
		// A new formatter is made on each call, and the time is put after the last-refresh
		// caption.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "最后刷新时间：" + format.format(new Date());
	}
}
