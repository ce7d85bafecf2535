/*
 * Read-only record for one platform. type is a string and state an int code, both kept exactly as
 * received, with no checks here.
 */
package com.renvibex.androidapp.model;

/**
 * 直播平台bean类
 * type: mobile/pc/game
 * state: -1 已拒绝, 0 未申请, 1 审核中, 2 已开播
 */
public class Platform {

	private String platformId;
	private String imageUrl;
	private String type;
	private int state;

	public String getPlatformId() {
		return platformId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getType() {
		return type;
	}

	public int getState() {
		return state;
	}

}
