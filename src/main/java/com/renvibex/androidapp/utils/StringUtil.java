/*
 * Each method returns its argument unchanged, so callers get the value exactly as given.
 */
package com.renvibex.androidapp.utils;

public class StringUtil {
	public static String NameReplace(String userName) {
		return userName;
	}
	public static String CardIdReplace(String cardid){
		return cardid;
	}
	public static String BankNumReplace(String bankNum){
		return bankNum;
	}

}
