/*
 * Fills a grid with one cell per string in list and pairs the cell at position i with icons[i].
 * Cells are inflated from basegrid once and recycled through a ViewHolder kept in the view's tag,
 * so later calls only rebind the text and the icon.
 */
package com.renvibex.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;

import java.util.ArrayList;

/**
 * “我的”页面的九宫格：图标加文字，空文字的格子留白。
 * Icons follow MeFragment's order: 主播申请, 我的直播, 申请资料, 支付宝, 联系我们.
 */
public class GridAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private LayoutInflater layoutInflater;
	/**
	 * Only positions 0 to 4 can get an icon. Any later position shows a blank image even when it
	 * has a label.
	 */
	private int[] icons = { R.drawable.me_gv_request, R.drawable.me_gv_mylive,
			R.drawable.me_gv_requestinfo, R.drawable.me_gv_alipay, R.drawable.me_gv_callus };

	public GridAdapter(Context context, ArrayList<String> list) {
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Passing parent with attachToRoot false gives the cell the parent's layout params without
		// adding it; the grid attaches it itself.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.basegrid, parent, false);
			holder = new ViewHolder();
			holder.item_gv_iv = (ImageView) convertView.findViewById(R.id.item_gv_iv);
			holder.item_gv_tv = (TextView) convertView.findViewById(R.id.item_gv_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position);
		holder.item_gv_tv.setText(name);
		// 空格子不显示图标
		if (name.length() > 0 && position < icons.length) {
			holder.item_gv_iv.setImageResource(icons[position]);
		} else {
			// Clearing the image matters for recycled cells. A view that held an icon earlier
			// would otherwise keep it when it is rebound to a blank cell.
			holder.item_gv_iv.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView item_gv_iv;
		TextView item_gv_tv;
	}
}
