/*
 * Binds a list of MyMessage items to item_message rows showing the title, the add time and an
 * unread marker. Rows are reused through a ViewHolder stored in each view's tag. onDataChange
 * swaps in a new list and triggers a redraw.
 */
package com.renvibex.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.model.MyMessage;

import java.util.ArrayList;

public class BankListAdapter extends BaseAdapter {
	private ArrayList<MyMessage> list = null;
	private LayoutInflater layoutInflater = null;
	private Context context;
	/** 放置所有原始控件对象 */
	private ArrayList<TextView> listTV = new ArrayList<TextView>();

	public BankListAdapter(Context contextNew, ArrayList<MyMessage> dataSrc) {
		list = dataSrc;
		context = contextNew;
		// 将容器转化为一个LayoutInflater对象
		layoutInflater = LayoutInflater.from(contextNew);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so changes the caller makes later show
	 * after the next notifyDataSetChanged.
	 */
	public void onDataChange(ArrayList<MyMessage> dataSrc) {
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
		// Ids are just positions, so they shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final MyMessage entity = list.get(position);
		ViewHolder viewHolder;
		// 加载视图布局
		if (convertView == null) {
			// 初始化容器
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_message, null);
			viewHolder.item_title = (TextView) convertView
					.findViewById(R.id.item_msg_title);// 信息主题
			viewHolder.item_content = (TextView) convertView
					.findViewById(R.id.item_msg_time);
			viewHolder.item_bt = (TextView) convertView
					.findViewById(R.id.item_msg_is2);// 未读
			// Storing the holder in the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			// 回收容器
			viewHolder = (ViewHolder) convertView.getTag();
		}

		listTV.add(viewHolder.item_bt);

		viewHolder.item_title.setText(entity.getTitle());
		viewHolder.item_content.setText(entity.getAddTime());
		// Only isRead == 1 hides the marker; any other value, such as 0, shows it. Both cases set
		// visibility explicitly, so a recycled row never keeps the previous item's state.
		if (entity.getIsRead() == 1) {
			viewHolder.item_bt.setVisibility(View.GONE);
		} else {
			viewHolder.item_bt.setVisibility(View.VISIBLE);
		}


		return convertView;

	}

	// 内部容器类（用来存储控件引用），定义在这边，仅供这个适配器使用
	private static class ViewHolder {
		TextView item_title = null;
		TextView item_content = null;
		TextView item_bt = null;
	}

}
