/*
 * Response body whose result is a list of Platform, with no setter.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果 平台列表
 */
public class PlatformResult extends ResultEntity {

	private ArrayList<Platform> result;

	public ArrayList<Platform> getResult() {
		return result;
	}

}
