/*
 * Checked exception that keeps an int code alongside the message passed to Exception.
 */
package com.renvibex.androidapp.utils;

/**
 * 带错误代码的异常
 */
public class CodedException extends Exception {

	private static final long serialVersionUID = 1L;
	private int code;

	public CodedException(int code, String msg) {
		super(msg);
		this.code = code;
	}

}
