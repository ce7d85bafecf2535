/*
 * Small stand-in for MPAndroidChart (com.github.mikephil.charting, 2.x API) written for this
 * project, since no package registry here serves that library. It holds only the classes and
 * members MoneyActivity calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels and the one data set of a pie chart.
 */
public class PieData {

	private List<String> mXVals;
	private PieDataSet mDataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		mXVals = xVals;
		mDataSet = dataSet;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public PieDataSet getDataSet() {
		return mDataSet;
	}
}
