/*
 * Exception whose constructor passes a numeric code and message to CodedException; AUTH_ERROR and
 * CONN_NOT_FOUND supply two codes.
 */
package com.renvibex.androidapp.utils;

public class SyncException extends CodedException {

	private static final long serialVersionUID = 1L;
	public static final int AUTH_ERROR = 401;
	public static final int CONN_NOT_FOUND = 406;

    public SyncException(int code, String msg) {
        super(code, msg);
    }
}
