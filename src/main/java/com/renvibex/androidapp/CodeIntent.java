/*
 * Holds five distinct int request codes, 1001 through 1005, so no two of the named requests share
 * a value.
 */
package com.renvibex.androidapp;

public class CodeIntent {


	public static final int REQUEST_BANK_SEL = 1001;

	public static final int REQUEST_BANK_MY = 1002;

	public static final int REQUEST_BANK_ADD = 1003;
	/**
	 * 实名认证
	 */
	public final static int REQUEST_TRUE_INFO = 1004;
	public final static int REQUEST_ALIPAY_ID = 1005;
}
