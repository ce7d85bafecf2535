/*
 * Shows a swipeable first-run guide of full-screen images with one indicator dot per image, and
 * moves on to the ad screen when the last image is tapped. BaseActivity's onCreate sets the order:
 * initViews builds the pages and dots, initListeners wires page changes to the dots and the last
 * page to goNext, and initData attaches the adapter and selects the first dot. pageViews and
 * dotViews are filled in the same loop, so index i in both lists always refers to the same image.
 */
package com.renvibex.androidapp;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvibex.androidapp.activity.AdActivity;
import com.renvibex.androidapp.activity.BaseActivity;
import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 第一次启动的引导页，点击最后一页进入
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewpager;
	private LinearLayout point;
	/**
	 * The order here is the swipe order, and the exit tap is attached to whichever drawable comes
	 * last.
	 */
	private int[] pages = { R.drawable.loading_page_1, R.drawable.loading_page_2,
			R.drawable.loading_page_3 };
	private ArrayList<ImageView> pageViews = new ArrayList<ImageView>();
	private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_guide);
	}

	@Override
	public void initViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		point = (LinearLayout) findViewById(R.id.point);
		// Converts 5 dp to pixels. At density 2.0 each dot gets 10 px on both sides, so
		// neighbouring dots sit 20 px apart.
		int margin = (int) (5 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pages.length; i++) {
			ImageView page = new ImageView(mContext);
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			page.setImageResource(pages[i]);
			pageViews.add(page);

			ImageView dot = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(params);
			point.addView(dot);
			dotViews.add(dot);
		}
	}

	@Override
	public void initListeners() {
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDot(position);
			}
		});
		// 最后一页点击进入
		pageViews.get(pages.length - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext();
			}
		});
	}

	@Override
	public void initData() {
		viewpager.setAdapter(new GuideAdapter());
		// This runs after initViews, so dotViews is already filled. ViewPager does not report the
		// initial page through onPageSelected, so without this call no dot would be highlighted
		// until the first swipe.
		setDot(0);
	}

	private void setDot(int position) {
		for (int i = 0; i < dotViews.size(); i++) {
			// Every dot is reset on each call, so only the dot at position shows the selected
			// drawable.
			dotViews.get(i).setImageResource(i == position ? R.drawable.slideimageview_dot_sel
					: R.drawable.slideimageview_dot_nor);
		}
	}

	/**
	 * 记录已经不是第一次启动，之后和正常启动一样进入广告页
	 */
	private void goNext() {
		SharedPreferencesUtils.getInstance(mContext).put(Constants.IS_FIRST_RUN, false);
		startActivity(new Intent(mContext, AdActivity.class));
		finish();
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the prebuilt views from pageViews, not new ones. Each must be removed in
			// destroyItem before the pager can add it again.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
