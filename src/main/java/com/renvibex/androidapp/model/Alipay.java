/*
 * Serializable holder for a user's Alipay account: account name and number, real name, ID-card
 * number and a password field. The fields are public and also exposed through getters and setters,
 * so both routes read the same values.
 */
package com.renvibex.androidapp.model;

import java.io.Serializable;

/**
 * 账户bean类
 * 
 */
public class Alipay implements Serializable {
	public String aliPayName;
	public String aliPayNum;
	public String trueName;
	public String IDCardNum;
	public String getpasswrod;

	public String getAliPayName() {
		return aliPayName;
	}

	public void setAliPayName(String aliPayName) {
		this.aliPayName = aliPayName;
	}

	public String getAliPayNum() {
		return aliPayNum;
	}

	public void setAliPayNum(String aliPayNum) {
		this.aliPayNum = aliPayNum;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getIDCardNum() {
		return IDCardNum;
	}

	public void setIDCardNum(String iDCardNum) {
		IDCardNum = iDCardNum;
	}

	public String getGetpasswrod() {
		return getpasswrod;
	}

	public void setGetpasswrod(String getpasswrod) {
		this.getpasswrod = getpasswrod;
	}

}
