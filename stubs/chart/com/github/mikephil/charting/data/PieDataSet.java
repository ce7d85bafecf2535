/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie: values, their colours and how their value labels look.
 */
public class PieDataSet {

	private List<Entry> mYVals;
	private String mLabel;
	private float mSliceSpace = 0f;
	private List<Integer> mColors = new ArrayList<Integer>();
	private int mValueTextColor = Color.BLACK;
	private float mValueTextSize = 17f;

	public PieDataSet(List<Entry> yVals, String label) {
		mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
		mLabel = label;
		mColors.add(Color.rgb(140, 234, 255));
	}

	/** Space between slices, in dp (0 to 20). */
	public void setSliceSpace(float degrees) {
		mSliceSpace = Math.max(0f, Math.min(degrees, 20f));
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	/** Text size of the value labels, in dp. */
	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	/** Colour of slice i; the colours repeat when there are fewer colours than slices. */
	public int getColor(int index) {
		return mColors.get(index % mColors.size());
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public float getYValueSum() {
		float sum = 0f;
		for (Entry e : mYVals) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}
}
