/*
 * Displays news grouped by day, newest entry first, where each row shows a date and four news
 * items as title and image pairs. getView maps list positions in reverse and binds the first four
 * items of that day's news. Taps on any title or image go to myOnClick, which opens BannerActivity
 * with a web address built from the news id. onDataChange swaps the backing list and tells the
 * attached view to redraw.
 */
package com.renvibex.androidapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.activity.BannerActivity;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.NewsListResult;
import com.renvibex.androidapp.utils.ImageLoderUtil;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
	
	private ArrayList<NewsListResult.NewsResult> list = null;
	RequestInterface requestInterface;

	private LayoutInflater layoutInflater = null;
	private Activity context;

	private ArrayList<TextView> listTV = new ArrayList<TextView>();
	public boolean isShowDel = false;



	private ArrayList<ImageView> listIV = new ArrayList<ImageView>();

	/**
	 * Leaves requestInterface null; otherwise it sets up the adapter the same way as the
	 * three-argument constructor.
	 */
	public NewsAdapter(Activity context, ArrayList<NewsListResult.NewsResult> list) {
		this.list = list;
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);

	}

	public NewsAdapter(Activity context,ArrayList<NewsListResult.NewsResult> list,RequestInterface requestInterface){
		this.list =list;
		this.context = context;
		this.requestInterface=requestInterface;
		layoutInflater=LayoutInflater.from(this.context);

	}


	/**
	 * 用来更新数据
	 * @param list 更新后的数据集合
	 */
	public void onDataChange(ArrayList<NewsListResult.NewsResult> list){
		// Keeps the caller's list reference rather than copying it, so later changes the caller
		// makes to that list also show up here.
		this.list = list;
		// Makes the attached list view read getCount again and rebind its visible rows from the
		// new list.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry at the raw position, not the reversed one getView shows: position 0
		// here is the first list element, while the row at position 0 displays the last.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		// Reverses the order. With 5 entries, position 0 binds index 4 and position 4 binds index
		// 0, so the last element of the list appears at the top.
		final NewsListResult.NewsResult entity = list.get(list.size()-1-position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_news, null);
			viewHolder.item_addtime = (TextView) convertView.findViewById(R.id.item_tv_news_time);
			viewHolder.item_title1 = (TextView) convertView.findViewById(R.id.item_tv_news1);
			viewHolder.item_title2 = (TextView) convertView.findViewById(R.id.item_tv_news2);
			viewHolder.item_title3 = (TextView) convertView.findViewById(R.id.item_tv_news3);
			viewHolder.item_title4 = (TextView) convertView.findViewById(R.id.item_tv_news4);

			viewHolder.item_iv1 = (ImageView) convertView.findViewById(R.id.item_iv_news1);
			viewHolder.item_iv2 = (ImageView) convertView.findViewById(R.id.item_iv_news2);
			viewHolder.item_iv3 = (ImageView) convertView.findViewById(R.id.item_iv_news3);
			viewHolder.item_iv4 = (ImageView) convertView.findViewById(R.id.item_iv_news4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//设置数据到缓存里
		viewHolder.item_addtime.setText(entity.getAddTime());
		// Each entry must hold at least four day-news items, because indexes 0 to 3 are read with
		// no size check; a day with fewer items throws here.
		viewHolder.item_title1.setText(entity.getDayNews().get(0).getTitle());
		viewHolder.item_title2.setText(entity.getDayNews().get(1).getTitle());
		viewHolder.item_title3.setText(entity.getDayNews().get(2).getTitle());
		viewHolder.item_title4.setText(entity.getDayNews().get(3).getTitle());

		// The first image gets default_news_big as its placeholder and the other three get
		// default_news_little.
		ImageLoderUtil.simpleImageLoder(viewHolder.item_iv1,entity.getDayNews().get(0).getImageUrl(),R.drawable.default_news_big);
		ImageLoderUtil.simpleImageLoder(viewHolder.item_iv2,entity.getDayNews().get(1).getImageUrl(),R.drawable.default_news_little);
		ImageLoderUtil.simpleImageLoder(viewHolder.item_iv3,entity.getDayNews().get(2).getImageUrl(),R.drawable.default_news_little);
		ImageLoderUtil.simpleImageLoder(viewHolder.item_iv4,entity.getDayNews().get(3).getImageUrl(),R.drawable.default_news_little);

        // Listeners are set again on every bind so that a recycled row's views point at the
        // current entry. Each anonymous listener captures entity, and the title and image of the
        // same slot open the same news id.
        viewHolder.item_title1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(0).getId());
			}
		});
		viewHolder.item_title2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(1).getId());
			}
		});
		viewHolder.item_title3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(2).getId());
			}
		});
		viewHolder.item_title4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(3).getId());
			}
		});
		viewHolder.item_iv1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(0).getId());
			}
		});
		viewHolder.item_iv2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(1).getId());
			}
		});
		viewHolder.item_iv3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(2).getId());
			}
		});
		viewHolder.item_iv4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myOnClick(entity.getDayNews().get(3).getId());
			}
		});

		return convertView;
	}
	/**
	 * Starts BannerActivity with a url extra made of a fixed news address prefix followed by
	 * newsId, plus a fixed title extra. A null id becomes the text null in the url.
	 */
	void myOnClick(String newsId){
		Intent intent = new Intent(context,BannerActivity.class);
		intent.putExtra("url","http://www.newsportal.example/news/"+newsId);
		intent.putExtra("title","资讯");
		context.startActivity(intent);
	}
	private static class ViewHolder {
		TextView item_addtime = null;
		TextView item_title1 = null;
		TextView item_title2 = null;
		TextView item_title3 = null;
		TextView item_title4 = null;

		ImageView item_iv1 = null;
		ImageView item_iv2 = null;
		ImageView item_iv3 = null;
		ImageView item_iv4 = null;

	}

}
