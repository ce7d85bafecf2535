/*
 * Reply wrapper that holds a list of Bank entries as its result.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果  银行
 */
public class MyBankResult extends ResultEntity {
	ArrayList<Bank> result;

	public ArrayList<Bank> getResult() {
		return result;
	}

	public void setResult(ArrayList<Bank> result) {
		this.result = result;
	}

}
