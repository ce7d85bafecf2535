/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * The slices of a pie: values, their colours and how their value labels look.
 */
public class PieDataSet {

	private List<Entry> mYVals;
	private List<Integer> mColors;
	private int mValueTextColor = Color.BLACK;
	private float mValueTextSize = 17f;

	public PieDataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
	}

	/** Slices are drawn without space between them here. */
	public void setSliceSpace(float degrees) {
	}

	/** One colour per slice. */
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

	public int getColor(int index) {
		return mColors.get(index);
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
			sum += e.getVal();
		}
		return sum;
	}
}
