/*
 * Response body for the news list, grouped by day. Each NewsResult carries a date string and that
 * day's DayNews items, each with an id, a title and an image URL.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果 新闻列表，每页4天，每天4条
 */
public class NewsListResult extends ResultEntity {

	/**
	 * Public and without a getter, unlike count, so callers read the day groups straight from this
	 * field.
	 */
	public ArrayList<NewsResult> result;
	private int count;

	public int getCount() {
		return count;
	}

	/**
	 * 一天的新闻
	 */
	public static class NewsResult {
		private String addTime;
		private ArrayList<DayNews> dayNews;

		public String getAddTime() {
			return addTime;
		}

		public ArrayList<DayNews> getDayNews() {
			return dayNews;
		}
	}

	/**
	 * 单条新闻
	 */
	public static class DayNews {
		private String id;
		private String title;
		private String imageUrl;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}

}
