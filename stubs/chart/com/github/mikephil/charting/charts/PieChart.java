/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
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
 * Pie chart view: the slices in their colours with percentage labels, and the legend (colour
 * square + x label) in centred rows below the pie. The hole, description, rotation and touch
 * settings are taken and not used: this stand-in draws a solid pie without gestures.
 */
public class PieChart extends View {

	private PieData mData;
	private Legend mLegend = new Legend();
	private float mRotationAngle = 270f;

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
	}

	public void setHoleRadius(float percent) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	/** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
	public void setRotationAngle(float angle) {
		mRotationAngle = angle;
		invalidate();
	}

	public void setRotationEnabled(boolean enabled) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	/** The labels here always show each value's share of the total in percent. */
	public void setUsePercentValues(boolean enabled) {
	}

	private float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no data, nothing at all is drawn in this stub, whereas MPAndroidChart draws its
		// no-data text in the view.
		if (mData == null) {
			return;
		}
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getYVals();
		float offset = dp(10f);
		float left = getPaddingLeft() + offset;
		float right = getWidth() - getPaddingRight() - offset;
		float bottom = getHeight() - getPaddingBottom() - offset;

		// legend rows below the pie
		float legendHeight = drawLegend(canvas, entries, set, left, right, bottom, false);
		drawLegend(canvas, entries, set, left, right, bottom, true);
		bottom -= legendHeight + offset;

		float top = getPaddingTop() + offset;
		float radius = Math.min(right - left, bottom - top) / 2f;
		float cx = (left + right) / 2f;
		float cy = (top + bottom) / 2f;
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float sum = set.getYValueSum();
		float angle = mRotationAngle;
		mPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = entries.get(i).getVal() / sum * 360f;
			mPaint.setColor(set.getColor(i));
			canvas.drawArc(mOval, angle, sweep, true, mPaint);
			angle += sweep;
		}

		// percentage labels in the middle of each slice
		float labelRadius = radius - radius / 10f * 3.6f;
		mTextPaint.setColor(set.getValueTextColor());
		mTextPaint.setTextSize(dp(set.getValueTextSize()));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
		angle = mRotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			float val = entries.get(i).getVal();
			float sweep = val / sum * 360f;
			double rad = Math.toRadians(angle + sweep / 2f);
			String text = mFormat.format(val / sum * 100f) + " %";
			canvas.drawText(text, cx + (float) (labelRadius * Math.cos(rad)),
					cy + (float) (labelRadius * Math.sin(rad)) - textOffset, mTextPaint);
			angle += sweep;
		}
	}

	/**
	 * Lays out the legend in centred rows ending at bottom; draws it when draw is true.
	 * Returns the legend height.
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
			float w = formSize + formToText + mTextPaint.measureText(xVals.get(entries.get(i).getXIndex()));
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
		rowWidths.add(rowWidth);
		float height = rows.size() * lineHeight + (rows.size() - 1) * ySpace;
		if (!draw) {
			return height;
		}

		float y = bottom - height;
		for (int r = 0; r < rows.size(); r++) {
			float x = left + (maxWidth - rowWidths.get(r)) / 2f;
			for (int i : rows.get(r)) {
				String label = xVals.get(entries.get(i).getXIndex());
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
