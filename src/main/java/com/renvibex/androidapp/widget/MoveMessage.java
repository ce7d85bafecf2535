/*
 * A message row whose top view slides left to uncover a delete button behind it. handlerTouch
 * tracks the finger, then on release snaps the view shut or fully open at half the button's width;
 * isOpen and result carry over between gestures. Tapping the button removes the message through
 * HttpMethod with the request callback. Tapping the top view hides item_bt2 and opens
 * MessageInfoActivity with the message.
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
import com.renvibex.androidapp.activity.MessageInfoActivity;
import com.renvibex.androidapp.common.net.http.HttpMethod;
import com.renvibex.androidapp.common.net.http.RequestInterface;
import com.renvibex.androidapp.model.MyMessage;

public class MoveMessage extends RelativeLayout implements
		android.view.View.OnClickListener {
	private int downX;
	private View tv_top;
	/**
	 * Hidden when the message is opened; nothing in this class shows it again.
	 */
	private View item_bt2;
	boolean result = false;
	boolean isOpen = false;
	private TextView delete;
	private Activity context;
	public MyMessage message;
	RequestInterface request;

	public MoveMessage(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public MoveMessage(Activity context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoveMessage(Activity context) {
		this(context, null);
	}

	/**
	 * Chains to the activity constructor, so the layout exists before message and request are
	 * stored.
	 */
	public MoveMessage(MyMessage message, RequestInterface request,
			Activity context) {
		this(context);
		this.message = message;
		this.request = request;
		this.context = context;

	}

	private void init(Activity context) {
		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.item_move_message, this,
				true);
		delete = (TextView) findViewById(R.id.item_delete_message);
		tv_top = findViewById(R.id.item_top_message);
		item_bt2 = findViewById(R.id.item_msg_is2);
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
		// Read on each event because the width is zero until layout has run. With zero width,
		// neither the move nor the release branches match, so nothing moves.
		int bottomWidth = delete.getWidth();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);

			// An open row moves only on rightward drags and a closed row only on leftward ones. A
			// 200-pixel button and dx 50 put an open row at -150.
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

			// bottomWidth / 2 is integer division, so a 201-pixel button splits at -100. A release
			// between 0 and just above that point slides back to 0.
			if (ddx <= 0 && ddx > -(bottomWidth / 2)) {
				ObjectAnimator oa1 = ObjectAnimator.ofFloat(v,
						"translationX", new float[] { ddx, 0 })
						.setDuration(100);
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
			// Past half but short of the full width, the row snaps open and is flagged open at
			// once, not when the animation ends.
			if (ddx <= -(bottomWidth / 2) && ddx > -bottomWidth) {
				ObjectAnimator oa1 = ObjectAnimator.ofFloat(v,
						"translationX", new float[] { ddx, -bottomWidth })
						.setDuration(100);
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
		case R.id.item_delete_message:
			HttpMethod.getRemoveMessage(message.getId(), context, request);
			break;
		case R.id.item_top_message:
			Intent intent = new Intent(context, MessageInfoActivity.class);
			Bundle bundlle = new Bundle();
			bundlle.putSerializable("message", message);
			item_bt2.setVisibility(View.GONE);

			intent.putExtras(bundlle);
			// The result comes back to the activity's onActivityResult under request code 199.
			context.startActivityForResult(intent, 199);

			break;
		default:
			break;
		}
	}

}
