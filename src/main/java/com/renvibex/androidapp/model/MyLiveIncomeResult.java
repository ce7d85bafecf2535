/*
 * Response body holding one page of MyLiveIncome entries in result, with an int total alongside
 * it.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果 直播收入记录，每页10条
 */
public class MyLiveIncomeResult extends ResultEntity {

	private ArrayList<MyLiveIncome> result;
	private int total;

	public ArrayList<MyLiveIncome> getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}

}
