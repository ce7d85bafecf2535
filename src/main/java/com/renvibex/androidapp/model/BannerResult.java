/*
 * Response body whose result is a list of Banner, the type of list RollPagerViewAdapter takes.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果 轮播图
 */
public class BannerResult extends ResultEntity {

	private ArrayList<Banner> result;

	public ArrayList<Banner> getResult() {
		return result;
	}

}
