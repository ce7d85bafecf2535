/*
 * Immutable name and value pair: both are set once in the constructor and only read afterwards.
 */
package com.renvibex.androidapp.model;

/**
 * 请求参数 名称/值
 */
public class RequestEntity {

	private String paramName;
	private String paramValue;

	public RequestEntity(String paramName, String paramValue) {
		this.paramName = paramName;
		this.paramValue = paramValue;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

}
