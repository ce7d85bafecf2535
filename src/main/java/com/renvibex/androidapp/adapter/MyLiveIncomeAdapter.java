/*
 * Binds MyLiveIncome records into item_live rows with six text fields: live name, total money,
 * days, time, floor money and added money. Rows are reused through a ViewHolder stored in each
 * view's tag. The constructor uses the context only to obtain the inflater. onDataChange replaces
 * the list and redraws.
 */
package com.renvibex.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MyLiveIncome;

import java.util.ArrayList;

public class MyLiveIncomeAdapter extends BaseAdapter {
	private ArrayList<MyLiveIncome> list = null;
	private LayoutInflater layoutInflater = null;
	/** 放置所有原始控件对象 */
	private ArrayList<View> listTV = new ArrayList<View>();

	RequestInterface requestInterface;

	public MyLiveIncomeAdapter(Context contextNew,
			ArrayList<MyLiveIncome> dataSrc) {
		list = dataSrc;
		// 将容器转化为一个LayoutInflater对象
		layoutInflater = LayoutInflater.from(contextNew);
	}

	/**
	 * Keeps the caller's list reference rather than copying it, then triggers a rebind of the
	 * visible rows.
	 */
	public void onDataChange(ArrayList<MyLiveIncome> dataSrc) {
		list = dataSrc;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same record gets a different id after insertions or removals
		// above it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyLiveIncome entity = list.get(position);
		ViewHolder viewHolder;
		// 加载视图布局
		if (convertView == null) {
			// 初始化容器
			viewHolder = new ViewHolder();
			convertView = layoutInflater
					.inflate(R.layout.item_live, null);
			viewHolder.item_live_name = (TextView) convertView
					.findViewById(R.id.item_live_name);
			viewHolder.item_live_totalMoney = (TextView) convertView
					.findViewById(R.id.item_live_totalMoney);
			viewHolder.item_live_day = (TextView) convertView
					.findViewById(R.id.item_live_day);
			viewHolder.item_live_time = (TextView) convertView
					.findViewById(R.id.item_live_time);
			viewHolder.item_live_floorMoney = (TextView) convertView
					.findViewById(R.id.item_live_floorMoney);
			viewHolder.item_live_addMoney = (TextView) convertView
					.findViewById(R.id.item_live_addMoney);
			// Storing the holder in the tag lets a recycled row reach its six TextViews without
			// repeating the lookups.
			convertView.setTag(viewHolder);
		} else {
			// 回收容器
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All six fields are set on every bind, so a recycled row never shows values from the
		// record it held before.
		viewHolder.item_live_name.setText(entity.getLiveName());
		// Prefixing "" converts each number to a String; a bare int passed to setText would be
		// treated as a string resource ID instead of shown as text.
		viewHolder.item_live_totalMoney.setText("" + entity.getTotalMoney());
		viewHolder.item_live_day.setText("" + entity.getLiveDay());
		viewHolder.item_live_time.setText("" + entity.getLiveTime());
		viewHolder.item_live_floorMoney.setText("" + entity.getFloorMoney());
		viewHolder.item_live_addMoney.setText("" + entity.getAddMoney());

		return convertView;

	}


	// 内部容器类（用来存储控件引用），定义在这边，仅供这个适配器使用
	private static class ViewHolder {
		TextView item_live_name = null;
		TextView item_live_totalMoney = null;
		TextView item_live_day = null;
		TextView item_live_time = null;
		TextView item_live_floorMoney = null;
		TextView item_live_addMoney = null;
	}

}
