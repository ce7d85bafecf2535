/*
 * Adds a header to a ListView that stretches when the list is dragged down at its top and animates
 * back when released. The constructor stacks an ImageView and the inflated header_me inside a
 * FrameLayout and records the rest height in mHeaderHeight. onTouchEvent turns vertical moves into
 * height changes through setHeaderHeight, which clamps them, and springBack animates back to the
 * rest height. mLastY, isZooming and mAnimator carry the gesture state from one touch event to the
 * next.
 */
package com.renvibex.androidapp.widget.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvibex.androidapp.R;

/**
 * 头部图片可下拉放大的 ListView。
 * The header is a FrameLayout: a full-size ImageView (getHeaderView) under the inflated header_me
 * layout (getHeaderLayout). Pulling down at the top makes the header taller, so the cropped image
 * grows; on release it springs back.
 */
public class PullToZoomListView extends ListView {

	// 最多放大到原高度的 1.5 倍
	private static final float MAX_ZOOM = 1.5f;

	private FrameLayout mHeaderContainer;
	private ImageView mHeaderImage;
	private View mHeaderLayout;
	/**
	 * This is the rest height of the header, and every resize is clamped between it and MAX_ZOOM
	 * times it.
	 */
	private int mHeaderHeight;
	/**
	 * -1 means no gesture is in progress; a move that arrives without an earlier down takes its
	 * own Y as the start.
	 */
	private float mLastY = -1;
	private boolean isZooming = false;
	private ValueAnimator mAnimator;

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderContainer = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		mHeaderContainer.addView(mHeaderImage, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.header_me,
				mHeaderContainer, false);
		mHeaderContainer.addView(mHeaderLayout);

		// 头部高度以 header_me 为准
		ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
		// A fixed layout height is used as it is; otherwise the layout is measured at screen width
		// with no height limit.
		if (lp.height > 0) {
			mHeaderHeight = lp.height;
		} else {
			mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(
					getResources().getDisplayMetrics().widthPixels, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mHeaderHeight = mHeaderLayout.getMeasuredHeight();
		}
		// 放大时内容跟着头部一起拉高
		mHeaderLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		// header_me now fills the container, so the container height set here, first
		// mHeaderHeight, drives both of them.
		mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		addHeaderView(mHeaderContainer);
	}

	/** 放大的头部图片 */
	public ImageView getHeaderView() {
		return mHeaderImage;
	}

	/** header_me 布局 */
	public View getHeaderLayout() {
		return mHeaderLayout;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getY();
			}
			float dy = ev.getY() - mLastY;
			mLastY = ev.getY();
			int height = mHeaderContainer.getLayoutParams().height;
			// Zooming happens only while the header row is first and fully at the top, and only if
			// the finger moves down or the header is already stretched, so an upward push shrinks
			// the header before the list scrolls.
			if (getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0
					&& (dy > 0 || height > mHeaderHeight)) {
				isZooming = true;
				// Half the move goes into the height; e.g. with a rest height of 300, a 40px move
				// adds 20, and the result is clamped to the range 300 to 450.
				setHeaderHeight(height + (int) (dy / 2));
				// Returning true keeps the list from scrolling while the header zooms.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (isZooming) {
				isZooming = false;
				// The list gets a CANCEL instead of the UP, so the row under the finger is not
				// clicked after a drag.
				springBack();
				// 拉动不算点击
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Clamps the height to between mHeaderHeight and 1.5 times it, and requests a new layout
		// only when the height actually changes.
		height = Math.max(mHeaderHeight, Math.min(height, (int) (mHeaderHeight * MAX_ZOOM)));
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
			mHeaderContainer.setLayoutParams(lp);
		}
	}

	/** 松手后回弹到原高度 */
	private void springBack() {
		int height = mHeaderContainer.getLayoutParams().height;
		// There is nothing to animate when the header is already at or below its rest height.
		if (height <= mHeaderHeight) {
			return;
		}
		// The animator is kept in a field so that a new ACTION_DOWN can cancel it and the finger
		// can take over partway through the animation.
		mAnimator = ValueAnimator.ofInt(height, mHeaderHeight);
		mAnimator.setDuration(200);
		mAnimator.setInterpolator(new DecelerateInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}
}
