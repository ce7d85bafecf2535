/*
 * Response body holding one page of MoneyDetail entries in result, with an int total alongside it.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果 收支详情，每页10条
 */
public class MoneyDetailResult extends ResultEntity {

	private ArrayList<MoneyDetail> result;
	private int total;

	public ArrayList<MoneyDetail> getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}

}
