/*
 * Draws a row of six rounded squares over an EditText and puts one dot in a square for each typed
 * digit. The constructor turns off the EditText's own background, cursor and long-press, and
 * allows at most six digits of numeric password input. onDraw reads the current text length and
 * recomputes the box size from the view's current size on every redraw.
 */
package com.renvibex.androidapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字密码输入框：画成 6 个方格，每输入一位在格子里画一个圆点。
 */
public class FillBlankView extends EditText {

	private static final int BLANK_NUM = 6;

	private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mSolidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private float density;

	public FillBlankView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter keeps getText().length() at or below BLANK_NUM, so onDraw never has
		// more dots than boxes.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(BLANK_NUM) });
		setCursorVisible(false);
		setLongClickable(false);
		setBackgroundColor(Color.TRANSPARENT);

		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokePaint.setStrokeWidth(density);
		mStrokePaint.setColor(0xffcccccc);
		mSolidPaint.setStyle(Paint.Style.FILL);
		mSolidPaint.setColor(Color.WHITE);
		mDotPaint.setStyle(Paint.Style.FILL);
		mDotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float space = 6 * density;// 格子间距
		float stroke = mStrokePaint.getStrokeWidth();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The box side is the smaller of the width share and the height, less one stroke; e.g.
		// density 2 and a 600x100 content area give space 12, (600 - 60) / 6 = 90, min(90, 100) -
		// 2 = 88.
		float size = Math.min((width - space * (BLANK_NUM - 1)) / BLANK_NUM, height) - stroke;
		if (size <= 0) {
			return;
		}
		// 整排居中
		float left = getPaddingLeft() + (width - (size + stroke) * BLANK_NUM - space * (BLANK_NUM - 1)) / 2 + stroke / 2;
		// The boxes are centred vertically, and the left edge adds half a stroke because a stroke
		// is drawn centred on the rectangle's edge.
		float top = getPaddingTop() + (height - size) / 2;
		float corner = 3 * density;
		int length = getText().length();
		for (int i = 0; i < BLANK_NUM; i++) {
			mRect.set(left, top, left + size, top + size);
			// The fill is drawn before the outline so that the outline stays visible on top of it.
			canvas.drawRoundRect(mRect, corner, corner, mSolidPaint);
			canvas.drawRoundRect(mRect, corner, corner, mStrokePaint);
			if (i < length) {
				canvas.drawCircle(mRect.centerX(), mRect.centerY(), size / 6, mDotPaint);
			}
			// Each step moves by one box, one stroke and one gap, the same amounts used to centre
			// the row.
			left += size + stroke + space;
		}
	}
}
