/*
 * Response body holding one page of MyMessage entries in result, with an int total alongside it.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果 消息列表，每页10条
 */
public class MessageResult extends ResultEntity {

	private ArrayList<MyMessage> result;
	private int total;

	public ArrayList<MyMessage> getResult() {
		return result;
	}

	public int getTotal() {
		return total;
	}

}
