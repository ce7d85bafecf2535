/*
 * Holds the URLs an upload reply may carry and writes them to shared preferences under the keys
 * that ApplyInfoResult and the upload handlers use. save(Context) picks the first non-null URL and
 * returns its index. save(Context, int) writes the URL for a given index. Both use one numbering:
 * 0 card, 1 poster, 2 life photo 1, 3 life photo 2, 4 head picture.
 */
package com.renvibex.androidapp.model;

import android.content.Context;

import com.renvibex.androidapp.utils.SharedPreferencesUtils;

import java.io.Serializable;

public class PhotoResult implements Serializable {
	/**
	 * Not read by either save method.
	 */
	private String result;
	private String headpic;
	private String cardIdImage;
	private String posterImage;
	private String lifeImage1;
	private String lifeImage2;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getCardIdImage() {
		return cardIdImage;
	}

	public void setCardIdImage(String cardIdImage) {
		this.cardIdImage = cardIdImage;
	}

	public String getPosterImage() {
		return posterImage;
	}

	public void setPosterImage(String posterImage) {
		this.posterImage = posterImage;
	}

	public String getLifeImage1() {
		return lifeImage1;
	}

	public void setLifeImage1(String lifeImage1) {
		this.lifeImage1 = lifeImage1;
	}

	public String getLifeImage2() {
		return lifeImage2;
	}

	public void setLifeImage2(String lifeImage2) {
		this.lifeImage2 = lifeImage2;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	/**
	 * Checks the fields in a fixed order, stores only the first non-null one, and returns -1 if
	 * all are null. Example: with posterImage and lifeImage1 both set, there is one write to
	 * Apply_posterImage and the method returns 1.
	 */
	public int save(Context mContext) {
		int num = -1;
		if(getCardIdImage()!=null){
			SharedPreferencesUtils.getInstance(mContext).put("Apply_cardIdImage",
					getCardIdImage());
			num = 0;
		}else if(getPosterImage()!=null){
			SharedPreferencesUtils.getInstance(mContext).put("Apply_posterImage",
					getPosterImage());
			num = 1;
		}else if(getLifeImage1()!=null){
			SharedPreferencesUtils.getInstance(mContext).put("Apply_lifeImage1",
					getLifeImage1());
			num = 2;
		}else if(getLifeImage2()!=null){
			SharedPreferencesUtils.getInstance(mContext).put("Apply_lifeImage2",
					getLifeImage2());
			num = 3;
		}else if(getHeadpic()!=null){
			SharedPreferencesUtils.getInstance(mContext).put("headpic",
					getHeadpic());
			num = 4;
		}
		return num;
	}
	
	/**
	 * Writes whatever the chosen getter returns, null included. Indices outside 0 to 4 write
	 * nothing and return false.
	 */
	public boolean save(Context mContext,int num) {
		boolean result = true;
		switch (num) {
		case 0:
			SharedPreferencesUtils.getInstance(mContext).put("Apply_cardIdImage",
					getCardIdImage());
			break;
		case 1:
			SharedPreferencesUtils.getInstance(mContext).put("Apply_posterImage",
					getPosterImage());
			break;
		case 2:
			SharedPreferencesUtils.getInstance(mContext).put("Apply_lifeImage1",
					getLifeImage1());
			break;
		case 3:
			SharedPreferencesUtils.getInstance(mContext).put("Apply_lifeImage2",
					getLifeImage2());
			break;
		case 4:
			SharedPreferencesUtils.getInstance(mContext).put("headpic",
					getHeadpic());
			break;
		default:
			result = false;
			break;
		}
		return result;		
	}
}
