/*
 * Builds one full-size, centre-cropped image page per Banner, loading the picture from its URL,
 * and opens BannerActivity when a page is tapped. Pages are created fresh in instantiateItem and
 * removed in destroyItem, so nothing is cached between swipes.
 */
package com.renvibex.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvibex.androidapp.activity.BannerActivity;
import com.renvibex.androidapp.model.Banner;
import com.renvibex.androidapp.utils.ImageLoderUtil;

import java.util.ArrayList;

/**
 * 轮播图适配器：每个 Banner 一页，点击打开 BannerActivity（"url" = jumpUrl，"title" = bannerName）。
 */
public class RollPagerViewAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<Banner> list;

	public RollPagerViewAdapter(Context context, ArrayList<Banner> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Declared final so the click listener captures it. Each page opens the banner it was
		// built for, not whichever page is currently showing.
		final Banner banner = list.get(position);
		ImageView view = new ImageView(context);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoderUtil.simpleImageLoder2(view, banner.getImageUrl());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BannerActivity.class);
				intent.putExtra("url", banner.getJumpUrl());
				intent.putExtra("title", banner.getBannerName());
				context.startActivity(intent);
			}
		});
		// The view itself is returned as the page key, which is why isViewFromObject can compare
		// by identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
