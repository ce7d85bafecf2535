/*
 * A list row whose top view slides left to uncover a delete button behind it. handlerTouch moves
 * the top view with the finger; on release, it snaps the view shut or fully open at half the
 * button's width and keeps isOpen and result between gestures. Tapping the button removes the bank
 * through HttpMethod. Tapping the top view returns the bank to the calling activity and finishes
 * it.
 */
package com.renvibex.androidapp.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvibex.androidapp.R;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.Bank;

public class MoveBank extends RelativeLayout implements
		android.view.View.OnClickListener {
	private int downX;
	private View tv_top;
	/**
	 * Returned from every touch event; it stays true after a drag until a close animation ends.
	 */
	boolean result = false;
	boolean isOpen = false;
	private TextView delete;
	private Activity context;
	Bank bank;
	RequestInterface request;

	public MoveBank(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MoveBank(Activity context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoveBank(Activity context) {
		this(context, null);
	}

	/**
	 * Chains to the activity constructor first, so the layout is inflated before bank and request
	 * are set. The other constructors leave both unset.
	 */
	public MoveBank(Bank bank, RequestInterface request, Activity context) {
		this(context);
		this.bank = bank;
		this.request = request;

	}

	private void init(Activity context) {
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.item_move_bank, this,
				true);
		delete = (TextView) findViewById(R.id.item_delete_bank);
		tv_top = findViewById(R.id.item_top_bank);
		tv_top.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return handlerTouch(v, event);
			}
		});
		tv_top.setOnClickListener(this);
		delete.setOnClickListener(this);
	};

	protected boolean handlerTouch(View v, MotionEvent event) {
		int bottomWidth = delete.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			// dx is measured from the ACTION_DOWN point. With a 200-pixel button, a closed row
			// dragged to dx -80 sits at -80, and an open row dragged to dx 50 sits at -150.
			int dx = (int) (event.getRawX() - downX);
			if (isOpen) {

				if (dx > 0 && dx < bottomWidth) {
					v.setTranslationX(dx - bottomWidth);
					result = true;
				}
			} else {
				if (dx < 0 && Math.abs(dx) < bottomWidth) {
					v.setTranslationX(dx);
					result = true;
				}
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float ddx = v.getTranslationX();

			// With width 200, a release at -80 lies above -100, so the row animates back to 0. The
			// listener clears isOpen and result only when that animation ends.
			if (ddx <= 0 && ddx > -(bottomWidth / 2)) {
				ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationX", new float[] { ddx, 0 }).setDuration(100);
				oa1.start();
				oa1.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						isOpen = false;
						result = false;
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						isOpen = false;
						result = false;
					}
				});

			}
			// A release at -150 snaps to -200 and marks the row open at once. A row already at
			// exactly -200 matches neither branch and keeps its state.
			if (ddx <= -(bottomWidth / 2) && ddx > -bottomWidth) {
				ObjectAnimator oa1 = ObjectAnimator.ofFloat(v, "translationX", new float[] { ddx, -bottomWidth }).setDuration(100);
				oa1.start();
				result = true;
				isOpen = true;
			}
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_delete_bank:
			HttpMethod.getRemoveBind(bank.getId(), context, request);
			break;
		case R.id.item_top_bank:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("result", bank);
			intent.putExtras(bundle);
			context.setResult(Activity.RESULT_OK, intent);
			context.finish();
			break;
		default:
			break;
		}
	}
}
