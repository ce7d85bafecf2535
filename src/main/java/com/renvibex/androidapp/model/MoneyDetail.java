/*
 * Serializable record of one money entry: platform icon URL, platform name, amount as a double,
 * and the time it was added, kept as a string.
 */
package com.renvibex.androidapp.model;

import java.io.Serializable;

public class MoneyDetail implements Serializable{

	private String iconUrl;
	private String platName;
	private double totalMoney;
	/**
	 * Kept as text exactly as supplied; no date parsing happens here.
	 */
	private String addTime;
	public String getIconUrl() {
		return iconUrl;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public String getPlatName() {
		return platName;
	}
	
	public void setPlatName(String platName) {
		this.platName = platName;
	}
	
	public double getTotalMoney() {
		return totalMoney;
	}
	
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	
	
}
