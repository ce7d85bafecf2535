/*
 * Shows a caller's PagerAdapter in a ViewPager that advances by itself, with a row of indicator
 * dots centred at the bottom. setAdapter wraps the adapter in LoopAdapter, which repeats its pages
 * LOOP_TIMES over, starts in the middle of that range and rebuilds the dots. mPlayTask then moves
 * one page every mDelay ms through the main-thread Handler. Playing starts when the view is
 * attached or an adapter is set, and stops when it is detached or before a new adapter replaces
 * the old one. Looped positions map back to real pages by taking them modulo the real count.
 */
package com.renvibex.androidapp.widget.rollviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.renvibex.androidapp.R;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager，带一排圆点指示。
 * The given adapter is wrapped so the pages loop.
 * Play delay: rollviewpager_play_delay (ms), 3000 by default.
 */
public class RollPagerView extends RelativeLayout {

	// 循环页数的倍数
	private static final int LOOP_TIMES = 1000;

	private ViewPager mViewPager;
	private LinearLayout mHintView;
	private PagerAdapter mAdapter;
	private int mDelay = 3000;
	private Handler mHandler = new Handler();

	/**
	 * The task reschedules itself on every run, so only removeCallbacks stops the cycle.
	 */
	private Runnable mPlayTask = new Runnable() {

		@Override
		public void run() {
			int next = mViewPager.getCurrentItem() + 1;
			// At the end of the looped range the pager jumps back to the start item without
			// animation, and that item shows real page 0.
			if (next >= mViewPager.getAdapter().getCount()) {
				// 到头了，跳回中间
				mViewPager.setCurrentItem(getStartItem(), false);
			} else {
				mViewPager.setCurrentItem(next);
			}
			mHandler.postDelayed(this, mDelay);
		}
	};

	public RollPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.RollViewPager);
		// A value for the delay attribute in XML overrides the 3000 ms default.
		mDelay = type.getInt(R.styleable.RollViewPager_rollviewpager_play_delay, mDelay);
		type.recycle();

		mViewPager = new ViewPager(context);
		// A fixed id lets the ViewPager's state be saved and restored with the view hierarchy.
		mViewPager.setId(R.id.viewpager_inner);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// 底部居中的圆点
		mHintView = new LinearLayout(context);
		mHintView.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin = dp2px(8);
		addView(mHintView, lp);

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Maps the looped position to a real page for the dots; e.g. with 3 pages,
				// position 1501 gives 1501 % 3 = 1.
				setHint(position % mAdapter.getCount());
			}
		});
	}

	public void setAdapter(PagerAdapter adapter) {
		stopPlay();
		mAdapter = adapter;
		mViewPager.setAdapter(new LoopAdapter());
		initHint();
		// With no pages, the pager stays at position 0 and no dot is lit.
		if (mAdapter.getCount() > 0) {
			mViewPager.setCurrentItem(getStartItem(), false);
			setHint(0);
		}
		startPlay();
	}

	/**
	 * 设置切换动画时长（毫秒）：把 ViewPager 的 mScroller 换成固定时长的 Scroller
	 */
	public void setAnimationDurtion(final int during) {
		try {
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			// The subclass ignores the duration ViewPager asks for and always uses the given one,
			// while keeping ViewPager's own interpolator.
			Scroller scroller = new Scroller(getContext(), (Interpolator) interpolator.get(null)) {

				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, during);
				}
			};
			// ViewPager's private scroller is replaced by reflection; if a field is not found, the
			// exception is printed and the default duration stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mScroller.set(mViewPager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 中间附近、且是第 0 页的位置
	private int getStartItem() {
		int count = mAdapter.getCount();
		// The start item is half of LOOP_TIMES repeats in, a multiple of count so it lands on real
		// page 0; e.g. 4 pages give item 2000 of 4000, and a single page gives 0.
		return count > 1 ? count * (LOOP_TIMES / 2) : 0;
	}

	private void startPlay() {
		// Removing first keeps at most one task pending, since both attaching and setAdapter call
		// this method.
		mHandler.removeCallbacks(mPlayTask);
		// With no adapter or only one page, nothing plays automatically.
		if (mAdapter != null && mAdapter.getCount() > 1) {
			mHandler.postDelayed(mPlayTask, mDelay);
		}
	}

	private void stopPlay() {
		mHandler.removeCallbacks(mPlayTask);
	}

	private void initHint() {
		mHintView.removeAllViews();
		int count = mAdapter.getCount();
		// No dots are shown for zero or one page.
		if (count <= 1) {
			return;
		}
		int size = dp2px(8);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = lp.rightMargin = dp2px(4);
			mHintView.addView(dot, lp);
		}
	}

	private void setHint(int current) {
		for (int i = 0; i < mHintView.getChildCount(); i++) {
			// Each dot gets a new oval drawable, opaque white for the current page and
			// half-transparent white for the others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? 0xffffffff : 0x80ffffff);
			mHintView.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp2px(int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel; e.g. 8 dp at density 1.5 gives
		// 12.5, which truncates to 12.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}

	/**
	 * 把外部 adapter 的页面循环若干遍
	 */
	private class LoopAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			int count = mAdapter.getCount();
			// Zero or one page is not repeated, so a lone page cannot be swiped away from.
			return count > 1 ? count * LOOP_TIMES : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return mAdapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions fold onto the real adapter by modulo, so each real page is created for
			// whichever looped position asks for it.
			return mAdapter.instantiateItem(container, position % mAdapter.getCount());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mAdapter.destroyItem(container, position % mAdapter.getCount(), object);
		}
	}
}
