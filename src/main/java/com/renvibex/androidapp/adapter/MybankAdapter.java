/*
 * Shows a list of Bank entries as rows, each row a MoveBank view built from the entry, the request
 * interface and the activity. getView creates a MoveBank only when no recycled view is supplied
 * and stores its card number text and two logo image views in a ViewHolder tag. It then writes the
 * card number and shows or hides the second logo according to the bank name.
 */
package com.renvibex.androidapp.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Bank;
import com.renvibex.androidapp.widget.MoveBank;

import java.util.ArrayList;

public class MybankAdapter extends BaseAdapter {
	
	private ArrayList<Bank> list = null;
	private LayoutInflater layoutInflater = null;
	private Activity context;
	private RequestInterface request;

	public MybankAdapter(Activity context,RequestInterface request,ArrayList<Bank> list) {
		this.list = list;
		this.context = context;
		this.request = request;
		layoutInflater = LayoutInflater.from(this.context);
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

		ViewHolder viewHolder = null;
		// Read before the recycle check because a new MoveBank is constructed from this entry.
		final Bank entity = list.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = new MoveBank(entity, request,context);
			// The ids are looked up inside the MoveBank, so its layout must contain
			// item_bank_cardid and both logo ids; a missing id leaves a null field that throws
			// when it is bound below.
			viewHolder.item_content = (TextView) convertView.findViewById(R.id.item_bank_cardid);
			viewHolder.item_bank_logo_abc = (ImageView) convertView.findViewById(R.id.item_bank_logo_abc);
			viewHolder.item_bank_logo_icbc = (ImageView) convertView.findViewById(R.id.item_bank_logo_icbc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置数据到缓存里
		if(entity.getBankName().equals("中国农业银行")) {
			// Only the bank name 中国农业银行 hides item_bank_logo_icbc. Every other name makes it
			// visible again, which a recycled row that was hidden before needs. A null bank name
			// throws before this point.
			viewHolder.item_bank_logo_icbc.setVisibility(View.GONE);
			viewHolder.item_bank_logo_icbc.setImageResource(R.drawable.icbc_bg);
		}else{
			viewHolder.item_bank_logo_icbc.setVisibility(View.VISIBLE);
		}
		viewHolder.item_content.setText(entity.getCardNumber());
		// Logs the position and the list size under the tag ppp on every bind.
		Log.i("ppp",position+"---"+list.size());
		return convertView;
	}
	/**
	 * getView fills only item_content and the two logo fields; the other fields stay null.
	 */
	private static class ViewHolder {
		RelativeLayout item_bank_relative = null;
		ImageView item_bank_logo_abc = null;
		ImageView item_bank_logo_icbc = null;
		TextView item_title = null;
		TextView item_content = null;

	}
}
