/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart view: the slices in their colours with value (or percentage) labels, an optional hole,
 * and the legend (colour square + x label) in centred rows below the pie.
 * Rotation and touch settings are kept but this stand-in has no gestures.
 */
public class PieChart extends View {

	private PieData mData;
	private Legend mLegend = new Legend();
	private String mDescription = "";
	private float mHoleRadius = 50f;// percent of the pie radius
	private float mTransparentCircleRadius = 55f;// percent of the pie radius
	private float mRotationAngle = 270f;
	private boolean mRotationEnabled = true;
	private boolean mTouchEnabled = true;
	private boolean mUsePercentValues = false;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		mData = data;
		invalidate();
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setDescription(String desc) {
		mDescription = desc == null ? "" : desc;
		invalidate();
	}

	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
		invalidate();
	}

	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
		invalidate();
	}

	/** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	/** Labels show each value's share of the total in percent instead of the value. */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
		invalidate();
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PieDataSet set = mData == null ? null : mData.getDataSet();
		if (set == null || set.getYVals().isEmpty() || set.getYValueSum() == 0f) {
			mTextPaint.setColor(Color.rgb(247, 189, 51));
			mTextPaint.setTextSize(dp(12f));
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
			return;
		}
		List<Entry> entries = set.getYVals();
		float offset = dp(10f);
		float left = getPaddingLeft() + offset;
		float right = getWidth() - getPaddingRight() - offset;
		float bottom = getHeight() - getPaddingBottom() - offset;

		// legend rows below the pie
		float legendHeight = drawLegend(canvas, entries, set, left, right, bottom, false);
		if (legendHeight > 0) {
			drawLegend(canvas, entries, set, left, right, bottom, true);
			bottom -= legendHeight + offset;
		}
		if (mDescription.length() > 0) {
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTextSize(dp(9f));
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, right, bottom, mTextPaint);
			bottom -= dp(9f) + offset;
		}

		float top = getPaddingTop() + offset;
		float radius = Math.min(right - left, bottom - top) / 2f;
		if (radius <= 0) {
			return;
		}
		float cx = (left + right) / 2f;
		float cy = (top + bottom) / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float sum = set.getYValueSum();
		float angle = mRotationAngle;
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(mOval, angle, sweep, true, mPaint);
			angle += sweep;
		}

		// slice space: white lines along the slice edges
		if (set.getSliceSpace() > 0f && entries.size() > 1) {
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(dp(set.getSliceSpace()));
			angle = mRotationAngle;
			for (int i = 0; i < entries.size(); i++) {
				double rad = Math.toRadians(angle);
				canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)),
						cy + (float) (radius * Math.sin(rad)), mPaint);
				angle += Math.abs(entries.get(i).getVal()) / sum * 360f;
			}
		}

		// hole and the transparent circle around it
		boolean drawHole = mHoleRadius > 0f;
		if (drawHole) {
			if (mTransparentCircleRadius > mHoleRadius) {
				mPaint.setColor(Color.argb(100, 255, 255, 255));
				canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
			}
			mPaint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius * mHoleRadius / 100f, mPaint);
		}

		// value labels in the middle of each slice
		float labelRadius = drawHole ? radius - (radius - radius * mHoleRadius / 100f) / 2f
				: radius - radius / 10f * 3.6f;
		mTextPaint.setColor(set.getValueTextColor());
		mTextPaint.setTextSize(dp(set.getValueTextSize()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		angle = mRotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float val = entries.get(i).getVal();
			float sweep = Math.abs(val) / sum * 360f;
			double rad = Math.toRadians(angle + sweep / 2f);
			String text = mUsePercentValues ? mFormat.format(Math.abs(val) / sum * 100f) + " %"
					: mFormat.format(val);
			canvas.drawText(text, cx + (float) (labelRadius * Math.cos(rad)),
					cy + (float) (labelRadius * Math.sin(rad)) - textOffset, mTextPaint);
			angle += sweep;
		}
	}

	/**
	 * Lays out the legend in centred rows ending at bottom; draws it when draw is true.
	 * Returns the legend height (0 when there is nothing to show).
	 */
	private float drawLegend(Canvas canvas, List<Entry> entries, PieDataSet set, float left,
			float right, float bottom, boolean draw) {
		List<String> xVals = mData.getXVals();
		mTextPaint.setTextSize(dp(mLegend.getTextSize()));
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		float formSize = dp(8f);
		float formToText = dp(5f);
		float xSpace = dp(mLegend.getXEntrySpace());
		float ySpace = dp(mLegend.getYEntrySpace());
		float lineHeight = Math.max(formSize, mTextPaint.descent() - mTextPaint.ascent());
		float maxWidth = right - left;

		// split into rows
		List<List<Integer>> rows = new ArrayList<List<Integer>>();
		List<Float> rowWidths = new ArrayList<Float>();
		List<Integer> row = null;
		float rowWidth = 0f;
		for (int i = 0; i < entries.size(); i++) {
			int x = entries.get(i).getXIndex();
			String label = x >= 0 && x < xVals.size() ? xVals.get(x) : "";
			float w = formSize + formToText + mTextPaint.measureText(label);
			if (row == null || rowWidth + xSpace + w > maxWidth) {
				if (row != null) {
					rowWidths.add(rowWidth);
				}
				row = new ArrayList<Integer>();
				rows.add(row);
				rowWidth = w;
			} else {
				rowWidth += xSpace + w;
			}
			row.add(i);
		}
		if (row != null) {
			rowWidths.add(rowWidth);
		}
		if (rows.isEmpty()) {
			return 0f;
		}
		float height = rows.size() * lineHeight + (rows.size() - 1) * ySpace;
		if (!draw) {
			return height;
		}

		float y = bottom - height;
		for (int r = 0; r < rows.size(); r++) {
			float x = left + (maxWidth - rowWidths.get(r)) / 2f;
			for (int i : rows.get(r)) {
				int xIndex = entries.get(i).getXIndex();
				String label = xIndex >= 0 && xIndex < xVals.size() ? xVals.get(xIndex) : "";
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(set.getColor(i));
				float formTop = y + (lineHeight - formSize) / 2f;
				canvas.drawRect(x, formTop, x + formSize, formTop + formSize, mPaint);
				x += formSize + formToText;
				mTextPaint.setColor(mLegend.getTextColor());
				canvas.drawText(label, x, y + (lineHeight - mTextPaint.descent() - mTextPaint.ascent()) / 2f,
						mTextPaint);
				x += mTextPaint.measureText(label) + xSpace;
			}
			y += lineHeight + ySpace;
		}
		return height;
	}
}
