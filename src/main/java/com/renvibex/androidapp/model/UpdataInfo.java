/*
 * Holder for version, url and description strings. Each setter stores its argument unchanged.
 */
package com.renvibex.androidapp.model;

/**
 * 更新信息bean类，由xml解析填充
 */
public class UpdataInfo {

	private String version;
	private String url;
	private String description;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
