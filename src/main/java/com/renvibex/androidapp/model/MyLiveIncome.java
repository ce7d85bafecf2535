/*
 * Serializable record of one live-streaming income line: the stream name, days streamed as an int,
 * time as a double, and three money amounts (floor, added and total). It has no logic, so
 * totalMoney is stored as given and never computed from floorMoney and addMoney here.
 */
package com.renvibex.androidapp.model;

import java.io.Serializable;

public class MyLiveIncome implements Serializable {

	private String liveName;
	private int liveDay;
	private double liveTime;
	private double floorMoney;
	private double addMoney;
	private double totalMoney;

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public int getLiveDay() {
		return liveDay;
	}

	public void setLiveDay(int liveDay) {
		this.liveDay = liveDay;
	}

	public double getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(double liveTime) {
		this.liveTime = liveTime;
	}

	public double getFloorMoney() {
		return floorMoney;
	}

	public void setFloorMoney(double floorMoney) {
		this.floorMoney = floorMoney;
	}

	public double getAddMoney() {
		return addMoney;
	}

	public void setAddMoney(double addMoney) {
		this.addMoney = addMoney;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

}
