/*
 * Reply wrapper whose result is a list of income entries. Each entry pairs a platform name with a
 * total amount held as a double.
 */
package com.renvibex.androidapp.model;

import java.util.ArrayList;

/**
 * 返回结果  收入
 */
public class IncomeResult extends ResultEntity {
	ArrayList<Income> result;

	public ArrayList<Income> getResult() {
		return result;
	}

	public void setResult(ArrayList<Income> result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so each Income belongs to an IncomeResult instance.
	 */
	public class Income {
		private String platName;
		private double totalMoney;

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

	}
}
