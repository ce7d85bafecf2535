/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Legend of a chart: one colour square and label per x value. Sizes are in dp.
 */
public class Legend {

	public enum LegendPosition {
		BELOW_CHART_CENTER
	}

	private LegendPosition mPosition = LegendPosition.BELOW_CHART_CENTER;
	private float mXEntrySpace = 6f;
	private float mYEntrySpace = 0f;
	private float mTextSize = 10f;
	private int mTextColor = Color.BLACK;

	public void setPosition(LegendPosition pos) {
		mPosition = pos;
	}

	public LegendPosition getPosition() {
		return mPosition;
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

	/** Label text size, 6 to 24. */
	public void setTextSize(float size) {
		mTextSize = Math.max(6f, Math.min(size, 24f));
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
