/*
 * A RefreshListView with load-more turned on in its constructor; pull-to-refresh stays off until a
 * caller enables it.
 */
package com.renvibex.androidapp.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 头条列表用的 RefreshListView。
 * NewsAdapter shows the rows reversed, so GroupFragment loads the next (older) page on pull-down
 * and reloads page 0 when the bottom is reached; load-more is therefore on from the start.
 */
public class RefreshListView2 extends RefreshListView {

	public RefreshListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLoadingMoreEnable(true);
	}
}
