/*
 * Plain holder for one banner entry: an image URL, a display name and a jump URL, with getters and
 * setters and no other logic.
 */
package com.renvibex.androidapp.model;

public class Banner {
	
	private String imageUrl;
	private String bannerName;
	private String jumpUrl;
	
	public String getBannerName() {
		return bannerName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getJumpUrl() {
		return jumpUrl;
	}
	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
	

	

}
