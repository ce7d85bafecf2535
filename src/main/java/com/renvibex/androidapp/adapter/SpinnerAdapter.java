/*
 * Supplies spinner rows for either months or years, chosen by the type passed to the constructor.
 * For months it offers twelve rows valued 1 to 12 and shown as two-digit text. For years it offers
 * one row per year from 2016 through the current year as reported by DateUtil.
 */
package com.renvibex.androidapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.utils.DateUtil;

import java.util.Date;

public class SpinnerAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater = null;
	private int type=0;//0-月，1-年

	public SpinnerAdapter(Context context,int type) {
		layoutInflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	public int getCount() {
		if(type==0) {//月
			return 12;
		}else {
			// Recomputed on every call, so the count grows by one when the year changes. Position
			// 0 is 2016 and the last position is the current year; a current year of 2016 gives a
			// single row.
			int nowYear = DateUtil.getYear(new Date());
			return nowYear-2016+1;
		}
	}

	@Override
	public Object getItem(int position) {
		if(type==0) {//月
			// Returns a boxed Integer, not the label text: position 0 gives 1 for months and 2016
			// for years.
			return position + 1;
		}else{//年
			return position + 2016;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_moon, null);
			viewHolder.item_title = (TextView) convertView.findViewById(R.id.item_moon_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置数据到缓存里
		if(type==0) {//月
			// Pads single-digit months with a leading zero: position 0 shows 01 and position 9
			// shows 10.
			if (position + 1 < 10)
				viewHolder.item_title.setText("0"+(position+1));
			else
				viewHolder.item_title.setText("" + (position + 1));
		}else//年
			viewHolder.item_title.setText(""+(position+2016));
		return convertView;
	}
	private static class ViewHolder {
		TextView item_title = null;
	}

}
