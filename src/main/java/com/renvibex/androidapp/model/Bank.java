/*
 * Serializable bank card record, so it can travel through BaseActivity's intent helpers. Every
 * field has a getter and a setter except id, which only has a getter.
 */
package com.renvibex.androidapp.model;

import java.io.Serializable;

/**
 * 银行卡bean类
 * tureName、IDCardNum、getpasswrod 只在绑定流程中本地传递
 */
public class Bank implements Serializable {

	/**
	 * Nothing in this class assigns it, so it only gets a value through deserialisation.
	 */
	private String id;
	private String bankName;
	private String cardName;
	private String cardNumber;
	private String openAddress;
	/**
	 * tureName, IDCardNum and getpasswrod are plain holders here; this class does nothing with
	 * them beyond get and set.
	 */
	private String tureName;
	private String IDCardNum;
	private String getpasswrod;

	public String getId() {
		return id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getOpenAddress() {
		return openAddress;
	}

	public void setOpenAddress(String openAddress) {
		this.openAddress = openAddress;
	}

	public String getTureName() {
		return tureName;
	}

	public void setTureName(String tureName) {
		this.tureName = tureName;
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
