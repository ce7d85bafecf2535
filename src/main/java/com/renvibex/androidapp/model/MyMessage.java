/*
 * Serializable message record with no setters, so its values come only from deserialisation.
 * isRead is kept as an int, exactly as received.
 */
package com.renvibex.androidapp.model;

import java.io.Serializable;

/**
 * 消息bean类
 * isRead: 0 未读, 1 已读
 */
public class MyMessage implements Serializable {

	private String id;
	private String title;
	private String content;
	private String addTime;
	private int isRead;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddTime() {
		return addTime;
	}

	public int getIsRead() {
		return isRead;
	}

}
