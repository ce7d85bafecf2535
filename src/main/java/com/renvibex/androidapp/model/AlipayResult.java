/*
 * Response body whose single result object is read through getResult; there is no setter.
 */
package com.renvibex.androidapp.model;

/**
 * 返回结果 支付宝账户
 */
public class AlipayResult extends ResultEntity {

	private Alipay result;

	public Alipay getResult() {
		return result;
	}

}
