/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Legend of a chart: one colour square and label per x value, in centred rows below the chart.
 * Sizes are in dp.
 */
public class Legend {

	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private float mXEntrySpace = 6f;
	private float mYEntrySpace = 0f;
	private float mTextSize = 10f;
	private int mTextColor = Color.BLACK;

	/** Only BELOW_CHART_CENTER exists here. */
	public void setPosition(LegendPosition pos) {
	}

	/** Space between entries on one row. */
	public void setXEntrySpace(float space) {
		mXEntrySpace = space;
	}

	public float getXEntrySpace() {
		return mXEntrySpace;
	}

	/** Space between rows. */
	public void setYEntrySpace(float space) {
		mYEntrySpace = space;
	}

	public float getYEntrySpace() {
		return mYEntrySpace;
	}

	public void setTextSize(float size) {
		mTextSize = size;
	}

	public float getTextSize() {
		return mTextSize;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}
}
