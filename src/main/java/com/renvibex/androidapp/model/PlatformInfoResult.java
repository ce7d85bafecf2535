/*
 * Response body for one platform's details, nested in the static Result class. imageUrl,
 * plataName, introduce, need and range are strings with getters only.
 */
package com.renvibex.androidapp.model;

/**
 * 返回结果 平台详情
 */
public class PlatformInfoResult extends ResultEntity {

	private Result result;

	public Result getResult() {
		return result;
	}

	public static class Result {
		private String imageUrl;
		private String plataName;
		private String introduce;
		private String need;
		private String range;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getPlataName() {
			return plataName;
		}

		public String getIntroduce() {
			return introduce;
		}

		public String getNeed() {
			return need;
		}

		public String getRange() {
			return range;
		}
	}

}
