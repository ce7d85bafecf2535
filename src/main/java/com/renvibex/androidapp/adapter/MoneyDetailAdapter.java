/*
 * Binds MoneyDetail entries into item_moneydetail rows. Each row shows a signed amount, a platform
 * name, an add time and a logo that ImageLoderUtil.simpleImageLoder loads from the entry's icon
 * URL, given default_news_little. Rows are reused through a ViewHolder kept in the view tag, and
 * onDataChange swaps in a new list and redraws.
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
import com.renvibex.androidapp.model.MoneyDetail;
import com.renvibex.androidapp.utils.ImageLoderUtil;

import java.util.ArrayList;

public class MoneyDetailAdapter extends BaseAdapter {
	private ArrayList<MoneyDetail> list = null;
	private LayoutInflater layoutInflater = null;
	private Context context;
	/** 放置所有原始控件对象 */
	private ArrayList<TextView> listTV = new ArrayList<TextView>();

	public MoneyDetailAdapter(Context contextNew, ArrayList<MoneyDetail> dataSrc) {
		list = dataSrc;
		context = contextNew;
		// 将容器转化为一个LayoutInflater对象
		layoutInflater = LayoutInflater.from(contextNew);
	}

	/**
	 * Keeps the caller's list rather than a copy, then asks the list to rebind every visible row.
	 */
	public void onDataChange(ArrayList<MoneyDetail> dataSrc) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		MoneyDetail entity = list.get(position);
		ViewHolder viewHolder;
		// 加载视图布局
		if (convertView == null) {
			// 初始化容器
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_moneydetail, null);
			viewHolder.item_money_num = (TextView) convertView
					.findViewById(R.id.item_money_num);
			viewHolder.item_money_name = (TextView) convertView
					.findViewById(R.id.item_money_name);
			viewHolder.item_money_time = (TextView) convertView
					.findViewById(R.id.item_money_time);
			viewHolder.item_money_logo = (ImageView) convertView
					.findViewById(R.id.item_money_logo);
			// The tag holds the four looked-up views so recycled rows skip findViewById.
			convertView.setTag(viewHolder);
		} else {
			// 回收容器
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only positive amounts get an added "+": 12 shows as "+12.0", -3 keeps its own minus sign,
		// and 0 shows with no sign.
		if (entity.getTotalMoney() > 0) {
			viewHolder.item_money_num.setText("+" + entity.getTotalMoney());
		} else {
			// Concatenating with "" turns the number into a String; a bare int passed to setText
			// would be read as a string resource ID.
			viewHolder.item_money_num.setText("" + entity.getTotalMoney());
		}
		viewHolder.item_money_name.setText(entity.getPlatName());
		viewHolder.item_money_time.setText(entity.getAddTime());
		// The load is issued on every bind, recycled rows included, so a reused ImageView is
		// pointed at the current entry's URL.
		ImageLoderUtil.simpleImageLoder( viewHolder.item_money_logo ,entity.getIconUrl() , R.drawable.default_news_little);

		return convertView;

	}

	// 内部容器类（用来存储控件引用），定义在这边，仅供这个适配器使用
	private static class ViewHolder {
		TextView item_money_num = null;
		TextView item_money_name = null;
		TextView item_money_time = null;
		ImageView item_money_logo = null;
	}

}
