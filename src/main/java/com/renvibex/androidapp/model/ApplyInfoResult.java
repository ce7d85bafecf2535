/*
 * Carries the server's application-info reply and mirrors it into shared preferences. save writes
 * an Apply_true flag plus nine Apply_* fields from a Result. getApply rebuilds a Result from those
 * keys, which the upload handlers in the impl package also update one at a time. The flag gates
 * the read: while it is false, every other field stays at its default.
 */
package com.renvibex.androidapp.model;

import android.content.Context;

import com.renvibex.androidapp.utils.SharedPreferencesUtils;

public class ApplyInfoResult extends ResultEntity {

	public Result getResult() {
		return result;
	}

	/**
	 * Filled from the parsed reply. save and getApply do not touch this field; they take or return
	 * a separate Result.
	 */
	private Result result;

	/**
	 * Writes the Result passed in, not the result field. Apply_true is set to true first, so a
	 * later getApply will read the other keys.
	 */
	public void save(Context mContext, Result result) {
		SharedPreferencesUtils.getInstance(mContext).put("Apply_true", true);
		SharedPreferencesUtils.getInstance(mContext).put("Apply_trueName",
				result.getTrueName());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_phone",
				result.getPhone());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_cardid",
				result.getCardId());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_otherType",
				result.getOtherType());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_otherContact",
				result.getOtherContact());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_cardIdImage",
				result.getCardIdImage());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_posterImage",
				result.getPosterImage());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_lifeImage1",
				result.getLifeImage1());
		SharedPreferencesUtils.getInstance(mContext).put("Apply_lifeImage2",
				result.getLifeImage2());
	}

	/**
	 * Returns a fresh Result on every call. Example: before any save, Apply_true reads false, so
	 * the Result comes back with null strings and otherType 0. After a save, the stored values are
	 * read, and otherType falls back to 1 if its key is absent.
	 */
	public Result getApply(Context mContext) {
		// Result is a non-static inner class, so this new instance is bound to this
		// ApplyInfoResult.
		Result result = new Result();
		result.setApply_true(SharedPreferencesUtils.getInstance(mContext)
				.get("Apply_true", false));
		if (result.isApply_true()) {
			result.setTrueName(SharedPreferencesUtils.getInstance(mContext)
					.get("Apply_trueName"));
			result.setPhone(SharedPreferencesUtils.getInstance(mContext).get(
					"Apply_phone"));
			result.setCardId(SharedPreferencesUtils.getInstance(mContext).get(
					"Apply_cardid"));
			result.setOtherType(SharedPreferencesUtils.getInstance(mContext)
					.get("Apply_otherType", 1));
			result.setOtherContact(SharedPreferencesUtils
					.getInstance(mContext).get("Apply_otherContact"));
			result.setCardIdImage(SharedPreferencesUtils
					.getInstance(mContext).get("Apply_cardIdImage"));
			result.setPosterImage(SharedPreferencesUtils
					.getInstance(mContext).get("Apply_posterImage"));
			result.setLifeImage1(SharedPreferencesUtils
					.getInstance(mContext).get("Apply_lifeImage1"));
			result.setLifeImage2(SharedPreferencesUtils
					.getInstance(mContext).get("Apply_lifeImage2"));
		}
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Non-static inner class: creating one outside an ApplyInfoResult method needs an enclosing
	 * ApplyInfoResult instance.
	 */
	public class Result {
		/**
		 * Set by getApply from the Apply_true preference. It marks that saved application data
		 * exists.
		 */
		private boolean Apply_true;
		private String trueName;
		private String phone;
		private String cardId;
		private int otherType;
		private String otherContact;
		private String cardIdImage;
		private String posterImage;
		private String lifeImage1;
		private String lifeImage2;
		/**
		 * Held only in memory: neither save nor getApply stores or restores it.
		 */
		private String videoImage;

		public boolean isApply_true() {
			return Apply_true;
		}

		public void setApply_true(boolean apply_true) {
			Apply_true = apply_true;
		}

		public String getTrueName() {
			return trueName;
		}

		public void setTrueName(String trueName) {
			this.trueName = trueName;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}

		public int getOtherType() {
			return otherType;
		}

		public void setOtherType(int otherType) {
			this.otherType = otherType;
		}

		public String getOtherContact() {
			return otherContact;
		}

		public void setOtherContact(String otherContact) {
			this.otherContact = otherContact;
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

		public String getVideoImage() {
			return videoImage;
		}

		public void setVideoImage(String videoImage) {
			this.videoImage = videoImage;
		}
	}
}
