/*
 * Binds MyMessage items into MoveMessage row views, each built with the host Activity and the
 * shared RequestInterface, and shows the title, time and an unread marker. Recycled rows get their
 * holder from the tag and their message swapped in. myOnClick opens MessageInfoActivity for one
 * row, passing the message as the "message" extra and the row position as the request code. The
 * host's result handler can then tell which row came back.
 */
package com.renvibex.androidapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.activity.MessageInfoActivity;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MyMessage;
import com.renvibex.androidapp.widget.MoveMessage;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
	private ArrayList<MyMessage> list = null;
	private LayoutInflater layoutInflater = null;
	private Activity context;
	/** 放置所有原始控件对象 */
	private ArrayList<View> listTV = new ArrayList<View>();

	public  boolean isShowDel=false;
	RequestInterface requestInterface;

	/**
	 * An Activity rather than a plain Context is needed because myOnClick calls
	 * startActivityForResult.
	 */
	public MessageAdapter(Activity contextNew, ArrayList<MyMessage> dataSrc,RequestInterface requestInterface) {
		list = dataSrc;
		context = contextNew;
		this.requestInterface=requestInterface;
		// 将容器转化为一个LayoutInflater对象
		layoutInflater = LayoutInflater.from(contextNew);
	}

	/**
	 * Replaces the list reference and redraws; positions given to myOnClick refer to whatever list
	 * is current when it runs.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyMessage entity = list.get(position);
		ViewHolder viewHolder;
		// 加载视图布局
		if (convertView == null) {
			// 初始化容器
			viewHolder = new ViewHolder();
			// Recycled rows reuse this view, so the message handed to MoveMessage, the title,
			// time and unread marker are all rebound.
			convertView = new MoveMessage(entity, requestInterface, context);
			viewHolder.item_title = (TextView) convertView
					.findViewById(R.id.item_msg_title);// 信息主题
			viewHolder.item_content = (TextView) convertView
					.findViewById(R.id.item_msg_time);
			viewHolder.item_bt = convertView
					.findViewById(R.id.item_msg_is);
			viewHolder.item_bt2 =  convertView
					.findViewById(R.id.item_msg_is2);
			convertView.setTag(viewHolder);
		} else {
			// 回收容器
			viewHolder = (ViewHolder) convertView.getTag();
			((MoveMessage) convertView).message = entity;
		}

		listTV.add(viewHolder.item_bt2);

		viewHolder.item_title.setText(entity.getTitle());
		viewHolder.item_content.setText(entity.getAddTime());
		// Only isRead == 1 hides item_bt2; any other value shows it, and both branches set it, so
		// a reused row never carries over the old state.
		if (entity.getIsRead() == 1) {
			viewHolder.item_bt2.setVisibility(View.GONE);
		} else {
			viewHolder.item_bt2.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	/**
	 * The request code equals the row position, so tapping row 3 launches with code 3. The
	 * position must still be in range of the current list when this runs.
	 */
	void myOnClick(int position) {
		Intent intent = new Intent(context,
				MessageInfoActivity.class);
		Bundle bundlle = new Bundle();
		// putSerializable requires MyMessage to be Serializable, and the receiving activity reads
		// it back under the "message" key.
		bundlle.putSerializable("message", list.get(position));
		intent.putExtras(bundlle);
		context.startActivityForResult(intent,
				position);
	}

	// 内部容器类（用来存储控件引用），定义在这边，仅供这个适配器使用
	private static class ViewHolder {
		TextView item_title = null;
		TextView item_content = null;
		View item_bt2 = null;
		View item_bt = null;
	}

	
}
